/*
 * Shows sizes with their chosen quantities in the same row layout as the editable quantity list,
 * but locked. Every holder hides the remove icon and disables the quantity field. Each bind writes
 * the name with the piece count, then the stored quantity.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_size;

public class SizeQuantityViewAdapter extends RecyclerView.Adapter<SizeQuantityViewAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<Product_size> product_sizeList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemSize;
        EditText editTextQuantity;
        ImageView imageViewRemoveSizeQuantity;


        ViewHolder(View view) {
            super(view);
            tvItemSize = view.findViewById(R.id.tvItemSize);
            imageViewRemoveSizeQuantity = view.findViewById(R.id.imageViewRemoveSizeQuantity);
            editTextQuantity = view.findViewById(R.id.editTextQuantity);

            // Done once per holder, and binding never turns these back on, so recycled holders
            // stay read-only.
            imageViewRemoveSizeQuantity.setVisibility(View.GONE);
            editTextQuantity.setEnabled(false);

        }

    }

    public SizeQuantityViewAdapter(Context context, List<Product_size> data) {
        this.context = context;
        this.product_sizeList = data;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SizeQuantityViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_selectsizequantity row, so the remove icon and the edit field are
        // present in each view and must be switched off in the holder.
        View view = inflater.inflate(R.layout.item_selectsizequantity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // "M" with size_quantity 10 gives "M(10pcs)", with no space before the bracket, unlike the
        // editable list's longer "Minimum" label.
        holder.tvItemSize.setText(product_sizeList.get(holder.getAdapterPosition()).size_name + "(" + product_sizeList.get(holder.getAdapterPosition()).size_quantity + "pcs)");
        // No text watcher is attached to this field, so setting the quantity here notifies
        // nothing.
        holder.editTextQuantity.setText(product_sizeList.get(holder.getAdapterPosition()).quantity);


    }

    @Override
    public int getItemCount() {
        return product_sizeList.size();
    }
}
