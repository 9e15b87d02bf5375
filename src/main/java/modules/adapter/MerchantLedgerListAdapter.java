/*
 * Shows a merchant's ledger entries as a paged list that asks for more data as the user scrolls
 * near its end. A null entry in the list stands for a loading row, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder use that to choose between a ledger row and a
 * progress-bar row. The constructor attaches a scroll listener that calls onLoadMore once the end
 * is within visibleThreshold rows. It then sets isLoading, so no further call is made until
 * setLoadedStatus(false) is called after the new page is added.
 */
package modules.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.LedgerDetails;

public class MerchantLedgerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<LedgerDetails> ledgerDetailsList;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * While null, a scroll past the threshold only sets isLoading and requests nothing.
     */
    private MerchantOrderViewAdapter.OnLoadMoreListener mOnLoadMoreListener;

    /**
     * The RecyclerView must already have a LinearLayoutManager, or a subclass, set. The cast in
     * setScroll fails for any other type, and a null manager causes a NullPointerException on the
     * first scroll.
     */
    public MerchantLedgerListAdapter(List<LedgerDetails> ledgerDetailsList, Context context, RecyclerView recyclerView) {
        this.ledgerDetailsList = ledgerDetailsList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        setScroll(recyclerView);
    }

    public void setOnLoadMoreListener(MerchantOrderViewAdapter.OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return ledgerDetailsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The value is stored as isLoading. Pass false after a page arrives to allow the next
     * load-more, or true to hold it off.
     */
    public void setLoadedStatus(boolean loading) {
        isLoading = loading;
    }

    /**
     * Each call adds another scroll listener; the constructor already calls it once.
     */
    public void setScroll(RecyclerView recyclerView) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items and the last visible row at position 15, 20 <= 15 + 5 holds and a
                // load starts; at position 14 it does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when there is no listener and cleared only by setLoadedStatus, so
                    // later scrolls stay quiet until the caller reports the page is in.
                    isLoading = true;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ITEM) {
            viewHolder = new LedgerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_merchant_legder_listitems, parent, false));
        } else {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LedgerViewHolder) {
            LedgerViewHolder ledgerViewHolder = (LedgerViewHolder) holder;
            LedgerDetails ledgerDetails = ledgerDetailsList.get(holder.getAdapterPosition());
            // Field values are joined into HTML text, so any markup in them is rendered, and a
            // null field shows as the word null.
            ledgerViewHolder.textViewLedgerTransactionId.setText(Html.fromHtml("<b>Transaction Id :</b> " + ledgerDetails.transaction_id));
            ledgerViewHolder.textViewLedgerMerchantId.setText(Html.fromHtml("<b>TR_Merchant Id : </b>" + ledgerDetails.tr_merc_id));
            ledgerViewHolder.textViewLedgerDate.setText(Html.fromHtml("<b>Date : </b>" + ledgerDetails.date));
            ledgerViewHolder.textViewLedgerTotalAmount.setText(Html.fromHtml("<b>Rs.</b>" + ledgerDetails.amount));
            ledgerViewHolder.textViewLedgerDiscountAmount.setText(Html.fromHtml("<b>Rs.</b>" + ledgerDetails.dis_out_amount));
            ledgerViewHolder.textViewLedgerTaxAmount.setText(Html.fromHtml("<b>Rs.</b>" + ledgerDetails.tax_out_amount));
            ledgerViewHolder.textViewLedgerSalesPrice.setText(Html.fromHtml("<b>Rs.</b>" + ledgerDetails.total_sale_price));
            ledgerViewHolder.textViewLedgerBillType.setText(Html.fromHtml("<b>Bill Type :</b> " + ledgerDetails.bill_type));
            // First and last names are joined with two spaces.
            ledgerViewHolder.textViewLedgerCustName.setText(Html.fromHtml("<b>Customer : </b>" + ledgerDetails.firstname + "  " + ledgerDetails.lastname));

        } else {
            // Any holder that is not a LedgerViewHolder is taken to be the loading row.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The bar spins without a set value, since the row stands for a wait of unknown
            // length.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading rows.
        return ledgerDetailsList.size();
    }

    public class LedgerViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLedgerTransactionId, textViewLedgerMerchantId, textViewLedgerBillType, textViewLedgerDate, textViewLedgerTotalAmount, textViewLedgerDiscountAmount,
                textViewLedgerTaxAmount, textViewLedgerSalesPrice, textViewLedgerCustName;

        LedgerViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewLedgerTransactionId = itemView.findViewById(R.id.textViewLedgerTransactionId);
            textViewLedgerMerchantId = itemView.findViewById(R.id.textViewLedgerMerchantId);
            textViewLedgerBillType = itemView.findViewById(R.id.textViewLedgerBillType);
            textViewLedgerDate = itemView.findViewById(R.id.textViewLedgerDate);
            textViewLedgerTotalAmount = itemView.findViewById(R.id.textViewLedgerTotalAmount);
            textViewLedgerDiscountAmount = itemView.findViewById(R.id.textViewLedgerDiscountAmount);
            textViewLedgerTaxAmount = itemView.findViewById(R.id.textViewLedgerTaxAmount);
            textViewLedgerSalesPrice = itemView.findViewById(R.id.textViewLedgerSalesPrice);
            textViewLedgerCustName = itemView.findViewById(R.id.textViewLedgerCustName);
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
