package modules.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import modules.http.ResponseData;

/**
 * Reads an envelope whose data is an array. The wrapper gets result and message, and getData()
 * returns a List of the item class, or null when data is missing or not an array.
 */
public class BaseDeserializerList<T extends ResponseData> implements JsonDeserializer<T> {

    private final Class<T> clazz;
    private final Class<?> itemClass;

    public BaseDeserializerList(Class<T> clazz, Class<?> itemClass) {
        this.clazz = clazz;
        this.itemClass = itemClass;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        JsonObject envelope = json.getAsJsonObject();
        T response = gson.fromJson(envelope, clazz);
        JsonElement data = envelope.get("data");
        response.setData(data != null && data.isJsonArray()
                ? gson.fromJson(data, TypeToken.getParameterized(List.class, itemClass).getType())
                : null);
        return response;
    }
}
