/*
 * Sends real requests through the app's Volley queue to an HTTP server on a free local port, then
 * checks both what the server received and what the listeners got. The server handler records each
 * request's Content-Type and raw body and answers with the current answer string. Each test then
 * calls awaitAnswer, which runs the main looper until a listener fills response or error. The
 * tests cover a form post, an answer that is not JSON and a multipart upload, and each test gets
 * its own server, started before it and stopped after.
 */
package modules.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import modules.app.AppController;
import modules.deserializer.BaseDeserializer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class BaseHttpRequestTest {

    private HttpServer server;
    private String url;
    private volatile String answer = "{\"result\":\"success\",\"message\":\"Saved\"}";
    /**
     * These references carry values between the server thread, the main looper and the test
     * thread.
     */
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<ResponseData> response = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is declared before the body is written, and closing the stream completes
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The handler's context "/" matches this path as it would any other.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/services.php";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Each listener stores what Volley hands it, and awaitAnswer watches these two references.
     */
    private final Response.Listener<ResponseData> listener = response::set;
    private final Response.ErrorListener errorListener = error::set;

    /**
     * Results reach the listeners by way of the main looper, which Robolectric does not run by
     * itself. idle() runs what has been posted, and the sleep gives the network thread time. The
     * loop gives up after 10 s, so a lost request fails the assertions instead of hanging the
     * test.
     */
    private void awaitAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (response.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postsParamsAsFormAndParsesTheAnswer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mode", "inquiry");
        params.put("message", "Sets of 4 & more?");
        AppController.getInstance().addToRequestQueue(new BaseHttpRequest<>(url, ResponseData.class, params,
                listener, errorListener, new BaseDeserializer<>(ResponseData.class)));
        awaitAnswer();

        assertNotNull(response.get());
        assertEquals("success", response.get().getResult());
        assertEquals("Saved", response.get().getMessage());
        // startsWith leaves room for a charset suffix after the form type.
        assertTrue(contentType.get().startsWith("application/x-www-form-urlencoded"));
        Map<String, String> received = new HashMap<>();
        for (String pair : body.get().split("&")) {
            // A limit of 2 keeps everything after the first "=" as the value.
            String[] kv = pair.split("=", 2);
            received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // Comparing maps ignores order, which matters because params is a HashMap with no fixed
        // order.
        assertEquals(params, received);
    }

    @Test
    public void answerThatIsNoJsonGoesToTheErrorListener() throws Exception {
        // The status is still 200, so the failure can only come from parsing, which is why a
        // ParseError is expected.
        answer = "<html>Server error</html>";
        AppController.getInstance().addToRequestQueue(new BaseHttpRequest<>(url, ResponseData.class,
                new HashMap<>(), listener, errorListener, new BaseDeserializer<>(ResponseData.class)));
        awaitAnswer();

        assertTrue(error.get() instanceof ParseError);
    }

    @Test
    public void uploadSendsOneTextPartPerParamAndOneFilePartPerFile() throws Exception {
        File image = File.createTempFile("brand", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // LinkedHashMap keeps mode before brand_name, the order the expected body spells out; with
        // only one file, the HashMap's order does not matter.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mode", "brand_insert");
        params.put("brand_name", "Zed");
        Map<String, File> files = new HashMap<>();
        files.put("product_image[0]", image);
        AppController.getInstance().addToRequestQueue(new BaseUploadHttpRequest<>(url, ResponseData.class, params,
                files, listener, errorListener, new BaseDeserializer<>(ResponseData.class)));
        awaitAnswer();

        assertEquals("success", response.get().getResult());
        assertTrue(contentType.get().startsWith("multipart/form-data; boundary="));
        // The boundary is taken from the header because the request chooses its own.
        String boundary = contentType.get().substring("multipart/form-data; boundary=".length());
        // Each text part carries only a Content-Disposition, while the file part adds its filename
        // and an octet-stream type. A CRLF ends every part, and the closing boundary ends with
        // "--", so comparing the whole string also fixes text parts before file parts.
        String expected = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"mode\"\r\n\r\nbrand_insert\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"brand_name\"\r\n\r\nZed\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"product_image[0]\"; filename=\""
                + image.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                + new String(Files.readAllBytes(image.toPath()), StandardCharsets.ISO_8859_1) + "\r\n"
                + "--" + boundary + "--\r\n";
        assertEquals(expected, body.get());
    }
}
