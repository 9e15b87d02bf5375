package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * Category with an id, a display name and a selection flag; toString returns the name.
 */
public class Category extends ResponseData {
	/**
	 * Starts false and is set true only when the JSON carries it or a caller marks the category
	 * selected.
	 */
	@SerializedName("is_checked")
	public boolean is_checked = false;
	@SerializedName("category_id")
	public String category_id;
	@SerializedName("category_name")
	public String category_name;
	
	public Category(String category_id, String category_name) {
		this.category_id = category_id;
		this.category_name = category_name;
	}

	@Override
	public String toString() {
		return category_name;
	}	
}
