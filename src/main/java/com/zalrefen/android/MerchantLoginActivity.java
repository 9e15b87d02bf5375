package com.zalrefen.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import modules.base.ActivityBase;
import modules.blu.AppConstants;

/**
 * Merchant login screen. Merchants sign in by OTP: OTPVerifyActivity with user_type "3" checks the
 * number (signin_merchant_otp) and lands on MerchantDashBoardActivity. New merchants go to
 * MerchantSignUpActivity.
 */
public class MerchantLoginActivity extends ActivityBase implements OnClickListener {

    Button btn_SignIn_Merchant_OTP;
    TextView tvSignUP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_login);
        btn_SignIn_Merchant_OTP = findViewById(R.id.btn_SignIn_Merchant_OTP);
        tvSignUP = findViewById(R.id.tvSignUP);
        btn_SignIn_Merchant_OTP.setOnClickListener(this);
        tvSignUP.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_SignIn_Merchant_OTP) {
            // user_type "3" is the merchant branch of OTPVerifyActivity.
            Intent intent = new Intent(MerchantLoginActivity.this, OTPVerifyActivity.class);
            intent.putExtra("user_type", AppConstants.MERCHANT);
            startActivity(intent);
        } else {
            startActivity(new Intent(MerchantLoginActivity.this, MerchantSignUpActivity.class));
        }
    }
}
