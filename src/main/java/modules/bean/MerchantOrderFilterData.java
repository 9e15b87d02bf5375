package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import modules.http.ResponseData;

/**
 * Three option lists for order filtering; transaction_id here is a list of entries, not one id,
 * and each list stays null when its key is absent.
 */
public class MerchantOrderFilterData extends ResponseData {
    @SerializedName("order_status_list")
    public ArrayList<MerchantOrderFilterDataDetails> order_status_list;
    @SerializedName("order_date_list")
    public ArrayList<MerchantOrderFilterDataDetails> order_date_list;
    @SerializedName("transaction_id")
    public ArrayList<MerchantOrderFilterDataDetails> transaction_id;
}
