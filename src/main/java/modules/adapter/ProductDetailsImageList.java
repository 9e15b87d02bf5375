/*
 * Shows a strip of product images, one per row, from a list of image path or URL strings loaded
 * with Glide. A loading view stays visible until the request finishes, and a fallback picture
 * appears on failure. Tapping an image passes its string to the OnImageChange listener set through
 * setOnImageChange; without one, taps are ignored. The list is held by reference, so the caller
 * owns its contents.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;

import java.util.ArrayList;

public class ProductDetailsImageList extends RecyclerView.Adapter<ProductDetailsImageList.ViewHolder> {

    /**
     * Receives the exact string stored in product_image for the tapped row.
     */
    public interface OnImageChange {
        public void onChangeImage(String imgPath);
    }


    OnImageChange onImageChange;
    Context context;
    LayoutInflater inflater;
    ArrayList<String> product_image;

    public ProductDetailsImageList(Context context, ArrayList<String> product_image) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.product_image = product_image;
    }

    public void setOnImageChange(OnImageChange onImageChange) {
        this.onImageChange = onImageChange;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.items_product_details_picture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        // Unlike OrderListAdapter, the string is loaded as given with no server prefix added, so
        // the list must hold paths or URLs Glide can load directly.
        Glide.with(context).load(product_image.get(holder.getAdapterPosition())).apply(new RequestOptions().error(R.drawable.nophotofound)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false keeps Glide's default failure handling, which shows the
                // nophotofound error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false lets Glide set the loaded image on the target view.
                return false;
            }
        }).into(holder.imageView_Product_details_Image_Listing);

    }

    @Override
    public int getItemCount() {
        return product_image.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_Product_details_Image_Listing, imageViewLoadingGif;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_Product_details_Image_Listing = itemView.findViewById(R.id.imageView_Product_details_Image_Listing);
            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            // The click reads the string at click time through getAdapterPosition(), so it reports
            // whichever image the recycled holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onImageChange != null)
                        onImageChange.onChangeImage(product_image.get(getAdapterPosition()));

                }
            });
        }
    }
}
