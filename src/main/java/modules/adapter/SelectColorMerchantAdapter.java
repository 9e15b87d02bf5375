/*
 * Shows product colours as a swatch plus a name, highlighting each row whose model flag
 * is_selected is true, and reports taps to an optional ColorSelection listener. Each bind reads
 * the Product_color at the holder's adapter position. Its color_code is parsed into the swatch
 * background, and is_selected picks one of two card drawables. A tap changes only the card
 * drawable and passes the opposite of the stored flag, with the position, to the listener. The
 * adapter only reads is_selected, so after the next rebind the drawn state comes from whatever the
 * list then holds.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_color;

public class SelectColorMerchantAdapter extends RecyclerView.Adapter<SelectColorMerchantAdapter.ViewHolder> {

    Context context;
    List<Product_color> colorList;
    LayoutInflater inflater;


    public SelectColorMerchantAdapter(List<Product_color> colorList, Context context) {
        this.context = context;
        this.colorList = colorList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Optional; when it is null, taps still switch the card drawable but nothing is notified.
     */
    ColorSelection colorSelection;

    public void setColorSelection(ColorSelection colorSelection) {
        this.colorSelection = colorSelection;
    }

    /**
     * isSelected is the state the tapped row is switching to, and position is the row's adapter
     * position at the moment of the tap.
     */
    public interface ColorSelection {
        public void selection(boolean isSelected, int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_merchant_selectcolor_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for one it can't read, so a bad color_code makes this bind
        // throw.
        holder.imageViewColor.setBackgroundColor(Color.parseColor(colorList.get(holder.getAdapterPosition()).color_code));

        holder.textViewColorName.setText(colorList.get(holder.getAdapterPosition()).color_name);
        if (colorList.get(holder.getAdapterPosition()).is_selected) {
            holder.cardColor.setBackgroundResource(R.drawable.cardview_style);
        } else {
            holder.cardColor.setBackgroundResource(R.drawable.cardview_style_unselected);
        }
        // The position is read again inside the click handler instead of using the bound position,
        // so a row that has moved since binding reports its current index.
        holder.cardColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The branch follows the stored is_selected flag, not the drawable the card is
                // currently showing.
                if (!colorList.get(holder.getAdapterPosition()).is_selected) {
                    holder.cardColor.setBackgroundResource(R.drawable.cardview_style);
                    if (colorSelection != null) {
                        colorSelection.selection(true, holder.getAdapterPosition());
                    }

                } else {

                    holder.cardColor.setBackgroundResource(R.drawable.cardview_style_unselected);
                    if (colorSelection != null) {
                        colorSelection.selection(false, holder.getAdapterPosition());
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference.
        return colorList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewColorName;
        ImageView imageViewColor;
        LinearLayout cardColor;

        public ViewHolder(View view) {
            super(view);
            textViewColorName = view.findViewById(R.id.textViewColorName);
            imageViewColor = view.findViewById(R.id.imageViewColor);
            cardColor = view.findViewById(R.id.cardColor);
        }
    }

}
