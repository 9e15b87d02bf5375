/*
 * Shows the merchant's orders as a paged list whose paging is driven by a scroll listener the
 * constructor attaches. When the user scrolls within five rows of the end, the listener calls
 * onLoadMore once and sets isLoading. It won't fire again until the caller calls
 * setLoadedStatus(false). getItemViewType picks the row kind from whether the list entry is null.
 * Tapping an order card passes its transaction_id to the ViewOrder set with setViewOrder.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrefen.android.R;

import java.util.List;

import modules.bean.MerchantOrderDetails;

/**
 * Paged list of the merchant's orders. A null entry in myBuysList is drawn as a loading row, and
 * any other entry as an order card that opens the order when tapped.
 */
public class MerchantOrderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called at most once per loading cycle, because the scroll listener sets isLoading right
     * after calling it.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * onOpenOrderDetail gets the tapped order's transaction_id. onOrderStatusChange is implemented
     * by MerchantOrderViewActivity, whose handler sends nothing yet, so no row control calls it.
     */
    public interface ViewOrder {
        void onOpenOrderDetail(String transaction_id);

        void onOrderStatusChange(String order_id, String status);
    }

    Context context;
    LayoutInflater inflater;
    List<MerchantOrderDetails> myBuysList;
    ViewOrder viewOrder;

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder inflates the
     * matching layout from it.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set to true only by the scroll listener after it fires, and cleared only through
     * setLoadedStatus, so each page needs the caller to reset it.
     */
    private boolean isLoading;
    /**
     * Example: with 20 rows, load-more fires once the last visible position reaches 15, since 20
     * <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * The list is kept by reference, so the adapter sees rows the caller adds or removes,
     * including null loading rows.
     */
    public MerchantOrderViewAdapter(Context context, List<MerchantOrderDetails> myBuysList, RecyclerView recyclerView) {
        this.context = context;
        this.myBuysList = myBuysList;
        inflater = LayoutInflater.from(context);
        setScroll(recyclerView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setViewOrder(ViewOrder viewOrder) {
        this.viewOrder = viewOrder;
    }

    /**
     * As in MerchantLedgerListAdapter, true holds off load-more and false allows the next one.
     */
    public void setLoadedStatus(boolean loading) {
        isLoading = loading;
    }

    private void setScroll(RecyclerView recyclerView) {
        // The RecyclerView must already have its LinearLayoutManager when this adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Both counts are read fresh on every scroll event, and any scroll that meets the
                // test while not loading triggers a fire, whatever the direction.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so paging then stays held off until
                    // setLoadedStatus(false).
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the loading row, so the caller shows the spinner by adding a
        // null and removes it before adding the next page.
        return myBuysList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return new OrderViewHolder(inflater.inflate(R.layout.items_vieworder_lists, parent, false));
        }
        return new LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            // At bind time the adapter position points at the same entry as position, the row
            // being bound.
            MerchantOrderDetails order = myBuysList.get(holder.getAdapterPosition());
            orderViewHolder.textViewOrder_OrderId.setText("Order ID: " + order.transaction_id);
            orderViewHolder.textViewOrder_MerchantName.setText(order.store_name);
            orderViewHolder.textViewOrder_Date.setText("Date : " + order.transaction_date);
            orderViewHolder.textViewOrder_Total.setText("Rs : " + order.total_sale_price);
            orderViewHolder.textViewOrder_Total_Qty.setText("Total Qty : " + order.total_qty + " Pcs");

            // The same status names and icons as MyOrderViewAdapter; a cancelled order gets the
            // text label and no icon.
            int drawable = 0;
            // Holders are recycled, so the label is hidden on every bind. Otherwise a row reusing
            // a cancelled order's holder would still say Order Cancelled.
            orderViewHolder.tv_status.setVisibility(View.GONE);
            // Statuses are matched with equalsIgnoreCase, so "pending" and "PENDING" both get the
            // pending icon. A null status matches none of them.
            if ("Pending".equalsIgnoreCase(order.order_status)) {
                drawable = R.drawable.ic_order_status_pending;
            } else if ("Processes".equalsIgnoreCase(order.order_status)) {
                drawable = R.drawable.ic_order_status_process;
            } else if ("Delivered".equalsIgnoreCase(order.order_status)) {
                drawable = R.drawable.ic_order_status_deliver;
            } else if ("Cancel".equalsIgnoreCase(order.order_status)) {
                orderViewHolder.tv_status.setVisibility(View.VISIBLE);
                orderViewHolder.tv_status.setText("Order Cancelled");
            }
            // drawable stays 0 for Cancel and any status not listed. Each bind starts a new Glide
            // load into the same ImageView, which replaces the recycled holder's earlier request.
            Glide.with(context).load(drawable).into(orderViewHolder.imageStatus);
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return myBuysList.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        CardView cardView_ViewOrder;
        TextView textViewOrder_MerchantName, textViewOrder_Date, textViewOrder_Total, textViewOrder_Total_Qty,
                textViewOrder_OrderId, tv_status;
        ImageView imageStatus;

        OrderViewHolder(View itemView) {
            super(itemView);
            cardView_ViewOrder = itemView.findViewById(R.id.cardView_ViewOrder);
            textViewOrder_MerchantName = itemView.findViewById(R.id.textViewOrder_MerchantName);
            textViewOrder_Date = itemView.findViewById(R.id.textViewOrder_Date);
            textViewOrder_Total = itemView.findViewById(R.id.textViewOrder_Total);
            textViewOrder_Total_Qty = itemView.findViewById(R.id.textViewOrder_Total_Qty);
            textViewOrder_OrderId = itemView.findViewById(R.id.textViewOrder_OrderId);
            imageStatus = itemView.findViewById(R.id.imageStatus);
            tv_status = itemView.findViewById(R.id.tv_status);
            cardView_ViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not when the holder was built, so
                    // the tap maps to the entry now shown in this row.
                    if (viewOrder != null)
                        viewOrder.onOpenOrderDetail(myBuysList.get(getAdapterPosition()).transaction_id);
                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
