/*
 * Gson model for a store listing: name, profile, merchant id, discount, location, phone, product
 * count and brand branding, all read as Strings from their JSON keys.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class StoreDetails extends ResponseData {

    @SerializedName("store_name")
    public String store_name;

    @SerializedName("profile")
    public String profile;

    @SerializedName("merchant_id")
    public String merchant_id;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("country_name")
    public String country_name;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("address1")
    public String address1;

    @SerializedName("address2")
    public String address2;

    /**
     * Latitude and longitude are Strings, so they must be parsed to doubles before any map or
     * distance use, and an empty value would fail that parse.
     */
    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("phone_number")
    public String phone_number;


    @SerializedName("product_count")
    public String product_count;


    @SerializedName("brand_image")
    public String brand_image;


    @SerializedName("brand_name")
    public String brand_name;

}
