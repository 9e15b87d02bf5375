/*
 * Response bean adding one field, the approval status that Gson reads from "approve_status".
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class UserRegistration extends ResponseData {

    @SerializedName("approve_status")
    public String approve_status;
}
