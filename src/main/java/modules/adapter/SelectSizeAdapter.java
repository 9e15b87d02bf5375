/*
 * Lists product sizes as tappable cards, each labelled with the size name and its piece count, and
 * reports taps to an optional SizeSelection listener. Each bind reads the Product_size at the
 * holder's position. A null size_name hides the card and shows the "no size" layout instead.
 * is_selected chooses between an orange card with white text and a transparent card with black
 * text. A tap repaints the card as the opposite of the stored flag and passes that new state, with
 * the position, to the listener. The flag itself is only read here, so the next bind redraws from
 * whatever the list then holds.
 */
package modules.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_size;

public class SelectSizeAdapter extends RecyclerView.Adapter<SelectSizeAdapter.ViewHolder> {

    Context context;
    List<Product_size> product_sizeList;
    LayoutInflater inflater;

    /**
     * Optional; when it is null, taps still repaint the card but nobody is told.
     */
    SizeSelection sizeSelection;

    public void setSizeSelection(SizeSelection sizeSelection) {
        this.sizeSelection = sizeSelection;
    }

    public interface SizeSelection {
        public void selection(boolean isSelected, int position);
    }

    public SelectSizeAdapter(List<Product_size> product_sizeList, Context context, String title) {
        this.context = context;
        this.product_sizeList = product_sizeList;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectsize_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The label spans two lines: size_name "M" with size_quantity 12 gives "M \n[12pcs]". A
        // null name would concatenate as "null", but the check below hides the card in that case.
        holder.tvItemSize.setText(product_sizeList.get(holder.getAdapterPosition()).size_name + " \n[" + product_sizeList.get(holder.getAdapterPosition()).size_quantity + "pcs]");

        // Both branches set both views, because holders are recycled and would otherwise keep the
        // visibility from an earlier row.
        if (product_sizeList.get(holder.getAdapterPosition()).size_name != null) {
            holder.cvSize.setVisibility(View.VISIBLE);
            holder.relativLayoutNoSizeAvailable.setVisibility(View.GONE);
        } else {
            holder.cvSize.setVisibility(View.GONE);
            holder.relativLayoutNoSizeAvailable.setVisibility(View.VISIBLE);
        }
        // Color.rgb(255, 91, 1) is an opaque orange for the selected fill. The click handler uses
        // the same values, so a tap and a later rebind draw the same look.
        if (product_sizeList.get(holder.getAdapterPosition()).is_selected) {
            holder.cvSize.setCardBackgroundColor(Color.rgb(255, 91, 1));
            holder.tvItemSize.setTextColor(Color.WHITE);
        } else {
            holder.cvSize.setCardBackgroundColor(Color.TRANSPARENT);
            holder.tvItemSize.setTextColor(Color.BLACK);
        }
        holder.cvSize.setOnClickListener(new View.OnClickListener() {
            // The suppression only silences a lint check about colour resources; every colour
            // passed here is a computed colour int.
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // The branch depends on the stored is_selected flag, not on what the card
                // currently shows. The position is re-read at click time so a moved row reports
                // its current index.
                if (!product_sizeList.get(holder.getAdapterPosition()).is_selected) {
                    holder.cvSize.setCardBackgroundColor(Color.rgb(255, 91, 1));
                    holder.tvItemSize.setTextColor(Color.WHITE);
                    if (sizeSelection != null) {
                        sizeSelection.selection(true, holder.getAdapterPosition());
                    }

                } else {
                    // unselected colors
                    holder.cvSize.setCardBackgroundColor(Color.TRANSPARENT);
                    holder.tvItemSize.setTextColor(Color.BLACK);

                    if (sizeSelection != null) {
                        sizeSelection.selection(false, holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference.
        return product_sizeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemSize;
        CardView cvSize;
        RelativeLayout relativLayoutNoSizeAvailable;

        public ViewHolder(View view) {
            super(view);
            tvItemSize = view.findViewById(R.id.tvItemSize);
            cvSize = view.findViewById(R.id.cvSize);
            relativLayoutNoSizeAvailable = view.findViewById(R.id.relativLayoutNoSizeAvailable);
        }
    }
}
