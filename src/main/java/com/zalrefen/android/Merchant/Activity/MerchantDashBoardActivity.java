/*
 * Shows the merchant's home screen. On start, and again after returning from a child screen, it
 * binds the views and compares the installed version code with the server's. When no update is
 * needed, it loads the dashboard counters and the stored profile. Both requests go through the
 * app's shared request queue, and the progress dialog opened by the version check is closed by
 * whichever step ends that chain. A failed counter load, or the logout button, wipes the stored
 * user and opens the sign-up/sign-in screen.
 */
package com.zalrefen.android.Merchant.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.zalrefen.android.AskSignUpSignInActivity;
import com.zalrefen.android.R;

import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.MerchantCounter;
import modules.bean.VersionDetails;
import modules.deserializer.BaseDeserializer;
import modules.dialog.UpdateMeeDialog;
import modules.http.BaseHttpRequest;
import modules.blu.ServerHelper;

public class MerchantDashBoardActivity extends ActivityBase implements View.OnClickListener{

    LinearLayout linearDashboardProduct,linearDashboardSetting,linearOrderStatus,linearLedger,
            linearNotification,linearBrands,linearContactUs;
    Button buttonLogout;
    ImageView imageCustomer,imageViewEditProfile;
    TextView textViewMyAccount_FirstName,textViewMyAccount_Mobile_No,textViewMyAccount_Email,
            textViewLedgerCounter,textViewBrandsCounter,textViewOrderCounter,textViewProductCounter,
            textViewTransactionCounter,textViewNotificationCounter;
    private ImageButton imageButtonChat;
    /**
     * Parsed from the version name string, but the update check compares only verCode.
     */
    float versionName;
    /**
     * Installed version code. It stays 0 if the package lookup throws, so any positive server code
     * then counts as newer.
     */
    int verCode;
    /**
     * Brand count from the last successful counter load, handed to the product screen. It is an
     * empty string until that load succeeds.
     */
    String brand_counter = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_dash_board);
        try {
            // Reads this app's own package info to get the installed version for the update check.
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = Float.valueOf(info.versionName);
            verCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Binds the views and starts the version check, which in turn leads to the counter load.
        initComponents();
    }

    /**
     * Asks the server for the current version code. The progress dialog
     * stays open on the no-update path, and the counter request dismisses it when it finishes.
     */
    private void processToCheckVersion(){
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode","check_version");
        BaseHttpRequest request = new BaseHttpRequest<VersionDetails>(ServerHelper.Login, VersionDetails.class, param,
                new Response.Listener<VersionDetails>() {

                    @Override
                    public void onResponse(VersionDetails response) {
                        LogUtil.debug("Param==>" + param);
                        if(response.getResult().equalsIgnoreCase("success")){
                            // The server sends the code as a string. For example, with installed
                            // code 5, a server value of "6" opens the update sheet and stops the
                            // chain, while "5" or "4" goes on to load the counters.
                            int serverVersionCode = Integer.parseInt(response.version_code);
                            // Installed build is older than the server's: ask for an update
                            if(verCode<serverVersionCode){
                                dismissProgressDialog();
                                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                                updateMeeDialog.bottomSheetDialog(MerchantDashBoardActivity.this,getApplicationContext().getPackageName());
                            }
                            else {
                                // The progress dialog is left open on this path, and the counter
                                // request closes it.
                                processToLoadCounter();
                            }
                        }else{
                            dismissProgressDialog();
                            showMessage(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<VersionDetails>(VersionDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Fills the profile header from stored preferences. It is called only after a successful
     * counter load.
     */
    private void setLoginUserData() {
        // An empty image name means there is no picture, so the layout's default image stays.
        if (!prefs.getUserImage().equalsIgnoreCase("")) {
            // The image URL is the merchant image base path, plus the stored name, plus ".png".
            // The heading logo shows while it loads.
            Glide.with(getApplicationContext())
                    .load(ServerHelper.Image_Path_MERCHANT + prefs.getUserImage() + ".png")
                    .apply(new RequestOptions().placeholder(R.drawable.cr_merchant_heading_logo))
                    .into(imageCustomer);
        }
        textViewMyAccount_FirstName.setText(prefs.getFirstName());
        textViewMyAccount_Email.setText(prefs.getEmail());
        textViewMyAccount_Mobile_No.setText(prefs.getMobileNumber());

    }
    /**
     * This also runs from onActivityResult, so each time it rebinds the views and listeners and
     * restarts the version check.
     */
    private void initComponents(){
        buttonLogout = findViewById(R.id.buttonLogout);
        linearLedger = findViewById(R.id.linearLedger);
        linearDashboardProduct = findViewById(R.id.linearDashboardProduct);
        linearDashboardSetting = findViewById(R.id.linearDashboardSetting);
        linearOrderStatus = findViewById(R.id.linearOrderStatus);
        linearBrands = findViewById(R.id.linearBrands);
        linearNotification = findViewById(R.id.linearNotification);
        linearContactUs = findViewById(R.id.linearContactUs);
        imageCustomer = findViewById(R.id.imageCustomer);
        imageViewEditProfile = findViewById(R.id.imageViewEditProfile);
        textViewMyAccount_FirstName = findViewById(R.id.textViewMyAccount_FirstName);
        textViewMyAccount_Mobile_No = findViewById(R.id.textViewMyAccount_Mobile_No);
        textViewMyAccount_Email = findViewById(R.id.textViewMyAccount_Email);
        textViewBrandsCounter=findViewById(R.id.textViewBrandsCounter);
        textViewLedgerCounter=findViewById(R.id.textViewLedgerCounter);
        textViewOrderCounter=findViewById(R.id.textViewOrderCounter);
        textViewProductCounter=findViewById(R.id.textViewProductCounter);
        textViewNotificationCounter=findViewById(R.id.textViewNotificationCounter);
        imageButtonChat = findViewById(R.id.imageButtonChat);
        linearNotification.setOnClickListener(this);
        linearDashboardProduct.setOnClickListener(this);
        linearOrderStatus.setOnClickListener(this);
        linearDashboardSetting.setOnClickListener(this);
        linearLedger.setOnClickListener(this);
        linearBrands.setOnClickListener(this);
        imageViewEditProfile.setOnClickListener(this);
        buttonLogout.setOnClickListener(this);
        imageButtonChat.setOnClickListener(this);
        linearContactUs.setOnClickListener(this);
        processToCheckVersion();
    }

    /**
     * Fetches the counts shown beside each tile for the signed-in merchant.
     */
    private void processToLoadCounter() {
        Map<String,String> param = getParam();
        param.put("merchant_id",prefs.getUserId());
        param.put("mode","merchant_count");
        BaseHttpRequest request= new BaseHttpRequest<MerchantCounter>(ServerHelper.Login, MerchantCounter.class, param, new Response.Listener<MerchantCounter>() {
            @Override
            public void onResponse(MerchantCounter response) {
                // Closes the dialog left open by the version check, whether or not the result is a
                // success.
                dismissProgressDialog();
                if(response.getResult().equalsIgnoreCase("success")){
                    // Each count is shown in brackets; for example, a brand value of 3 is shown as
                    // "(3)".
                    textViewBrandsCounter.setText("("+response.brand+")");
                    textViewLedgerCounter.setText("("+response.ledger+")");
                    textViewOrderCounter.setText("("+response.order+")");
                    textViewProductCounter.setText("("+response.product+")");
                    textViewNotificationCounter.setText("("+response.unread_count+")");
                    brand_counter = response.brand;
                    setLoginUserData();
                }else{
                    // Any non-success result ends the session: the stored user data is wiped and
                    // the sign-in screen opens before the message shows.
                    logout();
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        },new BaseDeserializer<>(MerchantCounter.class));
        AppController.getInstance().addToRequestQueue(request);

    }
    @Override
    public void onClick(View view) {
        // Tiles other than Contact Us are started for result with request code 2, so coming back
        // from them refreshes the dashboard through onActivityResult.
        switch (view.getId()){
            case R.id.buttonLogout:
                logout();
                break;
            case R.id.linearDashboardProduct:
                Intent intent = new Intent(this,MerchantProductViewActivity.class);
                // Passes the latest brand count, which is an empty string if the counters have not
                // loaded.
                intent.putExtra("brandcount", brand_counter);
                startActivityForResult(intent,2);
                break;
            case R.id.linearDashboardSetting:
                startActivityForResult(new Intent(this,MerchantAccountDetailActivity.class),2);
                break;
            case R.id.linearOrderStatus:
                startActivityForResult(new Intent(this,MerchantOrderViewActivity.class),2);
                break;
            case R.id.linearLedger:
                startActivityForResult(new Intent(this,MerchantLedgerActivity.class),2);
                break;
            case R.id.linearBrands:
                startActivityForResult(new Intent(this,MerchantBrandActivity.class),2);
                break;
            case R.id.linearNotification:
                startActivityForResult(new Intent(this,MerchantNotificationActivity.class),2);
                break;
            case R.id.imageViewEditProfile:
                Intent in=new Intent(this,EditMerchantProfileActivity.class);
                in.putExtra("key","edit");
                startActivityForResult(in,2);
                break;
            case R.id.imageButtonChat:
                // Copies the stored name, email and mobile number (with country code 91) into the
                // chat user before opening the conversations, so the support thread shows who is
                // writing.
                FreshchatUser user = Freshchat.getInstance(this).getUser();
                user.setFirstName(prefs.getFirstName());
                user.setLastName(prefs.getLastName());
                user.setEmail(prefs.getEmail());
                user.setPhone("91",prefs.getMobileNumber());
                Freshchat.getInstance(this).setUser(user);
                Freshchat.showConversations(this);
                break;
            case R.id.linearContactUs:
                // Started without a result, so closing Contact Us does not reload the dashboard.
                startActivity(new Intent(this,ContactUsActivity.class));
                break;
        }

    }
    /**
     * Clears the stored user, then also sets each profile, business and bank field to an empty
     * string and the login method to 0.
     */
    private void logout() {
        prefs.clearUser();
        prefs.setUserId("");
        prefs.setFirstName("");
        prefs.setLastName("");
        prefs.setBusinessName("");
        prefs.setBusinessAddress("");
        prefs.setBusinessAddress2("");
        prefs.setCountry("");
        prefs.setState("");
        prefs.setCityName("");
        prefs.setZipcode("");
        prefs.setMobileNumber("");
        prefs.setGstno("");
        prefs.setPhoneNumber("");
        prefs.setEmail("");
        prefs.setUserImage("");
        prefs.setClientType("");
        prefs.setBankName("");
        prefs.setBankAccountName("");
        prefs.setBankAccountNumber("");
        prefs.setBankIfsdCode("");
        prefs.setDiscount("");
        prefs.setManufacturer("");
        prefs.setTrader("");
        prefs.setBrand("");
        prefs.setLoginWith(0);
        // Finishing after opening the sign-in screen keeps Back from returning to the dashboard.
        startActivity(new Intent(this, AskSignUpSignInActivity.class));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked: any return reruns the view setup, the version
        // check and the counter load.
        initComponents();
    }

}
