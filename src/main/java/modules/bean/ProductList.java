/*
 * Gson model for one product card in a listing, with identity, price and discount Strings, image
 * URLs, category names, city and a wishlist flag. It can also be built by hand from five core
 * values.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import modules.http.ResponseData;

public class ProductList extends ResponseData {
    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("deal_price")
    public String deal_price;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("product_image")
    public ArrayList<String> product_image;

    /**
     * The no-argument constructor lets Gson run this initializer, so the flag stays false when the
     * JSON omits the key.
     */
    @SerializedName("is_in_wishlist")
    public boolean is_in_wishlist = false;

    /**
     * A single String here, unlike the list-typed size fields in the detail models.
     */
    @SerializedName("all_size")
    public String all_size;

    @SerializedName("category_name")
    public String category_name;

    @SerializedName("subcategory_name")
    public String subcategory_name;

    @SerializedName("subcat_secsub_name")
    public String subcat_secsub_name;

    @SerializedName("city_nm")
    public String city_nm;

    @SerializedName("discount_percentage")
    public String discount_percentage;

    public ProductList() {
    }

    /**
     * Sets only the five core fields; the image list and category, city and size fields stay null,
     * and is_in_wishlist stays false.
     */
    public ProductList(String deal_id, String brand_name, String deal_title, String deal_price, String discount_out_percent) {

        this.deal_id = deal_id;
        this.brand_name = brand_name;
        this.deal_title = deal_title;
        this.deal_price = deal_price;
        this.discount_out_percent = discount_out_percent;

    }
}
