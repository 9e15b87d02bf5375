/*
 * Gson model for a single order's details, covering pricing, delivery address and the product,
 * plus a nested list of per-size-set lines. Unlike most models here it does not extend
 * ResponseData, so it is filled on its own or as part of a larger response object.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderDetails {

    @SerializedName("transaction_id")
    public String transaction_id;

    @SerializedName("transaction_date")
    public String transaction_date;

    @SerializedName("deal_price")
    public String deal_price;

    @SerializedName("amount")
    public String amount;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("dis_out_amount")
    public String dis_out_amount;

    @SerializedName("name")
    public String name;

    @SerializedName("address2")
    public String address2;

    /**
     * The JSON key is spelled adderss1, and the field is only filled when the server sends that
     * exact spelling.
     */
    @SerializedName("adderss1")
    public String adderss1;

    @SerializedName("postal_code")
    public String postal_code;

    @SerializedName("deal_key")
    public String deal_key;

    @SerializedName("order_amount")
    public String order_amount;

    @SerializedName("discount_in")
    public String discount_in;

    @SerializedName("taxable_amount")
    public String taxable_amount;

    @SerializedName("gst")
    public String gst;

    @SerializedName("net_amount")
    public String net_amount;

    @SerializedName("delivery_period")
    public String delivery_period;

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("quantity")
    public String quantity;

    /**
     * Each element is a ProductSizeSetData built by Gson, including its own nested size_data list,
     * so one order can expand into several levels of objects.
     */
    @SerializedName("product_size_set_data")
    public List<ProductSizeSetData> product_size_set_data;

    @SerializedName("product_img")
    public String product_img;
}
