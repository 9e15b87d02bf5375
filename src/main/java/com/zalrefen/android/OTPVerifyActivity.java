/*
 * Runs a phone-number login for customers or merchants in three stages. First, the app server
 * confirms the number is registered for the given user type. Next, Firebase phone auth sends and
 * checks a six-digit SMS code. After a successful check, the server sign-in returns the profile,
 * which is written to ApplicationPrefs before the push token is registered and the next screen
 * opens. Each stage starts the next from its success callback, so the verification id stored by
 * onCodeSent must exist before a typed code can be checked. auth and mCallback are set once in
 * onCreate and shared by every stage.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.Merchant.Activity.MerchantDashBoardActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.ApplicationPrefs;
import modules.base.LogUtil;
import modules.bean.MerchantDetails;
import modules.bean.UserDetails;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.AppConstants;
import modules.blu.ServerHelper;

public class OTPVerifyActivity extends ActivityBase implements View.OnClickListener {
    /**
     * mobile holds the number with the +91 prefix and is used for Firebase and display, while the
     * server requests send the bare digits from the input field. user_type picks customer or
     * merchant handling. status_from is empty by default and decides where a customer lands after
     * login.
     */
    String mobile, user_type, status_from = "";
    /**
     * Set only in onCodeSent, and a typed code is checked against it, so it stays null until
     * Firebase reports a sent code.
     */
    private String verificationId;
    /**
     * Also captured in onCodeSent and passed to verifyPhoneNumber when the user taps resend.
     */
    private PhoneAuthProvider.ForceResendingToken resendingToken;
    TextView textViewIncorrectOTP, tvMobileNo;
    Button buttonSend, buttonVerify;
    TextView tvResendCode;
    LinearLayout linearLayoutMobileNo, linearLayoutOTP;
    private EditText editTextMobileNo;
    OtpView otpView;
    FirebaseAuth auth;
    /**
     * App version code sent with the push token; it stays 0 if the package lookup throws.
     */
    int verCode;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        editTextMobileNo = findViewById(R.id.editTextMobileNo);
        buttonSend = findViewById(R.id.buttonSend);
        linearLayoutMobileNo = findViewById(R.id.linearLayoutMobileNo);
        linearLayoutOTP = findViewById(R.id.linearLayoutOTP);
        tvResendCode = findViewById(R.id.tvResendCode);
        buttonVerify = findViewById(R.id.buttonVerify);
        otpView = findViewById(R.id.otpView);
        textViewIncorrectOTP = findViewById(R.id.textViewIncorrectOTP);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        // Both extras are optional; without status_from a customer goes to the dashboard after
        // login.
        if (getIntent().hasExtra("user_type")) {
            user_type = getIntent().getStringExtra("user_type");
        }
        if (getIntent().hasExtra("status_from")) {
            status_from = getIntent().getStringExtra("status_from");
        }
        try {
            verCode = context.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // StartFirebaseLogin must run here, before any click, because the send and resend paths
        // pass mCallback and the verify path uses auth, and both are null until it runs.
        itemClickListener();
        StartFirebaseLogin();
    }


    private void itemClickListener() {
        buttonSend.setOnClickListener(this);
        tvResendCode.setOnClickListener(this);
        buttonVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSend:
                // A failed check returns early and leaves mobile as it was.
                if (!Validation.isPhoneNumber(editTextMobileNo, true)) {
                    return;
                }
                // Example: typing 9876543210 gives +919876543210 for Firebase, while
                // processToCheckMobileNo sends 9876543210 to the server.
                mobile = "+91" + editTextMobileNo.getText().toString();
                tvMobileNo.setText(mobile);
                // Offline, no request is made and the screen stays on number entry.
                if (isOnline()) {
                    processToCheckMobileNo();
                }

                break;

            case R.id.tvResendCode:
                // Reuses mobile and resendingToken from the last send, with the same 60-second
                // timeout and callbacks.
                resendVerificationCode(mobile, resendingToken);
                break;

            case R.id.buttonVerify:
                // Exactly six characters are required; shorter or longer input shows a message and
                // makes no Firebase call.
                if (otpView.getText().length() == 6) {
                    verifyVerificationCode(otpView.getText().toString());
                } else {
                    showMessage("Please Enter Valid OTP.");
                }

                break;
        }
    }


    /**
     * Pairs the typed or auto-read code with the id from onCodeSent; the code is checked against
     * Firebase only in SigninWithPhone.
     */
    private void verifyVerificationCode(String code) {
        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        //signing the user
        SigninWithPhone(credential);

    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, mCallback, token);
    }

    /**
     * Asks the server whether the bare number exists for the chosen user type, using mode
     * check_mobile_no. Any user_type other than the customer constant, compared ignoring case, is
     * sent as merchant.
     */
    private void processToCheckMobileNo() {
        final Map<String, String> param = getParam();
        param.put("mobile_no", editTextMobileNo.getText().toString());

        if (user_type.equalsIgnoreCase(AppConstants.CUSTOMER)) {
            param.put("user_type", AppConstants.CUSTOMER);
        } else {
            param.put("user_type", AppConstants.MERCHANT);
        }
        param.put("mode", "check_mobile_no");
        LogUtil.debug("TEST_CHECK_MOBILE_Param==>" + param);
        showProgressDialog();
        BaseHttpRequest<UserDetails> request = new BaseHttpRequest<UserDetails>(ServerHelper.Login,

                UserDetails.class, param,
                new Response.Listener<UserDetails>() {
                    @Override
                    public void onResponse(UserDetails userDetails) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        // Only a success result starts the SMS step; any other result shows the
                        // server message and leaves the screen on number entry.
                        if (userDetails.getResult().equalsIgnoreCase("success")) {
                            // Firebase answers through mCallback with onCodeSent,
                            // onVerificationCompleted or onVerificationFailed.
                            PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 60, TimeUnit.SECONDS, OTPVerifyActivity.this, mCallback);
                        } else {
                            showMessage(userDetails.getMessage());


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                        // A transport failure shows a fixed message, and the user can tap send
                        // again.
                        showMessage("Network Error,Try again");

                    }
                }, new BaseDeserializer<UserDetails>(UserDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks the credential with Firebase. A wrong code leaves the OTP layout open with the
     * incorrect-OTP text shown, so the user can retype and verify again.
     */
    private void SigninWithPhone(PhoneAuthCredential OTP_credential) {
        showProgressDialog();

        auth.signInWithCredential(OTP_credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {
                    Log.d("OTP_Successful", "signInWithCredential:success" + "+123");
                    Log.d("OTP_Successful", "signInWithCredential:USER_123" + task.getResult().getUser().getPhoneNumber());
                    // The server sign-in is queued here and completes after the sign-out below;
                    // its reply, not Firebase, supplies the profile.
                    if (user_type.equalsIgnoreCase(AppConstants.CUSTOMER)) {
                        processToCustomerLogin();
                    } else {
                        processToMerchantLogin();
                    }

                    // The Firebase session ends at once because it only proves the code; the
                    // stored login is the one the server call saves to prefs.
                    FirebaseAuth.getInstance().signOut();

                    dismissProgressDialog();
                    textViewIncorrectOTP.setVisibility(View.INVISIBLE);
                } else {

                    Log.d("OTP_Fail", "signInWithCredential:USER_123_fail");
                    //show msg
                    dismissProgressDialog();
                    textViewIncorrectOTP.setVisibility(View.VISIBLE);

                }
            }
        });

    }


    /**
     * Builds the shared callbacks once; they drive the switch from number entry to code entry.
     */
    private void StartFirebaseLogin() {
        auth = FirebaseAuth.getInstance();

        auth.setLanguageCode("en");

        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Stores the id and token before switching layouts, so a later verify or resend
                // tap uses this session.
                super.onCodeSent(verificationId, forceResendingToken);
                //storing the verification id that is sent to the user
                OTPVerifyActivity.this.verificationId = verificationId;
                resendingToken = forceResendingToken;
                linearLayoutMobileNo.setVisibility(View.GONE);
                linearLayoutOTP.setVisibility(View.VISIBLE);
                tvMobileNo.setText(mobile);
                dismissProgressDialog();
            }


            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {


                // Firebase can call this without a typed code, so the layouts are switched here as
                // well.
                linearLayoutMobileNo.setVisibility(View.GONE);
                linearLayoutOTP.setVisibility(View.VISIBLE);
                //Getting the code sent by SMS
                String code = phoneAuthCredential.getSmsCode();

                //sometime the code is not detected automatically
                //in this case the code will be null
                //so user has to manually enter the code
                if (code != null) {
                    // The detected code is filled in for display, then checked through the same
                    // path as a typed code.
                    otpView.setText(code);
                    //verifying the code
                    verifyVerificationCode(code);
                } else {
                    // Without an SMS code, the credential Firebase supplied is signed in directly.
                    SigninWithPhone(phoneAuthCredential);
                }
                dismissProgressDialog();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // The layouts are left as they are, so after a failed first send the user stays on
                // number entry.
                dismissProgressDialog();
                e.printStackTrace();
                Toast.makeText(OTPVerifyActivity.this, "Verification Failed", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Runs after a successful code check. Mode signin_user_otp returns the customer profile for
     * the bare number, which is still held by the hidden input field.
     */
    private void processToCustomerLogin() {
        final Map<String, String> param = getParam();
        param.put("mobile_no", editTextMobileNo.getText().toString());
        param.put("mode", "signin_user_otp");
        LogUtil.debug("TEST_LOGIN_CUSTOMER_LOGIN_Param==>" + param);
        showProgressDialog();

        BaseHttpRequest<UserDetails> request = new BaseHttpRequest<UserDetails>(ServerHelper.Login,
                UserDetails.class, param,
                new Response.Listener<UserDetails>() {
                    @Override
                    public void onResponse(UserDetails userDetails) {
                        dismissProgressDialog();
                        if (userDetails.getResult().equalsIgnoreCase("success")) {
                            // Loads prefs here if the base class has not set it.
                            if (prefs == null)
                                prefs = ApplicationPrefs.getInstance(OTPVerifyActivity.this);
                            prefs.setUserId(userDetails.user_id);

                            prefs.setFirstName(userDetails.firstname);
                            prefs.setLastName(userDetails.lastname);
                            prefs.setBusinessName(userDetails.businessname);
                            prefs.setBusinessAddress(userDetails.address1);
                            prefs.setBusinessAddress2(userDetails.address2);
                            prefs.setCountry(userDetails.country_id);
                            prefs.setState(userDetails.city_id);
                            prefs.setCityName(userDetails.ship_state);
                            prefs.setZipcode(userDetails.zipcode);
                            prefs.setMobileNumber(userDetails.mobile_number);
                            prefs.setGstno(userDetails.service_tax_number);
                            prefs.setPhoneNumber(userDetails.phone_number);
                            prefs.setEmail(userDetails.email);
                            prefs.setUserImage(userDetails.profile);
                            prefs.setCredit(userDetails.available_limit);
                            prefs.setClientType(userDetails.user_type);
                            // Login method 1 marks the user as signed in; SplashActivity treats 0
                            // as signed out.
                            prefs.setLoginWith(1);
                            showMessage(userDetails.getMessage());

                            // The token call reads the user id from prefs, so it runs only after
                            // the profile is saved.
                            processToUpdateToken();

                        } else {
                            showMessage(userDetails.getMessage());
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                        showMessage("Network Error,Try again");

                    }
                }, new BaseDeserializer<UserDetails>(UserDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same flow as the customer path but with mode signin_merchant_otp. It also stores bank,
     * discount, manufacturer, trader and brand fields.
     */
    private void processToMerchantLogin() {
        final Map<String, String> param = getParam();
        param.put("mobile_no", editTextMobileNo.getText().toString());
        param.put("mode", "signin_merchant_otp");
        LogUtil.debug("TEST_LOGIN_MERCHANT_LOGIN_Param==>" + param);
        showProgressDialog();

        BaseHttpRequest<MerchantDetails> request = new BaseHttpRequest<MerchantDetails>(ServerHelper.Login,

                MerchantDetails.class, param,
                new Response.Listener<MerchantDetails>() {
                    @Override
                    public void onResponse(MerchantDetails merchantDetails) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (merchantDetails.getResult().equalsIgnoreCase("success")) {
                            prefs.setUserId(merchantDetails.user_id);
                            prefs.setFirstName(merchantDetails.firstname);
                            prefs.setLastName(merchantDetails.lastname);
                            prefs.setBusinessName(merchantDetails.businessname);
                            prefs.setBusinessAddress(merchantDetails.address1);
                            prefs.setBusinessAddress2(merchantDetails.address2);
                            prefs.setCountry(merchantDetails.country_id);
                            prefs.setState(merchantDetails.city_id);
                            prefs.setCityName(merchantDetails.ship_state);
                            prefs.setZipcode(merchantDetails.zipcode);
                            prefs.setMobileNumber(merchantDetails.mobile_number);
                            prefs.setGstno(merchantDetails.service_tax_number);
                            prefs.setPhoneNumber(merchantDetails.phone_number);
                            prefs.setEmail(merchantDetails.email);
                            prefs.setUserImage(merchantDetails.profile);
                            prefs.setClientType(merchantDetails.user_type);
                            prefs.setBankName(merchantDetails.bank_name);
                            prefs.setBankAccountName(merchantDetails.account_name);
                            prefs.setBankAccountNumber(merchantDetails.account_number);
                            prefs.setBankIfsdCode(merchantDetails.neft_code);
                            prefs.setDiscount(merchantDetails.discount_in_percent);
                            prefs.setManufacturer(merchantDetails.manufacturer);
                            prefs.setTrader(merchantDetails.trader);
                            prefs.setBrand(merchantDetails.branddata);
                            prefs.setLoginWith(1);
                            processToUpdateToken();

                            showMessage(merchantDetails.getMessage());

                        } else {
                            showMessage(merchantDetails.getMessage());
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                        showMessage("Network Error,Try again");

                    }
                }, new BaseDeserializer<MerchantDetails>(MerchantDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Registers the stored push token with user id, platform, version code and user type under
     * mode manage_fcm_token. Its success listener is what leaves this screen.
     */
    private void processToUpdateToken() {
        final Map<String, String> param = getParam();
        param.put("mode", "manage_fcm_token");
        param.put("user_id", prefs.getUserId());
        param.put("fcm_token", prefs.getGcmToken());
        param.put("device_type", "Android");
        param.put("version_code", String.valueOf(verCode));
        if (user_type.equalsIgnoreCase(AppConstants.CUSTOMER)) {
            param.put("user_type", "customer");
        } else {
            param.put("user_type", "merchant");
        }

        LogUtil.debug("TEST_UPDATE_TOKEN_Param==>" + param);

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login,

                ResponseData.class, param,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData responseData) {
                        // Navigation happens on any parsed reply, since the response content is
                        // not inspected.
                        if (user_type.equalsIgnoreCase(AppConstants.CUSTOMER)) {
                            Intent intent;
                            // Only a status_from equal to fromcart, ignoring case, sends the
                            // customer back to checkout; null or empty values fall through to the
                            // dashboard.
                            if (null != status_from && !status_from.equalsIgnoreCase("") && status_from.equalsIgnoreCase("fromcart")) {
                                intent = new Intent(getApplicationContext(), CheckoutActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            } else {
                                intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                // NEW_TASK with CLEAR_TASK replaces the current task, so back does
                                // not return to the login screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            }
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(OTPVerifyActivity.this, MerchantDashBoardActivity.class);
                            intent.putExtra("account", "merchant");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                        // On failure the profile is already saved locally, but the user stays on
                        // this screen.
                        showMessage("Network Error,Try again");

                    }
                }, new BaseDeserializer<ResponseData>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }

}
