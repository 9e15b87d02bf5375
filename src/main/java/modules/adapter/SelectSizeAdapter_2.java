/*
 * Shows product sizes read-only as a separated row of labels. Each item displays the size name
 * with its piece count, followed by a separator text view on every item except the last. A null
 * size_name swaps the size layout for the "no size available" layout. No click handling is set up
 * on the items.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_size;

public class SelectSizeAdapter_2 extends RecyclerView.Adapter<SelectSizeAdapter_2.ViewHolder> {

    Context context;
    List<Product_size> product_sizeList;
    LayoutInflater inflater;
    private int lastPosition;

    SizeSelection sizeSelection;

    public void setSizeSelection(SizeSelection sizeSelection) {
        this.sizeSelection = sizeSelection;
    }

    public interface SizeSelection {
        public void selection(boolean isSelected, int position);
    }

    public SelectSizeAdapter_2(List<Product_size> product_sizeList, Context context, String title) {
        this.context = context;
        this.product_sizeList = product_sizeList;
        lastPosition = product_sizeList.size();
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectsize_items_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Same label format as the tappable size list: "L" with size_quantity 5 gives "L
        // \n[5pcs]".
        holder.tvItemSize.setText(product_sizeList.get(holder.getAdapterPosition()).size_name + " \n[" + product_sizeList.get(holder.getAdapterPosition()).size_quantity + "pcs]");


        // Both visibilities are set in each branch so a recycled holder can't keep the state of
        // the row it showed before.
        if (product_sizeList.get(holder.getAdapterPosition()).size_name != null) {
            holder.cvSize.setVisibility(View.VISIBLE);
            holder.relativLayoutNoSizeAvailable.setVisibility(View.GONE);
        } else {
            holder.cvSize.setVisibility(View.GONE);
            holder.relativLayoutNoSizeAvailable.setVisibility(View.VISIBLE);
        }
        // no separator after the last size
        if (product_sizeList.size() == position + 1) {
            // For a list of 3, only position 2 satisfies 3 == 2 + 1, so only the last item hides
            // its separator.
            holder.textViewComma.setVisibility(View.GONE);

        } else {
            // This branch is needed because holders are recycled: a holder last bound as the final
            // item would otherwise keep its separator hidden after moving to an earlier row.
            holder.textViewComma.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return product_sizeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemSize, textViewComma;
        /**
         * Here the cvSize id is held as a RelativeLayout, not a CardView, and only its visibility
         * is changed.
         */
        RelativeLayout cvSize;
        RelativeLayout relativLayoutNoSizeAvailable;

        public ViewHolder(View view) {
            super(view);
            tvItemSize = view.findViewById(R.id.tvItemSize);
            textViewComma = view.findViewById(R.id.textViewComma);
            cvSize = view.findViewById(R.id.cvSize);
            relativLayoutNoSizeAvailable = view.findViewById(R.id.relativLayoutNoSizeAvailable);
        }
    }
}
