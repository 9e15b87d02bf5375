/*
 * Model pairing a state id with a state name, created empty for Gson or filled directly by its
 * constructor.
 */
package modules.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class StateDetails extends ResponseData {
    @SerializedName("state_id")
    public String state_id;

    @SerializedName("state_name")
    public String state_name;

    public StateDetails() {
    }

    public StateDetails(String state_id, String state_name) {
        this.state_id = state_id;
        this.state_name = state_name;
    }

    /**
     * Returns the state name so lists and spinners that render by toString show it; the NonNull
     * marking does not stop a null name from being returned.
     */
    @NonNull
    public String toString() {
        return state_name;
    }
}
