/*
 * Shows the merchant transaction screen by inflating its layout; it holds no state and no logic of
 * its own.
 */
package com.zalrefen.android.Merchant.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrefen.android.R;

public class MerchantTransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_merchant_transaction);
    }
}
