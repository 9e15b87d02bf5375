/*
 * Gson model for one purchase row, holding amount, quantity, status, date, store and transaction
 * id as Strings read from their matching JSON keys.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class MyBuys extends ResponseData {

    @SerializedName("amount")
    public String amount;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("order_status")
    public String order_status;

    @SerializedName("transaction_date")
    public String transaction_date;

    @SerializedName("store_name")
    public String store_name;

    @SerializedName("transaction_id")
    public String transaction_id;
}
