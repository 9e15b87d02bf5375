package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Order summary row with id, dates, total price, quantity, store and status, all as strings from
 * the annotated keys.
 */
public class MerchantOrderDetails extends ResponseData {
    @SerializedName("transaction_id")
    public String transaction_id;
    @SerializedName("transaction_date")
    public String transaction_date;
    @SerializedName("total_sale_price")
    public String total_sale_price;
    @SerializedName("total_qty")
    public String total_qty;
    @SerializedName("store_name")
    public String store_name;
    @SerializedName("order_status")
    public String order_status;
    @SerializedName("order_date")
    public String order_date;
}
