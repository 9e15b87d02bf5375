/*
 * Tests how the generic deserializers turn a response envelope of result, message and data into
 * beans. BaseDeserializer fills a bean from the data object when there is one and from the
 * envelope otherwise, taking result and message from the envelope both ways. BaseDeserializerList
 * fills a response whose data becomes a list of a given item class.
 */
package modules.deserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

import modules.bean.CountryDetails;
import modules.bean.UserDetails;
import modules.bean.VersionDetails;
import modules.http.ResponseData;

public class BaseDeserializerTest {

    /**
     * The type and context are passed as null, so the deserializers are expected to rely only on
     * the classes given to their constructors.
     */
    private static <T> T read(com.google.gson.JsonDeserializer<T> deserializer, String json) {
        return deserializer.deserialize(JsonParser.parseString(json), null, null);
    }

    @Test
    public void beanComesFromDataObjectWithEnvelopeResult() {
        // businessname and city_id sit inside data while result and message sit outside it, and
        // all four must land on the one bean.
        UserDetails user = read(new BaseDeserializer<>(UserDetails.class),
                "{\"result\":\"success\",\"message\":\"Welcome\",\"data\":{\"businessname\":\"Asha Textiles\",\"city_id\":\"7\"}}");
        assertEquals("success", user.getResult());
        assertEquals("Welcome", user.getMessage());
        assertEquals("Asha Textiles", user.businessname);
        assertEquals("7", user.city_id);
    }

    @Test
    public void beanComesFromEnvelopeWhenDataIsNoObject() {
        // data is an empty array rather than an object, so version_code and unread_count are read
        // from the top level.
        VersionDetails version = read(new BaseDeserializer<>(VersionDetails.class),
                "{\"result\":\"success\",\"message\":\"\",\"version_code\":\"12\",\"unread_count\":3,\"data\":[]}");
        assertEquals("success", version.getResult());
        assertEquals("12", version.version_code);
        // unread_count arrives as a JSON number and is read into an int.
        assertEquals(3, version.unread_count);
    }

    @Test
    public void failureEnvelopeStillGivesResultAndMessage() {
        // With no data key at all, the bean's own fields stay null.
        UserDetails user = read(new BaseDeserializer<>(UserDetails.class),
                "{\"result\":\"failed\",\"message\":\"Wrong password\"}");
        assertEquals("failed", user.getResult());
        assertEquals("Wrong password", user.getMessage());
        assertNull(user.businessname);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listDataBecomesItemsOfTheItemClass() {
        // The first class is the response that is built, and the second is the class of each list
        // item.
        ResponseData response = read(new BaseDeserializerList<>(ResponseData.class, CountryDetails.class),
                "{\"result\":\"success\",\"message\":\"ok\",\"data\":[{\"country_id\":\"1\",\"country_name\":\"India\"},"
                        + "{\"country_id\":\"2\",\"country_name\":\"Nepal\"}]}");
        assertEquals("success", response.getResult());
        assertEquals("ok", response.getMessage());
        List<CountryDetails> countries = (List<CountryDetails>) response.getData();
        assertEquals(2, countries.size());
        assertEquals("Nepal", countries.get(1).country_name);
        assertEquals(CountryDetails.class, countries.get(0).getClass());
    }

    @Test
    public void listFailureHasNoData() {
        ResponseData response = read(new BaseDeserializerList<>(ResponseData.class, CountryDetails.class),
                "{\"result\":\"failed\",\"message\":\"No Record Found\"}");
        assertEquals("failed", response.getResult());
        assertEquals("No Record Found", response.getMessage());
        // A failure without data gives null, not an empty list.
        assertNull(response.getData());
    }
}
