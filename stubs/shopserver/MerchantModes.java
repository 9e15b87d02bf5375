// Stand-in for the shop's server (services.php), which can't be had: the merchant dashboard's
// counters and the merchant profile edit.
package shopserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

public class MerchantModes {

    static void register(ShopServer s) {
        // Orders are the transactions holding a line of this merchant; the other counts are rows.
        s.mode("merchant_count", q -> {
            Map<String, String> u = AuthModes.user(s, "user_id", q.p("merchant_id"), "3");
            if (u == null) return fail("Merchant not found");
            Set<String> orders = new HashSet<>();
            for (Map<String, String> l : s.all("order_lines", "merchant_id", u.get("user_id"))) orders.add(l.get("transaction_id"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order", String.valueOf(orders.size()));
            c.put("product", String.valueOf(s.all("products", "merchant_id", u.get("user_id")).size()));
            c.put("brand", String.valueOf(s.all("brands", "merchant_id", u.get("user_id")).size()));
            c.put("ledger", String.valueOf(s.all("ledger", "merchant_id", u.get("user_id")).size()));
            c.put("unread_count", String.valueOf(AuthModes.unread(s, u.get("user_id"), "merchant")));
            return ok("Merchant counts", c);
        });
        // No brands JSON comes with the form, so brand logo parts have nothing to belong to.
        s.mode("edit_merchant", q -> {
            Map<String, String> u = AuthModes.user(s, "user_id", q.p("user_id"), "3");
            if (u == null) return fail("Merchant not found");
            for (Map<String, String> o : s.t("users")) {
                if (o == u) continue;
                if (o.get("email").equalsIgnoreCase(q.p("email"))) return fail("Email is already registered");
                if (o.get("mobile_number").equals(q.p("mobile_number"))) return fail("Mobile number is already registered");
            }
            for (String c : new String[]{"firstname", "lastname", "businessname", "address1", "address2", "country_id", "state_id",
                    "city", "zipcode", "service_tax_number", "mobile_number", "phone_number", "email", "bank_name", "account_number",
                    "neft_code", "account_name", "discount_in_percent", "latitude", "longitude", "manufacturer", "trader"}) {
                u.put(c, q.p(c));
            }
            // A new image gets a new name, so no cache serves the old one.
            if (q.files.containsKey("profile")) {
                u.put("profile", "merchant_" + u.get("user_id") + "_" + System.currentTimeMillis());
                s.saveImage(u.get("profile") + ".png", q.files.get("profile"));
            }
            return ok("Profile updated successfully", AuthModes.profile(s, u));
        });
    }
}
