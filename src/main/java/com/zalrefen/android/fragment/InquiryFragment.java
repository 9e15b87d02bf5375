/*
 * Shows an inquiry form and posts it to the server. initComponents binds the four fields and the
 * submit button. A click runs processToSendInquiry, which stops unless firstValidation passes,
 * then posts the field values with mode inquiry_insert and the stored user id through the app's
 * Volley queue. Both the success and the error callback dismiss the progress dialog and show a
 * message.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.Map;

import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.ServerHelper;

public class InquiryFragment extends FragmentBase {
    Button btnSubmit;
    EditText edFirstName, edEmail, edMobileNo, edMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inquiry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.mainTitle)).setText(getActivity().getResources().getString(R.string.inquiry));
        initComponents(view);

    }

    private void initComponents(View view) {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edFirstName = view.findViewById(R.id.edFirstName);
        edEmail = view.findViewById(R.id.edEmail);
        edMobileNo = view.findViewById(R.id.edMobileNo);
        edMessage = view.findViewById(R.id.edMessage);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processToSendInquiry();
            }
        });
    }

    private void processToSendInquiry() {
        // Invalid input sends nothing; the Validation helpers receive the EditText views
        // themselves.
        if (!firstValidation())
            return;

        // Form values are added to the map returned by getParam, and the text is sent exactly as
        // typed, without trimming.
        Map param = getParam();
        param.put("mode", "inquiry_insert");
        param.put("user_id", prefs.getUserId());
        param.put("name", edFirstName.getText().toString());
        param.put("mobileno", edMobileNo.getText().toString());
        param.put("email", edEmail.getText().toString());
        param.put("message", edMessage.getText().toString());

        // The deserializer is built for ResponseData alone, with no list item type, unlike the FAQ
        // fetch.
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                // The server message is shown for any response, whatever its result value.
                showMessage(response.getMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();

                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<ResponseData>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(baseHttpRequest);
    }

    private boolean firstValidation() {
        // All four checks run before their results are combined, so each validator acts on its
        // field even when an earlier one fails. Example: with an empty name and a bad email, both
        // checks still run.
        boolean valid_FIRST_NAME = Validation.hasText(edFirstName);
        boolean valid_MESSAGE = Validation.hasText(edMessage);
        boolean valid_EMAIL = Validation.isEmailAddress(edEmail, true);
        boolean valid_PHONE_NUMBER = Validation.isPhoneNumber(edMobileNo, true);


        // Returns true only when all four checks pass.
        if (!valid_FIRST_NAME || !valid_MESSAGE || !valid_EMAIL || !valid_PHONE_NUMBER) {
            return false;
        } else {
            return true;
        }
    }

}
