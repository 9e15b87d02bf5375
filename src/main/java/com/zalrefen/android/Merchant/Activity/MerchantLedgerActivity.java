/*
 * Lists the merchant's ledger entries in pages. The first request is sent at offset 0, and the
 * adapter's load-more callback asks for the next page when the list holds a multiple of ten rows.
 * While a request is out, a null placeholder sits at the end of the shared list so the adapter can
 * show a loading row. The placeholder is taken off before new rows are appended or an error
 * message is shown.
 */
package com.zalrefen.android.Merchant.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.MerchantLedgerListAdapter;
import modules.adapter.MerchantOrderViewAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.LedgerDetails;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MerchantLedgerActivity extends ActivityBase {

    RecyclerView recyclerViewLedgerList;
    MerchantLedgerListAdapter merchantLedgerListAdapter;
    List<LedgerDetails> ledgerDetailsList;
    /**
     * Offset of the next page, set to the current row count before each load-more request.
     */
    int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_ledger);
        initActionBar();
        initComponents();
    }

    private void initComponents(){
        ledgerDetailsList = new ArrayList<>();
        recyclerViewLedgerList = findViewById(R.id.recyclerViewLedgerList);
        recyclerViewLedgerList.setLayoutManager(new LinearLayoutManager(this));
        merchantLedgerListAdapter = new MerchantLedgerListAdapter(ledgerDetailsList,MerchantLedgerActivity.this,recyclerViewLedgerList);
        recyclerViewLedgerList.setAdapter(merchantLedgerListAdapter);
        merchantLedgerListAdapter.setOnLoadMoreListener(new MerchantOrderViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only asks for more when the row count is a multiple of ten. For example, 20 rows
                // loads from offset 20, while 17 rows means the last page was short and nothing is
                // sent.
                if (merchantLedgerListAdapter.getItemCount() % 10 == 0) {
                    merchantLedgerListAdapter.setLoadedStatus(true);
                    page = merchantLedgerListAdapter.getItemCount();
                    processToLoadLedgerData(page);
                }
            }
        });
        processToLoadLedgerData(page);
    }

    private void processToLoadLedgerData(int offset) {
        // Any exception while adding the placeholder is ignored, and the request is still sent.
        try {
            addLoadingIcon();
        } catch (Exception e) {

        }
        Map<String, String> param = new HashMap<>();
        param.put("merchant_id", prefs.getUserId());
        param.put("mode", "merchant_ledger_list");
        // The offset is sent under the "limit" key.
        param.put("limit", String.valueOf(offset));
        BaseHttpRequest request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // The placeholder comes off first, so new rows land after the existing rows rather
                // than after the null.
                removeLoadingIcon();
                if (responseData.getResult().equalsIgnoreCase("success")) {
                    if (responseData.getData()!=null) {
                        // Rows are appended, not replaced, so each page adds to the earlier pages.
                        ledgerDetailsList.addAll((List<LedgerDetails>) responseData.getData());
                        merchantLedgerListAdapter.notifyDataSetChanged();
                    } else {
                        showMessage("No Record Found");
                    }
                } else {
                    showMessage(responseData.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeLoadingIcon();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, LedgerDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void removeLoadingIcon() {
        // Expects the last entry to be the placeholder. For example, with 10 rows plus the null,
        // removing it leaves 10 items, and position 10 is reported as removed.
        ledgerDetailsList.remove(ledgerDetailsList.size() - 1);
        merchantLedgerListAdapter.notifyItemRemoved(merchantLedgerListAdapter.getItemCount());
        merchantLedgerListAdapter.setLoadedStatus(false);
    }

    // A null entry stands for the loading row at the end of the list
    private void addLoadingIcon() {
        ledgerDetailsList.add(null);
        // The reported position is the new last index; for example, 10 rows plus the null reports
        // position 10.
        merchantLedgerListAdapter.notifyItemInserted(merchantLedgerListAdapter.getItemCount() - 1);
        merchantLedgerListAdapter.setLoadedStatus(true);
    }
}
