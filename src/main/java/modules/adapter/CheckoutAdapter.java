/*
 * Binds each cart entry to a checkout row showing the merchant, the product title, whether colours
 * are mixed, and a price breakdown. The breakdown is computed from the entry's string fields, and
 * the product image comes from the server image path through Glide. The remove icon does not
 * change the list itself. It passes the row's current position and the entry's size_set to the
 * OnClickRemove listener. Each bind also opens the shared DBHelper, reloads the deal's colour rows
 * into temp_Product_colors and closes the helper again.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.Product_color;
import modules.db.DBHelper;
import modules.db.TableColor;
import modules.blu.ServerHelper;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.ViewHolder> {


    Context context;

    LayoutInflater inflater;
    /**
     * Kept by reference, so the caller's changes to this list show here once the adapter is
     * notified.
     */
    private List<CartDetails> cartDetailsList;
    /**
     * Refilled on every bind, so it only holds the colours of the row bound most recently.
     */
    private ArrayList<Product_color> temp_Product_colors;

    public void setOnClickRemove(OnClickRemove onClickRemove) {
        this.onClickRemove = onClickRemove;
    }

    private OnClickRemove onClickRemove;


    public CheckoutAdapter(Context context, List<CartDetails> cartDetailsList, List<Product_color> product_colorList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cartDetailsList = cartDetailsList;
        temp_Product_colors = new ArrayList<>();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_checkout_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUtil.debug("CartSizeInAdapter===>" + cartDetailsList.size());

        CartDetails cart_details = cartDetailsList.get(holder.getAdapterPosition());
        holder.tvBrandName.setText("Merchant : " + cart_details.firstname);

        holder.tvProductName.setText(cart_details.deal_title);
        holder.textViewMerchantGrossAmount.setText("Rs. " + cart_details.gross_amount);

        // is_mix_color must not be null. Exactly "1", ignoring case, means mixed colours; any
        // other value is shown as single colour.
        if (cart_details.is_mix_color.equalsIgnoreCase("1")) {
            holder.textViewColor.setText("Mix Color");
        } else {
            holder.textViewColor.setText("Single Color");
        }


        // Cleared first so colours from an earlier row don't pile up. The database is opened just
        // for this query and closed right after it.
        temp_Product_colors.clear();
        DBHelper dbHelper = DBHelper.getInstance(context);
        dbHelper.open();
        temp_Product_colors.addAll(TableColor.getDealColorDetailList(cart_details.deal_id));
        dbHelper.close();


        // All amounts arrive as strings, and an unparsable value throws NumberFormatException
        // during bind. Example: qty "3", gross "100", discount "10", gst_per "5" gives total
        // 300.00, discount 30.00, taxable 270.00, GST 13.50 and a final 283.50.
        int total_qty = Integer.parseInt(cart_details.total_qty);
        double total_amount = total_qty * Double.parseDouble(cart_details.gross_amount);
        double discount_amount = total_qty * Double.parseDouble(cart_details.discount_amount);
        double total_taxable_amount = total_amount - discount_amount;
        // GST is a percentage of the amount after the discount, not of the gross total.
        double gst_amount = (Double.parseDouble(cart_details.gst_per)) * total_taxable_amount / 100;


        holder.textViewMerchantTotalQuantity.setText(total_qty + " PCS");
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        holder.textViewMerchantTotalAmount.setText("Rs. " + String.format("%.2f", total_amount));
        holder.textViewMerchantDiscount.setText("Rs. " + String.format("%.2f", discount_amount));
        holder.textViewMerchantTaxableAmount.setText("Rs. " + String.format("%.2f", total_taxable_amount));
        holder.textViewMerchantGst.setText("Rs. " + String.format("%.2f", gst_amount));

        double gst_amount_increase = total_taxable_amount + gst_amount;
        holder.textViewMerchantTotal.setText("Rs. " + String.format("%.2f", (gst_amount_increase)));

        holder.textviewGST.setText("Gst Amount(" + cart_details.gst_per + "%)");


        // The placeholder is shown until the image arrives.
        Glide.with(context)
                .load(ServerHelper.Image_Path_Product + cart_details.image_url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nophotofound))
                .into(holder.ivProductMain);


    }

    @Override
    public int getItemCount() {
        return cartDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewMerchantGst;
        TextView textviewGST;
        TextView textViewMerchantTotal;
        TextView textViewMerchantTaxableAmount;
        TextView textViewMerchantDiscount;
        TextView textViewMerchantTotalAmount;
        TextView textViewMerchantTotalQuantity;
        TextView textViewMerchantGrossAmount;
        TextView tvBrandName;
        TextView tvProductName;
        ImageView imageViewRemoveCartItems;
        ImageView ivProductMain;
        TextView textViewColor;


        public ViewHolder(View view) {
            super(view);

            textViewMerchantGst = view.findViewById(R.id.textViewMerchantGst);
            textviewGST = view.findViewById(R.id.textviewGST);
            textViewMerchantTotal = view.findViewById(R.id.textViewMerchantTotal);
            textViewMerchantTaxableAmount = view.findViewById(R.id.textViewMerchantTaxableAmount);
            textViewMerchantDiscount = view.findViewById(R.id.textViewMerchantDiscount);
            textViewMerchantTotalAmount = view.findViewById(R.id.textViewMerchantTotalAmount);
            textViewMerchantTotalQuantity = view.findViewById(R.id.textViewMerchantTotalQuantity);
            textViewMerchantGrossAmount = view.findViewById(R.id.textViewMerchantGrossAmount);
            tvBrandName = view.findViewById(R.id.tvBrandName);
            tvProductName = view.findViewById(R.id.tvProductName);
            ivProductMain = view.findViewById(R.id.ivProductMain);
            imageViewRemoveCartItems = view.findViewById(R.id.imageViewRemoveCartItems);
            textViewColor = view.findViewById(R.id.textViewColor);

            imageViewRemoveCartItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickRemove != null) {
                        // The position is read at click time, so it follows any moves since the
                        // row was bound.
                        onClickRemove.onClick(getAdapterPosition(), cartDetailsList.get(getAdapterPosition()).size_set);

                    }
                }
            });


        }

    }


    /**
     * Receives the clicked row's position and that entry's size_set.
     */
    public interface OnClickRemove {
        void onClick(int position, String sizeSet);
    }
}
