/*
 * Model for one cart entry held on the device before checkout. It stores the user, deal, merchant
 * and product details, the chosen size set, colour, size and quantities, and price, discount and
 * GST amounts, almost all as Strings that need parsing for totals. The temp_cart map groups chosen
 * colours under each chosen size.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class TempCartDetails {

    /**
     * The only int identifier here; the rest are Strings, so matching cart_id against a String id
     * needs a conversion.
     */
    @SerializedName("cart_id")
    public int cart_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("merchant_id")
    public String merchant_id;

    @SerializedName("firstname")
    public String firstname;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("image_url")
    public String image_url;

    @SerializedName("size_set")
    public String size_set;

    @SerializedName("size_set_qty")
    public String size_set_qty;

    @SerializedName("color")
    public String color;

    @SerializedName("price")
    public String price;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("total_quantity")
    public String total_quantity;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("gst_per")
    public String gst_per;

    @SerializedName("gst_amount")
    public String gst_amount;

    @SerializedName("gross_amount")
    public String gross_amount;

    @SerializedName("size")
    public String size;

    @SerializedName("total_qty")
    public String total_qty;

    @SerializedName("size_id")
    public String size_id;

    @SerializedName("discount_amount")
    public String discount_amount;

    @SerializedName("brand_name")
    public String brand_name;

    /**
     * Product_size does not override equals or hashCode, so keys match only the same Product_size
     * instance, not an equal-looking one; looking up a size needs the exact object used when it
     * was added.
     */
    @SerializedName("temp_cart")
    public HashMap<Product_size,List<Product_color>> temp_cart;

    @SerializedName("total_gst")
    public String total_gst;
}
