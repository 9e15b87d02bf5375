/*
 * Lists the customer's notifications and marks one as read when it is tapped. initComponents binds
 * the list to NotificationAdapter, registers a tap callback, adds a call button and requests
 * "fetch_notification", which refills notificationDetailsList. A tap posts
 * "change_notification_status" with that item's id. On success, the stored unread count is
 * replaced with the one in the response, and the item's read_status is set to "1". Both requests
 * send user_type "customer", and positions from the adapter index the shared list.
 */
package com.zalrefen.android;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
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

public class NotificationActivity extends ActivityBase {

    RecyclerView recyclerViewNotification;
    NotificationAdapter notificationAdapter;
    /**
     * The adapter and both request callbacks share this list, so an adapter position is also an
     * index into it.
     */
    List<NotificationDetails> notificationDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initActionBar();
        initComponents();
    }

    private void initComponents() {

        // The list must exist before the adapter is built, because the adapter receives this
        // instance.
        notificationDetailsList = new ArrayList<>();

        recyclerViewNotification = findViewById(R.id.recyclerViewNotification);

        notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationDetailsList);
        recyclerViewNotification.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
        recyclerViewNotification.setAdapter(notificationAdapter);
        // The tapped position goes straight into processToChangeNotificationStatus as an index
        // into notificationDetailsList.
        notificationAdapter.setNotificationInterface(new NotificationAdapter.NotificationInterface() {
            @Override
            public void notificationClick(int position) {
                processToChangeNotificationStatus(position);
            }
        });

        addCallButton(recyclerViewNotification);

        // Loading starts only after the adapter and tap callback are attached.
        processToLoadNotification();
    }

    /**
     * pos must be a valid index into notificationDetailsList. It is read once when building the
     * request and again in the success callback.
     */
    private void processToChangeNotificationStatus(int pos) {

        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("mode", "change_notification_status");

        param.put("user_id", prefs.getUserId());
        param.put("user_type", "customer");
        param.put("notification_id", notificationDetailsList.get(pos).id);
        // The reply is parsed as VersionDetails, whose unread_count field supplies the new count.
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, VersionDetails.class, param, new Response.Listener<VersionDetails>() {
            @Override
            public void onResponse(VersionDetails response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    // The stored unread count is taken from the server's value, not computed on
                    // the device.
                    prefs.setUnreadCount(response.unread_count);
                    // Only this one item is changed in the local list, and the adapter is then
                    // refreshed, so no second fetch is needed to show the read state.
                    notificationDetailsList.get(pos).read_status = "1";
                    notificationAdapter.notifyDataSetChanged();
                } else {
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
        }, new BaseDeserializer<>(VersionDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches every notification for the current user as a customer and shows the result in the
     * shared list.
     */
    private void processToLoadNotification() {

        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("mode", "fetch_notification");

        param.put("user_id", prefs.getUserId());
        param.put("user_type", "customer");

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    // The contents are replaced in place, because the adapter holds this same list
                    // instance. With no notifications the data may be missing, and the list
                    // stays empty.
                    notificationDetailsList.clear();
                    if (response.getData() != null) {
                        notificationDetailsList.addAll((List<NotificationDetails>) response.getData());
                    }
                    notificationAdapter.notifyDataSetChanged();
                } else {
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
        }, new BaseDeserializerList<>(ResponseData.class, NotificationDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
