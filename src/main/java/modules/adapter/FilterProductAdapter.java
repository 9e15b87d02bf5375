/*
 * A RecyclerView of Product_Filter entries that works in one of two modes, fixed at construction.
 * In multi-select mode each row shows a checkbox. In single-select mode each row shows a text view
 * whose selected state marks the one choice. Both modes write isSelected straight into the list
 * passed in, so the caller's list holds the selections. They then report the position and new
 * value to the optional ItemChecked callback. Click listeners are attached once per ViewHolder and
 * read the current adapter position at click time.
 */
package modules.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_Filter;

public class FilterProductAdapter extends RecyclerView.Adapter<FilterProductAdapter.ViewHolder> {
    private Activity context;
    private List<Product_Filter> product_filterList;
    private boolean isMultiSelect;
    private LayoutInflater inflater;
    private LoadFragment loadFragment;
    private List<Product_Filter> originalList = new ArrayList<>();
    ItemChecked itemChecked;

    /**
     * The list is kept by reference, not copied. isMultiSelect decides, for every bind, which of
     * the two views a row shows.
     */
    public FilterProductAdapter(List<Product_Filter> product_filterList, Activity context, boolean isMultiSelect, ItemChecked itemChecked) {
        this.context = context;
        this.product_filterList = product_filterList;
        this.isMultiSelect = isMultiSelect;
        this.inflater = LayoutInflater.from(this.context);
        this.itemChecked = itemChecked;
    }

    public void setItemChecked(ItemChecked itemChecked) {
        this.itemChecked = itemChecked;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filter_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isMultiSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.textViewFilter.setVisibility(View.GONE);
            // The bind reads isSelected from the list, so toggles survive scrolling and rebinding.
            holder.checkBox.setChecked(product_filterList.get(position).isSelected);
            holder.checkBox.setText(product_filterList.get(position).name);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.textViewFilter.setVisibility(View.VISIBLE);
            // setSelected lets a selector drawable or text color style the chosen entry in
            // single-select mode.
            holder.textViewFilter.setSelected(product_filterList.get(position).isSelected);
            holder.textViewFilter.setText(product_filterList.get(position).name);
        }
    }

    @Override
    public int getItemCount() {
        return product_filterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textViewFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            textViewFilter = itemView.findViewById(R.id.textViewFilter);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a holder reused for another row
                    // toggles the entry it currently shows.
                    product_filterList.get(getAdapterPosition()).isSelected=!product_filterList.get(getAdapterPosition()).isSelected;
                    // Only this row needs redrawing in multi-select mode, since other entries are
                    // not touched.
                    notifyItemChanged(getAdapterPosition());
                    if (itemChecked!=null){
                        itemChecked.onItemSelect(getAdapterPosition(),product_filterList.get(getAdapterPosition()).isSelected);
                    }
                }
            });

            // single-select mode: clear every other entry, then toggle the tapped one
            textViewFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Take a list of three with entry 0 selected. Tapping entry 1 clears entry 0
                    // and flips entry 1 to true. Tapping entry 1 again flips it back to false and
                    // leaves nothing selected.
                    for (int i = 0; i < product_filterList.size(); i++) {
                        if (!(getAdapterPosition() == i)) {
                            product_filterList.get(i).isSelected = false;
                        }
                    }
                    product_filterList.get(getAdapterPosition()).isSelected = !product_filterList.get(getAdapterPosition()).isSelected;
                    LogUtil.debug("CLICK_POSITION====>>>>"+getAdapterPosition()+"====>>>>"+product_filterList.get(getAdapterPosition()).isSelected);
                    if (itemChecked!=null){
                        itemChecked.onItemSelect(getAdapterPosition(),product_filterList.get(getAdapterPosition()).isSelected);
                    }
                    // Other rows may have just been cleared, so the whole list is rebound instead
                    // of one row.
                    notifyDataSetChanged();

                }
            });
        }
    }

    public interface ItemChecked {
        void onItemSelect(int position,boolean value);
    }
}
