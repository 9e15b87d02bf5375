/*
 * Manages the local SQLite database, whose three tables take their columns from enums in Tables.
 * Callers must run getInstance, then open, then their work, then close: open puts a writable
 * database in the static db field and starts a transaction, and close commits that transaction and
 * closes the database.
 */
package modules.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "shop_data.db";
    private static final int DB_VERSION = 3;

    protected static DBHelper dbHelper;
    private Context mContext;
    public static SQLiteDatabase db;


    /**
     * Table names are the enum class names, the same names createTable uses, so the drops in
     * onUpgrade hit the tables that onCreate made.
     */
    static final String TABLEWISHLIST = Tables.TWishList.class.getSimpleName();
    static final String TABLECART = Tables.TCart.class.getSimpleName();
    static final String TABLECOLOR = Tables.TColor.class.getSimpleName();
    public static String DEFAULT_SYNC_DATE = "2017-01-01 00:00:00";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * Each enum constant becomes one column, with name() as the column name and toString() as the
     * text after it. For an enum X with constants a and b whose toString returns "text", the
     * result is "create table IF NOT EXISTS X( a text, b text)". The trailing comma is cut off
     * before the bracket is added, and an enum with no constants makes substring throw.
     */
    public static String createTable(Class<? extends Enum<?>> e) {
        Enum<?>[] enums = e.getEnumConstants();

        String query = "create table IF NOT EXISTS " + e.getSimpleName() + "(";
        for (int i = 0; i < enums.length; i++) {

            query += " " + enums[i].name() + " " + enums[i].toString() + ",";
        }
        query = query.substring(0, query.lastIndexOf(","));
        query += ")";

        return query;
    }

    /**
     * Keeps the first context it is given; later calls ignore their argument.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null)
            dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        return dbHelper;
    }


    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(Tables.TWishList.class));
        db.execSQL(createTable(Tables.TCart.class));
        db.execSQL(createTable(Tables.TColor.class));

    }

    /**
     * Any version change drops all three tables and recreates them empty, so stored rows are lost.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLEWISHLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLECART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLECOLOR);
        onCreate(db);
    }

    /**
     * Relies on getInstance having set dbHelper first.
     */
    public void open() {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
    }

    /**
     * Marks the transaction successful every time, so all work done since open is committed.
     */
    public void close() {
        if (db != null) {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }
}
