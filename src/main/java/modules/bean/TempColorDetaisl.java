/*
 * Model with the same per-item cart fields as TempCartDetails, minus cart_id, user_id and the
 * temp_cart map. It carries the deal, merchant, product, size set, colour, quantity and price,
 * discount and GST values as Strings, so any totals computed from it must parse them first.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

public class TempColorDetaisl {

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

    /**
     * A single colour String, not a Product_color list, so one object represents one colour
     * choice.
     */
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

    /**
     * Stored as its own String next to quantity and total_quantity; nothing here keeps the three
     * in agreement.
     */
    @SerializedName("total_qty")
    public String total_qty;

    @SerializedName("size_id")
    public String size_id;

    @SerializedName("discount_amount")
    public String discount_amount;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("total_gst")
    public String total_gst;

}
