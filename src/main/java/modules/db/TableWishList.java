/*
 * Keeps a local wish list of deals in SQLite, with column names taken from Tables.TWishList.
 * insert(WishList) works as an upsert: it calls isExist with the deal_id, then updates the
 * matching row or inserts the row built by contentValue, and the list form repeats this for each
 * item. Readers turn a SELECT * cursor into WishList beans through cursorToDetail and close the
 * cursor before returning. getDetailList(-1), or its no-argument form, returns the whole table.
 */
package modules.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.WishList;

public class TableWishList extends DBHelper {

    private static String TABLE_NAME;

    static {
        TABLE_NAME = TABLEWISHLIST;
    }

    public TableWishList(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * wishlist_id is left for SQLite to assign. deal_id is turned into text with + "", and the
     * column's INTEGER affinity stores numeric text such as "42" as the integer 42. A null deal_id
     * becomes the text "null".
     */
    public static ContentValues contentValue(WishList wishList) {
        ContentValues item = new ContentValues();
        item.put(Tables.TWishList.user_id.name(), wishList.user_id);
        item.put(Tables.TWishList.deal_id.name(), wishList.deal_id + "");
        item.put(Tables.TWishList.user_name.name(), wishList.user_name);
        item.put(Tables.TWishList.deal_title.name(), wishList.deal_title);
        item.put(Tables.TWishList.brand_name.name(), wishList.brand_name);
        item.put(Tables.TWishList.price.name(), wishList.deal_price);
        item.put(Tables.TWishList.my_rating.name(), wishList.my_rating);
        item.put(Tables.TWishList.product_image.name(), wishList.product_image);
        item.put(Tables.TWishList.category.name(), wishList.category);
        item.put(Tables.TWishList.subcategory.name(), wishList.subcategory);
        return item;
    }

    /**
     * Deletes every row for the deal; the int is bound as text and compared numerically because
     * deal_id has INTEGER affinity.
     */
    public static void delete(int dealId) {
        db.delete(TABLE_NAME, Tables.TWishList.deal_id.name() + " =? ", new String[]{String.valueOf(dealId)});
    }

    public static void delete() {
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * Upserts the items in order. A non-numeric deal_id throws partway through, and items written
     * before it stay in the table.
     */
    public static void insert(List<WishList> list) {
        for (WishList item : list) {
            insert(item);
        }
    }

    /**
     * deal_id must parse as an int, or Integer.parseInt throws NumberFormatException before
     * anything is written. A deal already in the table has its row updated, matched by deal_id
     * as the existence check is.
     */
    public static void insert(WishList wishList) {
        ContentValues c = contentValue(wishList);
        // parseInt followed by valueOf normalizes the id, so "007" is looked up and updated as
        // "7". The match holds because INTEGER affinity also stored "007" as 7.
        if (isExist(Integer.parseInt(wishList.deal_id))) {
            db.update(TABLE_NAME, c, Tables.TWishList.deal_id.name() + "=?", new String[]{String.valueOf(Integer.parseInt(wishList.deal_id))});
        } else
            db.insert(TABLE_NAME, null, c);
    }

    /**
     * Binds the id the same way as delete(int) and closes the cursor before the flag is returned.
     */
    public static boolean isExist(int deal_id) {
        boolean exists = false;
        Cursor query = db.query(TABLE_NAME, new String[]{"*"}, Tables.TWishList.deal_id.name() + " =?", new String[]{String.valueOf(deal_id)}, null, null, null, null);
        if (query.getCount() > 0) {
            exists = true;
        }
        query.close();
        return exists;
    }

    /**
     * my_rating is read as a double and narrowed to float. The cursor must contain every TWishList
     * column, as a SELECT * result does.
     */
    public static WishList cursorToDetail(Cursor c) {
        WishList details = new WishList();
        details.wishlist_id = c.getInt(c.getColumnIndex(Tables.TWishList.wishlist_id.name()));
        details.user_id = c.getString(c.getColumnIndex(Tables.TWishList.user_id.name()));
        details.deal_id = c.getString(c.getColumnIndex(Tables.TWishList.deal_id.name()));
        details.user_name = c.getString(c.getColumnIndex(Tables.TWishList.user_name.name()));
        details.deal_title = c.getString(c.getColumnIndex(Tables.TWishList.deal_title.name()));
        details.brand_name = c.getString(c.getColumnIndex(Tables.TWishList.brand_name.name()));
        details.deal_price = c.getString(c.getColumnIndex(Tables.TWishList.price.name()));
        details.product_image = c.getString(c.getColumnIndex(Tables.TWishList.product_image.name()));
        details.my_rating = (float) c.getDouble(c.getColumnIndex(Tables.TWishList.my_rating.name()));
        details.category = c.getString(c.getColumnIndex(Tables.TWishList.category.name()));
        details.subcategory = c.getString(c.getColumnIndex(Tables.TWishList.subcategory.name()));
        return details;
    }

    /**
     * -1 returns all rows; any other value filters by deal_id.
     */
    public static List<WishList> getDetailList(int id) {
        List<WishList> list = new ArrayList<WishList>();
        Cursor c;
        if (id == -1) {

            c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        } else {
            c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + Tables.TWishList.deal_id.name() + "= ?", new String[]{String.valueOf(id)});
        }
        LogUtil.debug("Query===>" + "SELECT * FROM " + TABLE_NAME);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            list.add(cursorToDetail(c));
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public static List<WishList> getDetailList() {
        return getDetailList(-1);
    }

    /**
     * Looks up by wishlist_id, the autoincrement key, not by deal_id, and returns null when no row
     * matches.
     */
    public static WishList getDetails(int item_id) {
        Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " WHERE " + Tables.TWishList.wishlist_id.name() + "=?", new String[]{String.valueOf(item_id)});
        c.moveToFirst();
        WishList details = null;
        while (!c.isAfterLast()) {
            details = cursorToDetail(c);
            c.moveToNext();
        }
        c.close();
        return details;
    }
}
