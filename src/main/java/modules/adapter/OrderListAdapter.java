/*
 * Shows the product lines of an order, one ProductSizeSetData entry per row. Each row fills its
 * title, brand, unit price, quantity, status and amount, and loads its product image from the
 * server image path. It also nests a vertical list of that entry's size_data through a fresh
 * MyOrderSizeSetAdapter. A loading view is shown while the image request runs, and both Glide
 * callbacks hide it again, whether the load succeeds or fails. An OnStatusChange listener can be
 * stored through setOnStatusChange.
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

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    List<ProductSizeSetData> productSizeSetDataList;
    Context context;
    LayoutInflater inflater;
    OnStatusChange onStatusChange;

    public void setOnStatusChange(OnStatusChange onStatusChange) {
        this.onStatusChange = onStatusChange;
    }

    public OrderListAdapter(Context context, List<ProductSizeSetData> productSizeSetDataList) {
        this.context = context;
        this.productSizeSetDataList = productSizeSetDataList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.items_orderdetail_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Values are shown as stored. For example, unit_price 250 and total_qty 12 give "Rs.250"
        // and "12PCS", with no space before PCS.
        ProductSizeSetData data = productSizeSetDataList.get(holder.getAdapterPosition());
        holder.textView_Deal_Title.setText(data.deal_title);
        holder.textView_Deal_Price.setText("Rs." + data.unit_price);
        holder.tvOrderQuantity.setText(data.total_qty + "PCS");
        holder.tvAvailableQuantity.setText(data.total_qty + "PCS");
        holder.tvStatus.setText(data.order_status);
        holder.tvAmount.setText("Rs." + data.amount);
        holder.textViewBrandName.setText(data.brand_name);


        // A new nested adapter and layout manager are built on every bind, so a recycled holder
        // never keeps the previous row's size list; the holder field only points at the current
        // one.
        holder.myOrderSizeSetAdapter = new MyOrderSizeSetAdapter(context, data.size_data);
        holder.recyclerView_Order_SizeSet.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView_Order_SizeSet.setAdapter(holder.myOrderSizeSetAdapter);


        // Shown again on every bind because a recycled holder may have hidden it after its last
        // load; either callback below hides it.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        // The URL is ServerHelper.Image_Path_Product with product_img appended unchanged, so
        // product_img must be a path relative to that prefix.
        Glide.with(context).load(ServerHelper.Image_Path_Product + data.product_img).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false leaves failure handling to Glide, which then shows the
                // nophotofound error drawable set below.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.imageViewLoadingGif.setVisibility(View.GONE);
                // Returning false lets Glide put the loaded drawable into ivProductMain as usual.
                return false;
            }
        }).apply(new RequestOptions().error(R.drawable.nophotofound)).into(holder.ivProductMain);

    }


    @Override
    public int getItemCount() {
        return productSizeSetDataList.size();
    }

    /**
     * Finds its views once; the nested RecyclerView gets its adapter and layout manager in
     * onBindViewHolder, not here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderQuantity, tvAvailableQuantity, tvAmount, tvStatus;
        ImageView imageViewLoadingGif, ivProductMain;
        TextView textView_Deal_Title, textView_Deal_Price, textViewBrandName;
        RecyclerView recyclerView_Order_SizeSet;
        MyOrderSizeSetAdapter myOrderSizeSetAdapter;

        TextView textView_mer_Amount, textView_mer_Textable_Amount, textView_mer_gst, textView_mer_discount, textView_mer_totalAmount, textView_mer_TotalQty;

        public ViewHolder(View itemView) {
            super(itemView);

            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            textView_Deal_Title = itemView.findViewById(R.id.textView_Deal_Title);
            textViewBrandName = itemView.findViewById(R.id.tvBrandName);
            textView_Deal_Price = itemView.findViewById(R.id.textView_Deal_Price);
            recyclerView_Order_SizeSet = itemView.findViewById(R.id.recyclerView_Order_SizeSet);
            tvOrderQuantity = itemView.findViewById(R.id.tvOrderQuantity);
            tvAvailableQuantity = itemView.findViewById(R.id.tvAvailableQuantity);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvStatus = itemView.findViewById(R.id.tvStatus);

        }
    }

    /**
     * Listener shape taking a row position plus a status and a count, both passed as strings.
     */
    public interface OnStatusChange {
        public void OnChange(int position, String status, String count);
    }
}
