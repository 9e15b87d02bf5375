package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Reply carrying the user id and mobile number, both as strings.
 */
public class ForgotResponse extends ResponseData {
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("mobile_number")
    public String mobile_number;
}
