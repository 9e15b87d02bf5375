/*
 * Shows the same colour swatches as SelectColorAdapter, using the same color_name, color_code_name
 * and is_selected rules but a different item layout. A text separator follows every swatch except
 * the last one. The holder attaches no listeners, so the list is display-only.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_color;

public class SelectColorAdapter_2 extends RecyclerView.Adapter<SelectColorAdapter_2.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<Product_color> colorList;
    private ColorSelection colorSelection;
    private String color_cat;
    private int lastposition;

    public SelectColorAdapter_2(List<Product_color> colorList, Context context, String color_cat) {
        this.context = context;
        this.colorList = colorList;
        inflater = LayoutInflater.from(context);
        this.color_cat = color_cat;
        lastposition = colorList.size();
    }

    public void setColorSelection(ColorSelection colorSelection) {
        this.colorSelection = colorSelection;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectcolor_items_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A bare "#" is drawn black. Any other value goes to Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        if (!colorList.get(holder.getAdapterPosition()).color_name.equalsIgnoreCase("#"))
            holder.imageViewColor.setBackgroundColor(Color.parseColor(colorList.get(holder.getAdapterPosition()).color_name));
        else
            holder.imageViewColor.setBackgroundColor(Color.parseColor("#000000"));

        // A null color_code_name swaps the swatch card for the no-colour placeholder.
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


        LogUtil.debug("SIZEEEEEEEEEE_COLOR===>>>>" + colorList.size());
        LogUtil.debug("SIZEEEEEEEEEE_POSITION===>>>>" + position);


        // No separator after the last color
        if(colorList.size()==(position+1)){
            // With three colours, position 2 gives 3 == 3, so its separator is hidden, while
            // positions 0 and 1 show theirs.
            holder.textViewComma.setVisibility(View.GONE);
        } else {
            holder.textViewComma.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    /**
     * Only looks up the swatch, placeholder and separator views. No click handling is attached
     * here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativLayoutNoColorAvailable;
        ImageView imageViewColor;
        CardView cardColor;
        TextView textViewComma;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            relativLayoutNoColorAvailable = itemView.findViewById(R.id.relativLayoutNoColorAvailable);
            imageViewColor = itemView.findViewById(R.id.imageViewColor);
            cardColor = itemView.findViewById(R.id.cardColor);
            textViewComma = itemView.findViewById(R.id.textViewComma);
        }
    }

    public interface ColorSelection {
        void selection(int position);
    }
}
