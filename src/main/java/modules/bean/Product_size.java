/*
 * Model for one product size option, filled from JSON or built by hand, tracking its stock
 * quantity and whether the user has picked it.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

public class Product_size  {

    @SerializedName("product_size_id")
    public String product_size_id;

    @SerializedName("size_id")
    public String size_id;

    /**
     * Starts as the String "0", so a size read without a quantity key still parses to zero rather
     * than failing on null.
     */
    @SerializedName("quantity")
    public String quantity="0";

    @SerializedName("size_name")
    public String size_name;

    @SerializedName("size_quantity")
    public String size_quantity;

    @SerializedName("is_selected")
    public boolean is_selected = false;

    public Product_size(){

    }
    /**
     * Sets all six fields from its arguments, overriding the quantity default.
     */
    public Product_size(String product_size_id, String quantity, String size_name, String size_quantity, String size_id, boolean is_selected){
        this.product_size_id = product_size_id;
        this.quantity = quantity;
        this.size_name = size_name;
        this.size_quantity = size_quantity;
        this.size_id = size_id;
        this.is_selected  = is_selected;

    }

    /**
     * Used when no size id is known: size_id stays null, and callers reading it must check.
     */
    public Product_size(String product_size_id, String quantity, String size_name, boolean is_selected){
        this.product_size_id = product_size_id;
        this.quantity = quantity;
        this.size_name = size_name;
        this.size_quantity = size_quantity;
        this.is_selected  = is_selected;

    }
}
