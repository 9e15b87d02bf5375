// Stand-in for the shop's server (services.php), which can't be had: the checkout and order modes
// (address lists and credit, promo codes, the credit and NEFT checks, placing an order) and the
// customer's account, orders and shipping info. An order is kept in these tables, which the
// merchant's order and ledger modes read too:
//   orders       transaction_id, user_id, firstname, transaction_date, order_time, payment_mode, orderId, paymentId,
//                status, token, name, address1, address2, city, state, country, postal_code, phone, transport,
//                booking, marka, promo_code, offer_amount, order_amount, net_amount, gst, taxable_amount, quantity
//   order_lines  line_id, transaction_id, user_id, merchant_id, product_id, amount, amount_before_gst, tax_percent,
//                quantity, total, order_status (Pending|Processes|Delivered|Cancel; the order's status comes from its lines)
//   order_sizes  size_row_id, line_id, transaction_id, merchant_id, product_id, product_size_id, product_color_id
//                (product colour ids, comma-joined), size_set_quantity, product_qty, total_qty, unit_price, product_total_amount
//   ledger       ledger_id, transaction_id, tr_merc_id, merchant_id, user_id, date, amount, tax_out_amount,
//                dis_out_amount, total_sale_price, bill_type, firstname, lastname
// and a "New Order" row in notifications for each merchant of the order.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.d;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

public class OrderModes {

