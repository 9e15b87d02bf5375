// Stand-in for the shop's server (services.php), which can't be had: the merchant's product modes
// (the Active/InActive lists, search, status, the add and edit forms with their uploads) and brands.
// A product is active when its deal_status is "1", the flag the customer's catalog reads. Apart from that
// on/off, its approval is what the tab lists send as deal_status; no admin runs here, so a product is approved once added.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.CatalogModes.PAGE;
import static shopserver.CatalogModes.children;
import static shopserver.CatalogModes.images;
import static shopserver.CatalogModes.name;
import static shopserver.ShopServer.d;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.pick;

public class MerchantProductModes {

    static void register(ShopServer s) {
        s.mode("merchant_product_list", q -> {
            List<Map<String, String>> found = own(s, q.p("merchant_id"), q.p("status"), "");
            int from = (int) d(q.p("limit"));
            List<Object> out = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + PAGE); i++) out.add(row(s, found.get(i)));
            return out.isEmpty() ? fail("No Record Found") : ok("Product list", out);
        });
        s.mode("search_merchant_product", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> p : own(s, q.p("merchant_id"), q.p("status"), q.p("product_name"))) out.add(row(s, p));
            return out.isEmpty() ? fail("No Record Found") : ok("Product list", out);
        });
        s.mode("product_status", q -> {
            Map<String, String> p = s.find("products", "deal_id", q.p("deal_id"));
            if (p == null) return fail("Product not found");
            p.put("deal_status", "1".equals(q.p("deal_status")) ? "1" : "0");
            return ok("1".equals(p.get("deal_status")) ? "Product is active now" : "Product is inactive now", null);
        });
        s.mode("fetch_merchant_data", q -> ok("Merchant data", lookups(s, q.p("merchant_id"))));
        s.mode("insertproduct", q -> {
            Map<String, String> p = s.insert("products", "deal_id", new LinkedHashMap<>());
            p.put("deal_key", "P" + (1000 + (int) d(p.get("deal_id"))));
            p.put("created_date", ShopServer.now());
            p.put("approval", "1");
            save(s, q, p);
            int n = 0;
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                if (f.getKey().startsWith("product_image[")) addImage(s, p, f.getValue(), n++);
            }
            return ok("Product added successfully, it is inactive until you activate it", null);
        });
        s.mode("fetch_product_data", q -> {
            Map<String, String> p = s.find("products", "deal_id", q.p("product_id"));
            if (p == null || !p.get("merchant_id").equals(q.p("merchant_id"))) return fail("Product not found");
            return ok("Product details", form(s, p));
        });
        s.mode("delete_product_img", q -> s.t("product_images").removeIf(r -> r.get("image").equals(q.p("product_image")))
                ? ok("Image deleted", null) : fail("Image not found"));
        s.mode("remove_color", q -> s.t("product_colors").removeIf(r -> r.get("deal_id").equals(q.p("product_id"))
                && r.get("color_id").equals(q.p("color_id"))) ? ok("Color removed", null) : fail("Color not found"));
        s.mode("update_product", q -> {
            Map<String, String> p = s.find("products", "deal_id", q.p("product_id"));
            if (p == null || !p.get("merchant_id").equals(q.p("merchant_id"))) return fail("Product not found");
            save(s, q, p);
            int n = images(s, p).size();
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                if (f.getKey().startsWith("product_images[")) addImage(s, p, f.getValue(), n++);
            }
            return ok("Product updated successfully", null);
        });
        s.mode("fetchmerchantbrand", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> b : s.all("brands", "merchant_id", q.p("merchant_id"))) out.add(pick(b, "id", "brand_name", "brand_image"));
            return ok(out.isEmpty() ? "No Record Found" : "Brand list", out);
        });
        s.mode("brand_insert", q -> {
            if (q.p("brand_name").isEmpty()) return fail("Please enter the brand name");
            Map<String, String> b = new LinkedHashMap<>();
            b.put("merchant_id", q.p("merchant_id"));
            b.put("brand_name", q.p("brand_name"));
            s.insert("brands", "id", b).put("brand_image", "brand_" + b.get("id"));
            if (q.files.containsKey("brand_image")) s.saveImage(b.get("brand_image") + ".png", q.files.get("brand_image"));
            return ok("Brand added successfully", null);
        });
        s.mode("brand_edit", q -> {
            Map<String, String> b = s.find("brands", "id", q.p("brand_id"));
            if (b == null || !b.get("merchant_id").equals(q.p("merchant_id"))) return fail("Brand not found");
            if (q.p("brand_name").isEmpty()) return fail("Please enter the brand name");
            b.put("brand_name", q.p("brand_name"));
            if (q.files.containsKey("brand_image")) {
                // A new name, so the app's image cache doesn't keep showing the old logo.
                b.put("brand_image", "brand_" + b.get("id") + "_" + System.currentTimeMillis());
                s.saveImage(b.get("brand_image") + ".png", q.files.get("brand_image"));
            }
            return ok("Brand updated successfully", null);
        });
        s.mode("remove_brand", q -> s.t("brands").removeIf(b -> b.get("id").equals(q.p("brand_id"))
                && b.get("merchant_id").equals(q.p("merchant_id"))) ? ok("Brand removed", null) : fail("Brand not found"));
    }

    /** The merchant's products of one tab ("active" or "Inactive"), newest first, whose title holds the text. */
    static List<Map<String, String>> own(ShopServer s, String merchant, String status, String text) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : s.all("products", "merchant_id", merchant)) {
            if (CatalogModes.active(p) == status.equalsIgnoreCase("active")
                    && p.get("deal_title").toLowerCase().contains(text.toLowerCase())) out.add(p);
        }
        out.sort(Comparator.comparingDouble(p -> -d(p.get("deal_id"))));
        return out;
    }

    /** A row of the merchant's tab lists. */
    static Map<String, Object> row(ShopServer s, Map<String, String> p) {
        Map<String, Object> m = pick(p, "deal_id", "deal_key", "deal_title", "deal_value", "brand_id");
        m.put("deal_status", p.get("approval"));
        m.put("discount_out_percent", p.get("discount_percentage"));
        m.put("brand_name", name(s, "brands", "id", p.get("brand_id"), "brand_name"));
        m.put("category_subcategory", name(s, "categories", "category_id", p.get("category_id"), "category_name") + " / "
                + name(s, "categories", "category_id", p.get("sub_category_id"), "category_name"));
        m.put("product_status", CatalogModes.active(p) ? "Active" : "InActive");
        return m;
    }

    /** The form's lookups: the merchant's brands, every colour (name and hex) and every size. */
    static Map<String, Object> lookups(ShopServer s, String merchant) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> brands = new ArrayList<>(), colors = new ArrayList<>(), sizes = new ArrayList<>();
        for (Map<String, String> b : s.all("brands", "merchant_id", merchant)) brands.add(pick(b, "id", "brand_name", "brand_image"));
        for (Map<String, String> c : s.t("colors")) colors.add(pick(c, "id", "color_name", "color_code"));
        for (Map<String, String> z : s.t("sizes")) sizes.add(pick(z, "size_id", "size_name", "size_quantity"));
        m.put("all_merchant_brand", brands);
        m.put("all_color", colors);
        m.put("all_size", sizes);
        return m;
    }

    /** The edit form: the product with its prices split as the form shows them, its lists and the lookups. */
    static Map<String, Object> form(ShopServer s, Map<String, String> p) {
        Map<String, Object> m = lookups(s, p.get("merchant_id"));
        m.putAll(pick(p, "deal_id", "deal_key", "deal_title", "deal_description", "deal_value", "deal_price", "tax_percentage",
                "color_category", "deal_status", "brand_id", "category_id", "sub_category_id", "sec_category_id", "third_category_id",
                "user_limit_quantity", "delivery_period"));
        double[] prices = CatalogModes.prices(p);
        m.put("tax_amount", num(prices[0] - prices[1]));
        m.put("tax_per_amount", num(prices[2]));
        m.put("product_image", images(s, p));
        m.put("all_subcategory", children(s, p.get("category_id"), "category_id", "category_name"));
        m.put("all_secsubcategory", children(s, p.get("sub_category_id"), "category_id", "category_name"));
        m.put("all_thirdbcategory", children(s, p.get("sec_category_id"), "category_id", "category_name"));
        List<Object> sizes = new ArrayList<>(), colors = new ArrayList<>();
        for (Map<String, String> ps : s.all("product_sizes", "deal_id", p.get("deal_id"))) {
            Map<String, Object> z = pick(ps, "product_size_id", "size_id");
            z.put("size_name", name(s, "sizes", "size_id", ps.get("size_id"), "size_name"));
            z.put("size_quantity", ps.get("size_set_quantity"));
            z.put("quantity", ps.get("qty"));
            sizes.add(z);
        }
        for (Map<String, String> pc : s.all("product_colors", "deal_id", p.get("deal_id"))) {
            Map<String, Object> c = pick(pc, "color_image");
            c.put("id", pc.get("color_id"));
            c.put("color_name", name(s, "colors", "id", pc.get("color_id"), "color_name"));
            c.put("color_code", name(s, "colors", "id", pc.get("color_id"), "color_code"));
            colors.add(c);
        }
        m.put("product_size", sizes);
        m.put("color", colors);
        return m;
    }

    /** Writes the form's fields onto the product and replaces its sizes and colours (insertproduct, update_product). */
    static void save(ShopServer s, ShopServer.Req q, Map<String, String> p) {
        for (String k : new String[]{"merchant_id", "brand_id", "deal_title", "deal_description", "category_id", "sub_category_id",
                "sec_category_id", "third_category_id", "delivery_period", "discount_in", "discount_in_amount", "color_category",
                "user_limit_quantity"}) p.put(k, q.p(k));
        p.put("deal_value", q.p("price_excluding_gst"));
        p.put("tax_percentage", q.p("gst_per"));
        // The product's discount is the merchant's own %, as the form takes it; the price follows the one model.
        p.put("discount_percentage", q.p("discount_in"));
        p.put("deal_price", num(CatalogModes.prices(p)[3]));
        p.put("deal_status", "Active".equalsIgnoreCase(q.p("status")) ? "1" : "0");
        String id = p.get("deal_id");
        s.t("product_sizes").removeIf(r -> r.get("deal_id").equals(id));
        for (JsonElement e : json(q.p("product_size"))) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> r = new LinkedHashMap<>();
            r.put("deal_id", id);
            r.put("size_id", o.get("product_size_id").getAsString());
            r.put("qty", o.has("qty") ? o.get("qty").getAsString() : "0");
            r.put("size_set_quantity", o.has("size_set_quantity") ? o.get("size_set_quantity").getAsString() : "");
            s.insert("product_sizes", "product_size_id", r);
        }
        // A colour image comes as a file part keyed by its name: update_product names it in the colour's
        // color_image, insertproduct doesn't, so there the colour images are given out in the parts' order.
        List<String> loose = new ArrayList<>();
        for (String k : q.files.keySet()) if (!k.startsWith("product_image")) loose.add(k);
        s.t("product_colors").removeIf(r -> r.get("deal_id").equals(id));
        for (JsonElement e : json(q.p("product_color"))) {
            JsonObject o = e.getAsJsonObject();
            String image = o.has("color_image") && !o.get("color_image").isJsonNull() ? o.get("color_image").getAsString()
                    : q.p("product_id").isEmpty() && !loose.isEmpty() ? loose.remove(0) : "";
            if (q.files.containsKey(image)) s.saveImage(image + ".png", q.files.get(image));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("deal_id", id);
            r.put("color_id", o.get("color_id").getAsString());
            r.put("color_image", image);
            s.insert("product_colors", "id", r);
        }
    }

    static JsonArray json(String text) {
        return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    /** Keeps an uploaded product image; the first one is also the list's picture (deal_key.png). */
    static void addImage(ShopServer s, Map<String, String> p, byte[] data, int n) {
        String image = p.get("deal_key").toLowerCase() + "_" + n + "_" + System.currentTimeMillis() % 100000 + ".jpg";
        s.saveImage(image, data);
        if (n == 0) s.saveImage(p.get("deal_key") + ".png", data);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("deal_id", p.get("deal_id"));
        r.put("image", image);
        s.t("product_images").add(r);
    }
}
