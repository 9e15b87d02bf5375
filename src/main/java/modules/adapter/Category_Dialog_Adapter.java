/*
 * Shows a list of categories as rows with a label and a checkbox, and makes them act as a single
 * choice. On bind, a row is checked only when its category_name matches subcat_name, ignoring
 * case. When the user checks a box or taps a label, that row becomes the only one with is_checked
 * set in the shared list. Its name becomes the new subcat_name, its category_id goes to the
 * ChangeSubCategory listener, and every row is rebound. The onBind flag keeps setChecked calls
 * made during binding from being taken as user picks.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Category;

public class Category_Dialog_Adapter extends RecyclerView.Adapter<Category_Dialog_Adapter.ViewHolder> {


    private List<Category> categoryList;
    LayoutInflater inflater;
    Context context;
    /**
     * True only while onBindViewHolder sets checkbox state. onCheckedChanged ignores events while
     * it is set; otherwise each bind would select its row and call notifyDataSetChanged from
     * inside binding.
     */
    private boolean onBind = false;
    /**
     * Current selection, compared with equalsIgnoreCase on every bind, so it must not be null.
     */
    private String subcat_name;
    private ChangeSubCategory changeSubCategory;

    public void setChangeSubCategory(ChangeSubCategory changeSubCategory) {
        this.changeSubCategory = changeSubCategory;
    }


    public Category_Dialog_Adapter(List<Category> categoryList, Context context, String subcat_name) {
        this.context = context;
        this.subcat_name = subcat_name;
        this.categoryList = categoryList;
        this.inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.categorylisttextview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBind = true;
        holder.textView.setText(categoryList.get(holder.getAdapterPosition()).category_name);


        // Example: with subcat_name "shirts", a row named "Shirts" is checked and all others are
        // unchecked. The explicit else matters because a recycled holder keeps its previous
        // checked state.
        if (subcat_name.equalsIgnoreCase(categoryList.get(holder.getAdapterPosition()).category_name)) {
            holder.chkCategory.setChecked(true);
        } else {
            holder.chkCategory.setChecked(false);
        }

        onBind = false;

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        TextView textView;
        CheckBox chkCategory;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvCategory);
            chkCategory = view.findViewById(R.id.chkCategory);
            chkCategory.setOnCheckedChangeListener(this);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only checks the box. If it is already checked, no change event fires, so
                    // nothing is reported again.
                    chkCategory.setChecked(true);
                }
            });

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked is not read. A user uncheck also lands here, selects this same row, and
            // the rebind shows it checked again.
            if (!onBind) {
                for (int i = 0; i < categoryList.size(); i++) {
                    categoryList.get(i).is_checked = false;
                }
                categoryList.get(getAdapterPosition()).is_checked = true;
                subcat_name = categoryList.get(getAdapterPosition()).category_name;
                if (changeSubCategory != null) {
                    changeSubCategory.changesubcat(categoryList.get(getAdapterPosition()).category_id);
                }

                // Rebinds every row against the new subcat_name, so the previously checked row is
                // unchecked.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the category_id of the row just chosen by the user.
     */
    public interface ChangeSubCategory {
        void changesubcat(String subcat_id);
    }


}
