/*
 * Model pairing a city id with a city name, built through its two-argument constructor.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class State extends ResponseData {
    @SerializedName("city_id")
    public String city_id;

    @SerializedName("city_name")
    public String city_name;

    public State(String city_id, String city_name) {
        this.city_id = city_id;
        this.city_name = city_name;
    }

    /**
     * Returns just the name, so any view that shows items by toString lists city names.
     */
    public String toString() {
        return city_name;
    }
}
