/*
 * Brand record that Gson fills from the JSON keys in the annotations; toString returns the brand
 * name, so any adapter that shows toString shows the name.
 */
package modules.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class BrandDetails extends ResponseData {
	@SerializedName("id")
	public String id;
	@SerializedName("brand_name")
	public String brand_name;
	@SerializedName("brand_image")
	public String brand_image;
	/**
	 * An in-memory image carried with the record, set through the four-argument constructor.
	 */
	@SerializedName("brand_image_bitmap")
	public Bitmap brand_image_bitmap;

	@Override
	public String toString() {
		return brand_name;
	}

	public BrandDetails(String id, String brand_name) {
		this.id = id;
		this.brand_name = brand_name;
	}

	public BrandDetails(String id, String brand_name,String brand_image) {
		this.id = id;
		this.brand_name = brand_name;
		this.brand_image = brand_image;
	}

	public BrandDetails(String id, String brand_name,String brand_image,Bitmap brand_image_bitmap) {
		this.id = id;
		this.brand_image = brand_image;
		this.brand_name = brand_name;
		this.brand_image_bitmap = brand_image_bitmap;
	}

	/**
	 * Only the name is set; id, image and bitmap stay null.
	 */
	public BrandDetails(String brand_name) {
		this.brand_name = brand_name;
	}
}
