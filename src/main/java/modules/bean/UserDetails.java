/*
 * Holds one user's profile as Gson parses it from a server response: each public field is filled
 * from the JSON key named in its annotation, and the inherited ResponseData part carries the rest
 * of the response. Every field is a String, so amounts, limits, percentages and counts arrive as
 * text and must be parsed by whoever reads them. There are two constructors: an empty one that
 * Gson can use, and one that sets only the name and id.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class UserDetails extends ResponseData {

    /**
     * The annotation repeats the field name, so the JSON key stays fixed even if the Java field is
     * renamed.
     */
    @SerializedName("account_name")
    public String account_name;

    @SerializedName("account_number")
    public String account_number;

    @SerializedName("address1")
    public String address1;

    @SerializedName("address2")
    public String address2;

    @SerializedName("available_limit")
    public String available_limit;

    @SerializedName("bank_name")
    public String bank_name;

    @SerializedName("booking")
    public String booking;

    @SerializedName("businessname")
    public String businessname;

    @SerializedName("city_id")
    public String city_id;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("deal_bought_count")
    public String deal_bought_count;

    @SerializedName("discount_in_percent")
    public String discount_in_percent;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("discount_out_percent2")
    public String discount_out_percent2;

    @SerializedName("due_days")
    public String due_days;

    @SerializedName("email")
    public String email;

    @SerializedName("firstname")
    public String firstname;

    @SerializedName("joined_date")
    public String joined_date;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("marka")
    public String marka;

    @SerializedName("merchant_account_balance")
    public String merchant_account_balance;

    @SerializedName("merchant_commission")
    public String merchant_commission;

    @SerializedName("mobile_number")
    public String mobile_number;

    @SerializedName("my_favouites")
    public String my_favouites;

    @SerializedName("neft_code")
    public String neft_code;

    @SerializedName("payment_account_id")
    public String payment_account_id;

    @SerializedName("phone_number")
    public String phone_number;

    @SerializedName("profile")
    public String profile;

    @SerializedName("referred_user_id")
    public String referred_user_id;

    @SerializedName("service_tax_number")
    public String service_tax_number;

    @SerializedName("ship_address1")
    public String ship_address1;

    @SerializedName("ship_city")
    public String ship_city;

    @SerializedName("ship_country")
    public String ship_country;

    @SerializedName("ship_mobileno")
    public String ship_mobileno;

    @SerializedName("ship_name")
    public String ship_name;

    @SerializedName("ship_state")
    public String ship_state;

    @SerializedName("ship_zipcode")
    public String ship_zipcode;

    @SerializedName("transport")
    public String transport;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("user_referral_balance")
    public String user_referral_balance;

    @SerializedName("user_type")
    public String user_type;

    @SerializedName("zipcode")
    public String zipcode;

    /**
     * Builds a partial record with only a first name and user id; every other field stays null.
     */
    public UserDetails(String firstname,String user_id)
    {
        this.firstname= firstname;
        this.user_id= user_id;
    }

    public UserDetails(){

    }

    /**
     * Returns just the first name, which is null on an object built without one.
     */
    public String toString(){
        return firstname;
    }

}
