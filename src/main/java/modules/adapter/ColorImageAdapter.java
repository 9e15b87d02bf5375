/*
 * Lists the colours chosen for a product. Each row shows a swatch filled from color_code, the
 * colour name, and any bitmap picked for that colour. The adapter itself never edits the list.
 * Both the select-image button and the remove icon only pass the row's position to the
 * OnRemoveItem listener. Neither button does anything until a listener is set.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_color;

public class ColorImageAdapter extends RecyclerView.Adapter<ColorImageAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Null until setOnRemoveItem is called; clicks are ignored while it is null.
     */
    private OnRemoveItem onRemoveItem;
    private List<Product_color> product_colorList;

    public void setOnRemoveItem(OnRemoveItem onRemoveItem) {
        this.onRemoveItem = onRemoveItem;
    }

    public ColorImageAdapter(Context context, List<Product_color> product_colorList) {
        this.context = context;
        this.product_colorList = product_colorList;
        this.inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectcolorimage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // color_code must be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException during bind.
        holder.imageColor.setBackgroundColor(Color.parseColor(product_colorList.get(holder.getAdapterPosition()).color_code));
        holder.textViewColorName.setText(product_colorList.get(holder.getAdapterPosition()).color_name);

        LogUtil.debug("Adapter Image===>" + product_colorList.get(holder.getAdapterPosition()).color_images);
        // color_images is a locally picked bitmap. Without one the image view is cleared, so a
        // recycled row doesn't keep another colour's image.
        if (product_colorList.get(holder.getAdapterPosition()).color_images != null) {
            holder.imageSelected.setImageBitmap(product_colorList.get(holder.getAdapterPosition()).color_images);
        } else {
            holder.imageSelected.setImageBitmap(null);
        }


    }

    @Override
    public int getItemCount() {
        return product_colorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageColor;
        ImageView imageSelected;
        TextView textViewColorName;
        ImageView imageViewRemoveSizeQuantity;
        Button buttonSelectImage;
        ImageView imageViewLoadingGif;

        ViewHolder(View view) {
            super(view);
            imageViewLoadingGif = view.findViewById(R.id.imageViewLoadingGif);
            imageColor = view.findViewById(R.id.imageColor);
            imageSelected = view.findViewById(R.id.imageSelected);
            textViewColorName = view.findViewById(R.id.textViewColorName);
            imageViewRemoveSizeQuantity = view.findViewById(R.id.imageViewRemoveSizeQuantity);
            buttonSelectImage = view.findViewById(R.id.buttonSelectImage);


            buttonSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveItem != null) {
                        // The position is read when the click happens, so it matches the row's
                        // place in the list at that moment.
                        onRemoveItem.OnImageSelect(getAdapterPosition());
                    }
                }
            });
            imageViewRemoveSizeQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveItem != null) {
                        // Removal, and any refresh after it, is left to the listener; this row
                        // does not change its own views here.
                        onRemoveItem.OnClickRemove(getAdapterPosition());
                    }
                }
            });
        }
    }
}
