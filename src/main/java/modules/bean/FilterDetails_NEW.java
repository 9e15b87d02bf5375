package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import modules.http.ResponseData;

/**
 * Filter response with a product count and deal list held as strings, and option lists for brand,
 * city, price, colour, size and three category levels, each a list of Product_Filter. A key
 * missing from the JSON leaves its field null, so callers must check before iterating or parsing
 * the count.
 */
public class FilterDetails_NEW extends ResponseData {
    @SerializedName("no_of_product")
    public String no_of_product;
    @SerializedName("deal_list")
    public String deal_list;
    @SerializedName("brand_data")
    public List<Product_Filter> brand_data;
    @SerializedName("city_data")
    public List<Product_Filter> city_data;
    @SerializedName("price_data")
    public List<Product_Filter> price_data;
    @SerializedName("color_data")
    public List<Product_Filter> color_data;
    @SerializedName("size_data")
    public List<Product_Filter> size_data;
    @SerializedName("sec_category_data")
    public List<Product_Filter> sec_category_data;
    @SerializedName("sub_category_data")
    public List<Product_Filter> sub_category_data;
    @SerializedName("third_category_data")
    public List<Product_Filter> third_category_data;
}
