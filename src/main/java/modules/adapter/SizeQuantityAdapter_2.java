/*
 * Lists each size with its minimum piece count as plain text, with no quantity field, remove icon
 * or listener. Both constructors keep the list and the context. The longer one also stores
 * colorQty and isMixedColor, which nothing in the class reads.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_size;

public class SizeQuantityAdapter_2 extends RecyclerView.Adapter<SizeQuantityAdapter_2.ViewHolder> {

    Context context;
    private boolean isMixedColor;
    private int colorQty;
    LayoutInflater inflater;
    private List<Product_size> product_sizeList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button buttonAddQuantity;
        TextView tvItemSize;

        ViewHolder(View view) {
            super(view);
            // Only the size label is looked up, since it is the one view that binding writes to.
            tvItemSize = view.findViewById(R.id.tvItemSize);
        }
    }


    /**
     * Shorter constructor: colorQty stays 0 and isMixedColor stays false.
     */
    public SizeQuantityAdapter_2(Context context, List<Product_size> data, boolean edit_show_status) {
        this.context = context;
        this.product_sizeList = data;
        inflater = LayoutInflater.from(context);
    }

    public SizeQuantityAdapter_2(Context context, List<Product_size> data, boolean edit_show_status, int colorQty, boolean isMixedColor) {
        this.context = context;
        this.product_sizeList = data;
        this.colorQty = colorQty;
        this.isMixedColor = isMixedColor;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SizeQuantityAdapter_2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the item_selectsizequantity_2 row, so tvItemSize must exist in that layout or
        // binding throws a NullPointerException.
        View view = inflater.inflate(R.layout.item_selectsizequantity_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Uses the same label as the editable quantity list, for example "S (Minimum 4PCS in this
        // size)". The holder position is read at bind time.
        holder.tvItemSize.setText(product_sizeList.get(holder.getAdapterPosition()).size_name + " (Minimum " + product_sizeList.get(holder.getAdapterPosition()).size_quantity + "PCS in this size)");

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which is kept by reference.
        return product_sizeList.size();
    }
}
