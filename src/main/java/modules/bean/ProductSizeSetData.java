/*
 * Gson model for a line of ordered product data with ids, status, quantity, price, title, brand,
 * image, colour and size as Strings. It nests a list of size rows, each carrying its own colour
 * list.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import modules.http.ResponseData;

public class ProductSizeSetData extends ResponseData {

    @SerializedName("id")
    public String id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("order_status")
    public String order_status;

    @SerializedName("total_qty")
    public String total_qty;

    @SerializedName("unit_price")
    public String unit_price;

    @SerializedName("amount")
    public String amount;

    @SerializedName("deal_title")
    public String deal_title;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("product_img")
    public String product_img;

    @SerializedName("color")
    public String color;

    @SerializedName("size")
    public String size;


    @SerializedName("size_data")
    public List<Size_data> size_data;

    /**
     * Size_data is a non-static inner class that extends the outer type, so every size row also
     * carries all of ProductSizeSetData's fields, including its own size_data list, and creating
     * one by hand needs an enclosing ProductSizeSetData instance.
     */
    public class Size_data extends ProductSizeSetData {

        @SerializedName("size_id")
        public String size_id;

        @SerializedName("size_name")
        public String size_name;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("size_set_quantity")
        public String size_set_quantity;

        @SerializedName("size_color")
        public List<Product_color> size_color;
    }
}
