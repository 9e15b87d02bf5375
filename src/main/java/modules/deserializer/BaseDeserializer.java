package modules.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads one bean out of the {"result","message","data"} envelope. When data is an object the bean's
 * fields come from it, otherwise from the envelope itself; result and message always come from the
 * envelope, so a failure with no data still gives a bean to test getResult on.
 */
public class BaseDeserializer<T> implements JsonDeserializer<T> {

    private final Class<T> clazz;

    public BaseDeserializer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject envelope = json.getAsJsonObject();
        JsonElement data = envelope.get("data");
        JsonObject source = data != null && data.isJsonObject() ? data.getAsJsonObject() : envelope;
        source.add("result", envelope.get("result"));
        source.add("message", envelope.get("message"));
        // A plain Gson, so this deserializer is not called again for the same type.
        return new Gson().fromJson(source, clazz);
    }
}
