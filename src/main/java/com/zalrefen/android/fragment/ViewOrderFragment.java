/*
 * Shows the signed-in user's purchases in a vertical list and opens an order's details when one is
 * tapped. onViewCreated titles the toolbar, builds the list and adapter, and then requests mode
 * mybuyer for the stored user id. A successful response with data replaces the list contents in
 * place, and the adapter, which shares the list, is notified. The tap callback passes the order's
 * transaction_id to MyOrderDetailsActivity.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.MyOrderDetailsActivity;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import modules.adapter.MyOrderViewAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.MyBuys;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class ViewOrderFragment extends FragmentBase {

    RecyclerView recyclerView_ViewOrder;
    /**
     * Created in initComponents and shared with MyOrderViewAdapter, so responses refill it instead
     * of replacing it.
     */
    List<MyBuys> myBuysList ;
    MyOrderViewAdapter myOrderViewAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView mainTitle = toolbar.findViewById(R.id.mainTitle);
        mainTitle.setText("My Buys");
        initComponents(view);
        // The request must follow initComponents, because its handler uses myBuysList and
        // myOrderViewAdapter.
        processToLoadBuysData();
    }

    private void initComponents(View view)
    {
        recyclerView_ViewOrder = view.findViewById(R.id.recyclerView_ViewOrder);
        myBuysList = new ArrayList<>();
        myOrderViewAdapter = new MyOrderViewAdapter(getActivity(),myBuysList);
        recyclerView_ViewOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_ViewOrder.setAdapter(myOrderViewAdapter);

        myOrderViewAdapter.setViewOrder(new MyOrderViewAdapter.ViewOrder() {
            @Override
            public void onOpenOrderDetail(String transaction_id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailsActivity.class);
                // The details screen receives only the transaction id under this key.
                intent.putExtra("transaction_id", transaction_id);
                startActivity(intent);
            }
        });
        addCallButton(view, recyclerView_ViewOrder);
    }

    private void processToLoadBuysData() {
        showProgressDialog();
        Map<String, String> params = getParam();
        // Unlike the subcategory screen, user_id is put without a null check.
        params.put("user_id", prefs.getUserId());
        params.put("mode", "mybuyer");
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        // Clearing first makes each successful load replace the list rather than
                        // add to it.
                        myBuysList.clear();
                        myBuysList.addAll((Collection<? extends MyBuys>) response.getData());
                        myOrderViewAdapter.notifyDataSetChanged();
                    } else {
                        // A null data payload leaves the current list untouched and only shows a
                        // message.
                        showMessage("No Record Found");
                    }
                } else {
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress dialog is dismissed and a generic message shown,
                // and the list keeps its old contents.
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, MyBuys.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
