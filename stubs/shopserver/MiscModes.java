// Stand-in for the shop's server (services.php), which can't be had: the help (FAQ) and inquiry modes.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

public class MiscModes {

    static void register(ShopServer s) {
        s.mode("fetch_faq_data", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> f : s.all("faq", "faq_status", "1")) {
                out.add(pick(f, "faq_id", "question_area", "question", "answer", "customer_merchant", "faq_status"));
            }
            return ok("FAQ list", out);
        });
        s.mode("inquiry_insert", q -> {
            if (q.p("name").isEmpty() || q.p("message").isEmpty()) return fail("Please enter your name and message");
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : new String[]{"user_id", "name", "mobileno", "email", "message"}) r.put(k, q.p(k));
            r.put("created_date", ShopServer.now());
            s.insert("inquiries", "inquiry_id", r);
            return ok("Thank you, your inquiry has been sent. We will contact you soon.", null);
        });
    }
}
