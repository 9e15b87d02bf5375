/*
 * Gson model for a product's detail view from the buyer side: merchant, title, prices, discount,
 * tax, shipping, description and brand as Strings, plus image URLs and size and colour options as
 * lists. It has no declared constructor, so any key missing from the response leaves its field
 * null and callers must check before use.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import modules.http.ResponseData;

public class ProductDetailList extends ResponseData {
    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("merchant_id")
    public String merchant_id;

    @SerializedName("merchant_businessname")
    public String merchant_businessname;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("deal_price")
    public String deal_price;

    @SerializedName("gross_price")
    public String gross_price;

    @SerializedName("discount_percentage")
    public String discount_percentage;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("discount_amount")
    public String discount_amount;

    @SerializedName("tax_percentage")
    public String tax_percentage;

    @SerializedName("tax_amount")
    public String tax_amount;

    @SerializedName("shipping_amount")
    public String shipping_amount;

    @SerializedName("deal_description")
    public String deal_description;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("firstname")
    public String firstname;

    /**
     * A concrete ArrayList of image URL strings; absent means null, not an empty list.
     */
    @SerializedName("product_image")
    public ArrayList<String> product_image;

    /**
     * Size options arrive as Product_size objects whose is_selected flag starts false unless the
     * JSON sets it.
     */
    @SerializedName("product_size")
    public List<Product_size> product_size;

    @SerializedName("product_color")
    public String product_color;

    /**
     * Colour options are read from the color key, separate from the single product_color String
     * above.
     */
    @SerializedName("color")
    public List<Product_color> color;

    @SerializedName("color_category")
    public String color_category;
}
