/*
 * Shows a help screen with customer and merchant FAQ lists and a chat button. onCreateView
 * inflates the layout and calls initComponents. initComponents binds the views, wires the chat
 * button and the two tab rows, attaches one FaqCustomAdapter to both expandable lists and, when
 * online, fetches the FAQs. The response is split by each entry's customer_merchant value into
 * merchant and customer lists. setList then rebuilds the shared temp_list and hashMap that the
 * adapter was given and notifies it. Tab clicks toggle which list view is visible and call setList
 * with the matching audience's list.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.FaqCustomAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.FAQHelpDetails;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class HelpFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Group headers, one per distinct question area. The list is handed to the adapter at
     * construction and afterwards is only cleared and refilled, never reassigned.
     */
    List<String> temp_list = new ArrayList<>();
    View view;
    LinearLayout linearLayoutCustomer, linearLayoutMerchant;
    ExpandableListView expandableListViewMerchantFaq, expandableListViewCustomerFaq;
    ImageButton imageButtonChat;
    List<FAQHelpDetails> faqDetailsList, customerFAQDetailsList, merchantFAQDetailsList;

    /**
     * Maps each header in temp_list to its FAQ entries. Like temp_list, it is given to the adapter
     * once and rebuilt in place by setList.
     */
    Map<String, List<FAQHelpDetails>> hashMap = new HashMap<String, List<FAQHelpDetails>>();
    FaqCustomAdapter faqCustomAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_help, container, false);
        // The title lives in the host activity's toolbar, so the activity layout must contain
        // R.id.toolbar with a mainTitle TextView.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.mainTitle)).setText(getActivity().getResources().getString(R.string.help));
        // initComponents reads from the view field, so the inflate above must run first.
        initComponents();
        addCallButton(view);
        return view;
    }

    private void initComponents() {
        linearLayoutCustomer = view.findViewById(R.id.linearLayoutCustomer);
        linearLayoutMerchant = view.findViewById(R.id.linearLayoutMerchant);
        expandableListViewCustomerFaq = view.findViewById(R.id.expandableListViewCustomerFaq);
        expandableListViewMerchantFaq = view.findViewById(R.id.expandableListViewMerchantFaq);
        imageButtonChat = view.findViewById(R.id.imageButtonChat);

        // The customer tab starts selected, matching the customer list that setList shows after
        // the first load.
        linearLayoutCustomer.setSelected(true);

        faqDetailsList = new ArrayList<>();
        customerFAQDetailsList = new ArrayList<>();
        merchantFAQDetailsList = new ArrayList<>();

        // Copies the stored profile from prefs into the Freshchat user before opening
        // conversations, so the chat carries the user's name, email and mobile number.
        imageButtonChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreshchatUser user = Freshchat.getInstance(getActivity()).getUser();
                 user.setFirstName(prefs.getFirstName());
                 user.setLastName(prefs.getLastName());
                user.setEmail(prefs.getEmail());
                // The first argument is a fixed country-code string, paired with the stored mobile
                // number.
                user.setPhone("91", prefs.getMobileNumber());
                Freshchat.getInstance(getActivity()).setUser(user);
                Freshchat.showConversations(getActivity());


            }
        });

        linearLayoutCustomer.setOnClickListener(this);
        linearLayoutMerchant.setOnClickListener(this);

        // One adapter serves both list views, so only visibility decides which one the user sees;
        // both always draw the same groups.
        faqCustomAdapter = new FaqCustomAdapter(getActivity(), temp_list, hashMap);
        expandableListViewMerchantFaq.setAdapter(faqCustomAdapter);
        expandableListViewCustomerFaq.setAdapter(faqCustomAdapter);
        // When offline no request is made, and the lists stay empty until the view is created
        // again.
        if (isOnline())
            processToLoadFAQData();
    }

    @Override
    public void onClick(View view) {
        // Each branch shows one list, hides the other, moves the selected state and regroups the
        // adapter data from that audience's list.
        switch (view.getId()) {
            case R.id.linearLayoutCustomer:
                expandableListViewCustomerFaq.setVisibility(View.VISIBLE);
                expandableListViewMerchantFaq.setVisibility(View.GONE);
                linearLayoutCustomer.setSelected(true);
                linearLayoutMerchant.setSelected(false);
                setList(customerFAQDetailsList);
                break;

            case R.id.linearLayoutMerchant:
                expandableListViewCustomerFaq.setVisibility(View.GONE);
                expandableListViewMerchantFaq.setVisibility(View.VISIBLE);
                linearLayoutMerchant.setSelected(true);
                linearLayoutCustomer.setSelected(false);
                setList(merchantFAQDetailsList);
                break;
        }
    }

    /**
     * Posts mode fetch_faq_data to ServerHelper.Login through the app's Volley queue.
     * BaseDeserializerList is given FAQHelpDetails, so the data field is cast to a list of those
     * beans.
     */
    private void processToLoadFAQData() {
        showProgressDialog();
        Map param = new HashMap();
        param.put("mode", "fetch_faq_data");

        BaseHttpRequest baseHttpRequest = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                // Only a result of "success" (in any case) with non-null data fills the lists.
                // Otherwise the server message or "No Record Found" is shown.
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        faqDetailsList.clear();
                        faqDetailsList.addAll((List<FAQHelpDetails>) response.getData());
                        merchantFAQDetailsList.clear();
                        for (int i = 0; i < faqDetailsList.size(); i++) {
                            // Matching ignores case. Entries with any other customer_merchant
                            // value stay only in faqDetailsList.
                            if (faqDetailsList.get(i).customer_merchant.equalsIgnoreCase("Merchant"))
                                merchantFAQDetailsList.add(faqDetailsList.get(i));
                            else if (faqDetailsList.get(i).customer_merchant.equalsIgnoreCase("Customer"))
                                customerFAQDetailsList.add(faqDetailsList.get(i));

                        }
                        setList(customerFAQDetailsList);
                    } else
                        showMessage("No Record Found");
                } else
                    showMessage(response.getMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed on both the success and the error path.
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, FAQHelpDetails.class));


        AppController.getInstance().addToRequestQueue(baseHttpRequest);
    }

    /**
     * Rebuilds headers and groups in two passes. The first collects distinct question areas,
     * keeping the first spelling seen. The second gathers, for each area, every entry whose
     * trimmed area equals it ignoring case. Example: areas "Orders", " orders", "Refund" give the
     * headers "Orders" and "Refund", with the first two entries under "Orders".
     */
    public void setList(List<FAQHelpDetails> myfaqDetailsList) {
        hashMap.clear();
        temp_list.clear();
        // Collect the distinct question areas, compared case-insensitively
        for (FAQHelpDetails category_faq : myfaqDetailsList) {
            boolean found = false;
            for (String category : temp_list) {
                if (category.trim().equalsIgnoreCase(category_faq.question_area.trim()) || category.equals(category_faq)) {
                    found = true;
                    break;
                }

            }
            if (!found) {
                // The untrimmed text is stored, so a header keeps the spacing it had when
                // received.
                temp_list.add(category_faq.question_area);
            }

        }

        // Group the FAQs under their question area
        for (int i = 0; i < temp_list.size(); i++) {
            List<FAQHelpDetails> temp_faq = new ArrayList<>();
            for (int j = 0; j < myfaqDetailsList.size(); j++) {
                if (myfaqDetailsList.get(j).question_area.trim().equalsIgnoreCase(temp_list.get(i).trim())) {
                    temp_faq.add(myfaqDetailsList.get(j));
                }
            }

            // Keyed by the same string stored in temp_list, so a group can be found by its header.
            hashMap.put(temp_list.get(i), temp_faq);
        }
        LogUtil.debug("HASHMAPPPP=====>>>>>" + hashMap);
        // Needed because both collections changed in place; without it the lists keep drawing the
        // old groups.
        faqCustomAdapter.notifyDataSetChanged();
    }
}
