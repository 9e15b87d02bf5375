/*
 * Binds WishList records into rows showing a product image, brand, title and price, with price
 * visibility fixed per adapter by isAmountDisplay. Tapping a row starts ProductDetailsActivity
 * with that row's deal id, subcategory and category as extras. Tapping the remove icon parses the
 * row's deal_id to an int and passes it to the optional Wishlist callback; the adapter does not
 * change its own list, so removing the row is left to whoever owns the list and this adapter.
 */
package modules.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.ProductDetailsActivity;
import com.zalrefen.android.R;

import java.util.ArrayList;

import modules.base.LogUtil;
import modules.bean.WishList;
import modules.blu.ServerHelper;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder>
{
    Context context;
    LayoutInflater inflater;

    ArrayList<WishList> wishLists;
    boolean isAmountDisplay;
    /**
     * Read at tap time, so setWishlist may be called after rows exist; while null the remove icon
     * does nothing.
     */
    Wishlist wishlist;

    public WishListAdapter(Context context, ArrayList<WishList> wishLists, boolean isAmountDisplay)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.wishLists = wishLists;
        this.isAmountDisplay = isAmountDisplay;
    }

    public void setWishlist(Wishlist wishlist)
    {
        this.wishlist = wishlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wishlist_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final String imageUrl;

        // The product_image value is appended to the product image path as is.
        imageUrl = ServerHelper.Image_Path_Product + wishLists.get(position).product_image;

        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nophotofound)
                )
                .into(holder.ivProductMain);

        holder.tvBrandName.setText("Brand - " + wishLists.get(holder.getAdapterPosition()).brand_name);
        holder.tvProductName.setText(wishLists.get(holder.getAdapterPosition()).deal_title);
        // No space after "Rs.", e.g. a deal_price of "499" shows as "Rs.499".
        holder.tvProductPrice.setText("Rs." + wishLists.get(holder.getAdapterPosition()).deal_price);
    }

    @Override
    public int getItemCount() {
        return wishLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductMain;
        ImageView icon_Remove_items;
        TextView tvProductName;
        TextView tvBrandName;
        TextView tvProductPrice;



        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            icon_Remove_items = itemView.findViewById(R.id.icon_Remove_items);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);

            // Set once per holder, since the flag never changes; INVISIBLE keeps the price view's
            // space so rows keep the same layout.
            if (isAmountDisplay){
                tvProductPrice.setVisibility(View.VISIBLE);
            }else{
                tvProductPrice.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the holder's adapter position at tap time, so the extras belong to the
                    // row as currently displayed.
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("deal_id", wishLists.get(getAdapterPosition()).deal_id);
                    intent.putExtra("subcategory_name", wishLists.get(getAdapterPosition()).subcategory);
                    intent.putExtra("category_name", wishLists.get(getAdapterPosition()).category);
                    context.startActivity(intent);
                }
            });

            icon_Remove_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.debug("CLick In Adapter===>");
                    if (wishlist!=null){
                        // deal_id is stored as a String and parsed here; a non-numeric value
                        // throws NumberFormatException.
                        wishlist.removeWishList(Integer.parseInt(wishLists.get(getAdapterPosition()).deal_id));
                    }
                }
            });

        }
    }
}
