package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import modules.http.ResponseData;

/**
 * Gson-mapped country with its cities, which the address screens load into the state spinner.
 * toString returns country_name for ArrayAdapter. city_list starts empty for the placeholder built
 * with the constructor; Gson leaves it null when a reply has no city_list.
 */
public class Country extends ResponseData {
    @SerializedName("country_id")
    public String country_id;
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("city_list")
    public List<State> city_list = new ArrayList<>();

    public Country(String country_id, String country_name) {
        this.country_id = country_id;
        this.country_name = country_name;
    }

    @Override
    public String toString() {
        return country_name;
    }
}
