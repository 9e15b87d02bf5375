/*
 * Shows a row of colour swatches from Product_color entries. color_name sets each swatch's colour,
 * color_code_name decides whether the swatch or a no-colour placeholder appears, and is_selected
 * picks the border drawable. A tap on a swatch passes its current adapter position to
 * ColorSelection when one is set. The adapter never changes is_selected itself, so the callback's
 * owner has to update the items and notify before the border changes.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_color;

public class SelectColorAdapter extends RecyclerView.Adapter<SelectColorAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<Product_color> colorList;
    private ColorSelection colorSelection;
    private String color_cat;

    public SelectColorAdapter(List<Product_color> colorList, Context context, String color_cat) {
        this.context = context;
        this.colorList = colorList;
        inflater = LayoutInflater.from(context);
        this.color_cat = color_cat;
    }

    public void setColorSelection(ColorSelection colorSelection) {
        this.colorSelection = colorSelection;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectcolor_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A bare "#" is drawn black. Any other value goes to Color.parseColor, for example
        // "#FF0000" gives red, and a string it cannot parse throws IllegalArgumentException.
        if (!colorList.get(holder.getAdapterPosition()).color_name.equalsIgnoreCase("#"))
            holder.imageViewColor.setBackgroundColor(Color.parseColor(colorList.get(holder.getAdapterPosition()).color_name));
        else
            holder.imageViewColor.setBackgroundColor(Color.parseColor("#000000"));

        // A null color_code_name hides the card and shows the placeholder. The click listener is
        // on the card, so such an entry cannot be tapped.
        if (colorList.get(holder.getAdapterPosition()).color_code_name != null) {
            holder.relativLayoutNoColorAvailable.setVisibility(View.GONE);
            holder.cardColor.setVisibility(View.VISIBLE);
        } else {
            holder.relativLayoutNoColorAvailable.setVisibility(View.VISIBLE);
            holder.cardColor.setVisibility(View.GONE);
        }

        if (colorList.get(holder.getAdapterPosition()).is_selected)
            holder.cardColor.setBackgroundResource(R.drawable.cardview_style);
        else
            holder.cardColor.setBackgroundResource(R.drawable.cardview_style_unselected);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativLayoutNoColorAvailable;
        ImageView imageViewColor;
        CardView cardColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            relativLayoutNoColorAvailable = itemView.findViewById(R.id.relativLayoutNoColorAvailable);
            imageViewColor = itemView.findViewById(R.id.imageViewColor);
            cardColor = itemView.findViewById(R.id.cardColor);

            // The listener is set once for each holder and reads getAdapterPosition at click time,
            // so it reports the position the row has when tapped.
            cardColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (colorSelection != null) colorSelection.selection(getAdapterPosition());
                }
            });
        }
    }

    public interface ColorSelection {
        void selection(int position);
    }
}
