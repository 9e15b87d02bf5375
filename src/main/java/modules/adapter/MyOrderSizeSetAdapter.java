/*
 * Shows a product's size sets, one row per Size_data item, with the size name, set quantity,
 * selected quantity and a nested horizontal list of the item's colours. Each binding builds a
 * fresh SelectedColorListAdapter from the item's size_color and a fresh LinearLayoutManager. This
 * makes a recycled row always show the colours of the item now bound to it. There is no click
 * handling and no change to the data.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.ProductSizeSetData;

public class MyOrderSizeSetAdapter extends RecyclerView.Adapter<MyOrderSizeSetAdapter.ViewHolder> {

    Context context;
    private List<ProductSizeSetData.Size_data> size_data;
    LayoutInflater inflater;

    public MyOrderSizeSetAdapter(final Context context, final List<ProductSizeSetData.Size_data> size_data) {
        this.context = context;
        this.size_data = size_data;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.items_order_product_size_wise_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The item is read from the holder's current adapter position and used for all fields
        // below.
        final ProductSizeSetData.Size_data pos_data = size_data.get(viewHolder.getAdapterPosition());
        viewHolder.textView_SizeSet.setText(pos_data.size_name);
        viewHolder.textView_SizeSetQty.setText(pos_data.size_set_quantity);

        viewHolder.textView_Selected_qty.setText(pos_data.quantity);

        // A new colour adapter is made on each binding and replaces the one the holder held
        // before.
        viewHolder.selectedColorListAdapter = new SelectedColorListAdapter(context, pos_data.size_color);
        // The nested list runs left to right in a single row and is not reversed; a new layout
        // manager is set on each binding.
        viewHolder.recyclerView_Selected_color.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        viewHolder.recyclerView_Selected_color.setAdapter(viewHolder.selectedColorListAdapter);
    }

    @Override
    public int getItemCount() {
        return size_data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_SizeSet, textView_SizeSetQty, textView_Selected_qty;
        RecyclerView recyclerView_Selected_color;
        /**
         * Holds the colour adapter from the latest binding of this row.
         */
        SelectedColorListAdapter selectedColorListAdapter;

        ViewHolder(final View itemView) {

            super(itemView);

            textView_SizeSet = itemView.findViewById(R.id.textView_SizeSet);
            textView_SizeSetQty = itemView.findViewById(R.id.textView_SizeSetQty);
            textView_Selected_qty = itemView.findViewById(R.id.textView_Selected_qty);
            recyclerView_Selected_color = itemView.findViewById(R.id.recyclerView_Selected_color);

        }
    }

}
