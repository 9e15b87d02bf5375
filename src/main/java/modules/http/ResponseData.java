package modules.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope every services.php answer comes in: {"result":..,"message":..,"data":..}. Beans
 * extend it, so each one also carries the result and message. Serializable, because some beans are
 * passed between screens as extras.
 */
public class ResponseData implements Serializable {

    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    /**
     * Filled by BaseDeserializerList with a List of the item type. Callers cast it back.
     */
    @SerializedName("data")
    private Object data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
