package modules.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level category with id and name plus an int image value, not tied to ResponseData; toString
 * returns the name.
 */
public class MainCategory {
	@SerializedName("maincategory_id")
	public String maincategory_id;
	@SerializedName("maincategory_name")
	public String maincategory_name;
	/**
	 * An int, so it stays 0 when the key is missing and when the two-argument constructor is used.
	 */
	@SerializedName("maincategory_image")
	public int maincategory_image;

	@Override
	public String toString() {
		return maincategory_name;
	}

	public MainCategory(String maincategory_id, String maincategory_name) {
		this.maincategory_id = maincategory_id;
		this.maincategory_name = maincategory_name;
	}

	public MainCategory() {
	}

	public MainCategory(String maincategory_id, String maincategory_name,int maincategory_image) {
		this.maincategory_id = maincategory_id;
		this.maincategory_name = maincategory_name;
		this.maincategory_image = maincategory_image;
	}
}
