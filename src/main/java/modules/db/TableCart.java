/*
 * Keeps the shopping cart in one SQLite table, with one row per cart line holding deal, size,
 * merchant, price and GST values. Callers add CartDetails through contentValue and insert, change
 * quantities or GST totals with the update methods, and remove rows by cart, size, deal or all at
 * once. Every read method runs a query on the static db handle, walks the cursor from the first
 * row to past the last, turns each row into a CartDetails or TaxDetails, and closes the cursor
 * before returning. Several reads use GROUP BY to give one row per merchant or per deal, and
 * getTaxDetailsList sums GST per rate.
 */
package modules.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.TaxDetails;
import modules.db.Tables.TCart;

/**
 * Every method is static and goes through the db field reached from DBHelper, so none of them uses
 * a TableCart instance.
 */
public class TableCart extends DBHelper {

    /**
     * Table name copied from DBHelper.TABLECART when the class loads; every query and write below
     * targets it.
     */
    private static String TABLE_NAME = DBHelper.TABLECART;

    /**
     * Passes all arguments to DBHelper unchanged.
     */
    public TableCart(Context context, String tableName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, tableName, factory, version);
    }

    /**
     * Builds the column map for one insert from a CartDetails. cart_id, total_qty and total_gst
     * are not put here, so a new row gets no value from this method for them until update_qty(int,
     * String, String) writes the two totals.
     */
    public static ContentValues contentValue(CartDetails cartDetails) {
        ContentValues values = new ContentValues();
        values.put(TCart.user_id.name(), cartDetails.user_id);
        values.put(TCart.deal_id.name(), "" + cartDetails.deal_id);
        values.put(TCart.deal_title.name(), cartDetails.deal_title);
        values.put(TCart.brand_name.name(), cartDetails.brand_name);
        // The bean's discount_amount and discount_out_percent are stored in columns named discount
        // and discount_per, and cursorToDetail maps them back the same way.
        values.put(TCart.discount.name(), cartDetails.discount_amount);
        values.put(TCart.discount_per.name(), cartDetails.discount_out_percent);
        values.put(TCart.merchant_id.name(), "" + cartDetails.merchant_id);
        values.put(TCart.size_id.name(), cartDetails.size_id);
        values.put(TCart.size_set.name(), cartDetails.size_set);
        values.put(TCart.size_set_qty.name(), cartDetails.size_set_qty);
        values.put(TCart.quantity.name(), cartDetails.quantity);
        values.put(TCart.total_quantity.name(), cartDetails.total_quantity);
        values.put(TCart.price.name(), cartDetails.price);
        values.put(TCart.image_url.name(), cartDetails.image_url);

        values.put(TCart.firstname.name(), cartDetails.firstname);
        values.put(TCart.gst_amount.name(), cartDetails.gst_amount);
        values.put(TCart.gross_amount.name(), cartDetails.gross_amount);
        values.put(TCart.gst_per.name(), cartDetails.gst_per);
        values.put(TCart.is_mix_color.name(), cartDetails.is_mix_color);
        return values;
    }

    /**
     * GROUP BY merchant_id leaves one cursor row per distinct merchant, so the count is merchants,
     * not lines: lines for merchants A, A and B give 2, and an empty table gives 0.
     */
    public static int countMerchant() {
        String[] allColumns = {"*"};

        Cursor cursor = db.query(TABLE_NAME,
                allColumns, null, null, TCart.merchant_id.name(), null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delete
     */
    public static void delete(int cartId) {
        // Removes rows whose cart_id matches; an id with no row deletes nothing.
        db.delete(TABLE_NAME, TCart.cart_id.name() + " =? ",
                new String[]{String.valueOf(cartId)});
    }

    /**
     * The String parameter selects this overload: it removes every line with this size_id,
     * whatever deal it belongs to.
     */
    public static void delete(String size_id) {
        db.delete(TABLE_NAME, TCart.size_id.name() + " =? ",
                new String[]{size_id});
    }
    /**
     * Removes all lines of one deal, every size included.
     */
    public static void deleteDeal(String dealID) {
        db.delete(TABLE_NAME, TCart.deal_id.name() + " =? ",
                new String[]{dealID});
    }
    public static void delete() {
        // A null where clause makes SQLite delete every row, emptying the cart.
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * Insert
     */
    public static void insert(List<CartDetails> mList) {
        // Each item becomes its own insert in list order; an empty list writes nothing.
        for (CartDetails item : mList) {
            insert(item);
        }
    }

    public static void insert(CartDetails mDetails) {
        // contentValue always puts its columns, so the null column-hack argument never meets an
        // empty ContentValues here.
        db.insert(TABLE_NAME, null, contentValue(mDetails));
    }

    /**
     * Update quantity
     */
    public static void update(int cart_id, String qty) {
        // Changes only the quantity column of the matching cart_id; total_qty and total_gst keep
        // their old values.
        ContentValues values = new ContentValues();
        values.put(TCart.quantity.name(), qty);
        db.update(
                TABLE_NAME,
                values,
                TCart.cart_id.name()
                        + "=?",
                new String[]{String.valueOf(cart_id)}
        );
    }

    /**
     * Unlike update, this writes total_qty and total_gst, the values later summed by
     * getTaxDetailsList and getDetailListGroupByDealID; quantity is left alone.
     */
    public static void update_qty(int cart_id, String qty, String gst) {
        ContentValues values = new ContentValues();
        values.put(TCart.total_qty.name(), qty);
        values.put(TCart.total_gst.name(), gst);
        db.update(
                TABLE_NAME,
                values,
                TCart.cart_id.name() + "=?",
                new String[]{String.valueOf(cart_id)}
        );
    }

    /**
     * Check if cart already has exist or not
     */
    public static boolean isExist(String deal_id, String size_set) {
        String[] allColumns = {"*"};
        // Tables.TColor.deal_id.name() yields the enum constant's own name, the same text deal_id
        // as TCart.deal_id, so the column matched is this table's deal_id.
        String where = TCart.size_set.name() + " =? AND " + Tables.TColor.deal_id.name() + "=?";
        // size_set comes before deal_id to follow the order of the placeholders in where.
        String[] whereArgs = new String[]{size_set, deal_id};
        Cursor cursor = db.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null, null);
        // True as soon as at least one line has this deal and size set.
        boolean ret = cursor.getCount() > 0;
        cursor.close();
        return ret;
    }

    /**
     * Cursor to detail
     */
    public static CartDetails cursorToDetail(Cursor cursor) {
        // Reads the cursor's current row, so the caller must have moved it onto a row first.
        // getColumnIndex returns -1 for a column the query did not return, so each caller passes a
        // cursor over SELECT * or the full grouped select list.
        CartDetails d = new CartDetails();
        // cart_id is the only value read as an int; every other column is read back as a string,
        // whatever type it was stored with.
        d.cart_id = cursor.getInt(cursor.getColumnIndex(TCart.cart_id.name()));
        d.user_id = cursor.getString(cursor.getColumnIndex(TCart.user_id.name()));
        d.gst_per = cursor.getString(cursor.getColumnIndex(TCart.gst_per.name()));
        d.deal_id = cursor.getString(cursor.getColumnIndex(TCart.deal_id.name()));
        d.merchant_id = cursor.getString(cursor.getColumnIndex(TCart.merchant_id.name()));
        d.size_id = cursor.getString(cursor.getColumnIndex(TCart.size_id.name()));


        d.deal_title = cursor.getString(cursor
                .getColumnIndex(TCart.deal_title.name()));
        d.brand_name = cursor.getString(cursor
                .getColumnIndex(TCart.brand_name.name()));
        d.discount_amount = cursor.getString(cursor
                .getColumnIndex(TCart.discount.name()));
        d.discount_out_percent = cursor.getString(cursor
                .getColumnIndex(TCart.discount_per.name()));

        d.quantity = cursor.getString(cursor.getColumnIndex(TCart.quantity.name()));
        d.total_quantity = cursor.getString(cursor.getColumnIndex(TCart.total_quantity.name()));
        d.size_set = cursor.getString(cursor.getColumnIndex(TCart.size_set.name()));
        d.size_set_qty = cursor.getString(cursor.getColumnIndex(TCart.size_set_qty.name()));
        d.price = cursor.getString(cursor.getColumnIndex(TCart.price.name()));
        d.image_url = cursor.getString(cursor.getColumnIndex(TCart.image_url.name()));
        d.firstname = cursor.getString(cursor.getColumnIndex(TCart.firstname.name()));
        d.gst_amount = cursor.getString(cursor.getColumnIndex(TCart.gst_amount.name()));
        d.gross_amount = cursor.getString(cursor.getColumnIndex(TCart.gross_amount.name()));
        d.total_qty = cursor.getString(cursor.getColumnIndex(TCart.total_qty.name()));
        d.total_gst = cursor.getString(cursor.getColumnIndex(TCart.total_gst.name()));
        d.is_mix_color = cursor.getString(cursor.getColumnIndex(TCart.is_mix_color.name()));
        return d;
    }

    /**
     * Cursor to detail
     */
    public static CartDetails cursorToGroupedDetail(Cursor cursor) {
        // Same mapping as cursorToDetail, applied to the grouped query, where the names
        // gst_amount, total_qty and total_gst resolve to the summed aliases instead of single-row
        // values.
        CartDetails d = new CartDetails();
        d.cart_id = cursor.getInt(cursor.getColumnIndex(TCart.cart_id.name()));
        d.user_id = cursor.getString(cursor.getColumnIndex(TCart.user_id.name()));
        d.gst_per = cursor.getString(cursor.getColumnIndex(TCart.gst_per.name()));
        d.deal_id = cursor.getString(cursor.getColumnIndex(TCart.deal_id.name()));
        d.merchant_id = cursor.getString(cursor.getColumnIndex(TCart.merchant_id.name()));
        d.size_id = cursor.getString(cursor.getColumnIndex(TCart.size_id.name()));


        d.deal_title = cursor.getString(cursor
                .getColumnIndex(TCart.deal_title.name()));
        d.brand_name = cursor.getString(cursor
                .getColumnIndex(TCart.brand_name.name()));
        d.discount_amount = cursor.getString(cursor
                .getColumnIndex(TCart.discount.name()));
        d.discount_out_percent = cursor.getString(cursor
                .getColumnIndex(TCart.discount_per.name()));

        d.quantity = cursor.getString(cursor.getColumnIndex(TCart.quantity.name()));
        d.total_quantity = cursor.getString(cursor.getColumnIndex(TCart.total_quantity.name()));
        d.size_set = cursor.getString(cursor.getColumnIndex(TCart.size_set.name()));
        d.size_set_qty = cursor.getString(cursor.getColumnIndex(TCart.size_set_qty.name()));
        d.price = cursor.getString(cursor.getColumnIndex(TCart.price.name()));
        d.image_url = cursor.getString(cursor.getColumnIndex(TCart.image_url.name()));
        d.firstname = cursor.getString(cursor.getColumnIndex(TCart.firstname.name()));
        d.gst_amount = cursor.getString(cursor.getColumnIndex(TCart.gst_amount.name()));
        d.gross_amount = cursor.getString(cursor.getColumnIndex(TCart.gross_amount.name()));
        d.total_qty = cursor.getString(cursor.getColumnIndex(TCart.total_qty.name()));
        d.total_gst = cursor.getString(cursor.getColumnIndex(TCart.total_gst.name()));
        d.is_mix_color = cursor.getString(cursor.getColumnIndex(TCart.is_mix_color.name()));
        return d;
    }

    /**
     * Get one row per merchant
     */
    public static List<CartDetails> getMerchantList() {
        List<CartDetails> dList = new ArrayList<>();

        String[] allColumns = {"*"};

        // With SELECT * and GROUP BY merchant_id, SQLite returns one row per merchant, each field
        // taken from one of that merchant's lines, so only merchant-level values are dependable in
        // each result.
        Cursor cursor = db.query(TABLE_NAME,
                allColumns, null, null, TCart.merchant_id.name(), null, null, null);

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list comes back; the list methods below use the same pattern.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToDetail(cursor);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    /**
     * Get GST totals grouped by GST percentage
     */
    public static List<TaxDetails> getTaxDetailsList() {
        List<TaxDetails> dList = new ArrayList<>();

        // Column 0 holds the per-rate sum of total_gst and column 1 the rate, which the loop reads
        // by position. Lines with gst_per 5 and total_gst 10 and 2.5, plus one with gst_per 12 and
        // total_gst 6, yield TaxDetails for 5 with 12.5 and for 12 with 6.0.
        String query = "SELECT sum(" + TCart.total_gst.name() + ") AS 'sum'," + TCart.gst_per.name() +
                " FROM " + TABLE_NAME +
                " GROUP BY " + TCart.gst_per.name() +
                " ORDER BY " + TCart.gst_per.name();
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            double sum = cursor.getDouble(0);
            LogUtil.debug("Summm===>" + sum);

            String gst_per = cursor.getString(1);

            TaxDetails detail = new TaxDetails(gst_per, sum);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    /**
     * Get one row per deal of a merchant
     */
    public static List<CartDetails> getDealList(String merchant_id) {
        List<CartDetails> dList = new ArrayList<>();

        String[] allColumns = {"*"};
        String where = TCart.merchant_id.name() + " =?";
        String[] whereArgs = new String[]{merchant_id};

        // Filtering to one merchant and grouping by deal_id gives one line per deal of that
        // merchant; its size fields come from just one of that deal's lines.
        Cursor cursor = db.query(TABLE_NAME,
                allColumns, where, whereArgs, TCart.deal_id.name(), null, null, null);

        LogUtil.debug("Cursor===>" + cursor.toString());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToDetail(cursor);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    public static List<CartDetails> getSizeList(String deal_id) {
        List<CartDetails> dList = new ArrayList<>();

        String[] allColumns = {"*"};
        String where = TCart.deal_id.name() + " =?";
        String[] whereArgs = new String[]{deal_id};

        // No grouping, so every size line of the deal is returned, one CartDetails each.
        Cursor cursor = db.query(TABLE_NAME,
                allColumns, where, whereArgs, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToDetail(cursor);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    /**
     * Get All  Details List ("-1" returns every row)
     */
    public static List<CartDetails> getDetailList(String deal_id) {
        List<CartDetails> dList = new ArrayList<>();
        Cursor cursor;
        // The deal id "-1" means every row. deal_id must not be null, because equalsIgnoreCase is
        // called on it.
        if (deal_id.equalsIgnoreCase("-1")) {
            cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME, null);

        } else {
            cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+TCart.deal_id.name()+"= ?", new String[]{deal_id});
        }
        LogUtil.debug("Query===>SELECT * FROM "+TABLE_NAME);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToDetail(cursor);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    public static List<CartDetails> getDetailList(String deal_id, String size_set) {
        List<CartDetails> dList = new ArrayList<>();
        Cursor cursor;
        // With "-1" the size_set argument is ignored and every row is returned; otherwise both
        // deal and size set must match.
        if (deal_id.equalsIgnoreCase("-1")) {
            cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME, null);

        } else {
            cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+TCart.deal_id.name()+"= ? and "+TCart.size_set.name()+"= ?", new String[]{deal_id,size_set});
        }
        LogUtil.debug("Query===>SELECT * FROM "+TABLE_NAME);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToDetail(cursor);
            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    /**
     * Feeds cursorToGroupedDetail rather than cursorToDetail because three columns carry totals
     * across all sizes of the deal instead of one line's values.
     */
    public static List<CartDetails> getDetailListGroupByDealID() {
        List<CartDetails> dList = new ArrayList<>();
        Cursor cursor;
        // one row per deal, with GST amount, quantity and GST totals summed over its sizes
        String selectQuery = "SELECT " +
                TCart.cart_id.name() + "," +
                TCart.user_id.name() + "," +
                TCart.deal_id.name() + "," +

                TCart.size_id.name() + "," +

                TCart.deal_title.name() + " ," +
                TCart.brand_name.name() + " ," +
                TCart.merchant_id.name() + "," +
                TCart.size_set.name() + " ," +
                TCart.size_set_qty.name() + " ," +
                TCart.quantity.name() + " ," +
                TCart.discount.name() + "," +
                TCart.discount_per.name() + "," +
                TCart.total_quantity.name() + "," +
                TCart.price.name() + "," +
                TCart.is_mix_color.name() + "," +
                TCart.gross_amount.name() + ", " +
                "sum( CAST ( " + TCart.gst_amount.name() + " AS REAL )) AS 'gst_amount'," +
                TCart.gst_per.name() + "," +
                TCart.firstname.name() + "," +
                "sum( CAST ( " + TCart.total_qty.name() + " AS INTEGER )) AS 'total_qty'," +
                "sum( CAST ( " + TCart.total_gst.name() + " AS REAL )) AS 'total_gst' ," +
                TCart.image_url.name() +

                " FROM " + TABLE_NAME +
                " GROUP BY " + TCart.deal_id.name();

        // The GST totals are summed as REAL, so gst_amount values "12.5" and "7.5" sum to 20.0.
        // total_qty holds whole pieces and is summed as INTEGER, since callers parse it as an int.
        // Every column cursorToGroupedDetail reads must stay in this select list, because
        // getColumnIndex returns -1 for a missing column. The other columns come from an
        // unspecified row of each deal.
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CartDetails detail = cursorToGroupedDetail(cursor);

            dList.add(detail);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return dList;
    }

    /**
     * Get All  Details List
     */
    public static List<CartDetails> getDetailList() {
        // Delegates with the "-1" sentinel, so this returns every cart line.
        return getDetailList("-1");
    }

    /**
     * Returns the line for cart_id, or null when none matches; if several match, the loop leaves
     * the last one read.
     */
    public static CartDetails getDetails(int cart_id) {
        Cursor cursor = db.rawQuery("SELECT * from "
                        + TABLE_NAME + " WHERE " + TCart.cart_id.name()
                        + "=?",
                new String[]{String.valueOf(cart_id)});
        cursor.moveToFirst();

        CartDetails detail = null;
        while (!cursor.isAfterLast()) {
            detail = cursorToDetail(cursor);

            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return detail;
    }

    /**
     * Same lookup keyed by the deal and size pair; null when that pair is not in the cart, and the
     * last row read when several are.
     */
    public static CartDetails getDetails(String deal_id,String size_id) {
        Cursor cursor = db.rawQuery("SELECT * from "
                        + TABLE_NAME + " WHERE " + TCart.deal_id.name()
                        + "=? and "+TCart.size_id.name()+"=?",
                new String[]{deal_id,size_id});
        cursor.moveToFirst();

        CartDetails detail = null;
        while (!cursor.isAfterLast()) {
            detail = cursorToDetail(cursor);

            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return detail;
    }

    /**
     * Check if cart already has exist or not
     */
    public static boolean isExist(String deal_id) {
        String[] allColumns = {"*"};
        // Uses TColor's deal_id constant, whose name is the same text as this table's deal_id
        // column; the result is true when the deal has any line in the cart.
        String where = Tables.TColor.deal_id.name() + "=?";
        String[] whereArgs = new String[]{deal_id};
        Cursor cursor = db.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null, null);
        boolean ret = cursor.getCount() > 0;
        cursor.close();
        return ret;
    }

    /**
     * Update quantity
     */
    public static void update_qty(String deal_id, String qty, String size_id) {
        // This overload takes a String deal id and sets quantity for one deal and size pair. qty
        // is the second argument and size_id the third. It differs from update_qty(int, String,
        // String), which writes the totals instead.
        ContentValues values = new ContentValues();
        values.put(TCart.quantity.name(), qty);

        db.update(
                TABLE_NAME,
                values,
                TCart.deal_id.name()
                        + "=? and "+TCart.size_id.name()+"=?",
                new String[]{deal_id,size_id}
        );
        LogUtil.debug("UPDATE SUCCESSFULLYYYY....");
    }

    /**
     * Works like isExist(deal_id, size_set) but is keyed by size_id; whereArgs put size_id first
     * to match the placeholder order.
     */
    public static boolean isExistSizeId(String deal_id, String size_id) {
        String[] allColumns = {"*"};
        String where = TCart.size_id.name() + " =? AND " + Tables.TColor.deal_id.name() + "=?";
        String[] whereArgs = new String[]{size_id, deal_id};
        Cursor cursor = db.query(TABLE_NAME, allColumns, where, whereArgs, null, null, null, null);
        boolean ret = cursor.getCount() > 0;
        cursor.close();
        return ret;
    }
}
