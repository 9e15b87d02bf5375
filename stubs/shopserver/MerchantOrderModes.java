// Stand-in for the shop's server (services.php), which can't be had: the merchant's orders, their
// filters, an order's lines and their status, and the ledger. It reads the tables OrderModes writes
// (orders, order_lines, order_sizes, ledger); a merchant's order is a transaction holding a line of
// that merchant, and it shows only that merchant's lines.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.d;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

public class MerchantOrderModes {

    static final String[] STATUSES = {"Pending", "Processes", "Delivered", "Cancel"};

    static void register(ShopServer s) {
        s.mode("merchant_order_filter_data", q -> {
            List<Object> ids = new ArrayList<>(), dates = new ArrayList<>(), statuses = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> o : orders(s, q.p("merchant_id"))) {
                ids.add(Map.of("t", o.get("transaction_id")));
                String day = (String) o.get("order_date");
                if (!seen.contains(day)) {
                    seen.add(day);
                    dates.add(Map.of("t", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(day)), "tt", day));
                }
            }
            for (String st : STATUSES) statuses.add(Map.of("t", st));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("transaction_id", ids);
            m.put("order_date_list", dates);
            m.put("order_status_list", statuses);
            return ok("Filter data", m);
        });
        // limit is the row offset; 10 rows a page.
        s.mode("merchant_transaction_list", q -> {
            List<Map<String, Object>> all = orders(s, q.p("merchant_id"));
            int from = Math.min((int) d(q.p("limit")), all.size());
            return ok(all.isEmpty() ? "No order found" : "Order list", all.subList(from, Math.min(from + 10, all.size())));
        });
        // Each field is a JSON array of the checked values; an empty one does not filter.
        s.mode("transaction_filter", q -> {
            List<String> ids = strings(q.p("transaction_id")), statuses = strings(q.p("order_status")), dates = strings(q.p("order_date"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders(s, q.p("merchant_id"))) {
                if ((ids.isEmpty() || ids.contains(o.get("transaction_id"))) && (statuses.isEmpty() || statuses.contains(o.get("order_status")))
                        && (dates.isEmpty() || dates.contains(o.get("order_date")))) out.add(o);
            }
            return out.isEmpty() ? fail("No order matches the filter") : ok("Order list", out);
        });
        // orderdetails' record with only this merchant's lines, and their total as net_amount.
        s.mode("merchant_transaction_single", q -> {
            Map<String, String> o = s.find("orders", "transaction_id", q.p("transaction_id"));
            List<Map<String, String>> mine = lines(s, q.p("merchant_id"), q.p("transaction_id"));
            if (o == null || mine.isEmpty()) return fail("Order not found");
            Map<String, Object> m = OrderModes.details(s, o);
            List<String> ids = new ArrayList<>();
            double total = 0;
            for (Map<String, String> l : mine) {
                ids.add(l.get("line_id"));
                total += d(l.get("total"));
            }
            ((List<?>) m.get("product_size_set_data")).removeIf(l -> !ids.contains(((Map<?, ?>) l).get("id")));
            m.put("net_amount", num(total));
            return ok("Order details", List.of(m));
        });
        s.mode("update_orderstatus", q -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> l : s.all("order_lines", "transaction_id", q.p("transaction_id"))) {
                if (l.get("product_id").equals(q.p("product_id"))) found.add(l);
            }
            if (found.isEmpty()) return fail("Order item not found");
            if (!List.of(STATUSES).contains(q.p("order_status"))) return fail("Unknown order status");
            for (Map<String, String> l : found) l.put("order_status", q.p("order_status"));
            return ok("Order status updated successfully", null);
        });
        // limit is the row offset; 10 rows a page, newest first.
        s.mode("merchant_ledger_list", q -> {
            List<Map<String, String>> rows = s.all("ledger", "merchant_id", q.p("merchant_id"));
            List<Object> out = new ArrayList<>();
            for (int i = rows.size() - 1 - (int) d(q.p("limit")); i >= 0 && out.size() < 10; i--) {
                out.add(pick(rows.get(i), "transaction_id", "tr_merc_id", "date", "amount", "dis_out_amount", "tax_out_amount",
                        "total_sale_price", "bill_type", "firstname", "lastname"));
            }
            return ok(out.isEmpty() ? "No Record Found" : "Ledger list", out);
        });
    }

    /** The merchant's lines of one order. */
    static List<Map<String, String>> lines(ShopServer s, String merchantId, String transactionId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : s.all("order_lines", "transaction_id", transactionId)) {
            if (l.get("merchant_id").equals(merchantId)) out.add(l);
        }
        return out;
    }

    /** The merchant's orders, newest first, with the sum and status of the merchant's lines. */
    static List<Map<String, Object>> orders(ShopServer s, String merchantId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, String>> all = s.t("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> o = all.get(i);
            List<Map<String, String>> mine = lines(s, merchantId, o.get("transaction_id"));
            if (mine.isEmpty()) continue;
            double total = 0, qty = 0;
            boolean allCancel = true, allDone = true, moving = false;
            for (Map<String, String> l : mine) {
                total += d(l.get("total"));
                qty += d(l.get("quantity"));
                String st = l.get("order_status");
                allCancel &= st.equals("Cancel");
                allDone &= st.equals("Delivered") || st.equals("Cancel");
                moving |= st.equals("Processes") || st.equals("Delivered");
            }
            Map<String, Object> m = pick(o, "transaction_id", "transaction_date");
            m.put("total_sale_price", num(total));
            m.put("total_qty", num(qty));
            m.put("store_name", o.get("firstname"));
            m.put("order_status", allCancel ? "Cancel" : allDone ? "Delivered" : moving ? "Processes" : "Pending");
            m.put("order_date", o.get("transaction_date").substring(0, 10));
            out.add(m);
        }
        return out;
    }

    /** The values of a JSON array of strings (empty when blank). */
    static List<String> strings(String json) {
        List<String> out = new ArrayList<>();
        if (json.isEmpty()) return out;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) out.add(e.getAsString());
        return out;
    }
}
