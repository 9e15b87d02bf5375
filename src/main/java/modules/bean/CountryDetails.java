package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Country id and name pair; toString returns the name, and the no-argument constructor leaves both
 * fields null for Gson or callers to fill.
 */
public class CountryDetails extends ResponseData {
	@SerializedName("country_id")
	public String country_id;
	@SerializedName("country_name")
	public String country_name;

	public CountryDetails() {
	}

	public CountryDetails(String country_id, String country_name) {
		this.country_id = country_id;
		this.country_name = country_name;
	}

	@Override
	public String toString() {
		return country_name;
	}
}
