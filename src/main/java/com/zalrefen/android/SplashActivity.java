/*
 * Shows a splash layout and sets up the Freshchat SDK. After two seconds it opens the sign-in
 * choice, the merchant dashboard or the customer dashboard, based on stored prefs.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.zalrefen.android.Merchant.Activity.MerchantDashBoardActivity;

import modules.base.ActivityBase;
import modules.blu.AppConstants;

public class SplashActivity extends ActivityBase {
    Handler handler;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        FreshchatConfig config = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        config.setCameraCaptureEnabled(true);
        config.setGallerySelectionEnabled(true);

        Freshchat.getInstance(getApplicationContext()).init(config);

        // Offline, no move is scheduled and handler stays null, which onBackPressed checks.
        if (!isOnline()) {
            return;
        }
        handler = new Handler();

        handler.postDelayed(nextScreen, 2000);

    }

    Runnable nextScreen = new Runnable() {
        @Override
        public void run() {
            // Login method 0 means signed out; any signed-in client type other than merchant,
            // compared ignoring case, goes to the customer dashboard.
            if (prefs.getLoginWith() == 0) {
                intent = new Intent(context, AskSignUpSignInActivity.class);
            } else if (prefs.getClientType().equalsIgnoreCase(AppConstants.MERCHANT)) {
                intent = new Intent(context, MerchantDashBoardActivity.class);
            } else {
                intent = new Intent(context, DashBoardActivity.class);
            }


            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending runnable stops the delayed screen change after the user backs out.
        if (null != handler)
            handler.removeCallbacks(nextScreen);
    }
}
