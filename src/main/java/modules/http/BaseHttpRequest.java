package modules.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.nio.charset.Charset;
import java.util.Map;

import modules.base.LogUtil;

/**
 * POSTs params as a form and hands the answer, read by the given deserializer, to the listener on
 * the main thread. Parse failures go to the error listener as a ParseError.
 */
public class BaseHttpRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;
    private final Gson gson;

    public BaseHttpRequest(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener,
                           Response.ErrorListener errorListener, JsonDeserializer<T> deserializer) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.gson = new GsonBuilder().registerTypeAdapter(clazz, deserializer).create();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            LogUtil.debug("Response==>" + json);
            // No cache entry: every mode posts to the same services.php URL, so an answer must
            // never be served again for another request.
            return Response.success(gson.fromJson(json, clazz), null);
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
