package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import modules.http.ResponseData;

/**
 * Response with a credit limit, held as text, and a list of Country entries that is null when the
 * key is absent.
 */
public class CreditAndCountryDetails extends ResponseData {
	@SerializedName("credit_limit")
	public  String credit_limit;
	@SerializedName("country")
	public List<Country> country;
}
