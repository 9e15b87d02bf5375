/*
 * Backs an expandable filter list: each group is a header string and its children are the
 * Product_Filter list stored under that header in data. getChildView chooses the row layout and
 * behaviour by group position, not by header text. Groups 0, 1, 2 and 7 are tappable text rows
 * that report the child's id and name. Groups 3, 4 and 5 are checkboxes that flip isSelected and
 * pass the whole list for the keys "Brand", "Color" and "Size". Group 6 is a four-option price
 * radio group whose choice survives refreshes through rb1..rb4 and price_range. Every handler
 * skips the FilterValue callback while it has not been set through setFilterValue.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_Filter;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> header;
    /**
     * Maps each header string to its child list. getChild and getChildrenCount look up the header
     * at the group position, so every header needs an entry here. The checkbox handlers also read
     * the fixed keys "Brand", "Color" and "Size" directly.
     */
    private HashMap<String, List<Product_Filter>> data;
    private String subcat_name;
    /**
     * Optional receiver of filter choices. It stays null until setFilterValue is called.
     */
    private FilterValue filterValue;
    private List<Product_Filter> categoryFilter;
    /**
     * The brand, color and size handlers append the toggled child to brandFilter, colorFilter and
     * sizeFilter on every change, whether it is a check or an uncheck.
     */
    private List<Product_Filter> brandFilter;
    private List<Product_Filter> colorFilter;
    private List<Product_Filter> sizeFilter;
    private List<Product_Filter> priceFilter;
    private List<Product_Filter> subcatFilter;
    private List<Product_Filter> secondsubcatFilter;
    private List<Product_Filter> cityFilter;
    /**
     * Set to 1..4 for the four price buttons in top-to-bottom order. It keeps its int default of 0
     * until a price button is chosen.
     */
    private int price_range;
    List<String> tempList;
    /**
     * Record which price button is checked, with at most one of them true after a choice. They
     * live in the adapter because the price row is rebuilt on every bind.
     */
    boolean rb1 = false, rb2 = false, rb3 = false, rb4 = false;

    /**
     * Stores the given header list and map by reference, so later changes the caller makes to them
     * show up here once the list is refreshed. The per-type lists start empty.
     */
    public CustomExpandableListAdapter(Context context, List<String> header,
                                       HashMap<String, List<Product_Filter>> data, String subcat_name) {
        this.context = context;
        this.header = header;
        this.data = data;
        this.subcat_name = subcat_name;
        categoryFilter = new ArrayList<Product_Filter>();
        brandFilter = new ArrayList<Product_Filter>();
        colorFilter = new ArrayList<Product_Filter>();
        sizeFilter = new ArrayList<Product_Filter>();
        priceFilter = new ArrayList<Product_Filter>();
        subcatFilter = new ArrayList<Product_Filter>();
        secondsubcatFilter = new ArrayList<Product_Filter>();
        cityFilter = new ArrayList<Product_Filter>();

    }

    public void setFilterValue(FilterValue filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // HashMap.get returns null for a header with no entry, and the chained get then fails.
        return this.data.get(this.header.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position within its group, so it is unique only inside that group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // The child is fetched first so that each case below can capture it in its listener.
        final Product_Filter childFilter = (Product_Filter) getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Behaviour follows the group index, so reordering the header list changes what each group
        // does. A group index above 7 matches no case, and the passed convertView, possibly null,
        // is returned unchanged.
        switch (groupPosition) {
            case 0:
                // A new row is inflated on every bind and convertView is ignored. No listener or
                // checked state can carry over from a previously shown child.
                convertView = inflater.inflate(R.layout.list_item_crime_child, null);
                TextView expandedTextList = convertView.findViewById(R.id.expandedListItem);

                expandedTextList.setText(childFilter.name);
                expandedTextList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (filterValue != null) {
                            filterValue.setMainCategoryData(childFilter.id, childFilter.name);
                        }
                    }
                });

                break;
            case 1:
                convertView = inflater.inflate(R.layout.list_item_crime_child, null);
                TextView expandedTextView = convertView.findViewById(R.id.expandedListItem);
                expandedTextView.setText(childFilter.name);
                expandedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (filterValue != null) {
                            filterValue.setSecondCatData(childFilter.id, childFilter.name);
                        }
                    }
                });

                break;
            case 2:
                convertView = inflater.inflate(R.layout.list_item_crime_child, null);
                TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
                expandedListTextView.setText(childFilter.name);
                expandedListTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (filterValue != null) {
                            filterValue.setThirdCatData(childFilter.id, childFilter.name);
                        }
                    }
                });
                break;
            case 3:
                convertView = inflater.inflate(R.layout.filter_color_list_item, null);
                final CheckBox checkBox = convertView.findViewById(R.id.checkBox);
                // The stored isSelected is applied before any listener is attached, so restoring
                // it does not fire a callback.
                checkBox.setChecked(childFilter.isSelected);
                checkBox.setText(childFilter.name);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The box already holds this value, and a CompoundButton does not notify
                        // again when set to its current state.
                        checkBox.setChecked(isChecked);
                        childFilter.isSelected = isChecked;
                        brandFilter.add(childFilter);
                        Log.e("BrandList", brandFilter.toString());
                        // The list is fetched by the fixed key, not by the header at this group.
                        // The entry changed below is childFilter itself only when group 3's header
                        // is "Brand".
                        List<Product_Filter> tempList = data.get("Brand");
                        tempList.get(childPosition).isSelected = isChecked;
                        if (filterValue != null) {
                            // The whole list goes to the callback, which can read every entry's
                            // isSelected, not just the toggled one.
                            filterValue.setBrandData(tempList, "brand");
                            Log.e("BrandTemp", tempList.get(childPosition).toString());
                        }

                    }
                });


                break;
            case 4:
                convertView = inflater.inflate(R.layout.filter_color_list_item, null);
                final CheckBox checkBox1 = convertView.findViewById(R.id.checkBox);
                checkBox1.setChecked(childFilter.isSelected);
                checkBox1.setText(childFilter.name);
                checkBox1.setOnCheckedChangeListener(null);
                checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        checkBox1.setChecked(isChecked);
                        childFilter.isSelected = isChecked;
                        colorFilter.add(childFilter);
                        // Same pattern as the brand group, using the "Color" key.
                        List<Product_Filter> tempList = data.get("Color");
                        tempList.get(childPosition).isSelected = isChecked;
                        if (filterValue != null) {
                            filterValue.setColorData(tempList, "color");
                        }


                    }
                });


                break;
            case 5:
                convertView = inflater.inflate(R.layout.filter_color_list_item, null);
                final CheckBox checkBox2 = convertView.findViewById(R.id.checkBox);
                checkBox2.setChecked(childFilter.isSelected);
                checkBox2.setText(childFilter.name);
                checkBox2.setOnCheckedChangeListener(null);
                checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        checkBox2.setChecked(isChecked);
                        childFilter.isSelected = isChecked;
                        sizeFilter.add(childFilter);
                        // Same pattern as the brand group, using the "Size" key.
                        List<Product_Filter> tempList = data.get("Size");
                        tempList.get(childPosition).isSelected = isChecked;
                        if (filterValue != null) {
                            filterValue.setSizeData(tempList, "size");
                        }
                    }
                });


                break;
            case 6:
                convertView = inflater.inflate(R.layout.filter_price_list_items, null);
                final RadioGroup radioGroup = convertView.findViewById(R.id.radioGroup_price_filter);
                final RadioButton radioButton_Price_Filter_1to250 = convertView.findViewById(R.id.radioButton_Price_Filter_1to250);
                final RadioButton radioButton_Price_Filter_250to500 = convertView.findViewById(R.id.radioButton_Price_Filter_250to500);
                final RadioButton radioButton_Price_Filter_500to1000 = convertView.findViewById(R.id.radioButton_Price_Filter_500to1000);
                final RadioButton radioButton_Price_Filter_above_1000 = convertView.findViewById(R.id.radioButton_Price_Filter_above_1000);
                // restore the price choice kept in rb1..rb4, since rows are re-inflated on every refresh
                radioButton_Price_Filter_1to250.setChecked(rb1);
                radioButton_Price_Filter_250to500.setChecked(rb2);
                radioButton_Price_Filter_500to1000.setChecked(rb3);
                radioButton_Price_Filter_above_1000.setChecked(rb4);
                // The listener is attached after the restore calls above, so restoring the checked
                // button does not trigger it.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        // The four checks run in order, and in a RadioGroup at most one button is
                        // checked, so at most one branch runs. For example, tapping the 250-to-500
                        // button sets price_range to 2, makes rb2 the only true flag and refreshes
                        // the list, which re-inflates the row with that button checked.
                        if (radioButton_Price_Filter_1to250.isChecked()) {
                            LogUtil.debug("First Call==>");
                            price_range = 1;
                            rb1 = true;
                            rb2 = false;
                            rb3 = false;
                            rb4 = false;
                            notifyDataSetChanged();



                        }
                        if (radioButton_Price_Filter_250to500.isChecked()) {
                            price_range = 2;
                            rb2 = true;
                            rb1 = false;
                            rb3 = false;
                            rb4 = false;
                            notifyDataSetChanged();

                        }
                        if (radioButton_Price_Filter_500to1000.isChecked()) {
                            price_range = 3;
                            rb3 = true;
                            rb2 = false;
                            rb1 = false;
                            rb4 = false;
                            notifyDataSetChanged();
                        }
                        if (radioButton_Price_Filter_above_1000.isChecked()) {
                            price_range = 4;
                            rb4 = true;
                            rb2 = false;
                            rb3 = false;
                            rb1 = false;
                            notifyDataSetChanged();
                        }
                        // Runs on every group change. If no button is checked, the previously
                        // stored price_range is sent again.
                        if (filterValue != null) {
                            filterValue.setPriceData(price_range);
                        }


                    }
                });
                break;
            case 7:
                convertView = inflater.inflate(R.layout.list_item_crime_child, null);
                TextView expandedListTextViews = convertView.findViewById(R.id.expandedListItem);
                expandedListTextViews.setText(childFilter.name);
                expandedListTextViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (filterValue != null) {
                            filterValue.setCityData(childFilter.id, childFilter.name);
                        }
                    }
                });
                break;


        }
        // Returns the row inflated by the matching case, or convertView as passed when no case
        // matched.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Uses the same header-to-list lookup as getChild. This size is how many children the list
        // asks getChildView for.
        return this.data.get(this.header.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.header.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(groupPosition);
        // Group rows are reused. Only the title's text and bold style are set, and both are
        // overwritten on every bind, so a reused row shows nothing stale.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_crime_parent, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, though the choices are handled by listeners on the inner text,
        // checkbox and radio views.
        return true;
    }

    /**
     * Implemented by the host screen. Text rows report an id and name, the checkbox groups report
     * the full list with a lowercase key, and the price group reports a value from 1 to 4.
     */
    public interface FilterValue {
        void setCategoryData(String cat_data_id, String cat_data);

        void setMainCategoryData(String cat1_data_id, String cat1_data);

        void setSecondCatData(String cat2_data_id, String cat2_data);

        void setThirdCatData(String cat3_data_id, String cat3_data);

        void setBrandData(List<Product_Filter> brandFilter, String brand);

        void setColorData(List<Product_Filter> colorFilter, String color);

        void setSizeData(List<Product_Filter> sizeFilter, String size);

        void setPriceData(int price_range);

        void setCityData(String city_id, String city_name);
    }
}
