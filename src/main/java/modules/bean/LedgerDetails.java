package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * One ledger line that Gson fills from the annotated keys: transaction id, names, date, amounts,
 * bill type, merchant id, and tax and discount figures. Every value is kept as a String exactly as
 * it arrives.
 */
public class LedgerDetails extends ResponseData {
    @SerializedName("transaction_id")
    public String transaction_id;
    @SerializedName("firstname")
    public String firstname;
    @SerializedName("lastname")
    public String lastname;
    @SerializedName("date")
    public String date;
    @SerializedName("amount")
    public String amount;
    @SerializedName("total_sale_price")
    public String total_sale_price;
    @SerializedName("bill_type")
    public String bill_type;
    @SerializedName("tr_merc_id")
    public String tr_merc_id;
    @SerializedName("tax_out_amount")
    public String tax_out_amount;
    @SerializedName("dis_out_amount")
    public String dis_out_amount;
}
