package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Count figures for orders, products, brands, ledger and unread items, each kept as a string that
 * callers parse before comparing.
 */
public class MerchantCounter extends ResponseData {
    @SerializedName("order")
    public String order;
    @SerializedName("product")
    public String product;
    @SerializedName("brand")
    public String brand;
    @SerializedName("ledger")
    public String ledger;
    @SerializedName("unread_count")
    public String unread_count;

}
