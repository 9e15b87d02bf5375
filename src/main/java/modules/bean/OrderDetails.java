/*
 * Gson model for one order summary row, usable either from JSON or built by hand through its full
 * constructor.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class OrderDetails extends ResponseData {
    @SerializedName("id")
    public String id;

    @SerializedName("brand_name")
    public String brand_name;

    @SerializedName("product_name")
    public String product_name;

    @SerializedName("total_quantity")
    public String total_quantity;

    @SerializedName("transaction_id")
    public String transaction_id;

    @SerializedName("order_status")
    public String order_status;

    @SerializedName("order_date")
    public String order_date;


    /**
     * Gson uses this no-argument constructor when deserialising, so removing it would change how
     * the object is created.
     */
    public OrderDetails()
    {
    }

    /**
     * Assigns the seven arguments to the fields of the same name; because all are Strings, callers
     * must pass them in exactly this order, as swapped values still compile.
     */
    public OrderDetails(String id, String brand_name, String product_name, String total_quantity, String transaction_id, String order_status, String order_date)
    {
        this.id= id;
        this.brand_name=brand_name;
        this.product_name=product_name;
        this.total_quantity=total_quantity;
        this.transaction_id=transaction_id;
        this.order_status=order_status;
        this.order_date=order_date;
    }
}
