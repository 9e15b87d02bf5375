/*
 * Shows a merchant's products as rows in a RecyclerView, with a null list entry shown as a loading
 * row, and passes paging, status changes and edit taps to one OnLoadMoreListener. When built with
 * enableScroll, it adds a scroll listener that calls onLoadMore once when the last visible row
 * reaches the end of the list. It then blocks further calls through isLoading until the caller
 * calls setLoadedStatus(false). Tapping a card opens the details screen directly, while the status
 * radios and the edit text only report the row's deal_id to the listener. The adapter keeps the
 * caller's list rather than a copy, so the caller changes that list and then notifies the adapter.
 */
package modules.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.Merchant.Activity.MerchantProductDetailsActivity;
import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.MerchantProductViewList;
import modules.blu.ServerHelper;

public class MerchantProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types returned by getItemViewType: 0 for a product entry and 1 for a null entry, which
     * is shown as the loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * onLoadMore fires once lastVisibleItem + visibleThreshold >= totalItemCount. With 1 and 10
     * items, it fires when position 9 becomes visible (9 + 1 = 10) but not at position 8 (8 + 1 =
     * 9 < 10).
     */
    private int visibleThreshold = 1;
    /**
     * Refreshed on every scroll event inside setScroll's listener and only read there.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true right after onLoadMore is requested, and cleared only when the caller calls
     * setLoadedStatus(false), so a page is requested once however many scroll events follow.
     */
    private boolean isLoading;
    /**
     * One listener receives load-more, status-radio and edit events; while it is null those events
     * are dropped, but isLoading still becomes true.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    private List<MerchantProductViewList> productListList;
    Context context;

    LayoutInflater inflater;
    private String fragmentType;

    /**
     * When enableScroll is true, the given RecyclerView must already have a LinearLayoutManager,
     * because setScroll reads and casts it at once.
     */
    public MerchantProductListAdapter(List<MerchantProductViewList> productListList, Context context, RecyclerView mProductListRecyclerView, boolean enableScroll, String fragmentType) {
        this.context = context;
        this.productListList = productListList;
        this.fragmentType = fragmentType;
        inflater = LayoutInflater.from(context);
        if (enableScroll) {
            setScroll(mProductListRecyclerView);
        }
    }

    /**
     * May be set after construction, because the scroll and click handlers read this field only
     * when an event happens.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Inflates the product layout for type 0 and the loading layout for type 1. getItemViewType
     * only returns these two, so the trailing null is not reached through it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_merchant_product_list_items, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Product rows get all their fields bound here; loading rows fall to the else branch.
        if (holder instanceof ViewHolder) {


            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvProductName.setText(productListList.get(position).deal_title);
            // A null deal_value is shown as "0", so the price reads "Rs. 0".
            final String product_price = productListList.get(position).deal_value == null ? "0" : productListList.get(position).deal_value;

            viewHolder.tvProductPrice.setText("Rs. " + product_price);

            viewHolder.tvCategorySubCategory.setText(productListList.get(holder.getAdapterPosition()).category_subcategory);

            viewHolder.tvBrandName.setText("Brand Name - " + productListList.get(position).brand_name);


            // The image URL is the product base path, then deal_key, then ".png". For deal_key
            // "abc" it ends in "abc.png".
            final String path = ServerHelper.Image_New_Path_Product + productListList.get(holder.getAdapterPosition()).deal_key + ".png";
            LogUtil.debug("Image Path===>" + path);
            // The loading image is shown before each load and hidden by either listener callback.
            // Both return false, so Glide still places the image, or the error drawable, into
            // ivProductMain.
            viewHolder.imageViewLoadingGif.setVisibility(View.VISIBLE);
            Glide.with(context).load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            viewHolder.imageViewLoadingGif.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolder.imageViewLoadingGif.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().error(R.drawable.nophotofound))
                    .into(viewHolder.ivProductMain);

            // Checks one radio from product_status, ignoring case. A value other than Active or
            // Inactive leaves both radios checked as they were from the row's previous binding.
            if (productListList.get(holder.getAdapterPosition()).product_status.equalsIgnoreCase("Active")) {
                viewHolder.radioMerPrcolorActive.setChecked(true);
                viewHolder.radioMerPrcolorInActive.setChecked(false);
            } else if (productListList.get(holder.getAdapterPosition()).product_status.equalsIgnoreCase("Inactive")) {
                viewHolder.radioMerPrcolorInActive.setChecked(true);
                viewHolder.radioMerPrcolorActive.setChecked(false);
            }


            // Active with deal_status "1" shows both radios. Inactive with deal_status "0" hides
            // the Active radio. Every other case shows both, so a recycled row never keeps a
            // hidden radio.
            if (productListList.get(holder.getAdapterPosition()).deal_status.equalsIgnoreCase("1")
                    && productListList.get(holder.getAdapterPosition()).product_status.equalsIgnoreCase("Active")) {
                viewHolder.radioMerPrcolorActive.setVisibility(View.VISIBLE);
                viewHolder.radioMerPrcolorInActive.setVisibility(View.VISIBLE);
            } else if (productListList.get(holder.getAdapterPosition()).product_status.equalsIgnoreCase("InActive")) {

                if (productListList.get(holder.getAdapterPosition()).deal_status.equalsIgnoreCase("0")) {
                    viewHolder.radioMerPrcolorActive.setVisibility(View.GONE);
                    viewHolder.radioMerPrcolorInActive.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.radioMerPrcolorActive.setVisibility(View.VISIBLE);
                    viewHolder.radioMerPrcolorInActive.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.radioMerPrcolorActive.setVisibility(View.VISIBLE);
                viewHolder.radioMerPrcolorInActive.setVisibility(View.VISIBLE);
            }

        } else {
            // The loading row only needs its progress bar set to indeterminate; it holds no data.
            final LoadingViewHolder mLoadingViewHolder = (LoadingViewHolder) holder;
            mLoadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Holds one product row's views and wires its click handlers once per holder. Each handler
     * looks up getAdapterPosition() when clicked, so it acts on the item currently bound to the
     * recycled row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName, tvBrandName, tvProductPrice, tvBrandDiscount, tvCategorySubCategory, textViewEditProduct;
        ImageView ivProductMain, imageViewDiscount, imageViewLoadingGif;
        CardView cardView_Product;
        RadioGroup radioGroupProductStatus;
        RadioButton radioMerPrcolorActive;
        RadioButton radioMerPrcolorInActive;

        int count = 0;

        public ViewHolder(View itemView) {

            super(itemView);

            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);


            radioGroupProductStatus = itemView.findViewById(R.id.radioGroupProductStatus);
            radioMerPrcolorActive = itemView.findViewById(R.id.radioMerPrcolorActive);
            radioMerPrcolorInActive = itemView.findViewById(R.id.radioMerPrcolorInActive);

            tvCategorySubCategory = itemView.findViewById(R.id.tvCategorySubCategory);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            tvBrandDiscount = itemView.findViewById(R.id.tvBrandDiscount);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            ivProductMain = itemView.findViewById(R.id.ivProductMain);
            imageViewDiscount = itemView.findViewById(R.id.imageViewDiscount);


            cardView_Product = itemView.findViewById(R.id.cardView_Product);
            textViewEditProduct = itemView.findViewById(R.id.textViewEditProduct);
            // Tapping the card opens the details screen with deal_id as "product_id". Taps on a
            // row that has no adapter position, being removed or laid out, are ignored.
            cardView_Product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, MerchantProductDetailsActivity.class);
                    intent.putExtra("product_id", productListList.get(getAdapterPosition()).deal_id);
                    intent.putExtra("product_name", productListList.get(getAdapterPosition()).deal_title);
                    context.startActivity(intent);
                }
            });

            // Tapping Active reports status "1" with the row position and deal_id. The adapter
            // itself changes neither the list nor the radios' visibility, so the listener must
            // update the data and refresh.
            radioMerPrcolorActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLoadMoreListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnLoadMoreListener.onStatusChanged(getAdapterPosition(), productListList.get(getAdapterPosition()).deal_id, "1");
                    }
                }
            });

            // Tapping Inactive reports status "0" in the same way.
            radioMerPrcolorInActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLoadMoreListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnLoadMoreListener.onStatusChanged(getAdapterPosition(), productListList.get(getAdapterPosition()).deal_id, "0");
                    }
                }
            });


            // The edit tap passes only the deal_id, not the position.
            textViewEditProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLoadMoreListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnLoadMoreListener.onOpenEdit(productListList.get(getAdapterPosition()).deal_id);
                    }
                }
            });


        }

    }


    /**
     * Holder for the loading row that is shown for a null list entry.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingViewHolder(View view) {

            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Can also be called directly. It reads the layout manager once, so a LinearLayoutManager must
     * be set before the call.
     */
    public void setScroll(RecyclerView mProductListRecyclerView) {


        /**
         * When the list is scrolled near its last item, the loadMore
         * interface is called once until setLoadedStatus resets it.
         * A null entry in productListList is shown as the loading row.
         * */

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mProductListRecyclerView.getLayoutManager();

        mProductListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                // With 20 entries, lastVisibleItem 19 gives 20 <= 20, so the load fires;
                // lastVisibleItem 18 gives 20 <= 19, so it does not.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {


                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }

                    // Set even when no listener is registered, so the check stays off until
                    // setLoadedStatus(false).
                    isLoading = true;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count includes any null placeholder, so the loading row takes a position of its own.
        return productListList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return productListList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Pass false after the requested page has been added so that scrolling can trigger the next
     * load; true blocks further loads.
     */
    public void setLoadedStatus(boolean loading) {
        isLoading = loading;

    }

    /**
     * onStatusChanged receives dealStatus "1" from the Active radio and "0" from the Inactive
     * radio, together with the row position and deal_id.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        void onStatusChanged(int pos, String deal_id, String dealStatus);

        void onOpenEdit(String deal_id);

    }

}
