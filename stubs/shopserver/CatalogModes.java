// Stand-in for the shop's server (services.php), which can't be had: the catalog modes (categories,
// paged and sorted product lists, the filter screen, product details, stores and their products).
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.d;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

/**
 * register maps each mode name to a handler built on shared helpers. base keeps the active
 * products (deal_status "1") of a main and sub category. product_list_limit narrows these to the
 * given deal ids, sorts them (highest deal_id first for sort_by "0" or empty, else by deal_price,
 * reversed for "2") and cuts out page limit of PAGE rows, so limit 3 gives indices 20 to 29.
 * filter collects its options from every base product, but only products that pass all selections
 * add their deal_id. details alone derives gross, discount and tax through prices.
 */
public class CatalogModes {

    static final int PAGE = 10;

    static void register(ShopServer s) {
        s.mode("category_list", q -> ok("Category list", children(s, q.p("category_id"), "category_id", "category_name")));
        s.mode("category_secsub", q -> ok("Category list", children(s, q.p("sub_category_id"), "category_id", "category_name")));
        s.mode("category_third", q -> ok("Category list", children(s, q.p("secsub_category_id"), "category_id", "category_name")));
        s.mode("product_list_limit", q -> {
            List<String> ids = q.p("deal_id").isEmpty() ? null : tokens(q.p("deal_id"));
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> p : base(s, q.p("category_id"), q.p("sub_category_id"))) {
                if (ids == null || ids.contains(p.get("deal_id"))) found.add(p);
            }
            Comparator<Map<String, String>> by = "0".equals(q.p("sort_by")) || q.p("sort_by").isEmpty()
                    ? Comparator.comparingDouble(p -> -d(p.get("deal_id"))) : Comparator.comparingDouble(p -> d(p.get("deal_price")));
            found.sort("2".equals(q.p("sort_by")) ? by.reversed() : by);
            int from = (Math.max(1, (int) d(q.p("limit"))) - 1) * PAGE;
            List<Object> out = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + PAGE); i++) out.add(listItem(s, found.get(i)));
            // Past the last page (or nothing matching) there is no data: the list says "No Record Found".
            return out.isEmpty() ? ok("No Record Found", null) : ok("Product list", out);
        });
        s.mode("filter_list_new", q -> filter(s, q));
        s.mode("product_details", q -> {
            Map<String, String> p = s.find("products", "deal_id", q.p("deal_id"));
            return p == null ? fail("Product not found") : ok("Product details", details(s, p));
        });
        s.mode("store_state_list", q -> {
            Map<String, Object> states = new LinkedHashMap<>();
            for (Map<String, String> m : merchants(s)) {
                Map<String, String> st = s.find("states", "state_id", m.get("state_id"));
                if (st != null) states.put(st.get("state_id"), Map.of("city_id", st.get("state_id"), "city_name", st.get("state_name")));
            }
            return ok("State list", new ArrayList<>(states.values()));
        });
        s.mode("store_list", q -> {
            Map<String, String> st = s.find("states", "state_name", q.p("city_id"));
            if (!q.p("city_id").isEmpty() && st == null) return fail("No store found");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> m : merchants(s)) {
                if (st == null || st.get("state_id").equals(m.get("state_id"))) out.add(store(s, m));
            }
            return ok(out.isEmpty() ? "No store found" : "Store list", out);
        });
        s.mode("store_product_list", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> p : s.all("products", "merchant_id", q.p("merchant_id"))) {
                if (active(p)) out.add(listItem(s, p));
            }
            return ok(out.isEmpty() ? "No Record Found" : "Product list", out);
        });
    }

    /**
     * The one price model of every screen, a piece: gross = deal_value, less its discount %, plus the GST %
     * on what is left (to the paisa); deal_price = gross - discount + GST. As {gross, discount, GST, deal_price}.
     */
    static double[] prices(Map<String, String> p) {
        double gross = d(p.get("deal_value")), discount = gross * d(p.get("discount_percentage")) / 100;
        double tax = Math.round((gross - discount) * d(p.get("tax_percentage"))) / 100.0;
        return new double[]{gross, discount, tax, gross - discount + tax};
    }

    static boolean active(Map<String, String> p) {
        return "1".equals(p.get("deal_status"));
    }

    /** The categories one level under the parent, as {idKey, nameKey}. */
    static List<Object> children(ShopServer s, String parent, String idKey, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : s.all("categories", "parent_id", parent)) {
            out.add(Map.of(idKey, c.get("category_id"), nameKey, c.get("category_name")));
        }
        return out;
    }

    static String name(ShopServer s, String table, String idCol, String id, String nameCol) {
        Map<String, String> r = s.find(table, idCol, id);
        return r == null ? "" : r.get(nameCol);
    }

    /** The ids (or names) in "[3, 7]", "3,7" or "3". */
    static List<String> tokens(String list) {
        List<String> out = new ArrayList<>();
        for (String t : list.replace("[", "").replace("]", "").split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    static boolean in(List<String> tokens, String id, String name) {
        for (String t : tokens) if (t.equalsIgnoreCase(id) || t.equalsIgnoreCase(name)) return true;
        return false;
    }

    /** Active products of the main category and sub category (either left out when "" or "0"). */
    static List<Map<String, String>> base(ShopServer s, String main, String sub) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : s.t("products")) {
            if (active(p) && (main.isEmpty() || main.equals(p.get("category_id")))
                    && (sub.isEmpty() || sub.equals("0") || sub.equals(p.get("sub_category_id")))) out.add(p);
        }
        return out;
    }

    static List<Map<String, String>> merchants(ShopServer s) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : s.all("users", "user_type", "3")) if ("1".equals(u.get("verified"))) out.add(u);
        return out;
    }

    static List<String> images(ShopServer s, Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> i : s.all("product_images", "deal_id", p.get("deal_id"))) out.add(i.get("image"));
        return out;
    }

    /** A row of the product lists. */
    public static Map<String, Object> listItem(ShopServer s, Map<String, String> p) {
        Map<String, Object> m = pick(p, "deal_id", "deal_title", "deal_price", "discount_percentage");
        m.put("discount_out_percent", p.get("discount_percentage"));
        m.put("brand_name", name(s, "brands", "id", p.get("brand_id"), "brand_name"));
        String sub = name(s, "categories", "category_id", p.get("sub_category_id"), "category_name");
        String sec = name(s, "categories", "category_id", p.get("sec_category_id"), "category_name");
        m.put("category_name", name(s, "categories", "category_id", p.get("category_id"), "category_name"));
        m.put("subcategory_name", sub);
        m.put("subcat_secsub_name", sec.isEmpty() ? sub : sub + " / " + sec);
        m.put("city_nm", name(s, "users", "user_id", p.get("merchant_id"), "city"));
        List<String> sizes = new ArrayList<>();
        for (Map<String, String> ps : s.all("product_sizes", "deal_id", p.get("deal_id"))) {
            sizes.add(name(s, "sizes", "size_id", ps.get("size_id"), "size_name"));
        }
        m.put("all_size", String.join(", ", sizes));
        m.put("product_image", images(s, p));
        return m;
    }

    /** The product page: prices, merchant, images, sizes (pcs a set) and colours (hex in color_name). */
    static Map<String, Object> details(ShopServer s, Map<String, String> p) {
        Map<String, Object> m = pick(p, "deal_id", "merchant_id", "deal_title", "deal_description", "deal_price", "deal_value",
                "discount_percentage", "tax_percentage", "color_category", "deal_status", "user_limit_quantity", "delivery_period");
        double[] prices = prices(p);
        m.put("discount_out_percent", p.get("discount_percentage"));
        m.put("gross_price", num(prices[0]));
        m.put("discount_amount", num(prices[1]));
        m.put("tax_amount", num(prices[2]));
        Map<String, String> merchant = s.find("users", "user_id", p.get("merchant_id"));
        m.put("merchant_businessname", merchant == null ? "" : merchant.get("businessname"));
        m.put("firstname", merchant == null ? "" : merchant.get("firstname"));
        m.put("brand_name", name(s, "brands", "id", p.get("brand_id"), "brand_name"));
        m.put("product_image", images(s, p));
        List<Object> sizes = new ArrayList<>();
        for (Map<String, String> ps : s.all("product_sizes", "deal_id", p.get("deal_id"))) {
            Map<String, Object> z = pick(ps, "product_size_id", "size_id");
            z.put("size_name", name(s, "sizes", "size_id", ps.get("size_id"), "size_name"));
            z.put("size_quantity", ps.get("size_set_quantity"));
            sizes.add(z);
        }
        m.put("product_size", sizes);
        List<Object> colors = new ArrayList<>();
        for (Map<String, String> pc : s.all("product_colors", "deal_id", p.get("deal_id"))) {
            Map<String, String> c = s.find("colors", "id", pc.get("color_id"));
            Map<String, Object> z = pick(pc, "id", "color_image");
            z.put("color_code_id", pc.get("id"));
            z.put("color_id", (int) d(pc.get("color_id")));
            z.put("color_name", c == null ? "#" : c.get("color_code"));
            z.put("color_code_name", c == null ? null : c.get("color_name"));
            z.put("color_code", c == null ? "" : c.get("color_code"));
            colors.add(z);
        }
        m.put("color", colors);
        return m;
    }

    /** One store: a merchant with its brands, active product count and location. */
    static Map<String, Object> store(ShopServer s, Map<String, String> m) {
        Map<String, Object> o = pick(m, "profile", "discount_out_percent", "address1", "address2", "latitude", "longitude", "phone_number");
        o.put("merchant_id", m.get("user_id"));
        o.put("store_name", m.get("businessname"));
        o.put("city_name", m.getOrDefault("city", ""));
        o.put("country_name", name(s, "countries", "country_id", m.get("country_id"), "country_name"));
        List<Map<String, String>> brands = s.all("brands", "merchant_id", m.get("user_id"));
        List<String> names = new ArrayList<>();
        for (Map<String, String> b : brands) names.add(b.get("brand_name"));
        o.put("brand_name", String.join(", ", names));
        o.put("brand_image", brands.isEmpty() ? "" : brands.get(0).get("brand_image"));
        int count = 0;
        for (Map<String, String> p : s.all("products", "merchant_id", m.get("user_id"))) if (active(p)) count++;
        o.put("product_count", String.valueOf(count));
        return o;
    }

    /**
     * The filter screen: every option list for the chosen main and sub category, and the products
     * matching all the selections (count and ids; "0" when none match, so the list shows none).
     */
    static Map<String, Object> filter(ShopServer s, ShopServer.Req q) {
        String main = q.p("category_id"), sub = q.p("sub_category_id");
        List<Map<String, String>> base = base(s, main, sub);
        List<String> sec = tokens(q.p("sec_sub_cat")), third = tokens(q.p("third_sub_cat")), brand = tokens(q.p("brand")),
                color = tokens(q.p("color")), size = tokens(q.p("size"));
        Map<String, String> price = s.find("price_ranges", "id", q.p("price"));
        String city = q.p("city_id").isEmpty() ? "" : name(s, "cities", "city_id", q.p("city_id"), "city_name");
        Map<String, Object> brands = new LinkedHashMap<>(), colors = new LinkedHashMap<>(), sizes = new LinkedHashMap<>(),
                cities = new LinkedHashMap<>();
        List<String> subs = new ArrayList<>();
        if (sub.isEmpty() || sub.equals("0")) {
            for (Map<String, String> c : s.all("categories", "parent_id", main)) subs.add(c.get("category_id"));
        } else {
            subs.add(sub);
        }
        List<Object> secs = new ArrayList<>(), thirds = new ArrayList<>();
        for (String id : subs) {
            for (Map<String, String> c : s.all("categories", "parent_id", id)) {
                secs.add(Map.of("id", c.get("category_id"), "name", c.get("category_name")));
                if (sec.isEmpty() || in(sec, c.get("category_id"), c.get("category_name"))) {
                    thirds.addAll(children(s, c.get("category_id"), "id", "name"));
                }
            }
        }
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p : base) {
            boolean match = (sec.isEmpty() || in(sec, p.get("sec_category_id"), name(s, "categories", "category_id", p.get("sec_category_id"), "category_name")))
                    && (third.isEmpty() || in(third, p.get("third_category_id"), name(s, "categories", "category_id", p.get("third_category_id"), "category_name")))
                    && (brand.isEmpty() || in(brand, p.get("brand_id"), name(s, "brands", "id", p.get("brand_id"), "brand_name")))
                    && (price == null || (d(p.get("deal_price")) >= d(price.get("min")) && d(p.get("deal_price")) < d(price.get("max"))))
                    && (city.isEmpty() || city.equalsIgnoreCase(name(s, "users", "user_id", p.get("merchant_id"), "city")));
            Map<String, String> b = s.find("brands", "id", p.get("brand_id"));
            if (b != null) brands.put(b.get("id"), Map.of("id", b.get("id"), "name", b.get("brand_name")));
            String cityName = name(s, "users", "user_id", p.get("merchant_id"), "city");
            Map<String, String> c = s.find("cities", "city_name", cityName);
            if (!cityName.isEmpty()) cities.put(cityName, Map.of("id", c == null ? cityName : c.get("city_id"), "name", cityName));
            boolean colorMatch = color.isEmpty(), sizeMatch = size.isEmpty();
            for (Map<String, String> pc : s.all("product_colors", "deal_id", p.get("deal_id"))) {
                Map<String, String> co = s.find("colors", "id", pc.get("color_id"));
                if (co == null) continue;
                colors.put(co.get("id"), Map.of("id", co.get("id"), "name", co.get("color_name")));
                colorMatch |= in(color, co.get("id"), co.get("color_name"));
            }
            for (Map<String, String> ps : s.all("product_sizes", "deal_id", p.get("deal_id"))) {
                Map<String, String> z = s.find("sizes", "size_id", ps.get("size_id"));
                if (z == null) continue;
                sizes.put(z.get("size_id"), Map.of("id", z.get("size_id"), "name", z.get("size_name")));
                sizeMatch |= in(size, z.get("size_id"), z.get("size_name"));
            }
            if (match && colorMatch && sizeMatch) ids.add(p.get("deal_id"));
        }
        List<Object> prices = new ArrayList<>();
        for (Map<String, String> r : s.t("price_ranges")) prices.add(pick(r, "id", "name"));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("no_of_product", String.valueOf(ids.size()));
        f.put("deal_list", ids.isEmpty() ? "0" : String.join(",", ids));
        f.put("sub_category_data", children(s, main, "id", "name"));
        f.put("sec_category_data", secs);
        f.put("third_category_data", thirds);
        f.put("brand_data", new ArrayList<>(brands.values()));
        f.put("color_data", new ArrayList<>(colors.values()));
        f.put("size_data", new ArrayList<>(sizes.values()));
        f.put("price_data", prices);
        f.put("city_data", new ArrayList<>(cities.values()));
        return ok(ids.size() + " products found", f);
    }
}
