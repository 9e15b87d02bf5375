/*
 * Shows the merchant's products with status "active" in a paged, searchable list, and hands rows
 * whose status changes to the inactive tab. processToLoadProductData appends a null loading row
 * and sends the current row count as limit. When the answer comes it removes that row, appends the
 * page, and stops paging once a page holds fewer than ten rows. A search replaces the whole list
 * with the server's matches and keeps paging off until a swipe refresh. This tab's first page
 * answer, its error, or an earlier search asks the host activity to start the inactive tab's load,
 * once per view.
 */
package com.zalrefen.android.Merchant.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.Merchant.Activity.MerchantProductEditActivity;
import com.zalrefen.android.Merchant.Activity.MerchantProductViewActivity;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.MerchantProductListAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.MerchantProductViewList;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

/**
 * Responses cast getActivity() to MerchantProductViewActivity to reach the other tab and start its
 * load, so the host must be that activity.
 */
public class ActiveProductFragment extends FragmentBase {
    EditText editTextSearch;
    Button buttonSearch;
    RecyclerView recyclerViewActiveProduct;
    SwipeRefreshLayout swipeRefreshActiveProductList;
    /**
     * Given to the adapter at construction. While a page request runs, a null last entry stands
     * for the loading row.
     */
    List<MerchantProductViewList> productLists;
    MerchantProductListAdapter merchantProductListAdapter;

    LinearLayout linearSearch;
    TextView textViewNoRecordFound;

    /**
     * The adapter's item count when the last load-more fired, sent as limit on the next page
     * request; it is 0 for the first page.
     */
    int pageLoaded = 0;

    /**
     * True while more pages may exist. A search, a page of fewer than ten or a non-success page
     * result sets it false and stops load-more. A swipe refresh or a new view sets it true
     * again.
     */
    boolean load_status = true;

    /**
     * The page request in flight. A new page request, a search or leaving the screen cancels it,
     * so its answer never lands in a list that has been replaced since.
     */
    BaseHttpRequest<ResponseData> pageRequest;

