/*
 * Shows a list of brands, one row per BrandDetails, with the brand name and a logo bitmap, and
 * passes taps on a row's remove icon to an OnRemove listener. The adapter keeps the caller's list
 * itself, so that list and this adapter must stay in step. Removing an entry and refreshing the
 * view is left to the listener.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.BrandDetails;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    List<BrandDetails> brandDetails;
    Context context;
    /**
     * Optional; while it is null, taps on the remove icon do nothing.
     */
    private OnRemove onRemove;

    public void setOnRemove(OnRemove onRemove) {
        this.onRemove = onRemove;
    }

    LayoutInflater inflater;

    public BrandAdapter(List<BrandDetails> brandDetails, Context context) {
        this.brandDetails = brandDetails;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_brand_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Uses the holder's current adapter position to look up the brand, and shows its logo from
        // the bitmap already held in BrandDetails.
        holder.textViewBrandName.setText(brandDetails.get(holder.getAdapterPosition()).brand_name);
        holder.imageViewBrandLogo.setImageBitmap(brandDetails.get(holder.getAdapterPosition()).brand_image_bitmap);
    }

    @Override
    public int getItemCount() {
        return brandDetails.size();
    }

    public interface OnRemove {
        void onClickRemove(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewBrandName;
        ImageView imageViewRemoveBrand;
        ImageView imageViewBrandLogo;

        ViewHolder(View view) {
            super(view);
            textViewBrandName = view.findViewById(R.id.textViewBrandName);
            imageViewRemoveBrand = view.findViewById(R.id.imageViewRemoveBrand);
            imageViewBrandLogo = view.findViewById(R.id.imageViewBrandLogo);
            imageViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only the row position; this class never changes brandDetails itself.
                    if (onRemove != null) {
                        onRemove.onClickRemove(getAdapterPosition());
                    }
                }
            });
        }
    }

}
