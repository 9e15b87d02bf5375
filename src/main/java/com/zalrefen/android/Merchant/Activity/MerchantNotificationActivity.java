/*
 * Shows the merchant's notifications and marks one as read when it is tapped. The list is loaded
 * once on creation. The adapter's click callback passes the tapped position to the status request,
 * which reads the notification id from the same list. On success, the server's unread count is
 * stored in preferences and the row is marked read locally without reloading the list.
 */
package com.zalrefen.android.Merchant.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.NotificationAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.NotificationDetails;
import modules.bean.VersionDetails;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MerchantNotificationActivity extends ActivityBase {

    RecyclerView recyclerViewNotification;
    /**
     * Shared with the adapter. Both requests read or change it by position.
     */
    List<NotificationDetails> notificationDetailsList;
    NotificationAdapter notificationAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_notification);
        initActionBar();
        initComponents();
    }
    private void initComponents(){
        notificationDetailsList = new ArrayList<>();
        recyclerViewNotification = findViewById(R.id.recyclerViewNotification);
        notificationAdapter = new NotificationAdapter(this, notificationDetailsList);
        recyclerViewNotification.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNotification.setAdapter(notificationAdapter);
        notificationAdapter.setNotificationInterface(new NotificationAdapter.NotificationInterface() {
            @Override
            public void notificationClick(int position) {
                processToChangeNotificationStatus(position);
            }
        });
        processToLoadNotification();
    }
    /**
     * Sends the tapped notification's id to be marked read for this merchant.
     */
    private void processToChangeNotificationStatus(int position) {
        showProgressDialog();
        Map<String,String> param = new HashMap<>();
        param.put("mode","change_notification_status");
        param.put("user_id",prefs.getUserId());
        param.put("user_type","merchant");
        // The id is read when the request is built, right at tap time, using the position the
        // adapter passed in.
        param.put("notification_id",notificationDetailsList.get(position).id);
        BaseHttpRequest request = new BaseHttpRequest<VersionDetails>(ServerHelper.Login, VersionDetails.class, param, new Response.Listener<VersionDetails>() {
            @Override
            public void onResponse(VersionDetails response) {
                dismissProgressDialog();
                if(response.getResult().equalsIgnoreCase("success")){
                    // Keeps the stored unread count in step with the server's figure, which is
                    // taken from the version bean's unread count field.
                    prefs.setUnreadCount(response.unread_count);
                    // Sets the row's status to "1" locally, so the list shows it as read without a
                    // fresh fetch.
                    notificationDetailsList.get(position).read_status="1";
                    notificationAdapter.notifyDataSetChanged();
                }else{
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },new BaseDeserializer<>(VersionDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToLoadNotification() {
        // The dialog is closed in both the success and the error callback.
        showProgressDialog();
        Map<String,String> param = new HashMap<>();
        param.put("mode","fetch_notification");
        param.put("user_id",prefs.getUserId());
        param.put("user_type","merchant");
        BaseHttpRequest request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if(response.getResult().equalsIgnoreCase("success")){
                    // The list is cleared before it is filled, so a reload replaces the rows
                    // rather than duplicating them.
                    notificationDetailsList.clear();
                    // The list deserializer built with NotificationDetails is what makes this cast
                    // hold. With no notifications the data may be missing, and the list stays
                    // empty.
                    if (response.getData() != null) {
                        notificationDetailsList.addAll((Collection<? extends NotificationDetails>) response.getData());
                    }
                    notificationAdapter.notifyDataSetChanged();
                }else{
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },new BaseDeserializerList<>(ResponseData.class,NotificationDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }
}
