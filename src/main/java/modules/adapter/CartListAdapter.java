/*
 * Shows cart rows, each with product image, title, brand, price, size set, quantity, the colours
 * picked for that row, total pieces and net amount. While binding a row it also works out the
 * total piece count and passes it to TableCart.update_qty, together with gst_amount multiplied by
 * that count, with DBHelper opened just before the call and closed just after. The numbers come as
 * strings and are parsed each time a row is bound. The remove icon and the plus and minus controls
 * report back through OnRemoveItem and change no data here.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.List;

import modules.bean.CartDetails;
import modules.bean.Product_color;
import modules.db.DBHelper;
import modules.db.TableCart;
import modules.blu.ServerHelper;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {
    List<CartDetails> cartDetailsList;
    Context context;
    LayoutInflater inflater;
    private OnRemoveItem onRemoveItem;
    /**
     * All selected colours for the whole cart; each bind picks out the ones for its row. May be
     * null.
     */
    List<Product_color> product_colors;
    /**
     * Shared across binds: it holds the colours of the most recently bound row, and the
     * single-colour total below reads its size.
     */
    private ArrayList<Product_color> temp_Product_colors;
    /**
     * Read once per holder in the ViewHolder constructor, so changing it later has no effect on
     * holders already made.
     */
    boolean isAmountDisplay;

    public void setOnRemoveItem(OnRemoveItem onRemoveItem) {
        this.onRemoveItem = onRemoveItem;
    }

    DBHelper dbHelper;

    public CartListAdapter(Context context, List<CartDetails> cartDetailsList, List<Product_color> product_colors, boolean isAmountDisplay) {
        this.context = context;
        this.cartDetailsList = cartDetailsList;
        this.product_colors = product_colors;
        inflater = LayoutInflater.from(context);
        temp_Product_colors = new ArrayList<>();
        dbHelper = DBHelper.getInstance(context);
        this.isAmountDisplay = isAmountDisplay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newcart_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CartDetails cart = cartDetailsList.get(holder.getAdapterPosition());

        // The loading icon is shown before every load, and the listener below hides it on success
        // or failure.
        holder.imageViewLoadingIcon.setVisibility(View.VISIBLE);

        Glide.with(context).load(ServerHelper.Image_Path_Product + cart.image_url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.imageViewLoadingIcon.setVisibility(View.GONE);
                        // Returning false lets Glide still show the error drawable in
                        // ivProductMain.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.imageViewLoadingIcon.setVisibility(View.GONE);
                        return false;
                    }
                }).apply(new RequestOptions().error(R.drawable.nophotofound)).into(holder.ivProductMain);
        holder.tvProductName.setText(cart.deal_title);
        holder.tvBrandName.setText("Brand-" + cart.brand_name);

        holder.tvProductPrice.setText("Rs." + cart.price);
        holder.textView_SizeSet.setText(cart.size_set + "(" + cart.size_set_qty + " pcs)");
        // quantity is a String, so this sets text and does not look up a resource id.
        holder.tvQuantity.setText(cart.quantity);

        // When product_colors is null this block is skipped and temp_Product_colors keeps the last
        // bound row's colours, or stays empty if none has been bound yet.
        if (product_colors != null) {
            temp_Product_colors = new ArrayList<>();
            for (int j = 0; j < product_colors.size(); j++) {
                // A colour belongs to this row only if its cart_id equals the row's and its
                // deal_id matches ignoring case; a colour whose deal_id is null throws here.
                if (product_colors.get(j).cart_id == cart.cart_id &&
                        product_colors.get(j).deal_id.equalsIgnoreCase(cart.deal_id)) {
                    temp_Product_colors.add(product_colors.get(j));
                }
            }
            // A new colour adapter is built on every bind, so a recycled row never shows the
            // colours of the cart line it held before.
            holder.selectedColorListAdapter = new SelectedColorListAdapter(context, temp_Product_colors);
            holder.recyclerView_Selected_color.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView_Selected_color.setAdapter(holder.selectedColorListAdapter);
        }

        // is_mix_color must not be null. "1" in any case counts as mixed colour; any other value
        // takes the single-colour branch.
        if (cart.is_mix_color.equalsIgnoreCase("1")) {
            // Total pieces = pieces per size set × number of sets; e.g. size_set_qty "6" and
            // quantity "3" give 18. A value that is not a plain integer throws
            // NumberFormatException.
            int totalqty = (Integer.parseInt(cart.size_set_qty) * Integer.parseInt(cart.quantity));
            holder.tvTotalQuantity.setText(String.valueOf(totalqty) + " Pcs");

            // The helper is opened just for this call and closed after it, and this runs each time
            // the row is bound, including on scroll.
            dbHelper.open();
            // The second value is GST per piece times total pieces; e.g. gst_amount "5.5" with 18
            // pieces passes "99.0".
            TableCart.update_qty(cart.cart_id, String.valueOf(totalqty),
                    String.valueOf(Double.parseDouble(cart.gst_amount) * totalqty));
            dbHelper.close();

            double discountedPrice = Double.parseDouble(cart.price)
                    - ((Double.parseDouble(cart.price) * Double.parseDouble(cart.discount_out_percent)) / 100);


            if (discountedPrice > 1000.00) {

            } else if (discountedPrice == 1000.00) {

            } else {

            }
            // Net amount = total pieces × cart.price, joined as a double; e.g. 18 × "100" shows
            // "Rs. 1800.0".
            holder.tvNetAmount.setText("Rs. " + (totalqty * Double.parseDouble(cart.price)));

            holder.tvColor.setText("Mix Color");
        } else {

            // With a single colour the count is also multiplied by the number of colours matched
            // for this row; e.g. 6 × 3 with 2 colours gives 36, and with no matched colours it is
            // 0.
            int totalqty = (Integer.parseInt(cart.size_set_qty) * Integer.parseInt(cart.quantity)) * temp_Product_colors.size();
            holder.tvTotalQuantity.setText(String.valueOf(totalqty) + " Pcs");

            dbHelper.open();
            TableCart.update_qty(cart.cart_id, String.valueOf(totalqty),
                    String.valueOf(Double.parseDouble(cart.gst_amount) * totalqty));
            dbHelper.close();

            double discountedPrice = Double.parseDouble(cart.price)
                    - ((Double.parseDouble(cart.price) * Double.parseDouble(cart.discount_out_percent)) / 100);


            if (discountedPrice > 1000.00) {

            } else if (discountedPrice == 1000.00) {

            } else {

            }

            // As in the mixed case this uses cart.price; e.g. 36 pieces at "100" shows "Rs.
            // 3600.0".
            holder.tvNetAmount.setText("Rs. " + (totalqty * Double.parseDouble(cart.price)));
            holder.tvColor.setText("Single Color");
        }


    }

    @Override
    public int getItemCount() {
        return cartDetailsList.size();
    }

    public interface OnRemoveItem {
        /**
         * Gets the row's cart_id and size_set with its position so the listener can find and drop
         * the entry.
         */
        void OnClickRemove(int cart_id, String size_set, int position);

        /**
         * Gets the new quantity, already raised or lowered by one, and the cart_id; saving it and
         * refreshing the list are left to the listener.
         */
        void OnQuantityChange(int quantity, int cart_id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvColor, textView_Plus_Quantity, tvProductPrice;
        ImageView imageViewLoadingIcon, ivProductMain, imageViewRemoveCartItems, imageView_minus_quantity;
        TextView tvQuantity, tvBrandName, tvNetAmount, tvTotalQuantity, textView_SizeSet;
        RecyclerView recyclerView_Selected_color;
        SelectedColorListAdapter selectedColorListAdapter;
        LinearLayout linearLayoutAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView_Selected_color = itemView.findViewById(R.id.recyclerView_Selected_color);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvColor = itemView.findViewById(R.id.tvColor);
            textView_Plus_Quantity = itemView.findViewById(R.id.textView_Plus_Quantity);
            imageView_minus_quantity = itemView.findViewById(R.id.imageView_minus_quantity);
            imageViewRemoveCartItems = itemView.findViewById(R.id.imageViewRemoveCartItems);
            imageViewLoadingIcon = itemView.findViewById(R.id.imageViewLoadingIcon);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            tvNetAmount = itemView.findViewById(R.id.tvNetAmount);
            tvTotalQuantity = itemView.findViewById(R.id.tvTotalQuantity);
            textView_SizeSet = itemView.findViewById(R.id.textView_SizeSet);
            linearLayoutAmount = itemView.findViewById(R.id.linearLayoutAmount);

            // The amount section is shown or hidden once here, when the holder is made, not on
            // every bind.
            if (isAmountDisplay) {
                linearLayoutAmount.setVisibility(View.VISIBLE);
            } else {
                linearLayoutAmount.setVisibility(View.GONE);
            }
            imageViewRemoveCartItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveItem != null) {
                        onRemoveItem.OnClickRemove(cartDetailsList.get(getAdapterPosition()).cart_id, cartDetailsList.get(getAdapterPosition()).size_set, getAdapterPosition());
                    }
                }
            });

            imageView_minus_quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A quantity of 1 is not lowered, so the listener is never asked for 0;
                    // quantity must parse as an integer.
                    if (onRemoveItem != null && Integer.parseInt(cartDetailsList.get(getAdapterPosition()).quantity) != 1) {
                        onRemoveItem.OnQuantityChange(Integer.parseInt(cartDetailsList.get(getAdapterPosition()).quantity) - 1, cartDetailsList.get(getAdapterPosition()).cart_id);
                    }
                }
            });
            textView_Plus_Quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRemoveItem != null) {
                        // There is no upper bound here; every tap asks for the current quantity
                        // plus one.
                        onRemoveItem.OnQuantityChange(Integer.parseInt(cartDetailsList.get(getAdapterPosition()).quantity) + 1, cartDetailsList.get(getAdapterPosition()).cart_id);
                    }

                }
            });

        }
    }
}
