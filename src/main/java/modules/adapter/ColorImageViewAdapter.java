/*
 * Shows a product's colours with swatch, name and image, in a view mode or an edit mode chosen by
 * edit_show_status. The image source is picked in order. A local bitmap in color_images comes
 * first. If there is none, the server file named by color_image plus ".png" is loaded through
 * Glide, with a loading spinner. Otherwise a placeholder is shown. In edit mode the remove icon is
 * visible, removal is refused when only one colour is left, and button clicks pass the row
 * position to OnRemoveItem.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_color;
import modules.blu.ServerHelper;

public class ColorImageViewAdapter extends RecyclerView.Adapter<ColorImageViewAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    OnRemoveItem onRemoveItem;
    /**
     * Fixed at construction. The ViewHolder constructor reads it once for the initial state, and
     * each bind reads it again for the button.
     */
    boolean edit_show_status;
    private List<Product_color> product_colorList;

    public void setOnRemoveItem(OnRemoveItem onRemoveItem) {
        this.onRemoveItem = onRemoveItem;
    }

    public ColorImageViewAdapter(Context context, List<Product_color> product_colorList, boolean edit_show_status) {
        this.context = context;
        this.edit_show_status = edit_show_status;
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

        // A bare "#" can't be parsed by Color.parseColor, so it is shown as black. Any other value
        // must parse, or the bind throws.
        if (product_colorList.get(holder.getAdapterPosition()).color_code.equalsIgnoreCase("#")) {
            holder.imageColor.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.imageColor.setBackgroundColor(Color.parseColor(product_colorList.get(holder.getAdapterPosition()).color_code));
        }
        holder.textViewColorName.setText(product_colorList.get(holder.getAdapterPosition()).color_name);
        LogUtil.debug("Position===>" + position);
        LogUtil.debug("Bitmpa===>" + product_colorList.get(holder.getAdapterPosition()).color_images);
        LogUtil.debug("Images===>" + product_colorList.get(holder.getAdapterPosition()).color_image);

        if (product_colorList.get(holder.getAdapterPosition()).color_images == null) {
            if (product_colorList.get(holder.getAdapterPosition()).color_image != null) {
                // Example: a color_image of "red1" loads Image_Path_COLOR + "red1.png".
                String imageName = ServerHelper.Image_Path_COLOR + product_colorList.get(holder.getAdapterPosition()).color_image + ".png";
                holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
                // Both callbacks only hide the spinner and return false. Returning false lets
                // Glide still put the loaded image, or the error drawable, into the view.
                Glide.with(context).load(imageName).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }
                })
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.nophotofound))
                        .into(holder.imageSelected);
            } else {
                // No server image to wait for, so the spinner is hidden and the placeholder is
                // loaded through Glide. Going through Glide replaces any request still running on
                // this recycled view.
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.nophotofound).into(holder.imageSelected);
            }

        } else {
            // A local bitmap wins over any server image, and no spinner is shown for it. A server
            // load still pending on this recycled view is cancelled, so it can't replace the bitmap.
            holder.imageViewLoadingGif.setVisibility(View.GONE);
            Glide.with(context).clear(holder.imageSelected);
            holder.imageSelected.setImageBitmap(product_colorList.get(holder.getAdapterPosition()).color_images);
        }

        // Button state depends on color_image, not on the bitmap. Without a server image it is
        // enabled only in edit mode, as in the ViewHolder constructor.
        if (product_colorList.get(holder.getAdapterPosition()).color_image != null) {
            holder.buttonSelectImage.setEnabled(false);
            holder.buttonSelectImage.setText("Selected Image");
            holder.buttonSelectImage.setTextColor(context.getResources().getColor(R.color.white));
            holder.buttonSelectImage.setBackgroundColor(context.getResources().getColor(R.color.bgcolorloginas));
        } else {
            holder.buttonSelectImage.setEnabled(edit_show_status);
            holder.buttonSelectImage.setText("Select Image");
            holder.buttonSelectImage.setTextColor(context.getResources().getColor(R.color.white));
            // This colour comes from the R class of the instamojo library, not from the app's own
            // resources.
            holder.buttonSelectImage.setBackgroundColor(context.getResources().getColor(instamojo.library.R.color.colorPrimaryDark));
        }
    }

    @Override
    public int getItemCount() {
        return product_colorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageColor;
        ImageView imageViewLoadingGif;
        ImageView imageSelected;
        TextView textViewColorName;
        ImageView imageViewRemoveSizeQuantity;
        Button buttonSelectImage;


        ViewHolder(View view) {
            super(view);

            imageColor = view.findViewById(R.id.imageColor);
            imageViewLoadingGif = view.findViewById(R.id.imageViewLoadingGif);
            imageSelected = view.findViewById(R.id.imageSelected);
            textViewColorName = view.findViewById(R.id.textViewColorName);
            imageViewRemoveSizeQuantity = view.findViewById(R.id.imageViewRemoveSizeQuantity);
            buttonSelectImage = view.findViewById(R.id.buttonSelectImage);

            // Remove icon visibility is only set here, which is enough because the mode never
            // changes after construction. The button's enabled state set here is replaced on each
            // bind.
            if (edit_show_status) {
                imageViewRemoveSizeQuantity.setVisibility(View.VISIBLE);
                buttonSelectImage.setEnabled(true);
            } else {
                imageViewRemoveSizeQuantity.setVisibility(View.GONE);
                buttonSelectImage.setEnabled(false);
            }


            buttonSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveItem != null) {
                        onRemoveItem.OnImageSelect(getAdapterPosition());
                    }
                }
            });


            imageViewRemoveSizeQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A colour is removed only when more than one is listed and a listener is set.
                    // In every other case, including when no listener is set, the toast is shown
                    // instead.
                    if (product_colorList.size() != 1 && onRemoveItem != null) {
                        // Clears this row's image at once, before the listener handles the
                        // removal.
                        imageSelected.setImageBitmap(null);
                        onRemoveItem.OnClickRemove(getAdapterPosition());


                    } else {
                        Toast.makeText(context, "At-least One Color is Required", Toast.LENGTH_SHORT).show();

                    }

                }
            });


        }
    }
}
