/*
 * Changes the signed-in user's password. Update first checks the three fields locally, then sends
 * a change_password request with the user id and the new and old passwords. Any server reply shows
 * its message and closes the screen. Cancel clears the fields and closes without sending anything.
 */
package com.zalrefen.android.Merchant.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.ServerHelper;

public class MerchantChangedPasswordActivity extends ActivityBase implements View.OnClickListener {
    EditText edMerchantNewPassword, edMerchantNewConfirmPassword, edMerchantOldPassword;
    Button buttonCancel, buttonUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_changed_password);
        initActionBar();
        initComponents();
    }

    private void initComponents() {
        edMerchantOldPassword = findViewById(R.id.edMerchantOldPassword);
        edMerchantNewConfirmPassword = findViewById(R.id.edMerchantNewConfirmPassword);
        edMerchantNewPassword = findViewById(R.id.edMerchantNewPassword);
        buttonUpdate = findViewById(R.id.buttonUpdate);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonUpdate.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buttonUpdate:
                processToChangePassword();
                break;
            case R.id.buttonCancel:
                edMerchantNewPassword.setText("");
                edMerchantOldPassword.setText("");
                edMerchantNewConfirmPassword.setText("");
                finish();
                break;
        }
    }

    private void processToChangePassword() {
        // Nothing is sent unless all checks in Validation pass.
        if (!Validation())
            return;
        Map<String, String> param = getParam();
        param.put("mode", "change_password");
        param.put("user_id", prefs.getUserId());
        param.put("password", edMerchantNewPassword.getText().toString());
        param.put("oldpassword", edMerchantOldPassword.getText().toString());
        showProgressDialog();
        BaseHttpRequest<ResponseData> bhr = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                // The result field is not checked, so a rejected old password also shows the
                // server's message and closes the screen.
                showMessage(responseData.getMessage());
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress dialog is dismissed; the screen and typed
                // fields stay, so the user can retry.
                dismissProgressDialog();
            }
        }, new BaseDeserializer<ResponseData>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(bhr);
    }

    /**
     * Each check runs even after an earlier one fails, and any failure makes the result false. The
     * form passes only when the old and new fields have text and isConfirmPassword accepts the new
     * and confirm pair.
     */
    private boolean Validation() {
        boolean valid = true;
        if (!Validation.hasText(edMerchantOldPassword))
            valid = false;
        if (!Validation.hasText(edMerchantNewPassword))
            valid = false;
        if (!Validation.isConfirmPassword(edMerchantNewPassword, edMerchantNewConfirmPassword))
            valid = false;
        return valid;
    }
}
