/*
 * Lists one store's products: the caller passes store_name and merchant_id in the arguments, the
 * toolbar shows the store name, and a footer fragment is added below the list. onCreateView builds
 * the list and adapter in initComponents before sending the store_product_list request, so the
 * response handler always has a list and adapter to refill. Tapping a row opens the product
 * details screen for that row's deal.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.ProductDetailsActivity;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.LoadFragment;
import modules.adapter.StoreProductAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.ProductList;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class ProductFromStoreFragment extends FragmentBase {

    View view;
    RecyclerView recyclerViewProduct;
    List<ProductList> productLists;
    StoreProductAdapter productListAdapter;
    String merchant_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must hold "store_name" and "merchant_id"; if no arguments bundle was set,
        // these calls throw a NullPointerException.
        view = inflater.inflate(R.layout.fragment_product_from_store, container, false);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.mainTitle);
        title.setText(getArguments().getString("store_name"));
        // A new FooterFragment is added into footerContainer each time this view is created.
        FooterFragment footerFragment = new FooterFragment();
        getFragmentManager().beginTransaction().add(R.id.footerContainer, footerFragment).commitAllowingStateLoss();
        merchant_id = getArguments().getString("merchant_id");
        // Must come before the request, because the response handler clears and refills
        // productLists and notifies productListAdapter, and both are created here.
        initComponents();
        processToLoadProductData("not");
        return view;
    }

    private void processToLoadProductData(String categoryName) {
        showProgressDialog();
        // Uses a plain HashMap rather than FragmentBase.getParam, so only merchant_id and mode are
        // sent.
        Map<String, String> param = new HashMap<>();
        param.put("merchant_id", merchant_id);
        param.put("mode", "store_product_list");
        BaseHttpRequest<ResponseData> responseDataBaseHttpRequest = new BaseHttpRequest<ResponseData>(ServerHelper.Login,
                ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    // A success with no data keeps whatever list was already shown and only shows
                    // a message, while a failure result empties the list before showing the
                    // server's message.
                    if (response.getData() != null) {
                        productLists.clear();
                        // The list deserializer is given ProductList.class, which is why getData
                        // can be cast to a list of ProductList.
                        productLists.addAll((List<ProductList>) response.getData());
                        productListAdapter.notifyDataSetChanged();
                    } else
                        showMessage("No Record Found");
                } else {
                    productLists.clear();
                    productListAdapter.notifyDataSetChanged();
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");


            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, ProductList.class));
        AppController.getInstance().addToRequestQueue(responseDataBaseHttpRequest);
    }

    private void initComponents() {
        recyclerViewProduct = view.findViewById(R.id.recyclerViewProduct);
        recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        productLists = new ArrayList<>();
        // Amounts are shown only for login type 1; logout in MyAccountFragment resets the type to
        // 0.
        boolean isAmountDisplay = prefs.getLoginWith() == 1;

        productListAdapter = new StoreProductAdapter(productLists, getActivity(),isAmountDisplay);
        recyclerViewProduct.setAdapter(productListAdapter);
        addCallButton(view,recyclerViewProduct);
        productListAdapter.setLoadFragment(new LoadFragment() {
            @Override
            public void onclick(String value) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("deal_id", productLists.get(Integer.parseInt(value)).deal_id);
                intent.putExtra("category_name", productLists.get(Integer.parseInt(value)).category_name);
                intent.putExtra("subcategory_name", productLists.get(Integer.parseInt(value)).subcategory_name);
                startActivity(intent);
            }
        });
    }
}
