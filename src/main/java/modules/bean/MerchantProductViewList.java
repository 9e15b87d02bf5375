/*
 * Gson model for one row of a merchant's product list, carrying ids, title, status, category text,
 * brand and discount as Strings bound by their @SerializedName keys.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class MerchantProductViewList extends ResponseData {
    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("deal_key")
    public String deal_key;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("product_status")
    public String product_status;

    @SerializedName("category_subcategory")
    public String category_subcategory;

    @SerializedName("deal_value")
    public String deal_value;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("brand_name")
    public String brand_name;

    /**
     * The blank line does not detach the annotation, which still applies to the field declared
     * after it.
     */
    @SerializedName("deal_status")

    public String deal_status;

}
