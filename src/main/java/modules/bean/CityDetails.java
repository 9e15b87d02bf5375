package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * City id and name pair; toString gives the name, and the empty constructor lets Gson or callers
 * build an unset instance.
 */
public class CityDetails extends ResponseData {
	@SerializedName("city_id")
	public String city_id;
	@SerializedName("city_name")
	public String city_name;

	public CityDetails() {
	}

	public CityDetails(String city_id, String city_name) {
		this.city_id = city_id;
		this.city_name = city_name;
	}

	@Override
	public String toString() {
		return city_name;
	}
}
