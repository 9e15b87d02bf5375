/*
 * Gson model for one merchant product's full detail response. Each public field is filled from the
 * JSON key named in its @SerializedName annotation, so a field can be renamed freely but the
 * annotation string must match the server key exactly. Ids, prices, percentages and counts all
 * arrive as Strings and need parsing before any arithmetic. Sizes, colours, categories and brands
 * come as nested lists of Product_size, Product_color, Category and BrandDetails, built in the
 * same deserialisation pass. No constructor is declared, so a key absent from the JSON leaves its
 * field null.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import modules.http.ResponseData;

public class MerchantProductDetailList extends ResponseData {
    /**
     * Sent as a String, so an id like 42 must be parsed before any numeric comparison.
     */
    @SerializedName("deal_id")
    public String deal_id;

    @SerializedName("deal_key")
    public String deal_key;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("status")
    public String status;

    @SerializedName("shop_id")
    public String shop_id;

    @SerializedName("merchant_id")
    public String merchant_id;

    @SerializedName("sec_category_id")
    public String sec_category_id;

    @SerializedName("third_category_id")
    public String third_category_id;

    @SerializedName("latest_arrival")
    public String latest_arrival;

    @SerializedName("most_selling_brand")
    public String most_selling_brand;

    @SerializedName("most_selling_product")
    public String most_selling_product;

    @SerializedName("commission_status")
    public String commission_status;

    @SerializedName("firstname")
    public String firstname;


    /**
     * Holds the same element type as product_size but is read from a separate key, so the two
     * lists are filled independently and nothing keeps them in step.
     */
    @SerializedName("all_size")
    public List<Product_size> all_size;

    /**
     * Holds the same element type as color, read from its own key, so the two lists can differ in
     * length and content.
     */
    @SerializedName("all_color")
    public List<Product_color> all_color;

    @SerializedName("deal_type")
    public String deal_type;

    @SerializedName("category_id")
    public String category_id;

    @SerializedName("sub_category_id")
    public String sub_category_id;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("color")
    public List<Product_color> color;

    /**
     * Unlike product_size, this is a single String, so a JSON array under this key would fail to
     * parse into it.
     */
    @SerializedName("size")
    public String size;

    @SerializedName("product_size")
    public List<Product_size> product_size;

    @SerializedName("product_color")
    public String product_color;

    @SerializedName("color_category")
    public String color_category;

    @SerializedName("user_limit_quantity")
    public String user_limit_quantity;

    @SerializedName("deal_savings")
    public String deal_savings;

    /**
     * The price, tax, discount and margin fields below are kept as raw Strings, so "199.50" must
     * be parsed to a number before use and an empty or missing value needs handling first.
     */
    @SerializedName("deal_price")
    public String deal_price;

    @SerializedName("gross_price")
    public String gross_price;

    @SerializedName("max_retail_price")
    public String max_retail_price;

    @SerializedName("discount_out_percent")
    public String discount_out_percent;

    @SerializedName("discount_amount")
    public String discount_amount;

    @SerializedName("tax_percentage")
    public String tax_percentage;

    @SerializedName("tax_amount")
    public String tax_amount;

    @SerializedName("tax_per_amount")
    public String tax_per_amount;

    @SerializedName("shipping_amount")
    public String shipping_amount;

    @SerializedName("deal_percentage")
    public String deal_percentage;

    @SerializedName("price_margin")
    public String price_margin;

    @SerializedName("purchase_count")
    public String purchase_count;

    @SerializedName("tax_in_percentage")
    public String tax_in_percentage;

    @SerializedName("discount_percentage")
    public String discount_percentage;

    @SerializedName("deal_status")
    public String deal_status;

    @SerializedName("deal_feature")
    public String deal_feature;

    @SerializedName("attribute")
    public String attribute;

    @SerializedName("view_count")
    public String view_count;

    @SerializedName("meta_keywords")
    public String meta_keywords;

    @SerializedName("meta_description")
    public String meta_description;

    @SerializedName("url_title")
    public String url_title;

    @SerializedName("demo_status")
    public String demo_status;

    @SerializedName("deal_value")
    public String deal_value;

    @SerializedName("deal_description")
    public String deal_description;

    @SerializedName("highlights")
    public String highlights;

    @SerializedName("fineprints")
    public String fineprints;

    @SerializedName("delivery_period")
    public String delivery_period;

    @SerializedName("terms_conditions")
    public String terms_conditions;

    @SerializedName("created_by")
    public String created_by;

    @SerializedName("created_date")
    public String created_date;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("brand_image")
    public String brand_image;

    @SerializedName("category_name")
    public String category_name;

    @SerializedName("subcategory_name")
    public String subcategory_name;

    @SerializedName("secsubcategory_name")
    public String secsubcategory_name;

    @SerializedName("thirdbcategory_name")
    public String thirdbcategory_name;

    /**
     * The three category lists share the Category type and are filled independently, one per
     * level.
     */
    @SerializedName("all_subcategory")
    public List<Category> all_subcategory;

    @SerializedName("all_secsubcategory")
    public List<Category> all_secsubcategory;

    @SerializedName("all_thirdbcategory")
    public List<Category> all_thirdbcategory;

    /**
     * Declared as a concrete ArrayList, so Gson builds an ArrayList of the URL strings; an absent
     * key leaves it null rather than empty.
     */
    @SerializedName("product_image")
    public ArrayList<String> product_image;

    @SerializedName("all_merchant_brand")
    public List<BrandDetails> all_merchant_brand;

    /**
     * Key matching is case-sensitive, so this field is only filled when the JSON key starts with a
     * capital I.
     */
    @SerializedName("Including_tax")
    public String Including_tax;

}
