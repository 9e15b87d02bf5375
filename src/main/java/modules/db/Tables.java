/*
 * Describes three SQLite tables as enums: each constant's name is a column name and its
 * constructor argument is that column's SQL type. name() gives the column name used in queries,
 * type() and toString() give the type, and print() joins the two. For example,
 * TColor.color_id.print() gives "color_id INTEGER PRIMARY KEY AUTOINCREMENT".
 */
package modules.db;

public class Tables {
    enum TColor {
        color_id("INTEGER PRIMARY KEY AUTOINCREMENT"),
        cart_id("INTEGER"),
        color_code_id("TEXT"),
        deal_id("TEXT"),
        size_set("TEXT"),
        size_set_id("TEXT"),
        color_name("TEXT"),
        color_code_name("TEXT");

        /**
         * Because toString returns this type, concatenating a constant directly into SQL inserts
         * its type; the table classes call name() to get the column.
         */
        private String dbType;

        private TColor(String value) {
            this.dbType = value;
        }

        public String type() {
            return this.dbType;
        }

        public String print() {
            return name() + " " + type();
        }

        public String toString() {
            return this.dbType;
        }
    }

    /**
     * Only the key is declared INTEGER. Quantities, prices and amounts are TEXT, so SQLite
     * compares and sorts them as strings unless they are cast.
     */
    enum TCart {
        cart_id("INTEGER PRIMARY KEY AUTOINCREMENT"),
        user_id("TEXT"),
        deal_id("TEXT"),
        size_id("TEXT"),
        deal_title("TEXT"),
        brand_name("TEXT"),
        merchant_id("TEXT"),
        size_set("TEXT"),
        size_set_qty("TEXT"),
        quantity("TEXT"),
        discount("TEXT"),
        discount_per("TEXT"),
        total_quantity("TEXT"),
        price("TEXT"),
        gross_amount("TEXT"),
        gst_amount("TEXT"),
        gst_per("TEXT"),
        firstname("TEXT"),
        total_qty("TEXT"),
        total_gst("TEXT"),
        is_mix_color("TEXT"),
        /**
         * SQLite reads type names case-insensitively, so "text" gets the same TEXT affinity as the
         * uppercase declarations.
         */
        image_url("text");
        private String dbType;

        private TCart(String value) {
            this.dbType = value;
        }

        public String type() {
            return this.dbType;
        }

        public String print() {
            return name() + " " + type();
        }

        public String toString() {
            return this.dbType;
        }
    }

    enum TWishList {
        wishlist_id("INTEGER PRIMARY KEY AUTOINCREMENT"),
        user_id("TEXT"),
        /**
         * Unlike deal_id in TColor and TCart, this column is INTEGER, so numeric text written to
         * it is stored as an integer.
         */
        deal_id("INTEGER"),
        user_name("TEXT"),
        deal_title("TEXT"),
        brand_name("TEXT"),
        category("TEXT"),
        subcategory("TEXT"),
        my_rating("DOUBLE"),
        product_image("TEXT"),
        price("TEXT");

        private String dbType;

        private TWishList(String value) {
            this.dbType = value;
        }

        public String type() {
            return this.dbType;
        }

        public String print() {
            return name() + " " + type();
        }

        public String toString() {
            return this.dbType;
        }
    }


}
