/*
 * Gson model for a promo code check: the code, a message, an int flag and the discount and net
 * amounts as doubles, which read as 0.0 when the JSON omits them.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class PromoCodeDetails extends ResponseData {
    @SerializedName("promo_code")
    public String promo_code;

    @SerializedName("total_discount_amount")
    public double total_discount_amount;

    @SerializedName("is_promocode")
    public int is_promocode;

    @SerializedName("total_net_amount_after_discount")
    public double total_net_amount_after_discount;

    @SerializedName("msg")
    public String msg;

}
