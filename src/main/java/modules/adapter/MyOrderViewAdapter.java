/*
 * Shows a list of purchase records as cards, each filled from one MyBuys entry with its date,
 * transaction id, amount, quantity, and either a status icon or a cancellation label. The list
 * comes in through the constructor and is kept by reference, so the caller owns it and must notify
 * the adapter after changing it. Tapping a card passes that row's transaction_id to the ViewOrder
 * listener. The click reads the listener field when it fires, so setViewOrder may be called at any
 * time. With no listener set, taps do nothing.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrefen.android.R;

import java.util.List;

import modules.bean.MyBuys;

public class MyOrderViewAdapter extends RecyclerView.Adapter<MyOrderViewAdapter.ViewHolder> {

    /**
     * Callback the host implements to act on a tapped order; it gets the order's transaction id,
     * not its list position.
     */
    public interface ViewOrder {
        public void onOpenOrderDetail(String order_id);
    }

    ViewOrder viewOrder;
    Context context;
    LayoutInflater inflater;
    List<MyBuys> myBuysList;

    /**
     * Can be called after the adapter is attached, because the click handler looks up viewOrder at
     * click time; the latest listener set is the one used.
     */
    public void setViewOrder(ViewOrder viewOrder) {
        this.viewOrder = viewOrder;
    }

    public MyOrderViewAdapter(Context context, List<MyBuys> myBuysList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myBuysList = myBuysList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.items_vieworder_lists, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is looked up through the holder's adapter position. Its order_status must be
        // non-null, because each status check below calls equalsIgnoreCase on it.
        MyBuys myBuys = myBuysList.get(holder.getAdapterPosition());
        holder.textViewOrder_Date.setText("Date : " + myBuys.transaction_date);
        holder.textViewOrder_OrderId.setText("Order ID: " + myBuys.transaction_id);
        holder.textViewOrder_Total.setText("Rs : " + myBuys.amount);
        holder.textViewOrder_Total_Qty.setText("Total Qty : " + myBuys.quantity + " Pcs");
        holder.textViewOrder_Date.setText("Date : " + myBuys.transaction_date);

        // Status icon; stays 0 when the status has no icon (e.g. cancelled)
        int drawable = 0;

        // Matching ignores case, so "pending" and "PENDING" both pick the pending icon. The three
        // icon statuses hide tv_status because a recycled holder may still show the label from an
        // earlier cancelled row.
        if (myBuys.order_status.equalsIgnoreCase("Pending")) {
            drawable = R.drawable.ic_order_status_pending;
            holder.tv_status.setVisibility(View.GONE);
        }

        if (myBuys.order_status.equalsIgnoreCase("Processes")) {
            drawable = R.drawable.ic_order_status_process;
            holder.tv_status.setVisibility(View.GONE);
        }

        if (myBuys.order_status.equalsIgnoreCase("Delivered")) {
            drawable = R.drawable.ic_order_status_deliver;
            holder.tv_status.setVisibility(View.GONE);
        }

        // A cancelled order shows the text label in tv_status instead of an icon resource.
        if (myBuys.order_status.equalsIgnoreCase("Cancel")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Order Cancelled");
        }

        // Glide is tied to the adapter's context, so the request follows that context's lifecycle.
        Glide.with(context).load(drawable).into(holder.imageStatus);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list directly, so the caller's changes show once it
        // notifies the adapter.
        return myBuysList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView_ViewOrder;
        TextView textViewOrder_MerchantName;
        TextView textViewOrder_Date;
        TextView textViewOrder_Total;
        TextView textViewOrder_Total_Qty;
        TextView textViewOrder_OrderId;
        ImageView imageStatus;
        TextView tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            cardView_ViewOrder = itemView.findViewById(R.id.cardView_ViewOrder);
            textViewOrder_MerchantName = itemView.findViewById(R.id.textViewOrder_MerchantName);
            textViewOrder_Total_Qty = itemView.findViewById(R.id.textViewOrder_Total_Qty);
            textViewOrder_Date = itemView.findViewById(R.id.textViewOrder_Date);
            textViewOrder_Total = itemView.findViewById(R.id.textViewOrder_Total);
            textViewOrder_OrderId = itemView.findViewById(R.id.textViewOrder_OrderId);
            imageStatus = itemView.findViewById(R.id.imageStatus);
            tv_status = itemView.findViewById(R.id.tv_status);
            cardView_ViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the holder is built,
                    // so the id matches the row the recycled card currently shows.
                    if (viewOrder != null)
                        viewOrder.onOpenOrderDetail(myBuysList.get(getAdapterPosition()).transaction_id);

                }
            });


        }
    }
}
