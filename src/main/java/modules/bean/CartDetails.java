/*
 * Cart line that Gson fills from the JSON keys in the annotations. cart_id is an int, so it stays
 * 0 when the key is missing. Every other field is a String that stays null when absent, including
 * prices, quantities, percentages and tax amounts, which callers must parse before doing
 * arithmetic.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

public class CartDetails {
	@SerializedName("cart_id")
	public int cart_id;
	@SerializedName("user_id")
	public String user_id;
	@SerializedName("firstname")
	public String firstname;
	@SerializedName("deal_id")
	public String deal_id;
	@SerializedName("deal_title")
	public String deal_title;
	@SerializedName("price")
	public String price;
	@SerializedName("image_url")
	public String image_url;
	@SerializedName("quantity")
	public String quantity;
	@SerializedName("total_quantity")
	public String total_quantity;
	@SerializedName("size_id")
	public String size_id;
	@SerializedName("size")
	public String size;
	@SerializedName("is_mix_color")
	public String is_mix_color;
	@SerializedName("color")
	public String color;
	@SerializedName("size_set")
	public String size_set;
	@SerializedName("size_set_qty")
	public String size_set_qty;
	@SerializedName("total_qty")
	public String total_qty;
	@SerializedName("merchant_id")
	public String merchant_id;
	@SerializedName("discount_out_percent")
	public String discount_out_percent;
	@SerializedName("discount_amount")
	public String discount_amount;
	@SerializedName("gst_amount")
	public String gst_amount;
	@SerializedName("total_gst")
	public String total_gst;
	@SerializedName("gst_per")
	public String gst_per;
	@SerializedName("gross_amount")
	public String gross_amount;
	@SerializedName("brand_name")
	public String brand_name;
}
