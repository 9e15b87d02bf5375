// Stand-in for the shop's server (services.php), which can't be had: the account modes shared by
// customers and merchants (notifications, profile edit, password change).
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

/**
 * register adds four modes over the ShopServer tables. Notifications match on user_id and on a
 * case-insensitive user_type, and marking one read returns the fresh unread count from
 * AuthModes.unread. edit_user accepts only type "4" users, and it refuses an email or mobile held
 * by another user before it overwrites the profile columns.
 */
public class AccountModes {

    static void register(ShopServer s) {
        // user_type is "customer" or "merchant" here; newest first.
        s.mode("fetch_notification", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> n : s.all("notifications", "user_id", q.p("user_id"))) {
                if (q.p("user_type").equalsIgnoreCase(n.get("user_type"))) {
                    out.add(0, pick(n, "id", "event", "msg", "send_date", "read_status"));
                }
            }
            return ok("Notification list", out);
        });
        s.mode("change_notification_status", q -> {
            Map<String, String> n = s.find("notifications", "id", q.p("notification_id"));
            if (n == null || !n.get("user_id").equals(q.p("user_id")) || !q.p("user_type").equalsIgnoreCase(n.get("user_type"))) {
                return fail("Notification not found");
            }
            n.put("read_status", "1");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("unread_count", AuthModes.unread(s, q.p("user_id"), q.p("user_type")));
            return ok("Notification read", r);
        });
        s.mode("edit_user", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null || !"4".equals(u.get("user_type"))) return fail("User not found");
            for (Map<String, String> o : s.t("users")) {
                if (o == u) continue;
                if (o.get("email").equalsIgnoreCase(q.p("email"))) return fail("Email is already registered");
                if (o.get("mobile_number").equals(q.p("mobile_number"))) return fail("Mobile number is already registered");
            }
            for (String c : new String[]{"firstname", "lastname", "businessname", "address1", "address2", "country_id", "state_id",
                    "city", "zipcode", "service_tax_number", "mobile_number", "phone_number", "email"}) {
                u.put(c, q.p(c));
            }
            // A new image gets a new name, so no cache serves the old one.
            if (q.files.containsKey("profile")) {
                u.put("profile", "user_" + u.get("user_id") + "_" + System.currentTimeMillis());
                s.saveImage(u.get("profile") + ".png", q.files.get("profile"));
            }
            return ok("Profile updated successfully", AuthModes.profile(s, u));
        });
        s.mode("change_password", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null) return fail("User not found");
            if (!u.get("password").equals(q.p("oldpassword"))) return fail("Old password is wrong");
            if (q.p("password").isEmpty()) return fail("Please enter the new password");
            u.put("password", q.p("password"));
            return ok("Password changed successfully", null);
        });
    }
}
