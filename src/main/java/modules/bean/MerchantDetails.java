package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Merchant or user profile that Gson fills from the JSON keys in the annotations, every value held
 * as a String. It covers contact and address data, bank data, discount and commission settings,
 * balances, role flags and a separate set of shipping fields. toString returns firstname, so
 * adapters that call toString show the first name. A key missing from the JSON leaves its field
 * null.
 */
public class MerchantDetails extends ResponseData {
	@SerializedName("user_id")
	public String user_id;
	@SerializedName("country_id")
	public String country_id;
	@SerializedName("city_id")
	public String city_id;
	@SerializedName("firstname")
	public String firstname;
	@SerializedName("businessname")
	public String businessname;
	@SerializedName("email")
	public String email;
	@SerializedName("phone_number")
	public String phone_number;
	@SerializedName("mobile_number")
	public String mobile_number;
	@SerializedName("address1")
	public String address1;
	@SerializedName("address2")
	public String address2;
	@SerializedName("zipcode")
	public String zipcode;
	@SerializedName("booking")
	public String booking;
	@SerializedName("marka")
	public String marka;
	/**
	 * The JSON key is matched exactly as written in the annotation, so the field can be renamed
	 * only while the annotation keeps the key.
	 */
	@SerializedName("my_favouites")
	public String my_favouites;
	/**
	 * Bank fields, all held as text, so leading zeros in account_number are kept.
	 */
	@SerializedName("bank_name")
	public String bank_name;
	@SerializedName("neft_code")
	public String neft_code;
	@SerializedName("account_number")
	public String account_number;
	@SerializedName("account_name")
	public String account_name;
	@SerializedName("due_days")
	public String due_days;
	/**
	 * Two discount percentages, in and out, with a further out value below under
	 * discount_out_percent2.
	 */
	@SerializedName("discount_out_percent")
	public String discount_out_percent;
	@SerializedName("discount_in_percent")
	public String discount_in_percent;
	@SerializedName("profile")
	public String profile;
	@SerializedName("trader")
	public String trader;
	@SerializedName("manufacturer")
	public String manufacturer;
	@SerializedName("transport")
	public String transport;
	@SerializedName("joined_date")
	public String joined_date;
	@SerializedName("merchant_account_balance")
	public String merchant_account_balance;
	@SerializedName("merchant_commission")
	public String merchant_commission;
	@SerializedName("user_type")
	public String user_type;
	@SerializedName("lastname")
	public String lastname;
	@SerializedName("deal_bought_count")
	public String deal_bought_count;
	@SerializedName("branddata")
	public String branddata;
	/**
	 * Shipping fields, kept apart from the main address fields above.
	 */
	@SerializedName("ship_mobileno")
	public String ship_mobileno;
	@SerializedName("service_tax_number")
	public String service_tax_number;
	@SerializedName("ship_country")
	public String ship_country;
	@SerializedName("ship_state")
	public String ship_state;
	@SerializedName("ship_city")
	public String ship_city;
	@SerializedName("ship_address1")
	public String ship_address1;
	@SerializedName("ship_zipcode")
	public String ship_zipcode;
	@SerializedName("ship_name")
	public String ship_name;
	@SerializedName("user_referral_balance")
	public String user_referral_balance;
	@SerializedName("payment_account_id")
	public String payment_account_id;
	@SerializedName("discount_out_percent2")
	public String discount_out_percent2;
	@SerializedName("referred_user_id")
	public String referred_user_id;

	@Override
	public String toString() {
		return firstname;
	}

	/**
	 * The first name comes first and the user id second, the reverse of the field order above, so
	 * mixing them up at a call site compiles without error.
	 */
	public MerchantDetails(String firstname, String user_id) {
		this.firstname = firstname;
		this.user_id = user_id;
	}

	public MerchantDetails() {

	}
}
