/*
 * Binds a list of ProductList records into RecyclerView cards. The isAmountDisplay flag, set only
 * in the constructor, picks one of two row layouts in onCreateViewHolder, decides in the
 * ViewHolder whether the discount and price views are looked up and their container shown, and
 * decides in onBindViewHolder whether those views are filled. These checks must agree, since the
 * price views stay null when the flag is false. Each bind fills name, brand and size, then loads
 * the first product image through Glide, or a bundled drawable when the image list is empty. A
 * card tap passes the bound position, as a string, to an optional LoadFragment.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;
import com.varunest.sparkbutton.SparkButton;

import java.util.List;

import modules.bean.ProductList;
import modules.blu.ServerHelper;

public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.ViewHolder>
{
    Context context;
    LayoutInflater inflater;
    private List<ProductList> productListList;
    private LoadFragment loadFragment;
    /**
     * Never reassigned after construction; holders created with false never look up the price
     * views, so binding them in amount mode would touch null fields.
     */
    private boolean isAmountDisplay;
    private double rating = 2.5;

    public StoreProductAdapter(List<ProductList> productListList, Context context, boolean isAmountDisplay)
    {
        this.context = context;
        this.productListList = productListList;
        this.isAmountDisplay = isAmountDisplay;
        this.inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;
        // True inflates item_product_list_items, which must carry the discount, price and
        // amount-container ids looked up in the ViewHolder; false inflates
        // item_product_list_items_2.
        if (isAmountDisplay)
        {
            view = inflater.inflate(R.layout.item_product_list_items, parent, false);
        }
        else
        {
            view = inflater.inflate(R.layout.item_product_list_items_2, parent, false);
        }

        return new ViewHolder(view);
    }

    public void setLoadFragment(LoadFragment loadFragment)
    {
        this.loadFragment = loadFragment;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvProductName.setText(productListList.get(position).deal_title);
        String dPrice;
        // A null deal_price is shown as "0", so the price text reads "Rs. 0".
        if (productListList.get(position).deal_price == null)
        {
            dPrice = "0";
        } else
        {
            dPrice = productListList.get(position).deal_price;
        }
        holder.tvBrandName.setText("Brand Name - " + productListList.get(position).brand_name);
        holder.tvSize.setText((productListList.get(position).all_size));
        if (isAmountDisplay)
        {
            holder.tvBrandDiscount.setText("Discount - " + productListList.get(holder.getAdapterPosition()).discount_percentage + " %");
            holder.tvProductPrice.setText("Rs. " + dPrice);
        }
        // Typed Object because the load below receives either a URL String or a drawable resource
        // id.
        Object imageUrl;
        // An empty image list falls back to the bundled logo; the product_image list itself must
        // be non-null.
        if (productListList.get(holder.getAdapterPosition()).product_image.size() != 0)
        {
            // Only the first image is shown, e.g. a first entry "p7.jpg" is appended to the
            // product image path.
            imageUrl = ServerHelper.Image_Path_Product + productListList.get(position).product_image.get(0);
        } else
        {
            imageUrl = R.drawable.cr_menu_logo;
        }

        // Shown per bind since a recycled holder may have hidden it; either listener callback
        // hides it.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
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
                .apply(new RequestOptions().error(R.drawable.nophotofound))
                .into(holder.ivProductMain);

        // The favourite button is always hidden, yet its checked state still mirrors
        // is_in_wishlist.
        holder.favButton.setVisibility(View.GONE);
        holder.favButton.setChecked(productListList.get(position).is_in_wishlist);

        // The listener is replaced at every bind, so a recycled card reports the position from its
        // latest bind, e.g. position 3 is sent as "3".
        holder.cardView_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadFragment != null)
                {
                    loadFragment.onclick(String.valueOf(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productListList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSize;
        TextView tvProductName;
        TextView tvBrandName;
        TextView tvBrandDiscount;
        TextView  tvProductPrice;
        ImageView ivProductMain;
        ImageView imageViewLoadingGif;
        LinearLayout linearLayoutAmount;
        CardView cardView_Product;
        SparkButton favButton;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            cardView_Product = itemView.findViewById(R.id.cardView_Product);
            favButton = itemView.findViewById(R.id.favButton);
            // In non-amount mode these fields remain null; onBindViewHolder skips them under the
            // same flag.
            if (isAmountDisplay)
            {
                tvBrandDiscount = itemView.findViewById(R.id.tvBrandDiscount);
                linearLayoutAmount = itemView.findViewById(R.id.linearLayoutAmount);
                tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
                linearLayoutAmount.setVisibility(View.VISIBLE);
            }
        }
    }
}
