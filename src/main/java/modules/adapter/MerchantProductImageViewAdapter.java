/*
 * Shows the product images in the merchant's product form. For each entry, onBindViewHolder loads
 * either the picked file's uri or the server image path joined with the entry's name. The
 * nophotofound drawable shows when loading fails. When edit_show_status is set, each row shows a
 * remove icon that reports the row's current position through Removeitem.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;

import java.util.ArrayList;

import modules.bean.Spacecraft;
import modules.blu.ServerHelper;

/**
 * Product images of the merchant's product form. A picked image is shown from its uri, one already
 * on the server by its name. edit_show_status shows the remove control.
 */
public class MerchantProductImageViewAdapter extends RecyclerView.Adapter<MerchantProductImageViewAdapter.ViewHolder> {

    /**
     * Gets the adapter position at tap time and leaves any change to the list to the implementer.
     */
    public interface Removeitem {
        void onremove(int position);
    }

    Context context;
    LayoutInflater inflater;
    Removeitem removeitem;
    boolean edit_show_status;
    /**
     * Kept by reference, so entries the caller adds or removes show once it notifies the adapter.
     */
    private ArrayList<Spacecraft> spacecrafts;

    public void setRemoveitem(Removeitem removeitem) {
        this.removeitem = removeitem;
    }

    public MerchantProductImageViewAdapter(Context context, ArrayList<Spacecraft> spacecrafts, boolean edit_show_status) {
        this.context = context;
        this.spacecrafts = spacecrafts;
        this.edit_show_status = edit_show_status;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_merchant_product_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Spacecraft spacecraft = spacecrafts.get(holder.getAdapterPosition());
        // A picked file takes precedence over a name. Example: with uri null and name "a.jpg",
        // Glide loads Image_Path_Product + "a.jpg". Object holds either kind because Glide's load
        // accepts both a Uri and a String.
        Object image = spacecraft.getUri() != null ? spacecraft.getUri() : ServerHelper.Image_Path_Product + spacecraft.getName();
        Glide.with(context).load(image).apply(new RequestOptions().error(R.drawable.nophotofound)).into(holder.imageViewProduct);
    }

    @Override
    public int getItemCount() {
        return spacecrafts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewProduct;
        ImageView imageViewRemoveImage;

        ViewHolder(View view) {
            super(view);
            imageViewProduct = view.findViewById(R.id.imageViewProduct);
            imageViewRemoveImage = view.findViewById(R.id.imageViewRemoveImage);
            // Read once when the holder is created, as in ColorImageViewAdapter.
            imageViewRemoveImage.setVisibility(edit_show_status ? View.VISIBLE : View.GONE);
            imageViewRemoveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped while no Removeitem has been set.
                    if (removeitem != null) {
                        removeitem.onremove(getAdapterPosition());
                    }
                }
            });
        }
    }
}
