/*
 * Response bean for version and service status data parsed by Gson; unread_count is its only int,
 * and the version code, name and maintenance flag stay text.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class VersionDetails extends ResponseData {

    @SerializedName("customer_care")
    public String customer_care;

    @SerializedName("under_maintenance")
    public String under_maintenance;

    @SerializedName("unread_count")
    public int unread_count;

    @SerializedName("version_code")
    public  String version_code;

    @SerializedName("version_name")
    public String version_name;
}
