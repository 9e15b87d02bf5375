/*
 * Fills a list with plain colour swatches, one ImageView per Product_color, with no text and no
 * click handling. Each bind parses the item's colour string with Color.parseColor and paints it as
 * the swatch background.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.Product_color;

public class SelectedColorListAdapter extends RecyclerView.Adapter<SelectedColorListAdapter.ViewHolder> {


    Context context;
    List<Product_color> productColors;
    LayoutInflater inflater;

    public SelectedColorListAdapter(Context context, List<Product_color> productColors) {
        this.context = context;
        this.productColors = productColors;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                inflater.inflate(R.layout.items_selected_color_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedColorListAdapter.ViewHolder holder, final int position) {
        // Uses the bound position directly. Color.parseColor throws IllegalArgumentException for a
        // string it can't read, which includes any name outside its small fixed set of names. Each
        // color_name must therefore be a colour string such as "#FF0000" for the bind to succeed.
        holder.imageViewColor.setBackgroundColor(Color.parseColor(productColors.get(position).color_name));
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which is kept by reference.
        return productColors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewColor;

        ViewHolder(View view) {
            super(view);
            imageViewColor = view.findViewById(R.id.imageViewColor);
        }
    }
}
