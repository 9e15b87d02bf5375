/*
 * Lists merchant brands; each row shows a name, a server image, and edit and remove buttons. Rows
 * are bound from the list passed to the constructor, with the image URL built from
 * ServerHelper.Image_Path_BRAND and the brand's image name. A loading gif stays visible until
 * Glide reports success or failure. Edit and remove taps go to an optional Manipulation listener,
 * along with the row's current adapter position.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.List;

import modules.bean.BrandDetails;
import modules.blu.ServerHelper;

public class MerchantBrandAdapter extends RecyclerView.Adapter<MerchantBrandAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<BrandDetails> brandDetailsList;

    /**
     * Receives the adapter position of the row whose edit or remove button was tapped; the
     * listener decides what to do with the list.
     */
    public interface Manipulation{
        void Edit(int position);
        void Remove(int position);
    }
    /**
     * Null until setManipulation is called; taps are ignored while it is null.
     */
    private Manipulation manipulation;

    public void setManipulation(Manipulation manipulation) {
        this.manipulation = manipulation;
    }
    public MerchantBrandAdapter(List<BrandDetails> brandDetailsList, Context context) {
        this.brandDetailsList = brandDetailsList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.items_merchant_brand_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.textViewMerchantBrandName.setText(brandDetailsList.get(position).brand_name);
        // The gif is shown again on every bind because a recycled row may have hidden it for an
        // earlier item.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        // For a brand_image of "12" the request is Image_Path_BRAND + "12.png"; the ".png"
        // extension is always appended, so brand_image is used without one.
        Glide.with(context).load(ServerHelper.Image_Path_BRAND+brandDetailsList.get(position).brand_image+".png").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false lets Glide put the image into the target view.
                return false;
            }
        }).apply(new RequestOptions().error(R.drawable.nophotofound)).into(holder.imageViewMerchantBrandImage);
    }

    @Override
    public int getItemCount() {
        return brandDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewLoadingGif;
        ImageView imageViewMerchantBrandImage;
        TextView textViewMerchantBrandName, textViewEditBrand, textViewRemoveBrand;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            imageViewMerchantBrandImage = itemView.findViewById(R.id.imageViewMerchantBrandImage);
            textViewMerchantBrandName = itemView.findViewById(R.id.textViewMerchantBrandName);
            textViewEditBrand = itemView.findViewById(R.id.textViewEditBrand);
            textViewRemoveBrand = itemView.findViewById(R.id.textViewRemoveBrand);

            // Listeners are set once per holder and read getAdapterPosition at tap time, so the
            // position stays right after rows move. It is RecyclerView.NO_POSITION (-1) if the row
            // is no longer bound.
            textViewEditBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(manipulation!=null)
                        manipulation.Edit(getAdapterPosition());
                }
            });
            textViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manipulation!=null)
                        manipulation.Remove(getAdapterPosition());
                }
            });
        }
    }
}
