// Stand-in for the shop's server (services.php), which can't be had: the sign-up, sign-in, OTP,
// password, version and location-list modes. OTPs and passwords it makes go out by "SMS" (the log).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

/**
 * register maps each mode name to a handler that reads request fields with q.p. Sign-up first
 * checks taken. Then newUser inserts an unverified row with an empty password (type "4" for
 * register_user, "3" for register_merchant), and sendOtp stores a six-digit code on that row and
 * passes it to sendSms. verify_otp accepts only the stored non-empty code, clears it, sets
 * verified to "1" and has newPassword send a random base-36 password. Sign-in by email and by
 * mobile both reject rows not yet verified, and user returns the first row that matches a column
 * and a type.
 */
public class AuthModes {

    static void register(ShopServer s) {
        s.mode("check_version", q -> {
            Map<String, Object> v = pick(s.t("config").get(0), "version_code", "version_name", "customer_care", "under_maintenance");
            v.put("unread_count", q.p("user_id").isEmpty() ? 0 : unread(s, q.p("user_id"), q.p("user_type")));
            return ok("Version details", v);
        });
        s.mode("manage_fcm_token", q -> {
            Map<String, String> d = null;
            for (Map<String, String> r : s.t("devices")) {
                if (q.p("user_id").isEmpty() ? r.get("fcm_token").equals(q.p("fcm_token")) && r.get("user_id").isEmpty()
                        : r.get("user_id").equals(q.p("user_id")) && r.get("user_type").equals(q.p("user_type"))) d = r;
            }
            if (d == null) d = s.insert("devices", "device_id", new LinkedHashMap<>());
            for (String k : new String[]{"user_id", "user_type", "fcm_token", "device_type", "version_code"}) d.put(k, q.p(k));
            return ok("Token updated", null);
        });
        s.mode("fetch_country_list", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> c : s.t("countries")) out.add(pick(c, "country_id", "country_name"));
            return ok("Country list", out);
        });
        s.mode("fetch_state_list", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> st : s.all("states", "country_id", q.p("country_id"))) out.add(pick(st, "state_id", "state_name"));
            return ok("State list", out);
        });
        s.mode("fetch_city_list", q -> {
            Map<String, String> st = s.find("states", "state_name", q.p("state_name"));
            if (st == null) return fail("State not found");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> c : s.all("cities", "state_id", st.get("state_id"))) out.add(pick(c, "city_id", "city_name"));
            return ok("City list", out);
        });
        s.mode("register_user", q -> {
            String taken = taken(s, q);
            if (taken != null) return fail(taken);
            Map<String, String> u = newUser(s, q, "4", "user_", "firstname", "lastname", "businessname", "address1", "address2",
                    "country_id", "state_id", "city", "zipcode", "service_tax_number", "mobile_number", "phone_number", "email",
                    "latitude", "longitude");
            u.put("available_limit", "0");
            if (q.files.containsKey("pan_image")) {
                u.put("pan_image", "pan_" + u.get("user_id"));
                s.saveImage(u.get("pan_image") + ".png", q.files.get("pan_image"));
            }
            sendOtp(s, u);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("approve_status", "0");
            return ok("Registered successfully. An OTP has been sent to your mobile number.", r);
        });
        s.mode("register_merchant", q -> {
            String taken = taken(s, q);
            if (taken != null) return fail(taken);
            Map<String, String> u = newUser(s, q, "3", "merchant_", "firstname", "lastname", "businessname", "address1", "address2",
                    "country_id", "state_id", "city", "zipcode", "service_tax_number", "mobile_number", "phone_number", "email",
                    "latitude", "longitude", "bank_name", "account_number", "neft_code", "account_name", "discount_in_percent",
                    "manufacturer", "trader");
            u.put("discount_out_percent", "0");
            if (!q.p("brands").isEmpty()) {
                for (JsonElement e : JsonParser.parseString(q.p("brands")).getAsJsonArray()) {
                    JsonObject b = e.getAsJsonObject();
                    Map<String, String> brand = new LinkedHashMap<>();
                    brand.put("merchant_id", u.get("user_id"));
                    brand.put("brand_name", b.get("brand_name").getAsString());
                    s.insert("brands", "id", brand);
                    // The logo comes in the file part named by the brand's brand_image; it is kept as brand_<id>.
                    brand.put("brand_image", "brand_" + brand.get("id"));
                    byte[] logo = b.has("brand_image") ? q.files.get(b.get("brand_image").getAsString()) : null;
                    if (logo != null) s.saveImage(brand.get("brand_image") + ".png", logo);
                }
            }
            sendOtp(s, u);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("approve_status", "0");
            return ok("Registered successfully. An OTP has been sent to your mobile number.", r);
        });
        s.mode("resend_otp", q -> {
            Map<String, String> u = s.find("users", "mobile_number", q.p("mobile_number"));
            if (u == null) return fail("Mobile number is not registered");
            sendOtp(s, u);
            return ok("OTP sent to your mobile number", null);
        });
        s.mode("verify_otp", q -> {
            Map<String, String> u = s.find("users", "mobile_number", q.p("mobile_number"));
            if (u == null) return fail("Mobile number is not registered");
            if (u.getOrDefault("otp", "").isEmpty() || !u.get("otp").equals(q.p("otp"))) return fail("Invalid OTP");
            u.put("otp", "");
            u.put("verified", "1");
            newPassword(s, u);
            return ok("OTP verified. Your password has been sent to your mobile number.", null);
        });
        s.mode("signin_user", q -> {
            Map<String, String> u = user(s, "email", q.p("email"), "4");
            if (u == null) return fail("Email is not registered");
            if (!u.get("password").equals(q.p("password"))) return fail("Invalid password");
            if (!"1".equals(u.get("verified"))) return fail("Please verify your mobile number first");
            return ok("Login successfully", profile(s, u));
        });
        s.mode("check_mobile_no", q -> user(s, "mobile_number", q.p("mobile_no"), q.p("user_type")) == null
                ? fail("Mobile number is not registered") : ok("Mobile number found", null));
        s.mode("signin_user_otp", q -> signinByMobile(s, q.p("mobile_no"), "4"));
        s.mode("signin_merchant_otp", q -> signinByMobile(s, q.p("mobile_no"), "3"));
        s.mode("forgot_password", q -> {
            Map<String, String> u = user(s, "email", q.p("email"), q.p("user_type"));
            if (u == null) return fail("Email is not registered");
            sendOtp(s, u);
            return ok("An OTP has been sent to your registered mobile number", pick(u, "user_id", "mobile_number"));
        });
        s.mode("forgot_password_new", q -> {
            Map<String, String> u = user(s, "mobile_number", q.p("mobile_number"), q.p("user_type"));
            if (u == null) return fail("Mobile number is not registered");
            newPassword(s, u);
            return ok("A new password has been sent to your mobile number", null);
        });
    }

    /** The user with that email or mobile and type (any type when type is ""), or null. */
    static Map<String, String> user(ShopServer s, String col, String val, String type) {
        for (Map<String, String> u : s.all("users", col, val)) {
            if (type.isEmpty() || type.equals(u.get("user_type"))) return u;
        }
        return null;
    }

    static int unread(ShopServer s, String userId, String userType) {
        int n = 0;
        for (Map<String, String> r : s.all("notifications", "user_id", userId)) {
            if ((userType.isEmpty() || userType.equalsIgnoreCase(r.get("user_type"))) && "0".equals(r.get("read_status"))) n++;
        }
        return n;
    }

    private static String taken(ShopServer s, ShopServer.Req q) {
        if (s.find("users", "email", q.p("email")) != null) return "Email is already registered";
        if (s.find("users", "mobile_number", q.p("mobile_number")) != null) return "Mobile number is already registered";
        return null;
    }

    /** Inserts an unverified user of that type from the fields, and keeps its profile image as <prefix><id>.png. */
    private static Map<String, String> newUser(ShopServer s, ShopServer.Req q, String type, String prefix, String... cols) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("user_type", type);
        u.put("verified", "0");
        for (String c : cols) u.put(c, q.p(c));
        u.put("password", "");
        u.put("joined_date", ShopServer.now().substring(0, 10));
        s.insert("users", "user_id", u);
        u.put("profile", prefix + u.get("user_id"));
        if (q.files.containsKey("profile")) s.saveImage(u.get("profile") + ".png", q.files.get("profile"));
        return u;
    }

    private static void sendOtp(ShopServer s, Map<String, String> u) {
        u.put("otp", String.valueOf(100000 + s.random.nextInt(900000)));
        s.sendSms(u.get("mobile_number"), "Your OTP is " + u.get("otp"));
    }

    private static void newPassword(ShopServer s, Map<String, String> u) {
        u.put("password", Integer.toString(0x100000 + s.random.nextInt(0xefffff), 36));
        s.sendSms(u.get("mobile_number"), "Your password is " + u.get("password"));
    }

    private static Map<String, Object> signinByMobile(ShopServer s, String mobile, String type) {
        Map<String, String> u = user(s, "mobile_number", mobile, type);
        if (u == null) return fail("Mobile number is not registered");
        if (!"1".equals(u.get("verified"))) return fail("Please verify your mobile number first");
        return ok("Login successfully", profile(s, u));
    }

    /**
     * The profile the sign-in and edit screens store. Other screens match it by name, so country_id
     * carries the country's name, city_id the state's name and ship_state the city's name.
     */
    public static Map<String, Object> profile(ShopServer s, Map<String, String> u) {
        Map<String, Object> p = pick(u, "user_id", "user_type", "firstname", "lastname", "businessname", "address1", "address2",
                "zipcode", "mobile_number", "phone_number", "email", "service_tax_number", "profile", "joined_date");
        Map<String, String> country = s.find("countries", "country_id", u.get("country_id"));
        Map<String, String> state = s.find("states", "state_id", u.get("state_id"));
        p.put("country_id", country == null ? "" : country.get("country_name"));
        p.put("city_id", state == null ? "" : state.get("state_name"));
        p.put("ship_state", u.getOrDefault("city", ""));
        if ("3".equals(u.get("user_type"))) {
            p.putAll(pick(u, "bank_name", "account_name", "account_number", "neft_code", "discount_in_percent",
                    "discount_out_percent", "manufacturer", "trader"));
            List<String> names = new ArrayList<>();
            for (Map<String, String> b : s.all("brands", "merchant_id", u.get("user_id"))) names.add(b.get("brand_name"));
            p.put("branddata", String.join(", ", names));
        } else {
            p.put("available_limit", u.getOrDefault("available_limit", "0"));
        }
        return p;
    }
}
