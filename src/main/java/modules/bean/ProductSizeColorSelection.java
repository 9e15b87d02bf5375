/*
 * Holds one chosen size set with its colours, quantities and price, built only through its
 * constructor.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductSizeColorSelection {

    /**
     * Stores all eight arguments as given, so the color field refers to the caller's own list and
     * later changes to that list show here. No no-argument constructor is declared.
     */
    public ProductSizeColorSelection(int size_id, String size_set, String size_set_qty, ArrayList<Product_color> color, String total_color, int quantity, String total_quantity, String price) {

        this.size_id = size_id;
        this.size_set = size_set;
        this.size_set_qty = size_set_qty;
        this.color = color;
        this.total_color = total_color;
        this.quantity = quantity;
        this.total_quantity = total_quantity;
        this.price = price;
    }

    @SerializedName("size_id")
    public int size_id;

    @SerializedName("size_set")
    public String size_set;

    @SerializedName("size_set_qty")
    public String size_set_qty;

    @SerializedName("color")
    public ArrayList<Product_color> color;

    @SerializedName("total_color")
    public String total_color;

    /**
     * quantity is an int while total_quantity is a String, so comparing them needs a parse.
     */
    @SerializedName("quantity")
    public int quantity;

    @SerializedName("total_quantity")
    public String total_quantity;

    @SerializedName("price")
    public String price;
}
