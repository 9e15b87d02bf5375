package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Filter entry with two string values read from keys "t" and "tt", plus a selection flag.
 */
public class MerchantOrderFilterDataDetails extends ResponseData {
    @SerializedName("t")
    public String t;
    @SerializedName("tt")
    public String tt;

    /**
     * Starts false unless the JSON sets it, and can be flipped by callers to mark the entry
     * chosen.
     */
    @SerializedName("is_checked")
    public boolean is_checked = false;
}
