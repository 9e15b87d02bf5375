/*
 * Describes one wish-list entry as parsed by Gson: the deal, its category, brand, price and image,
 * and the owner's rating. Unlike the other beans it does not extend ResponseData, and it reads
 * wishlist_id as an int and my_rating as a float while the rest stay text.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

public class WishList {

    @SerializedName("wishlist_id")
    public int wishlist_id;

    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("category")
    public String category;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("my_rating")
    public float my_rating;

    @SerializedName("product_image")
    public String product_image;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("deal_price")
    public String deal_price;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("subcategory")
    public String subcategory;

    @SerializedName("user_name")
    public String user_name;

}
