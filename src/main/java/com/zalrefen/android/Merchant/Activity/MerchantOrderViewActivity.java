/*
 * Shows a merchant's orders in a paged list and lets the merchant narrow it with three drop-down
 * filters. On start, one request fetches the filter choices into three shared lists, and only its
 * success starts the first page load. Later pages are requested by the adapter's load-more
 * callback, using the current row count as the offset. Each filter button opens a popup over one
 * of those shared lists, and every change in any popup sends the checked choices from all three
 * lists as a filter request whose result replaces the order list. While a page request runs, a
 * null entry at the end of myBuysList stands for the loading row.
 */
package com.zalrefen.android.Merchant.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modules.adapter.MerchantOrderViewAdapter;
import modules.adapter.MerchantTransactionDialogDateAdapter;
import modules.adapter.MerchantTransactionDialogIdAdapter;
import modules.adapter.MerchantTransactionDialogStatusAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.MerchantOrderDetails;
import modules.bean.MerchantOrderFilterData;
import modules.bean.MerchantOrderFilterDataDetails;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MerchantOrderViewActivity extends ActivityBase implements View.OnClickListener {
    RecyclerView recyclerView_ViewOrder, recyclerViewTransaction, recyclerViewOrderDate, recyclerViewOrderStatus;
    /**
     * Backing list handed to merchantOrderViewAdapter. Page loads append to it, filter results
     * replace it, and a trailing null marks the loading row.
     */
    List<MerchantOrderDetails> myBuysList;
    MerchantOrderViewAdapter merchantOrderViewAdapter;


    /**
     * Holds whichever popup was built last; each filter button builds a new one and overwrites
     * this field.
     */
    PopupWindow window;

    /**
     * The three choice lists are filled by processToLoadFilterData and outlive every popup, so an
     * is_checked flag set on an item stays between openings and is read by processToApplyFilter.
     */
    List<MerchantOrderFilterDataDetails> transactionIdList;
    MerchantTransactionDialogIdAdapter merchantTransactionDialogIdAdapter;

    Button btnTransactionId, btnOrderStatus, btnOrderDate;
    List<MerchantOrderFilterDataDetails> orderDateList, orderStatusList;
    MerchantTransactionDialogDateAdapter merchantTransactionDialogDateAdapter;
    MerchantTransactionDialogStatusAdapter merchantTransactionDialogStatusAdapter;
    /**
     * Offset for the next page request. It starts at 0 and is set to the row count before each
     * load-more request.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_order_view);
        initActionBar();
        initComponents();
        // Loads the filter data first; its success handler then requests the first page with this
        // page value of 0.
        processToLoadFilterData(page);

    }

    private void initComponents() {
        recyclerView_ViewOrder = findViewById(R.id.recyclerView_ViewOrder);
        btnTransactionId = findViewById(R.id.btnTransactionId);
        btnOrderStatus = findViewById(R.id.btnOrderStatus);
        btnOrderDate = findViewById(R.id.btnOrderDate);
        myBuysList = new ArrayList<>();
        transactionIdList = new ArrayList<>();
        orderDateList = new ArrayList<>();
        orderStatusList = new ArrayList<>();

        LayoutInflater layoutInflater
                = LayoutInflater.from(MerchantOrderViewActivity.this);

        View popupView = layoutInflater.inflate(R.layout.categorypopup, null, false);
        // This popup is never shown here, because each filter button builds its own and overwrites
        // window.
        window = new PopupWindow(popupView, btnTransactionId.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, false);

        recyclerView_ViewOrder.setLayoutManager(new LinearLayoutManager(this));
        merchantOrderViewAdapter = new MerchantOrderViewAdapter(this, myBuysList, recyclerView_ViewOrder);
        recyclerView_ViewOrder.setAdapter(merchantOrderViewAdapter);
        merchantOrderViewAdapter.setOnLoadMoreListener(new MerchantOrderViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (merchantOrderViewAdapter.getItemCount() != 0) {
                    // Only a full page of 10 means there may be more to load
                    int count = merchantOrderViewAdapter.getItemCount();
                    // For example, 20 rows gives 20 % 10 == 0, so the next page is requested with
                    // limit 20, while 17 rows means the last page was short and nothing is
                    // requested.
                    if (count % 10 == 0) {
                        merchantOrderViewAdapter.setLoadedStatus(true);
                        // The offset sent is the number of rows already held, passed as the limit
                        // parameter.
                        page = merchantOrderViewAdapter.getItemCount();
                        processToLoadTransactionData(page);
                    }
                }
            }
        });
        merchantOrderViewAdapter.setViewOrder(new MerchantOrderViewAdapter.ViewOrder() {
            @Override
            public void onOpenOrderDetail(String transaction_id) {
                // The detail screen receives the tapped order's transaction_id as an extra.
                Intent intent = new Intent(MerchantOrderViewActivity.this, MerchantOrderViewDetails.class);
                intent.putExtra("transaction_id", transaction_id);
                startActivity(intent);
            }

            @Override
            public void onOrderStatusChange(String order_id, String status) {
                processToChangeStatus(order_id, status);
            }
        });
        btnTransactionId.setOnClickListener(this);
        btnOrderStatus.setOnClickListener(this);
        btnOrderDate.setOnClickListener(this);
    }

    private void processToChangeStatus(String order_id, String status) {

    }

    @Override
    public void onClick(View v) {
        // The string passed to each opener is what its dismiss listener compares to decide which
        // button to restore, so these values must match the ones tested there.
        switch (v.getId()) {
            case R.id.btnOrderDate:
                processToOpenTransactionDateFilter(v, "OrderDate");
                break;
            case R.id.btnOrderStatus:
                processToOpenTransactionStatusFilter(v, "OrderStatus");
                break;
            case R.id.btnTransactionId:
                processToOpenTransactionIdFilter(v, "Transaction");
                break;
        }
    }


    /**
     * Opens the date popup under the pressed button and highlights btnOrderDate while it is open;
     * the dismiss listener puts back the black-on-tabselector colours.
     */
    private void processToOpenTransactionDateFilter(View v, final String status) {
        LayoutInflater layoutInflater
                = LayoutInflater.from(MerchantOrderViewActivity.this);

        View popupView = layoutInflater.inflate(R.layout.categorypopup, null, false);
        // A fresh adapter is built on each opening, but over the long-lived orderDateList, so
        // earlier choices still show.
        merchantTransactionDialogDateAdapter = new MerchantTransactionDialogDateAdapter(orderDateList, MerchantOrderViewActivity.this);
        btnOrderDate.setTextColor(getResources().getColor(R.color.white));
        btnOrderDate.setBackgroundColor(getResources().getColor(R.color.cardselectwishlist));
        window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // Any checked change refilters at once, using the selections of all three lists, not just
        // dates.
        merchantTransactionDialogDateAdapter.setOnChangeItem(new MerchantTransactionDialogIdAdapter.OnChangeItem() {
            @Override
            public void OnChange(boolean status) {
                processToApplyFilter();
            }
        });
        recyclerViewTransaction = popupView.findViewById(R.id.listview);
        recyclerViewTransaction.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTransaction.setAdapter(merchantTransactionDialogDateAdapter);
        // Outside-touchable and focusable, together with a background drawable, let a tap outside
        // close the popup, which then runs the dismiss listener.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        // Anchored under the pressed button with a 3-pixel vertical offset.
        window.showAsDropDown(v, 0, 3);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Matches the key given by onClick; a string other than the three known ones
                // leaves every button highlighted.
                if (status.equalsIgnoreCase("Transaction")) {
                    btnTransactionId.setTextColor(getResources().getColor(R.color.black));
                    btnTransactionId.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderStatus")) {
                    btnOrderStatus.setTextColor(getResources().getColor(R.color.black));
                    btnOrderStatus.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderDate")) {
                    btnOrderDate.setTextColor(getResources().getColor(R.color.black));
                    btnOrderDate.setBackgroundColor(getResources().getColor(R.color.tabselector));
                }
            }
        });
    }

    /**
     * Same flow as the date popup, but over orderStatusList and highlighting btnOrderStatus.
     */
    private void processToOpenTransactionStatusFilter(View v, final String status) {
        LayoutInflater layoutInflater
                = LayoutInflater.from(MerchantOrderViewActivity.this);

        View popupView = layoutInflater.inflate(R.layout.categorypopup, null, false);
        merchantTransactionDialogStatusAdapter = new MerchantTransactionDialogStatusAdapter(orderStatusList, MerchantOrderViewActivity.this);
        btnOrderStatus.setTextColor(getResources().getColor(R.color.white));
        btnOrderStatus.setBackgroundColor(getResources().getColor(R.color.cardselectwishlist));
        // This popup takes the width of btnOrderStatus, while the date and ID popups wrap their
        // content.
        window = new PopupWindow(popupView, btnOrderStatus.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, false);
        merchantTransactionDialogStatusAdapter.setOnChangeItem(new MerchantTransactionDialogIdAdapter.OnChangeItem() {
            @Override
            public void OnChange(boolean status) {
                processToApplyFilter();
            }
        });
        recyclerViewTransaction = popupView.findViewById(R.id.listview);
        recyclerViewTransaction.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTransaction.setAdapter(merchantTransactionDialogStatusAdapter);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.showAsDropDown(v, 0, 3);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (status.equalsIgnoreCase("Transaction")) {
                    btnTransactionId.setTextColor(getResources().getColor(R.color.black));
                    btnTransactionId.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderStatus")) {
                    btnOrderStatus.setTextColor(getResources().getColor(R.color.black));
                    btnOrderStatus.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderDate")) {
                    btnOrderDate.setTextColor(getResources().getColor(R.color.black));
                    btnOrderDate.setBackgroundColor(getResources().getColor(R.color.tabselector));
                }
            }
        });
    }

    /**
     * Same flow as the other two popups, but over transactionIdList and highlighting
     * btnTransactionId.
     */
    private void processToOpenTransactionIdFilter(View v, final String status) {

        LayoutInflater layoutInflater
                = LayoutInflater.from(MerchantOrderViewActivity.this);

        View popupView = layoutInflater.inflate(R.layout.categorypopup, null, false);
        merchantTransactionDialogIdAdapter = new MerchantTransactionDialogIdAdapter(transactionIdList, MerchantOrderViewActivity.this);
        btnTransactionId.setTextColor(getResources().getColor(R.color.white));
        btnTransactionId.setBackgroundColor(getResources().getColor(R.color.cardselectwishlist));
        window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        merchantTransactionDialogIdAdapter.setOnChangeItem(new MerchantTransactionDialogIdAdapter.OnChangeItem() {
            @Override
            public void OnChange(boolean status) {
                processToApplyFilter();
            }
        });
        recyclerViewTransaction = popupView.findViewById(R.id.listview);
        recyclerViewTransaction.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTransaction.setAdapter(merchantTransactionDialogIdAdapter);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.showAsDropDown(v, 0, 3);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (status.equalsIgnoreCase("Transaction")) {
                    btnTransactionId.setTextColor(getResources().getColor(R.color.black));
                    btnTransactionId.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderStatus")) {
                    btnOrderStatus.setTextColor(getResources().getColor(R.color.black));
                    btnOrderStatus.setBackgroundColor(getResources().getColor(R.color.tabselector));
                } else if (status.equalsIgnoreCase("OrderDate")) {
                    btnOrderDate.setTextColor(getResources().getColor(R.color.black));
                    btnOrderDate.setBackgroundColor(getResources().getColor(R.color.tabselector));
                }
            }
        });
    }

    /**
     * Rebuilds the whole filter from all three choice lists on every call, so a change in one
     * popup keeps the selections made in the others.
     */
    private void processToApplyFilter() {
        JsonArray dateArray, transactionIdArray, statusArray;
        dateArray = new JsonArray();
        transactionIdArray = new JsonArray();
        statusArray = new JsonArray();
        // Transaction-ID and status items contribute their t field, date items their tt field. A
        // list with nothing checked yields an empty array, sent as [].
        for (int i = 0; i < transactionIdList.size(); i++) {
            if (transactionIdList.get(i).is_checked) {
                transactionIdArray.add(transactionIdList.get(i).t);
            }
        }
        for (int i = 0; i < orderDateList.size(); i++) {
            if (orderDateList.get(i).is_checked) {
                dateArray.add(orderDateList.get(i).tt);
            }
        }
        for (int i = 0; i < orderStatusList.size(); i++) {
            if (orderStatusList.get(i).is_checked) {
                statusArray.add(orderStatusList.get(i).t);
            }
        }

        LogUtil.debug("IDJSON ARRAY===>" + dateArray);
        LogUtil.debug("IDJSON ARRAY===>" + transactionIdArray);
        LogUtil.debug("IDJSON ARRAY===>" + statusArray);

        Map<String, String> param = getParam();
        param.put("mode", "transaction_filter");
        param.put("merchant_id", prefs.getUserId());
        // Each array goes out as JSON text; two checked IDs, for example, give a string like
        // ["5","9"].
        param.put("transaction_id", transactionIdArray.toString());
        param.put("order_status", statusArray.toString());
        param.put("order_date", dateArray.toString());
        BaseHttpRequest volleyRequest;
        volleyRequest = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // There are three outcomes: data replaces the list, success without data empties
                // it with a notice, and any other result empties it and shows the server's
                // message.
                if (response.getResult().equalsIgnoreCase("success")) {

                    if (response.getData() != null) {
                        LogUtil.debug("Size===>" + ((List<MerchantOrderDetails>) response.getData()).size());
                        // A filter result replaces the whole list, unlike paging, which appends to
                        // it. It holds every match, so no page of unfiltered rows may follow.
                        myBuysList.clear();
                        myBuysList.addAll((List<MerchantOrderDetails>) response.getData());
                        merchantOrderViewAdapter.notifyDataSetChanged();
                        merchantOrderViewAdapter.setLoadedStatus(true);
                    } else {
                        // Success with no data still clears the rows, so the screen shows an empty
                        // list instead of stale orders.
                        myBuysList.clear();
                        merchantOrderViewAdapter.notifyDataSetChanged();
                        showMessage("No Record Found");
                    }
                } else {
                    myBuysList.clear();
                    merchantOrderViewAdapter.notifyDataSetChanged();
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the current list untouched and only shows a message.
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, MerchantOrderDetails.class));

        AppController.getInstance().addToRequestQueue(volleyRequest);

    }

    /**
     * The page argument is only passed on to the first order load, which runs after the filter
     * choices arrive.
     */
    private void processToLoadFilterData(final int page) {
        Map<String, String> param = getParam();
        param.put("mode", "merchant_order_filter_data");
        param.put("merchant_id", prefs.getUserId());

        // The progress dialog covers only this request; the order page that follows uses the
        // loading row instead.
        showProgressDialog();
        BaseHttpRequest volleyRequest;
        volleyRequest = new BaseHttpRequest<MerchantOrderFilterData>(ServerHelper.Login, MerchantOrderFilterData.class, param, new Response.Listener<MerchantOrderFilterData>() {
            @Override
            public void onResponse(MerchantOrderFilterData response) {
                dismissProgressDialog();
                // Each list is cleared before refilling, so a repeated call replaces the choices
                // instead of duplicating them.
                transactionIdList.clear();
                transactionIdList.addAll(response.transaction_id);
                orderDateList.clear();
                orderDateList.addAll(response.order_date_list);
                orderStatusList.clear();
                orderStatusList.addAll(response.order_status_list);
                processToLoadTransactionData(page);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no order page is requested, so the list stays empty and the filters
                // have no choices.
                dismissProgressDialog();
            }
        }, new BaseDeserializer<MerchantOrderFilterData>(MerchantOrderFilterData.class));

        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * Appends one page of orders after the rows already loaded, with a loading row shown while the
     * request runs.
     */
    private void processToLoadTransactionData(int page) {
        try {
            // The loading row is added before the request; any exception while adding it is
            // ignored, and the request is still sent.
            addLoadingIcon();
        } catch (Exception e) {

        }
        Map<String, String> param = getParam();
        param.put("mode", "merchant_transaction_list");
        param.put("merchant_id", prefs.getUserId());
        // The offset travels in the limit parameter: 0 for the first page, then the row count.
        param.put("limit", String.valueOf(page));

        BaseHttpRequest volleyRequest;
        volleyRequest = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // Removed first on both the success and error paths, so the null loading row never
                // stays in the list.
                removeLoadingIcon();
                if (response.getResult().equalsIgnoreCase("success")) {

                    if (response.getData() != null) {
                        LogUtil.debug("Size===>" + ((List<MerchantOrderDetails>) response.getData()).size());
                        // Appends rather than replaces, which is how paging grows the list. A
                        // non-success result or null data adds nothing.
                        myBuysList.addAll((List<MerchantOrderDetails>) response.getData());
                        merchantOrderViewAdapter.notifyDataSetChanged();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeLoadingIcon();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, MerchantOrderDetails.class));

        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * Requires the last element of myBuysList to be the null added by addLoadingIcon; each request
     * adds one and each response or error removes one.
     */
    private void removeLoadingIcon() {
        myBuysList.remove(myBuysList.size() - 1);
        // After the removal, the count equals the index the loading row held. For example, 11
        // entries with the row at index 10 leave a count of 10.
        merchantOrderViewAdapter.notifyItemRemoved(merchantOrderViewAdapter.getItemCount());
        merchantOrderViewAdapter.setLoadedStatus(false);
    }

    private void addLoadingIcon() {
        // A null element serves as the loading row at the end of the list.
        myBuysList.add(null);
        // The new row is the last item, so its index is the count minus one.
        merchantOrderViewAdapter.notifyItemInserted(merchantOrderViewAdapter.getItemCount() - 1);
        merchantOrderViewAdapter.setLoadedStatus(true);
    }
}
