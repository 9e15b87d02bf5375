package modules.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a filter group (gender, category, brand, colour, size, price, city). Lists of it
 * travel between the filter screens as Serializable extras. toString returns id, which is what
 * the filter requests send for each list.
 */
public class Product_Filter implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    public String type;
    public boolean isSelected;

    public Product_Filter(String id, String name, String type, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return id;
    }
}
