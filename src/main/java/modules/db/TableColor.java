/*
 * Stores and reads the color and size-set rows of deals in a SQLite table through the static db
 * handle, using column names from Tables.TColor. contentValue maps a Product_color to a row for
 * inserts, and cursorToDetail maps a full row back, so every SELECT * reader shares it;
 * cursorToColorCount handles the single aggregate query. Each reader opens a cursor, walks it from
 * moveToFirst until isAfterLast, and closes it before returning. Writes and lookups filter by
 * combinations of deal_id, size_set, size_set_id, cart_id and color_code_id. Every method is
 * static and needs the inherited db handle to be open before it is called.
 */
package modules.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import modules.bean.Product_color;

public class TableColor extends DBHelper {
    /**
     * Set once from the inherited TABLECOLOR constant in the static block below, so every
     * statement in this class targets the same table.
     */
    private static String TABLE_NAME;

    static {
        TABLE_NAME = TABLECOLOR;
    }

    public TableColor(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the row for an insert. color_id is left out, so SQLite assigns it through the
     * AUTOINCREMENT key declared in Tables.TColor. Keys use name() because TColor.toString returns
     * the SQL type, not the column name.
     */
    public static ContentValues contentValue(Product_color color) {
        ContentValues item = new ContentValues();
        item.put(Tables.TColor.size_set.name(), color.size_set);
        item.put(Tables.TColor.color_name.name(), color.color_name);
        item.put(Tables.TColor.deal_id.name(), color.deal_id);
        item.put(Tables.TColor.size_set_id.name(), color.size_set_id);
        item.put(Tables.TColor.color_code_id.name(), color.color_code_id);
        item.put(Tables.TColor.color_code_name.name(), color.color_code_name);
        item.put(Tables.TColor.cart_id.name(), color.cart_id);
        return item;
    }

    /**
     * Removes every row that matches both size_set and deal_id in every cart; the overload below
     * narrows the same match to one cart_id.
     */
    public static void delete(String sizeSet, String dealId) {
        db.delete(TABLE_NAME, Tables.TColor.size_set.name() + " =? AND " + Tables.TColor.deal_id.name() + "=?", new String[]{sizeSet, dealId});
    }
    /**
     * cartid is bound as decimal text, so 12 is sent as "12". The INTEGER affinity of cart_id
     * still makes the comparison numeric.
     */
    public static void delete(int cartid,String sizeSet, String dealId) {
        db.delete(TABLE_NAME, Tables.TColor.cart_id.name() + " =? AND "+Tables.TColor.size_set.name() + " =? AND " + Tables.TColor.deal_id.name() + "=?", new String[]{String.valueOf(cartid),sizeSet, dealId});
    }

    /**
     * Deletes by color code within one size set, whatever the deal or cart.
     */
    public static void deleteColor(String colorCodeId, String sizeSet) {
        db.delete(TABLE_NAME, Tables.TColor.color_code_id.name() + " =? AND " + Tables.TColor.size_set.name() + "=?", new String[]{colorCodeId, sizeSet});
    }

    /**
     * A null where clause and null args delete all rows.
     */
    public static void delete() {
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * Inserts each element in turn through insert(Product_color) with no duplicate check, so
     * passing the same list twice doubles the rows.
     */
    public static void insert(List<Product_color> list) {
        for (Product_color color : list) {
            insert(color);
        }
    }

    public static void insert(Product_color color) {
        db.insert(TABLE_NAME, null, contentValue(color));
    }

    private static boolean isExist(String deal_id, String color_name, String size_set) {
        boolean exists = false;
        Cursor query = db.query(TABLE_NAME, new String[]{"*"}, Tables.TColor.deal_id.name() + " =? AND " + Tables.TColor.color_name.name() + "=? AND " + Tables.TColor.size_set.name() + "=?", new String[]{deal_id, color_name, size_set}, null, null, null, null);
        if (query.getCount() > 0) {
            exists = true;
        }
        query.close();
        return exists;
    }

    /**
     * Reads the row at the cursor's current position. The cursor must contain every TColor column,
     * because a missing column gives getColumnIndex -1 and the getter then fails. For that reason
     * the count query uses cursorToColorCount.
     */
    public static Product_color cursorToDetail(Cursor c) {
        Product_color details = new Product_color();
        details.color_id = c.getInt(c.getColumnIndex(Tables.TColor.color_id.name()));
        details.size_set = c.getString(c.getColumnIndex(Tables.TColor.size_set.name()));
        details.color_code_id = c.getString(c.getColumnIndex(Tables.TColor.color_code_id.name()));
        details.size_set_id = c.getString(c.getColumnIndex(Tables.TColor.size_set_id.name()));
        details.deal_id = c.getString(c.getColumnIndex(Tables.TColor.deal_id.name()));
        details.color_name = c.getString(c.getColumnIndex(Tables.TColor.color_name.name()));
        details.color_code_name = c.getString(c.getColumnIndex(Tables.TColor.color_code_name.name()));
        details.cart_id= c.getInt(c.getColumnIndex(Tables.TColor.cart_id.name()));
        return details;
    }

    /**
     * "-1" returns every row; any other value is matched against the size_set column. A null id
     * throws NullPointerException at equalsIgnoreCase.
     */
    public static List<Product_color> getDetailList(String id) {
        List<Product_color> list = new ArrayList<Product_color>();
        Cursor c;
        if (id.equalsIgnoreCase("-1")) {
            c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        } else {
            c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + Tables.TColor.size_set.name() + "= ?", new String[]{String.valueOf(id)});

        }
        // On an empty result isAfterLast is already true, so the loop adds nothing and an empty
        // list is returned.
        c.moveToFirst();

        while (!c.isAfterLast()) {
            list.add(cursorToDetail(c));
            c.moveToNext();
        }

        c.close();
        return list;
    }
    /**
     * Matches cart_id and deal_id together, so rows of the same deal that belong to other carts
     * are left out.
     */
    public static List<Product_color> getDetailListFromCart(String dealid,String cartid) {
        List<Product_color> list = new ArrayList<Product_color>();
        Cursor c;

        c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + Tables.TColor.cart_id.name() + "= ? and "+Tables.TColor.deal_id.name()+"= ?", new String[]{String.valueOf(cartid),dealid});



        c.moveToFirst();

        while (!c.isAfterLast()) {
            list.add(cursorToDetail(c));
            c.moveToNext();
        }

        c.close();
        return list;
    }


