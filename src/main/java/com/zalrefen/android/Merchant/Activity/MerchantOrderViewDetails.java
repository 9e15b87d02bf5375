/*
 * Shows one merchant transaction and lets the merchant change the status of each product in it.
 * onCreate reads the transaction id from the launching intent, binds the views, then posts a
 * "merchant_transaction_single" request. The first record of the list response fills the header
 * texts and the product rows shown by the adapter. A row's status change comes back through the
 * adapter callback, which posts "update_orderstatus" and, on success, updates that row locally and
 * redraws. Both requests open a progress dialog that both their success and error listeners
 * dismiss.
 */
package com.zalrefen.android.Merchant.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modules.adapter.MerchantOrderListAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.MyOrderDetails;
import modules.bean.ProductSizeSetData;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MerchantOrderViewDetails extends ActivityBase {
    RecyclerView recyclerView_OrderList;
    TextView textViewMyOrder_BusinessName,textViewMyOrder_BusinessAddress,textViewMyOrder_BusinessAddress2,textViewMyOrder_Zipcode;
    /**
     * Keeps its initial value when the intent has no "transaction_id" extra, and that value is
     * still sent by the load request.
     */
    String transaction_id = "";
    TextView textView_OrderDate,textView_Order_Shipping,textViewTotalAmount,textView_Order_FinalAmount
            ,textView_mer_Amount,textView_mer_gst,textView_mer_totalAmount,textView_mer_discount,textView_mer_Textable_Amount,textView_mer_TotalQty;
    /**
     * Filled by the last successful load; only index 0 is read, both for the header texts and for
     * the transaction id sent with status changes.
     */
    List<MyOrderDetails> myOrderDetails;
    MerchantOrderListAdapter orderListAdapter;
    /**
     * Rows shown by the adapter; the position passed to the status callback indexes into this
     * list.
     */
    List<ProductSizeSetData> productSizeSetDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_order_view_details);
        if(getIntent().hasExtra("transaction_id")){
            Bundle bundle = getIntent().getExtras();
            transaction_id = bundle.getString("transaction_id");
        }
        // initComponents must run before processToLoadOrderData, because the response listener
        // writes to the views and lists created there.
        initActionBar();
        initComponents();
        processToLoadOrderData();

    }

    private void initComponents() {
        recyclerView_OrderList = findViewById(R.id.recyclerView_OrderList);

        textViewMyOrder_BusinessName = findViewById(R.id.textViewMyOrder_BusinessName) ;
        textViewMyOrder_BusinessAddress = findViewById(R.id.textViewMyOrder_BusinessAddress) ;
        textViewMyOrder_BusinessAddress2 = findViewById(R.id.textViewMyOrder_BusinessAddress2) ;
        textViewMyOrder_Zipcode = findViewById(R.id.textViewMyOrder_Zipcode) ;

        textView_OrderDate = findViewById(R.id.textView_OrderDate) ;
        textView_Order_Shipping = findViewById(R.id.textView_Order_Shipping) ;
        textViewTotalAmount = findViewById(R.id.textViewTotalAmount) ;
        textView_Order_FinalAmount = findViewById(R.id.textView_Order_FinalAmount) ;

        textView_mer_Amount = findViewById(R.id.textView_mer_Amount) ;
        textView_mer_gst = findViewById(R.id.textView_mer_gst) ;
        textView_mer_totalAmount = findViewById(R.id.textView_mer_totalAmount) ;
        textView_mer_discount = findViewById(R.id.textView_mer_discount) ;
        textView_mer_Textable_Amount = findViewById(R.id.textView_mer_Textable_Amount) ;
        textView_mer_TotalQty = findViewById(R.id.textView_mer_TotalQty) ;


        myOrderDetails = new ArrayList<>();
        productSizeSetDataList = new ArrayList<>();
        orderListAdapter = new MerchantOrderListAdapter(MerchantOrderViewDetails.this, productSizeSetDataList);
        recyclerView_OrderList.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_OrderList.setAdapter(orderListAdapter);

        // The callback reads myOrderDetails.get(0), so it relies on a load having already filled
        // myOrderDetails.
        orderListAdapter.setOnStatusChange(new MerchantOrderListAdapter.OnStatusChange() {
            @Override
            public void OnChange(int position,String product_id,String o_status) {
                processToChangeStatus(product_id,myOrderDetails.get(0).transaction_id,o_status,position);
            }
        });

    }
    /**
     * Builds on the common parameters from getParam() and adds the product, the requested status
     * and the transaction. o_status and position are final so the anonymous listener can capture
     * them.
     */
    private void processToChangeStatus(String productId,String transactionId,final String o_status,final int position){
        showProgressDialog();
        Map<String, String> hash = getParam();
        hash.put("product_id", productId);
        hash.put("order_status", o_status);
        hash.put("mode", "update_orderstatus");
        hash.put("transaction_id", transactionId);
        BaseHttpRequest<ResponseData> req =
                new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, hash,
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData responseData) {
                                dismissProgressDialog();
                                // The result text is compared ignoring case, and the server
                                // message is shown on both branches.
                                if (responseData.getResult().equalsIgnoreCase("success")) {
                                    showMessage(responseData.getMessage());
                                    // Stores the status that was requested, not one read from the
                                    // response, then redraws every row with notifyDataSetChanged.
                                    productSizeSetDataList.get(position).order_status = o_status;
                                    orderListAdapter.notifyDataSetChanged();
                                } else {
                                    showMessage(responseData.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissing first keeps the dialog from staying open after a failed
                        // request; the user sees a generic message while the error detail goes
                        // only to the debug log.
                        dismissProgressDialog();
                        LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                        showMessage("Network Error,try again");
                    }
                }, new BaseDeserializer(ResponseData.class));

        AppController.getInstance().addToRequestQueue(req);

    }
    /**
     * Requests the transaction for the logged-in merchant, taking the merchant id from prefs. The
     * list deserializer is given MyOrderDetails as the element class, so the listener can cast
     * getData() to a list of those records.
     */
    private void processToLoadOrderData(){
        showProgressDialog();
        Map<String,String> hash = getParam();
        hash.put("merchant_id", prefs.getUserId());
        hash.put("mode", "merchant_transaction_single");
        hash.put("transaction_id", transaction_id);
        BaseHttpRequest<ResponseData> req =
                new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, hash, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                if(responseData.getResult().equalsIgnoreCase("success")) {
                    // A null or empty list shows "No Record Found" and leaves the previously shown
                    // data untouched.
                    if(responseData.getData()!=null && !((List<?>) responseData.getData()).isEmpty()){
                        myOrderDetails.clear();
                        myOrderDetails.addAll((List<MyOrderDetails>) responseData.getData());
                        textView_OrderDate.setText(myOrderDetails.get(0).transaction_date);
                        textViewMyOrder_BusinessName.setText(myOrderDetails.get(0).name);
                        textViewMyOrder_BusinessAddress.setText(myOrderDetails.get(0).adderss1);
                        textViewMyOrder_BusinessAddress2.setText(myOrderDetails.get(0).address2);
                        textViewMyOrder_Zipcode.setText(myOrderDetails.get(0).postal_code);
                        // The final and total fields both show net_amount with a "Rs. " prefix;
                        // for example, a net_amount of "250" displays "Rs. 250". Shipping is
                        // always "Rs. 0".
                        textView_Order_FinalAmount.setText("Rs. "+myOrderDetails.get(0).net_amount);
                        textViewTotalAmount.setText("Rs. "+myOrderDetails.get(0).net_amount);
                        textView_Order_Shipping.setText("Rs. "+"0");
                        // Refills the same list object the adapter was built with and then
                        // notifies the adapter, so the new product rows appear without setting a
                        // new adapter.
                        productSizeSetDataList.clear();
                        productSizeSetDataList.addAll(myOrderDetails.get(0).product_size_set_data);
                        orderListAdapter.notifyDataSetChanged();
                    }else {
                        showMessage("No Record Found");
                    }

                }else {
                    showMessage(responseData.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },new BaseDeserializerList<ResponseData>(ResponseData.class,MyOrderDetails.class));

        // The response arrives asynchronously through the listeners above, after onCreate has
        // returned.
        AppController.getInstance().addToRequestQueue(req);
    }
}
