/*
 * Shows one order chosen by transaction_id. initComponents binds the views and connects an
 * OrderListAdapter to productSizeSetDataList, and then the "orderdetails" request goes out for the
 * current user and transaction. When it succeeds with data, the first returned MyOrderDetails
 * fills the address, date, amount texts and the item list. The summary and footer become visible
 * on every outcome, including failure results and network errors. All the displayed values come
 * from this single request.
 */
package com.zalrefen.android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modules.adapter.OrderListAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.MyOrderDetails;
import modules.bean.ProductSizeSetData;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MyOrderDetailsActivity extends ActivityBase {

    RecyclerView recyclerView_OrderList;
    LinearLayout linearLayoutOrderSummary;
    RelativeLayout linearFooter;
    TextView textViewMyOrder_BusinessName, textViewMyOrder_BusinessAddress, textView_mer_Textable_Amount, textView_mer_TotalQty,
            textViewMyOrder_Zipcode, textView_OrderDate, textView_Order_Shipping, textView_Order_FinalAmount, textView_mer_Amount,
            textView_mer_gst, textView_mer_totalAmount, textViewTotalAmount, textView_mer_discount, textViewMyOrder_BusinessAddress2;

    /**
     * This list holds the whole server result, but only element 0 is ever read.
     */
    List<MyOrderDetails> myOrderDetails;

    /**
     * It stays "" when the extra is missing, and the request then sends an empty transaction_id.
     */
    String transaction_id = "";

    /**
     * The adapter holds this same instance, so the list is refilled in place and never replaced.
     */
    List<ProductSizeSetData> productSizeSetDataList;

    OrderListAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        // The hasExtra check ensures getExtras() returns a bundle here.
        if (getIntent().hasExtra("transaction_id")) {
            transaction_id = getIntent().getExtras().getString("transaction_id");
        }
        initActionBar();
        initComponents();
        // The request is queued after initComponents, so the views, lists and adapter the
        // callbacks write to already exist.
        processToLoadOrderData();
    }

    private void initComponents() {

        linearFooter = findViewById(R.id.linearFooter);
        linearLayoutOrderSummary = findViewById(R.id.linearLayoutOrderSummary);
        recyclerView_OrderList = findViewById(R.id.recyclerView_OrderList);
        textViewMyOrder_BusinessName = findViewById(R.id.textViewMyOrder_BusinessName);
        textViewMyOrder_BusinessAddress = findViewById(R.id.textViewMyOrder_BusinessAddress);
        textViewMyOrder_BusinessAddress2 = findViewById(R.id.textViewMyOrder_BusinessAddress2);
        textViewMyOrder_Zipcode = findViewById(R.id.textViewMyOrder_Zipcode);
        textView_OrderDate = findViewById(R.id.textView_OrderDate);
        textView_Order_Shipping = findViewById(R.id.textView_Order_Shipping);
        textViewTotalAmount = findViewById(R.id.textViewTotalAmount);
        textView_Order_FinalAmount = findViewById(R.id.textView_Order_FinalAmount);

        textView_mer_Amount = findViewById(R.id.textView_mer_Amount);
        textView_mer_gst = findViewById(R.id.textView_mer_gst);
        textView_mer_totalAmount = findViewById(R.id.textView_mer_totalAmount);
        textView_mer_discount = findViewById(R.id.textView_mer_discount);
        textView_mer_Textable_Amount = findViewById(R.id.textView_mer_Textable_Amount);
        textView_mer_TotalQty = findViewById(R.id.textView_mer_TotalQty);

        myOrderDetails = new ArrayList<>();
        productSizeSetDataList = new ArrayList<>();

        orderListAdapter = new OrderListAdapter(MyOrderDetailsActivity.this, productSizeSetDataList);

        recyclerView_OrderList.setLayoutManager(new LinearLayoutManager(MyOrderDetailsActivity.this));

        recyclerView_OrderList.setAdapter(orderListAdapter);
    }

    private void processToLoadOrderData() {

        showProgressDialog();

        // The parameters start from the map returned by getParam() and then add the user, mode and
        // transaction.
        Map<String, String> param = getParam();
        param.put("user_id", prefs.getUserId());
        param.put("mode", "orderdetails");

        param.put("transaction_id", transaction_id);


        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    linearLayoutOrderSummary.setVisibility(View.VISIBLE);
                    linearFooter.setVisibility(View.VISIBLE);
                    // The server message is shown even on success, before the data is checked.
                    showMessage(response.getMessage());
                    // Only element 0 is read, so an empty result shows the no-record message.
                    if (response.getData() != null && !((List<MyOrderDetails>) response.getData()).isEmpty()) {
                        myOrderDetails.clear();
                        myOrderDetails.addAll((List<MyOrderDetails>) response.getData());

                        textView_OrderDate.setText(myOrderDetails.get(0).transaction_date);
                        textViewMyOrder_BusinessName.setText(myOrderDetails.get(0).name);
                        textViewMyOrder_BusinessAddress.setText(myOrderDetails.get(0).adderss1);
                        textViewMyOrder_BusinessAddress2.setText(myOrderDetails.get(0).address2);
                        textViewMyOrder_Zipcode.setText(myOrderDetails.get(0).postal_code);

                        // net_amount fills both the final amount and the total. For example,
                        // net_amount "1500" displays as "Rs. 1500" in both.
                        textView_Order_FinalAmount.setText("Rs. " + myOrderDetails.get(0).net_amount);
                        textViewTotalAmount.setText("Rs. " + myOrderDetails.get(0).net_amount);

                        // Shipping is always shown as a fixed zero and does not come from the
                        // response.
                        textView_Order_Shipping.setText("Rs. 0");


                        textView_mer_Amount.setText("Gross Amount: Rs." + myOrderDetails.get(0).order_amount);
                        textView_mer_gst.setText("GST Amount: Rs." + myOrderDetails.get(0).gst);
                        textView_mer_totalAmount.setText("Total Amount: Rs." + myOrderDetails.get(0).net_amount);
                        textView_mer_discount.setText("Discount: Rs." + myOrderDetails.get(0).dis_out_amount);
                        textView_mer_Textable_Amount.setText("Taxable Amount: Rs." + myOrderDetails.get(0).taxable_amount);
                        // For example, quantity "12" displays as "Order Quantity:12 Pcs".
                        textView_mer_TotalQty.setText("Order Quantity:" + myOrderDetails.get(0).quantity + " Pcs");

                        // The item rows come only from the first order's product_size_set_data and
                        // replace any earlier rows.
                        productSizeSetDataList.clear();
                        productSizeSetDataList.addAll(myOrderDetails.get(0).product_size_set_data);
                        orderListAdapter.notifyDataSetChanged();
                    } else {
                        showMessage("No Record Found");
                    }
                } else {
                    // A failure result still shows the summary and footer, but the views keep
                    // their layout defaults because nothing is filled in.
                    showMessage(response.getMessage());
                    linearLayoutOrderSummary.setVisibility(View.VISIBLE);
                    linearFooter.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // On network errors the sections are also revealed, so the screen never stays
                // hidden after the request ends.
                linearLayoutOrderSummary.setVisibility(View.VISIBLE);
                linearFooter.setVisibility(View.VISIBLE);
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, MyOrderDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
