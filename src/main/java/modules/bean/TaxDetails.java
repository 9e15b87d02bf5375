/*
 * Holds a tax rate label with its summed amount and an id.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

public class TaxDetails {

    @SerializedName("tax_per")
    public String tax_per;

    @SerializedName("tax_sum")
    public double tax_sum;

    @SerializedName("tax_id")
    public int tax_id;

    /**
     * Leaves tax_id at 0, since only the rate and sum are passed.
     */
    public TaxDetails(String tax_per, double tax_sum) {
        this.tax_per = tax_per;
        this.tax_sum = tax_sum;
    }
}
