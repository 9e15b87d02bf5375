/*
 * Shows a list of ProductList items as product cards and ties each card to the wishlist table. The
 * adapter has one of two row layouts, chosen by isAmountDisplay, and the price and discount views
 * exist only in the amount layout. Each bind opens the database, asks TableWishList whether the
 * item's deal_id is stored, and uses the answer to colour the card, set the heart button and set
 * is_in_wishlist on the item. A tap on the card passes deal_id to the LoadFragment when one has
 * been set. A heart toggle calls the Wishlist callback, which setWishlist must supply first, and
 * then rebinds the row.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrefen.android.R;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

import modules.bean.ProductList;
import modules.bean.WishList;
import modules.db.DBHelper;
import modules.db.TableWishList;
import modules.blu.ServerHelper;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<ProductList> productListList;
    private DBHelper dbHelper;
    private List<WishList> wishlists;
    private LoadFragment loadFragment;

    private Wishlist wishlist;

    private double rating = 2.5;
    /**
     * Set only in the constructor, so one adapter always uses the same layout, and its holders
     * always look up the same set of views.
     */
    private boolean isAmountDisplay;

    /**
     * The adapter keeps the caller's lists themselves, not copies, so changes the caller makes to
     * them show up on later binds.
     */
    public ProductListAdapter(List<ProductList> productListList, Context context, List<WishList> wishlists, boolean isAmountDisplay) {
        this.context = context;
        this.wishlists = wishlists;
        this.productListList = productListList;
        inflater = LayoutInflater.from(context);
        dbHelper = DBHelper.getInstance(context);
        this.isAmountDisplay = isAmountDisplay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // True inflates the layout that has the price, discount and amount block, and false
        // inflates the plain layout.
        View view = (isAmountDisplay) ? inflater.inflate(R.layout.item_product_list_items, parent, false) : inflater.inflate(R.layout.item_product_list_items_2, parent, false);
        return new ViewHolder(view);
    }

    public void setLoadFragment(LoadFragment loadFragment) {
        this.loadFragment = loadFragment;
    }

    public void setWishlist(Wishlist wishlist) {
        this.wishlist = wishlist;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tvProductName.setText(productListList.get(position).deal_title);
        // A null deal_price is shown as "0". The value is only written in the amount layout.
        String price = productListList.get(position).deal_price==null ? "0" : productListList.get(position).deal_price;
        if (isAmountDisplay) {
            // tvBrandDiscount and tvProductPrice are looked up only when isAmountDisplay is true,
            // so they may be touched only under the same check.
            holder.tvBrandDiscount.setText("Discount - " + productListList.get(holder.getAdapterPosition()).discount_percentage + " %");
            holder.tvProductPrice.setText("Rs. " + price);
        }
        holder.tvCategorySubCategory.setText(productListList.get(position).subcat_secsub_name);
        holder.tvLocation.setText(productListList.get(position).city_nm);
        holder.tvSize.setText(productListList.get(position).all_size);
        holder.tvBrandName.setText("Brand Name - " + productListList.get(position).brand_name);

        String imageUrl;
        // The first entry of product_image is joined to the server image path. With an empty list,
        // an empty string is passed to Glide instead.
        if (productListList.get(holder.getAdapterPosition()).product_image.size() != 0) {
            imageUrl = ServerHelper.Image_New_Path_Product + productListList.get(position).product_image.get(0);
        } else {
            imageUrl = "";
        }

        // The loading GIF is the thumbnail, so it shows until the product image has loaded.
        Glide.with(context).load(imageUrl).thumbnail(Glide.with(context).load(R.drawable.loading_icon_gif)).into(holder.ivProductMain);
        // Both TableWishList.isExist lookups below run between this open and the close after them.
        dbHelper.open();
        // deal_id is stored as a string and parsed here, so a value that is not numeric throws
        // NumberFormatException during the bind.
        if (TableWishList.isExist(Integer.parseInt(productListList.get(holder.getAdapterPosition()).deal_id))) {
            holder.tvProductName.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvBrandName.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvCategorySubCategory.setTextColor(context.getResources().getColor(R.color.white));
            holder.cardView_Product.setCardBackgroundColor(context.getResources().getColor(R.color.cardselectwishlist));
            // The flag is set on the item on every bind, so it follows the table each time the row
            // is shown.
            productListList.get(position).is_in_wishlist = true;
            holder.favButton.setChecked(true);
        } else {
            holder.tvProductName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvCategorySubCategory.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvBrandName.setTextColor(context.getResources().getColor(R.color.black));
            productListList.get(position).is_in_wishlist = false;
            holder.cardView_Product.setCardBackgroundColor(context.getResources().getColor(R.color.edittextbackground));
            holder.favButton.setChecked(false);
        }


        // A wishlisted item gets the black discount badge, to match the highlighted card colour
        // set above.
        if(isAmountDisplay){
            if (TableWishList.isExist(Integer.parseInt(productListList.get(holder.getAdapterPosition()).deal_id))) {
                holder.imageViewDiscount.setImageResource(R.drawable.cr_product_discount_black);
            }else {
                holder.imageViewDiscount.setImageResource(R.drawable.cr_product_discount);
            }
        }
        dbHelper.close();
        // A new listener is made on each bind, and it keeps the position from that bind.
        holder.cardView_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadFragment != null) loadFragment.onclick(productListList.get(position).deal_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productListList.size();
    }

    /**
     * Looks up the row's views and sets up the heart toggle once for each holder; binds reuse it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocation, tvProductName, tvSize, tvCategorySubCategory, tvBrandName,tvBrandDiscount,tvProductPrice;
        ImageView ivProductMain,imageViewDiscount;
        CardView cardView_Product;
        SparkButton favButton;
        LinearLayout linearLayoutAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvCategorySubCategory = itemView.findViewById(R.id.tvCategorySubCategory);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            imageViewDiscount = itemView.findViewById(R.id.imageViewDiscount);
            cardView_Product = itemView.findViewById(R.id.cardView_Product);
            favButton = itemView.findViewById(R.id.favButton);

            // The amount views exist only in the price layout, so they are looked up and shown
            // only in that mode.
            if (isAmountDisplay) {
                tvBrandDiscount = itemView.findViewById(R.id.tvBrandDiscount);
                linearLayoutAmount = itemView.findViewById(R.id.linearLayoutAmount);
                tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
                linearLayoutAmount.setVisibility(View.VISIBLE);
            }

            // The toggle writes through the Wishlist callback and then calls notifyItemChanged.
            // The rebind reads TableWishList again, so the card colours follow what was actually
            // stored, not only the button state.
            favButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean isWishlist) {
                    if (isWishlist) {
                        // The item is passed with 0f as the second argument.
                        wishlist.addWishList(productListList.get(getAdapterPosition()), 0f);
                        ViewHolder.this.favButton.setChecked(true);
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        wishlist.removeWishList(Integer.parseInt(productListList.get(getAdapterPosition()).deal_id));
                        ViewHolder.this.favButton.setChecked(false);
                        notifyItemChanged(getAdapterPosition());
                    }
                }

                // The animation callbacks do nothing; only onEvent acts.
                @Override
                public void onEventAnimationEnd(ImageView button, boolean isWishlist) {

                }

                @Override
                public void onEventAnimationStart(ImageView button, boolean isWishlist) {

                }
            });

        }
    }
}
