package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import modules.http.ResponseData;

/**
 * Filter options grouped by kind, each a list of Product_Filter under its own JSON key; a group
 * whose key is missing stays null rather than empty, so callers check before iterating.
 */
public class FilterDetails extends ResponseData {
	@SerializedName("cat_data")
	public List<Product_Filter> cat_data;
	@SerializedName("subcat_data")
	public List<Product_Filter> subcat_data;
	@SerializedName("category_data")
	public List<Product_Filter> category_data;
	@SerializedName("brand_data")
	public List<Product_Filter> brand_data;
	@SerializedName("price_data")
	public List<Product_Filter> price_data;
	@SerializedName("city_data")
	public List<Product_Filter> city_data;
	@SerializedName("size_data")
	public List<Product_Filter> size_data;
	@SerializedName("color_data")
	public List<Product_Filter> color_data;
}