    static void register(ShopServer s) {
        s.mode("country_city_list", q -> ok("Country list", countries(s)));
        s.mode("country_city_list_new", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null) return fail("User not found");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("credit_limit", u.getOrDefault("available_limit", "0"));
            m.put("country", countries(s));
            return ok("Country list", m);
        });
        s.mode("check_promocode_discount", q -> {
            Map<String, String> best = null;
            for (Map<String, String> p : s.all("promo_codes", "payment_mode", q.p("payment_mode"))) {
                if ("1".equals(p.get("common")) && d(q.p("total_amount")) >= d(p.get("min_amount"))
                        && (best == null || discount(p, q) > discount(best, q))) best = p;
            }
            return best == null ? ok("No promo code for this payment mode and amount", Map.of("is_promocode", 0))
                    : ok("Promo code applied", promo(best, q));
        });
        s.mode("fetch_promocode_discount", q -> {
            Map<String, String> p = s.find("promo_codes", "promo_code", q.p("promocode"));
            if (p == null) return fail("Invalid promo code");
            if (!p.get("payment_mode").equalsIgnoreCase(q.p("payment_mode"))) {
                return fail("Promo code " + p.get("promo_code") + " is only for " + p.get("payment_mode") + " payment");
            }
            if (d(q.p("total_amount")) < d(p.get("min_amount"))) {
                return fail("Promo code " + p.get("promo_code") + " needs an order of at least Rs. " + p.get("min_amount"));
            }
            return ok("Promo code applied", promo(p, q));
        });
        s.mode("check_credit_limit", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null) return fail("User not found");
            double limit = d(u.get("available_limit")), amount = d(q.p("available_limit"));
            return amount > 0 && amount <= limit ? ok("Credit limit available", null)
                    : fail("Your available credit limit is Rs. " + num(limit) + ", the order is Rs. " + num(amount));
        });
        s.mode("verifypayment_id", q -> {
            if (q.p("payment_id").isEmpty()) return fail("Please enter the NEFT reference number");
            for (Map<String, String> o : s.all("orders", "paymentId", q.p("payment_id"))) {
                if ("neft".equals(o.get("payment_mode"))) return fail("This NEFT reference number is already used");
            }
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : new String[]{"payment_id", "user_id", "amount"}) r.put(k, q.p(k));
            r.put("date", ShopServer.now());
            s.insert("neft_payments", "id", r);
            return ok("NEFT reference recorded", null);
        });
        s.mode("insertneworder", q -> placeOrder(s, q.json));
        s.mode("mybuyer", q -> {
            List<Map<String, String>> mine = s.all("orders", "user_id", q.p("user_id"));
            List<Object> out = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                Map<String, String> o = mine.get(i);
                Map<String, Object> m = pick(o, "transaction_id", "transaction_date", "quantity");
                m.put("amount", o.get("net_amount"));
                m.put("order_status", status(s, o.get("transaction_id")));
                List<String> stores = new ArrayList<>();
                for (Map<String, String> l : s.all("order_lines", "transaction_id", o.get("transaction_id"))) {
                    String store = CatalogModes.name(s, "users", "user_id", l.get("merchant_id"), "businessname");
                    if (!stores.contains(store)) stores.add(store);
                }
                m.put("store_name", String.join(", ", stores));
                out.add(m);
            }
            return ok(out.isEmpty() ? "No order found" : "Order list", out);
        });
        s.mode("orderdetails", q -> {
            Map<String, String> o = s.find("orders", "transaction_id", q.p("transaction_id"));
            if (o == null || !o.get("user_id").equals(q.p("user_id"))) return fail("Order not found");
            return ok("Order details", List.of(details(s, o)));
        });
        s.mode("usertransaction", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null) return fail("User not found");
            Map<String, Object> m = pick(u, "transport", "booking", "marka", "ship_address1", "ship_address2", "ship_zipcode",
                    "ship_mobileno", "ship_country");
            String shipName = u.getOrDefault("ship_name", "");
            m.put("businessname", shipName.isEmpty() ? u.get("businessname") : shipName);
            // edit_ship stores ship_state as the state id and ship_city as the city text; the account
            // screens read them the other way round.
            m.put("ship_city", u.getOrDefault("ship_state", ""));
            m.put("ship_state", u.getOrDefault("ship_city", ""));
            double total = 0;
            List<Map<String, String>> orders = s.all("orders", "user_id", u.get("user_id"));
            for (Map<String, String> o : orders) total += d(o.get("net_amount"));
            m.put("noof_order", orders.size());
            m.put("totalamount", (int) Math.round(total));
            m.put("available_limit", (int) Math.floor(d(u.get("available_limit"))));
            return ok("Account details", m);
        });
        s.mode("edit_ship", q -> {
            Map<String, String> u = s.find("users", "user_id", q.p("user_id"));
            if (u == null) return fail("User not found");
            for (String k : new String[]{"ship_name", "ship_address1", "ship_address2", "ship_country", "ship_state",
                    "ship_city", "ship_zipcode", "ship_mobileno", "booking", "transport"}) u.put(k, q.p(k));
            return ok("Shipping information updated successfully", null);
        });
    }

    /** Countries, each with its states as city_list [{city_id, city_name}], as the address screens read them. */
    static List<Object> countries(ShopServer s) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : s.t("countries")) {
            Map<String, Object> m = pick(c, "country_id", "country_name");
            List<Object> states = new ArrayList<>();
            for (Map<String, String> st : s.all("states", "country_id", c.get("country_id"))) {
                states.add(Map.of("city_id", st.get("state_id"), "city_name", st.get("state_name")));
            }
            m.put("city_list", states);
            out.add(m);
        }
        return out;
    }

    static double discount(Map<String, String> p, ShopServer.Req q) {
        return money(Math.min(d(q.p("total_amount")) * d(p.get("discount_percent")) / 100, d(p.get("max_discount"))));
    }

    static Map<String, Object> promo(Map<String, String> p, ShopServer.Req q) {
        double off = discount(p, q);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_promocode", 1);
        m.put("promo_code", p.get("promo_code"));
        m.put("msg", "Promo code " + p.get("promo_code") + " applied: you save Rs. " + num(off));
        m.put("total_discount_amount", off);
        m.put("total_net_amount_after_discount", money(d(q.p("total_amount")) - off));
        return m;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A field of the order body as text ("" when absent; arrays comma-joined). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonArray()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        List<String> out = new ArrayList<>();
        for (JsonElement i : e.getAsJsonArray()) out.add(i.getAsString());
        return String.join(",", out);
    }

    /**
     * insertneworder: the order, a line per product with its sizes, a ledger row and a notification
     * per merchant; a credit order lowers the customer's credit. The bill is shipping_info's
     * total_amount less the promo's offer_amount.
     */
    static Map<String, Object> placeOrder(ShopServer s, JsonObject o) {
        Map<String, String> u = s.find("users", "user_id", str(o, "user_id"));
        if (u == null || !"4".equals(u.get("user_type"))) return fail("User not found");
        JsonArray merchants = o.has("merchant_wise_order") ? o.getAsJsonArray("merchant_wise_order") : new JsonArray();
        if (merchants.size() == 0) return fail("Your cart is empty");
        JsonObject ship = o.getAsJsonObject("shipping_info");
        String mode = str(o, "payment_mode");
        double total = d(str(ship, "total_amount")), offer = d(str(ship, "offer_amount")), net = money(total - offer);
        if (mode.equals("credit")) {
            if (net > d(u.get("available_limit"))) return fail("Your credit limit is not enough for this order");
        } else if (mode.equals("neft")) {
            if (str(o, "paymentId").isEmpty()) return fail("NEFT reference number missing");
        } else if (mode.equals("online")) {
            if (str(o, "paymentId").isEmpty() || !"Credit".equalsIgnoreCase(str(o, "status"))) return fail("Payment not completed");
        } else {
            return fail("Select Payment Mode");
        }

        Map<String, String> order = new LinkedHashMap<>();
        order.put("user_id", u.get("user_id"));
        order.put("firstname", str(o, "firstname"));
        order.put("transaction_date", ShopServer.now());
        order.put("order_time", str(o, "order_date"));
        for (String k : new String[]{"payment_mode", "orderId", "paymentId", "status", "token"}) order.put(k, str(o, k));
        for (String k : new String[]{"name", "address1", "address2", "city", "state", "country", "postal_code", "phone",
                "transport", "booking", "marka", "promo_code"}) order.put(k, str(ship, k));
        order.put("offer_amount", num(offer));
        order.put("order_amount", num(total));
        order.put("net_amount", num(net));
        String id = s.insert("orders", "transaction_id", order).get("transaction_id");

        double gst = 0;
        int qty = 0;
        for (JsonElement me : merchants) {
            String merchantId = str(me.getAsJsonObject(), "merchant_id");
            double sale = 0, tax = 0;
            int pieces = 0;
            for (JsonElement pe : me.getAsJsonObject().getAsJsonArray("merchant_product_data")) {
                JsonObject p = pe.getAsJsonObject();
                Map<String, String> line = new LinkedHashMap<>();
                line.put("transaction_id", id);
                line.put("user_id", u.get("user_id"));
                line.put("merchant_id", merchantId);
                for (String k : new String[]{"product_id", "amount", "amount_before_gst", "quantity"}) line.put(k, str(p, k));
                line.put("tax_percent", str(p, "tax_amount"));
                line.put("order_status", "Pending");
                s.insert("order_lines", "line_id", line);
                double lineTotal = 0;
                for (JsonElement ze : p.getAsJsonArray("product_size_color_data")) {
                    JsonObject z = ze.getAsJsonObject();
                    Map<String, String> size = new LinkedHashMap<>();
                    size.put("line_id", line.get("line_id"));
                    size.put("transaction_id", id);
                    size.put("merchant_id", merchantId);
                    size.put("product_id", line.get("product_id"));
                    for (String k : new String[]{"product_size_id", "product_color_id", "size_set_quantity", "product_qty",
                            "total_qty", "unit_price", "product_total_amount"}) size.put(k, str(z, k));
                    s.insert("order_sizes", "size_row_id", size);
                    lineTotal += d(size.get("product_total_amount"));
                }
                line.put("total", num(money(lineTotal)));
                double rate = d(line.get("tax_percent"));
                tax += lineTotal * rate / (100 + rate);
                sale += lineTotal;
                pieces += (int) d(line.get("quantity"));
            }
            Map<String, String> merchant = s.find("users", "user_id", merchantId);
            double commission = money(sale * d(merchant == null ? "0" : merchant.get("discount_out_percent")) / 100);
            Map<String, String> ledger = new LinkedHashMap<>();
            ledger.put("transaction_id", id);
            ledger.put("tr_merc_id", id + "-" + merchantId);
            ledger.put("merchant_id", merchantId);
            ledger.put("user_id", u.get("user_id"));
            ledger.put("date", order.get("transaction_date"));
            ledger.put("amount", num(money(sale)));
            ledger.put("tax_out_amount", num(money(tax)));
            ledger.put("dis_out_amount", num(commission));
            ledger.put("total_sale_price", num(money(sale - commission)));
            ledger.put("bill_type", mode);
            ledger.put("firstname", u.get("firstname"));
            ledger.put("lastname", u.get("lastname"));
            s.insert("ledger", "ledger_id", ledger);
            Map<String, String> note = new LinkedHashMap<>();
            note.put("user_id", merchantId);
            note.put("user_type", "merchant");
            note.put("event", "New Order");
            note.put("msg", "Order #" + id + " from " + u.get("businessname") + ": " + pieces + " pcs, Rs. " + num(money(sale)));
            note.put("send_date", order.get("transaction_date"));
            note.put("read_status", "0");
            s.insert("notifications", "id", note);
            gst += tax;
            qty += pieces;
        }
        order.put("gst", num(money(gst)));
        order.put("taxable_amount", num(money(total - gst)));
        order.put("quantity", String.valueOf(qty));
        if (mode.equals("credit")) u.put("available_limit", num(money(d(u.get("available_limit")) - net)));
        return ok("Your order has been placed successfully", id);
    }

    /** An order's status from its lines: all cancelled, all delivered, any under way, else pending. */
    static String status(ShopServer s, String transactionId) {
        boolean allCancel = true, allDone = true, moving = false;
        for (Map<String, String> l : s.all("order_lines", "transaction_id", transactionId)) {
            String st = l.get("order_status");
            allCancel &= st.equalsIgnoreCase("Cancel");
            allDone &= st.equalsIgnoreCase("Delivered") || st.equalsIgnoreCase("Cancel");
            moving |= st.equalsIgnoreCase("Processes") || st.equalsIgnoreCase("Delivered");
        }
        return allCancel ? "Cancel" : allDone ? "Delivered" : moving ? "Processes" : "Pending";
    }

    /** orderdetails' record: the order's address and totals, and its lines with sizes and colours (hex in color_name). */
    public static Map<String, Object> details(ShopServer s, Map<String, String> o) {
        Map<String, Object> m = pick(o, "transaction_id", "transaction_date", "name", "address2", "postal_code",
                "order_amount", "net_amount", "gst", "taxable_amount", "quantity");
        m.put("adderss1", o.get("address1"));
        m.put("dis_out_amount", o.get("offer_amount"));
        List<Object> lines = new ArrayList<>();
        for (Map<String, String> l : s.all("order_lines", "transaction_id", o.get("transaction_id"))) {
            Map<String, Object> line = pick(l, "product_id", "user_id", "order_status");
            Map<String, String> p = s.find("products", "deal_id", l.get("product_id"));
            line.put("id", l.get("line_id"));
            line.put("total_qty", l.get("quantity"));
            line.put("amount", l.get("total"));
            line.put("deal_title", p == null ? "" : p.get("deal_title"));
            line.put("brand_name", p == null ? "" : CatalogModes.name(s, "brands", "id", p.get("brand_id"), "brand_name"));
            List<String> images = p == null ? List.of() : CatalogModes.images(s, p);
            line.put("product_img", images.isEmpty() ? "" : images.get(0));
            List<Object> sizes = new ArrayList<>();
            for (Map<String, String> z : s.all("order_sizes", "line_id", l.get("line_id"))) {
                line.put("unit_price", z.get("unit_price"));
                Map<String, Object> size = pick(z, "size_set_quantity", "total_qty");
                Map<String, String> ps = s.find("product_sizes", "product_size_id", z.get("product_size_id"));
                size.put("size_id", z.get("product_size_id"));
                size.put("size_name", ps == null ? "" : CatalogModes.name(s, "sizes", "size_id", ps.get("size_id"), "size_name"));
                size.put("quantity", z.get("product_qty"));
                List<Object> colors = new ArrayList<>();
                for (String c : CatalogModes.tokens(z.get("product_color_id"))) {
                    Map<String, String> pc = s.find("product_colors", "id", c);
                    Map<String, String> color = pc == null ? null : s.find("colors", "id", pc.get("color_id"));
                    if (color != null) colors.add(Map.of("id", c, "color_name", color.get("color_code"), "color_code_name", color.get("color_name")));
                }
                size.put("size_color", colors);
                sizes.add(size);
            }
            line.put("size_data", sizes);
            lines.add(line);
        }
        m.put("product_size_set_data", lines);
        return m;
    }
}
