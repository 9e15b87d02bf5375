/*
 * Binds a list of StoreDetails records into RecyclerView rows showing store name, brand, product
 * count, city, discount and a brand image fetched with Glide. Click handlers are wired once per
 * ViewHolder when it is created, and they report the row's current adapter position to one
 * optional OnCLickToJump listener: the view-product button through onClick, a tap anywhere else on
 * the row through onStoreDetail. The holders read the listener field at click time, so
 * setOnCLickToJump may be called before or after rows exist, and while it is null taps do nothing.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import modules.bean.StoreDetails;
import modules.blu.ServerHelper;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder>
{
    Context context;
    LayoutInflater inflater;
    private List<StoreDetails> storeDetailsList;


    /**
     * Field of the outer adapter read by every holder's click listeners, so one set call covers
     * rows already on screen.
     */
    private OnCLickToJump onCLickToJump;

    public void setOnCLickToJump(OnCLickToJump onCLickToJump) {
        this.onCLickToJump = onCLickToJump;
    }

    public StoreAdapter(Context context, List<StoreDetails> storeDetailsList) {
        this.context = context;
        this.storeDetailsList = storeDetailsList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.items_store_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final StoreDetails store = storeDetailsList.get(holder.getAdapterPosition());
        holder.textViewStoreName.setText(store.store_name);
        // Labels are plain concatenation, so a null field shows as the text "null", e.g.
        // "Brand:null".
        holder.textViewBrandName.setText("Brand:" + store.brand_name);
        holder.textViewProduct.setText("Product:" + store.product_count);
        holder.textViewCity.setText("City:" + store.city_name);
        // A discount_out_percent of 15 renders as "Discount:15 %".
        holder.textViewDiscount.setText("Discount:" + store.discount_out_percent + " %");
        // Shown again at every bind because a recycled holder may have hidden it while loading an
        // earlier row's image.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        // The URL is the server's brand image path, then the record's brand_image value, then
        // ".png"; a brand_image of "b12" gives a URL ending in "b12.png".
        String image = ServerHelper.Image_Path_BRAND + store.brand_image + ".png";
        Glide.with(context)
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        // Returning false lets Glide go on to show the nophotofound error
                        // drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable into the store image
                        // view.
                        return false;
                    }
                })
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.nophotofound))
                .into(holder.imageViewStoreProfile);
    }

    @Override
    public int getItemCount() {
        return storeDetailsList.size();
    }

    /**
     * Non-static so its listeners can read the adapter's onCLickToJump field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewStoreName;
        TextView textViewBrandName;
        TextView textViewProduct;
        TextView textViewCity;
        TextView textViewDiscount;
        ImageView imageViewLoadingGif;
        ImageView imageViewStoreProfile;
        Button buttonViewProduct;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            imageViewStoreProfile = itemView.findViewById(R.id.imageViewStoreProfile);
            textViewStoreName = itemView.findViewById(R.id.textViewStoreName);
            textViewBrandName = itemView.findViewById(R.id.textViewBrandName);
            textViewProduct = itemView.findViewById(R.id.textViewProduct);
            textViewDiscount = itemView.findViewById(R.id.textViewDiscount);
            buttonViewProduct = itemView.findViewById(R.id.buttonViewProduct);
            textViewCity = itemView.findViewById(R.id.textViewCity);

            buttonViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION
                    // (-1) while a removed row is still laid out; that value is passed on
                    // unchanged.
                    if (onCLickToJump != null)
                        onCLickToJump.onClick(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCLickToJump != null)
                        onCLickToJump.onStoreDetail(getAdapterPosition());
                }
            });


        }
    }

    /**
     * Host callbacks for a row tap: onClick for the view-product button, onStoreDetail for the
     * rest of the row, each given the adapter position.
     */
    public interface OnCLickToJump {
        void onClick(int position);
        void onStoreDetail(int position);
    }

}