    /**
     * Filters by size_set_id rather than size_set, together with deal_id.
     */
    public static List<Product_color> getColorDetailList(String size_set_id, String deal_id) {
        List<Product_color> list = new ArrayList<Product_color>();
        Cursor c;

        c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + Tables.TColor.size_set_id.name() + "= ? AND " + Tables.TColor.deal_id.name() + "=?", new String[]{String.valueOf(size_set_id), deal_id});


        c.moveToFirst();

        while (!c.isAfterLast()) {
            list.add(cursorToDetail(c));
            c.moveToNext();
        }

        c.close();
        return list;
    }

    /**
     * Returns every color row of one deal, across all size sets and carts.
     */
    public static List<Product_color> getDealColorDetailList(String deal_id) {
        List<Product_color> list = new ArrayList<Product_color>();
        Cursor c;

        c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + Tables.TColor.deal_id.name() + "=?", new String[]{deal_id});


        c.moveToFirst();

        while (!c.isAfterLast()) {
            list.add(cursorToDetail(c));
            c.moveToNext();
        }

        c.close();
        return list;
    }


    /**
     * Uses the "-1" sentinel to return the whole table.
     */
    public static List<Product_color> getDetailList() {
        return getDetailList("-1");
    }

    /**
     * color_id is the primary key, so at most one row matches. The loop keeps the last row it
     * reads, and null is returned when no row matches.
     */
    public static Product_color getDetails(int item_id) {
        Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " WHERE " + Tables.TColor.color_id.name() + "=?", new String[]{String.valueOf(item_id)});
        c.moveToFirst();
        Product_color details = null;
        while (!c.isAfterLast()) {
            details = cursorToDetail(c);
            c.moveToNext();
        }
        c.close();
        return details;
    }


    /**
     * count() without GROUP BY makes SQLite return exactly one row even when nothing matches. The
     * loop therefore runs once and the result is never null. With no match, deal_id and size_set
     * come back null and the count is 0. For example, three rows with size_set_id "S1" and deal_id
     * "D9" give a count of 3, with the other columns taken from one of those rows.
     */
    public static Product_color getColorQty(String set_id, String dealid) {
        Cursor c = db.rawQuery("SELECT deal_id, size_set, count(size_set_id) from " + TABLE_NAME + " WHERE " + Tables.TColor.size_set_id.name() + "=? and "+Tables.TColor.deal_id.name() + "=?", new String[]{String.valueOf(set_id),String.valueOf(dealid)});
        c.moveToFirst();
        Product_color details = null;
        while (!c.isAfterLast()) {
            details = cursorToColorCount(c);
            c.moveToNext();
        }
        c.close();
        return details;
    }

    /**
     * The count is stored in size_set_id as text, so 3 becomes "3", and a caller must parse that
     * field to use it as a number.
     */
    public static Product_color cursorToColorCount(Cursor c) {
        Product_color details = new Product_color();
        details.size_set = c.getString(c.getColumnIndex(Tables.TColor.size_set.name()));
        // column 2 holds count(size_set_id)
        details.size_set_id = c.getString(2);
        details.deal_id = c.getString(c.getColumnIndex(Tables.TColor.deal_id.name()));
        return details;
    }

    /**
     * Returns true when the deal has any row in the given size_set_id; the cursor is closed before
     * the flag is returned.
     */
    public static boolean isExist(String deal_id, String size_set_id) {
        boolean exists = false;
        Cursor query = db.query(TABLE_NAME, new String[]{"*"}, Tables.TColor.deal_id.name() + " =? AND " + Tables.TColor.size_set_id.name() + "=?", new String[]{deal_id, size_set_id}, null, null, null, null);
        if (query.getCount() > 0) {
            exists = true;
        }
        query.close();
        return exists;
    }public static boolean isExistCartId(String deal_id, String sizeset, int cart_id,String color_id) {
        boolean exists = false;
        Cursor query = db.query(TABLE_NAME, new String[]{"*"}, Tables.TColor.deal_id.name() + " =? AND " + Tables.TColor.size_set.name() + "=? AND "+Tables.TColor.cart_id.name()+"=? AND "+Tables.TColor.color_code_id.name()+"=?", new String[]{deal_id, sizeset,String.valueOf(cart_id),color_id}, null, null, null, null);
        if (query.getCount() > 0) {
            exists = true;
        }
        query.close();
        return exists;
    }
    /**
     * Same check without cart_id, so a match in any cart counts.
     */
    public static boolean isExistCartId(String deal_id, String sizeset,String color_id) {
        boolean exists = false;
        Cursor query = db.query(TABLE_NAME, new String[]{"*"}, Tables.TColor.deal_id.name() + " =? AND " + Tables.TColor.size_set.name() + "=? AND "+Tables.TColor.color_code_id.name()+"=?", new String[]{deal_id, sizeset,color_id}, null, null, null, null);
        if (query.getCount() > 0) {
            exists = true;
        }
        query.close();
        return exists;
    }

    /**
     * Removes all color rows of a deal; the two-argument deleteColor instead matches color code
     * and size set.
     */
    public static void deleteColor(String dealid) {
        db.delete(TABLE_NAME, Tables.TColor.deal_id.name() + " =? ", new String[]{dealid});
    }
    /**
     * Narrows the deal-wide delete to one size_set_id.
     */
    public static void deleteSetColor(String dealid,String sizesetid) {
        db.delete(TABLE_NAME, Tables.TColor.deal_id.name() + " =? and "+Tables.TColor.size_set_id.name() + " =? ", new String[]{dealid,sizesetid});
    }

}
