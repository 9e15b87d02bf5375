/*
 * Gson model for one notification, holding id, event, message text, send date and read status, all
 * as Strings.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class NotificationDetails extends ResponseData {

    @SerializedName("id")
    public String id;

    @SerializedName("event")
    public String event;

    @SerializedName("msg")
    public String msg;

    @SerializedName("send_date")
    public String send_date;

    @SerializedName("read_status")
    public String read_status;
}
