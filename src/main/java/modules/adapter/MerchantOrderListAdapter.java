/*
 * Lists the products of a merchant order; each row shows deal details, a server image, a nested
 * list of size sets and the order status. For an item whose status is Pending, the status text is
 * swapped for a spinner offering Pending and Cancel. Choosing Cancel reports the row position,
 * product id and chosen status to an optional OnStatusChange listener. The spinner and its
 * listener are made once per ViewHolder, while onBindViewHolder refills the texts, restarts the
 * image load and builds a new size-set adapter on each bind.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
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

import java.util.List;

import modules.bean.ProductSizeSetData;
import modules.blu.ServerHelper;

public class MerchantOrderListAdapter extends RecyclerView.Adapter<MerchantOrderListAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<ProductSizeSetData> productSizeSetDataList;

    /**
     * Receives the adapter position, product_id and the spinner's selected text; the spinner sends
     * these only for a choice other than the first.
     */
    public interface OnStatusChange {
        void OnChange(int position, String product_id, String status);
    }

    /**
     * Null until setOnStatusChange is called; status picks are dropped while it is null.
     */
    OnStatusChange onStatusChange;

    public void setOnStatusChange(OnStatusChange onStatusChange) {
        this.onStatusChange = onStatusChange;
    }

    public MerchantOrderListAdapter(Context context, List<ProductSizeSetData> productSizeSetDataList) {
        this.context = context;
        this.productSizeSetDataList = productSizeSetDataList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_merchant_orderdetail_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        ProductSizeSetData productSizeSetData = productSizeSetDataList.get(holder.getAdapterPosition());
        holder.textView_Deal_Title.setText(productSizeSetData.deal_title);
        // Prices and amounts are shown as "Rs." followed by the raw field text, with no number
        // formatting.
        holder.textView_Deal_Price.setText("Rs." + productSizeSetData.unit_price);
        // Both quantity fields show total_qty with "PCS" appended without a space, so 5 shows as
        // 5PCS.
        holder.tvOrderQuantity.setText(productSizeSetData.total_qty + "PCS");
        holder.tvAvailableQuantity.setText(productSizeSetData.total_qty + "PCS");
        holder.tvStatus.setText(productSizeSetData.order_status);
        holder.tvAmount.setText("Rs." + productSizeSetData.amount);
        holder.textViewBrandName.setText(productSizeSetData.brand_name);
        // The loading gif is shown on every bind and hidden by either Glide callback. Each
        // callback returns false, which leaves Glide to show the image or the error drawable.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        // The image path is the base path plus product_img, with nothing appended.
        Glide.with(context).load(ServerHelper.Image_Path_Product + productSizeSetData.product_img).listener(new RequestListener<Drawable>() {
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
        }).apply(new RequestOptions().error(R.drawable.nophotofound)).into(holder.ivProductMain);

        // A new size-set adapter and LinearLayoutManager are made on every bind, so a recycled row
        // never keeps the size data of an earlier item.
        holder.myOrderSizeSetAdapter = new MyOrderSizeSetAdapter(context, productSizeSetData.size_data);
        holder.recyclerView_Order_SizeSet.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView_Order_SizeSet.setAdapter(holder.myOrderSizeSetAdapter);

        // order_status must not be null, or equalsIgnoreCase throws. The match ignores case, so
        // "PENDING" also shows the spinner. It starts at "Pending", so a recycled row doesn't show
        // another item's choice.
        if (productSizeSetData.order_status.equalsIgnoreCase("Pending")) {
            holder.spinnerOrderStatus.setSelection(0);
            holder.spinnerOrderStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.spinnerOrderStatus.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return productSizeSetDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewLoadingGif, ivProductMain;
        TextView textView_Deal_Title, textViewBrandName, textView_Deal_Price, tvOrderQuantity,
                tvAvailableQuantity, tvAmount, tvStatus;
        Spinner spinnerOrderStatus;
        RecyclerView recyclerView_Order_SizeSet;
        TextView textView_mer_gst, textView_mer_discount, textView_mer_TotalQty, textView_mer_totalAmount, textView_mer_Amount, textView_mer_Textable_Amount;
        ArrayAdapter<String> stringArrayAdapter;
        MyOrderSizeSetAdapter myOrderSizeSetAdapter;
        /**
         * Spinner entries by index: 0 is Pending and 1 is Cancel; the listener below relies on
         * this order.
         */
        String[] status = {"Pending", "Cancel"};

        public ViewHolder(@NonNull View view) {
            super(view);
            imageViewLoadingGif = view.findViewById(R.id.imageViewLoadingGif);
            ivProductMain = view.findViewById(R.id.ivProductMain);
            textView_Deal_Title = view.findViewById(R.id.textView_Deal_Title);
            textViewBrandName = view.findViewById(R.id.tvBrandName);
            textView_Deal_Price = view.findViewById(R.id.textView_Deal_Price);
            recyclerView_Order_SizeSet = view.findViewById(R.id.recyclerView_Order_SizeSet);
            tvOrderQuantity = view.findViewById(R.id.tvOrderQuantity);
            tvAvailableQuantity = view.findViewById(R.id.tvAvailableQuantity);
            spinnerOrderStatus = view.findViewById(R.id.spinnerOrderStatus);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);


            // The spinner is set up once here, using the outer adapter's context, and is reused
            // for every item bound to this holder.
            stringArrayAdapter = new ArrayAdapter<>(context, R.layout.textview_spinner_merchant_product, status);
            spinnerOrderStatus.setAdapter(stringArrayAdapter);
            spinnerOrderStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is skipped so that neither the Pending selection made on bind nor
                    // the spinner's first selection event reports a change. Picking Cancel sends
                    // the status text "Cancel".
                    if (position != 0 && onStatusChange != null) {
                        // The product id is read from the list at the holder's current adapter
                        // position, not the position it was bound with.
                        onStatusChange.OnChange(getAdapterPosition(), productSizeSetDataList.get(getAdapterPosition()).product_id, spinnerOrderStatus.getSelectedItem().toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