    /**
     * Passed as status by this tab's own page loads and sent by its search.
     */
    String status = "active";
    /**
     * Cleared by whichever comes first of a page answer, a page error or a search, so the activity
     * is asked to start the inactive tab at most once per view.
     */
    boolean isFirstTime=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_active_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
    }

    private void initComponents(View view) {
        swipeRefreshActiveProductList = view.findViewById(R.id.swipeRefreshActiveProductList);
        buttonSearch = view.findViewById(R.id.buttonSearch);
        editTextSearch = view.findViewById(R.id.editTextSearch);
        recyclerViewActiveProduct = view.findViewById(R.id.recyclerViewActiveProduct);
        linearSearch = view.findViewById(R.id.linearSearch);
        textViewNoRecordFound = view.findViewById(R.id.textViewNoRecordFound);
        // A new list object each time the view is built; the adapter below is made over this one.
        productLists = new ArrayList<>();
        // A new view starts a new list: from the first page, with paging on, and its first answer
        // starts the inactive tab's new list again.
        pageLoaded = 0;
        load_status = true;
        isFirstTime=true;
        recyclerViewActiveProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        // load_status goes in by value, so later changes to the field reach the adapter only
        // through setLoadedStatus.
        merchantProductListAdapter = new MerchantProductListAdapter(productLists, getActivity(), recyclerViewActiveProduct,
                load_status, "activeFragment");
        recyclerViewActiveProduct.setAdapter(merchantProductListAdapter);
        //deal listener
        merchantProductListAdapter.setOnLoadMoreListener(new MerchantProductListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page is requested while load_status holds, from the number of rows shown, so a
                // row moved to the other tab since does not stop the paging.
                if (load_status) {
                    // Marks the adapter loading before the count is read; addLoadingIcon marks it
                    // again when the request starts.
                    merchantProductListAdapter.setLoadedStatus(true);
                    pageLoaded = merchantProductListAdapter.getItemCount();
                    processToLoadProductData(pageLoaded, status,false);
                }
            }

            @Override
            public void onStatusChanged(int position, String deal_id, String status) {
                processToChangeStatus(position, deal_id, status);
            }

            @Override
            public void onOpenEdit(String deal_id) {
                Intent intent = new Intent(getActivity(), MerchantProductEditActivity.class);
                intent.putExtra("product_id", deal_id);
                intent.putExtra("key", "edit_product");
                startActivityForResult(intent, 1);
            }
        });
        swipeRefreshActiveProductList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the search box and the list and asks for the page at 0 with
                // paging on. The spinner is stopped at once, and the loading row shows progress
                // instead.
                load_status = true;
                editTextSearch.setText("");
                productLists.clear();
                merchantProductListAdapter.notifyDataSetChanged();
                processToLoadProductData(0, status,false);
                swipeRefreshActiveProductList.setRefreshing(false);
            }
        });
        // First page load. Its response, or a search made before it, also starts the inactive tab
        // loading.
        processToLoadProductData(pageLoaded, status,false);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search answer is one full result set, so load-more stays off until a swipe
                // refresh.
                load_status = false;
                processToSearchProduct();
            }
        });
    }

    /**
     * Sends the search box text with this tab's status. On success the list is replaced by the
     * matches. On a non-success result the list is emptied and the server's message shown. A
     * failed request only closes the progress dialog. The search request itself is not kept in
     * pageRequest.
     */
    public void processToSearchProduct() {
        // A page answer arriving after this would append rows to the search results, so the
        // pending page request is dropped first.
        if (pageRequest != null) {
            pageRequest.cancel();
        }
        // The first page would have started the inactive tab: it starts here instead.
        if (isFirstTime) {
            ((MerchantProductViewActivity) getActivity()).loadInactiveProduct();
            isFirstTime=false;
        }
        showProgressDialog();
        Map<String, String> param = new HashMap<>();
        param.put("mode", "search_merchant_product");
        param.put("product_name", editTextSearch.getText().toString());
        param.put("merchant_id", prefs.getUserId());
        param.put("status", status);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    // Clearing first also drops a loading row left by the cancelled page request.
                    productLists.clear();
                    productLists.addAll((Collection) response.getData());
                    merchantProductListAdapter.notifyDataSetChanged();
                    LogUtil.debug("ProductListSize===>"+ productLists.size());
                } else {
                    productLists.clear();
                    merchantProductListAdapter.notifyDataSetChanged();
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        }, new BaseDeserializerList<>(ResponseData.class, MerchantProductViewList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * For an empty list, hides the search bar and the list and shows the no-record text; otherwise
     * it does the reverse. It runs after page answers, status changes and rows added from the
     * other tab.
     */
    private  void setLayout(){
        if(productLists.isEmpty()){
            linearSearch.setVisibility(View.GONE);
            recyclerViewActiveProduct.setVisibility(View.GONE);
            textViewNoRecordFound.setVisibility(View.VISIBLE);
        }else {
            linearSearch.setVisibility(View.VISIBLE);
            recyclerViewActiveProduct.setVisibility(View.VISIBLE);
            textViewNoRecordFound.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the new status for one product. On success the row at position is passed to the
     * inactive fragment's updateList, which puts it at the top there. Only then is it removed
     * here, because the remove shifts later rows down and the index would then point at a
     * different row. A non-success result only shows the message and leaves both lists as they
     * are.
     */
    private void processToChangeStatus(int position, String deal_id, String status) {
        Map<String, String> param = new HashMap<>();
        param.put("mode", "product_status");
        param.put("deal_status", status);
        param.put("deal_id", deal_id);
        showProgressDialog();
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            showMessage(response.getMessage());
                            ((MerchantProductViewActivity) getActivity()).inActiveProductFragment.updateList(productLists.get(position));
                            productLists.remove(position);
                            merchantProductListAdapter.notifyDataSetChanged();
                            setLayout();
                        } else {
                            showMessage(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        }, new BaseDeserializer<>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * pageno goes out as limit, for example 0 first and then the adapter count, such as 10 after
     * one full page. isUpdated true empties the list before the loading row is added. Cancelling
     * the earlier page request means only the newest answer is applied.
     */
    public void processToLoadProductData(int pageno, String status, final boolean isUpdated) {
        if (pageRequest != null) {
            pageRequest.cancel();
        }
        if (isUpdated) {
            productLists.clear();
        }
        try {
            // Adds the null loading row that the answer or error handler takes off again. An
            // exception here is ignored and the request is still sent.
            addLoadingIcon();
        } catch (Exception e) {

        }
        Map<String, String> param = new HashMap<>();
        param.put("mode", "merchant_product_list");
        param.put("limit", String.valueOf(pageno));
        param.put("merchant_id", prefs.getUserId());
        param.put("status", status);
        pageRequest = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // The loading row is last at this point, so it comes off before the page is
                // appended. For example, 10 rows plus the loading row become 10, then 17 after a
                // page of 7, and 7 < 10 ends paging.
                removeLoadingIcon();
                if (response.getResult().equalsIgnoreCase("success")) {
                    productLists.addAll((List) response.getData());
                    merchantProductListAdapter.notifyDataSetChanged();
                    // A page of fewer than ten is the last one.
                    if (((List) response.getData()).size() < 10) {
                        load_status = false;
                    }
                } else {
                    // A non-success result ends paging and sets the adapter's loaded status back
                    // to true after removeLoadingIcon had set it false.
                    load_status = false;
                    merchantProductListAdapter.notifyDataSetChanged();
                    merchantProductListAdapter.setLoadedStatus(true);
                }
                if (isFirstTime) {
                    ((MerchantProductViewActivity) getActivity()).loadInactiveProduct();
                    isFirstTime=false;
                }
                setLayout();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error removes the loading row and still starts the inactive tab. It leaves
                // load_status as it was, so a later load-more can ask again.
                removeLoadingIcon();
                if (isFirstTime) {
                    ((MerchantProductViewActivity) getActivity()).loadInactiveProduct();
                    isFirstTime=false;
                }
            }
        }, new BaseDeserializerList<>(ResponseData.class, MerchantProductViewList.class));
        AppController.getInstance().addToRequestQueue(pageRequest);
    }

    /**
     * Takes off the last entry, which must be the null added by addLoadingIcon. On an empty list,
     * remove(-1) throws IndexOutOfBoundsException.
     */
    private void removeLoadingIcon() {
        productLists.remove(productLists.size() - 1);
        merchantProductListAdapter.notifyItemRemoved(merchantProductListAdapter.getItemCount());
        merchantProductListAdapter.setLoadedStatus(false);
    }

    /**
     * Appends the null entry that the adapter shows as the loading row, and marks the adapter
     * loading.
     */
    private void addLoadingIcon() {
        productLists.add(null);
        merchantProductListAdapter.notifyItemInserted(merchantProductListAdapter.getItemCount());
        merchantProductListAdapter.setLoadedStatus(true);
    }

    /**
     * Called by the inactive fragment when a row there is set active. The row goes to the top of
     * this list and the empty-state view is updated.
     */
    public void updateList(MerchantProductViewList product) {
        productLists.add(0, product);
        merchantProductListAdapter.notifyDataSetChanged();
        setLayout();
    }

    @Override
    public void onDestroy() {
        // An answer after this would find no activity to start the inactive tab from.
        if (pageRequest != null) {
            pageRequest.cancel();
        }
        super.onDestroy();
    }


}
