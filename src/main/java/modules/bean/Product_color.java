/*
 * Model for one colour option of a product, filled from JSON or built by hand for a selection
 * list. It links a colour to a deal, a size set and a cart entry, and tracks whether the user has
 * selected it.
 */
package modules.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class Product_color  {
  @SerializedName("id")
    public  String id;

    @SerializedName("color_id")
    public int color_id;

    @SerializedName("size_set_id")
    public String size_set_id;

    @SerializedName("color_code_id")
    public String color_code_id;

    @SerializedName("deal_id")
    public  String deal_id;

    @SerializedName("cart_id")
    public int cart_id;

    @SerializedName("size_set")
    public String size_set;

    /**
     * Starts false; the no-argument constructor lets Gson keep this default when the key is
     * absent.
     */
    @SerializedName("is_selected")
    public boolean is_selected = false;

    /**
     * Defaults to the String "old" and is only changed by JSON or direct assignment.
     */
    @SerializedName("is_new")
    public String is_new="old";

    @SerializedName("color_name")
    public String color_name;

    @SerializedName("color_code_name")
    public String color_code_name;

    @SerializedName("color_image")
    public String color_image;

    @SerializedName("color_code")
    public String color_code;

    @SerializedName("color_images")
    public Bitmap color_images;

    public Product_color(){

    }
    /**
     * Sets only name, code name, image and selection; the int ids stay 0, the other Strings null
     * and is_new "old".
     */
    public Product_color(String color_name, String color_code_name, String color_image,boolean is_selected){

        this.color_name = color_name;
        this.color_code_name = color_code_name;
        this.color_image = color_image;
        this.is_selected  = is_selected;

    }
}
