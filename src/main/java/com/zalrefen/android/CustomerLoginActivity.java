/*
 * Customer sign-in screen that posts email and password to the server, caches the returned profile
 * in prefs, registers the messaging token and then opens checkout or the dashboard. It also offers
 * two password-recovery paths from a chooser dialog. The email path lets the server resend and
 * verify its own OTP for the mobile number it returns in mobile_no. The mobile path has the server
 * check the number, then uses Firebase phone authentication to prove ownership before calling the
 * server with mode forgot_password_new. The Firebase path shares verificationId, resendingToken,
 * mobile and mobileWithoutCode across callbacks, so onCodeSent must fire before a typed code can
 * be verified. Every server call is a BaseHttpRequest to ServerHelper.Login on the AppController
 * queue, with a mode parameter choosing the action.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.ForgotResponse;
import modules.bean.UserDetails;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.AppConstants;
import modules.blu.ServerHelper;

/**
 * Implements OnClickListener itself so the sign-in, forgot-password and OTP-login buttons share
 * one switch on view id in onClick; the sign-up link has its own anonymous listener.
 */
public class CustomerLoginActivity extends ActivityBase implements OnClickListener {

    Button btn_SignIn_Customer, btn_forgot_password_signIn;
    TextView tvSignUP;
    EditText ed_CustomerUserName, ed_CustomerPassWord;
    /**
     * App version code sent with the messaging token in processToUpdateToken; it stays 0 if the
     * package lookup in onCreate throws.
     */
    int verCode;
    Button btn_SignIn_Customer_OTP;
    FirebaseAuth auth;
    /**
     * Firebase OTP dialog, built only after the server accepts the mobile number; both the
     * auto-verification callback and the sign-in success handler dismiss it.
     */
    private Dialog dialogWithMobileOtp;

    /**
     * OTP field inside dialogWithMobileOtp; it is null until that dialog is first built, which
     * onVerificationCompleted checks before filling it.
     */
    EditText ed_mobile_otp;
    /**
     * Number with the +91 prefix, used by Firebase for sending and resending the code and shown in
     * the OTP dialog.
     */
    String mobile;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    private String verificationId;
    private ForceResendingToken resendingToken;
    /**
     * The same number exactly as typed, without the prefix, sent to the server by
     * processToSendPassword.
     */
    String mobileWithoutCode;
    /**
     * Source screen passed as the key extra; the value fromcart sends a successful login to
     * checkout and is forwarded to the OTP login screen.
     */
    String status_from = "";
    /**
     * Mobile number returned by the server on the email recovery path; the server-side resend and
     * verify OTP requests read it from here.
     */
    String mobile_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_login);

        if (getIntent().hasExtra("key")) {
            status_from = getIntent().getExtras().getString("key");
        }

        try {
            verCode = context.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Views and Firebase are set up only after setContentView, since findViewById needs the
        // inflated layout.
        initCompononts();
    }

    private void initCompononts() {
        tvSignUP = findViewById(R.id.tvSignUP);
        btn_SignIn_Customer = findViewById(R.id.btn_SignIn_Customer);
        btn_forgot_password_signIn = findViewById(R.id.btn_forgot_password_signIn);
        ed_CustomerUserName = findViewById(R.id.ed_CustomerUserName);
        ed_CustomerPassWord = findViewById(R.id.ed_CustomerPassWord);

        btn_SignIn_Customer_OTP = findViewById(R.id.btn_SignIn_Customer_OTP);

        // The sign-up screen is started without finishing this one, so back returns here.
        tvSignUP.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CustomerLoginActivity.this,
                        CustomerSignUpActivity.class);
                startActivity(intent);
            }
        });

        btn_SignIn_Customer.setOnClickListener(this);
        btn_forgot_password_signIn.setOnClickListener(this);
        btn_SignIn_Customer_OTP.setOnClickListener(this);
        // FirebaseAuth and mCallback are created here so they exist before any phone verification
        // can be started from the recovery dialog.
        StartFirebaseLogin();
    }

    private void StartFirebaseLogin() {

        auth = FirebaseAuth.getInstance();
        // Firebase sends its verification SMS in English.
        auth.setLanguageCode("en");
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // verificationId and resendingToken are stored here. verifyVerificationCode needs
            // the first, and the resend button needs the second. Until this fires, both are still
            // null.
            @Override
            public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
                super.onCodeSent(verificationId, forceResendingToken);
                CustomerLoginActivity.this.verificationId = verificationId;
                resendingToken = forceResendingToken;
                dismissProgressDialog();

            }

            // Fires when Firebase verifies without the user typing a code. If an SMS code is
            // available and the OTP dialog exists, the code is shown and checked through
            // verificationId like a typed one. Otherwise the supplied credential is used for
            // sign-in directly.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                String code = phoneAuthCredential.getSmsCode();

                if (code != null && ed_mobile_otp != null) {
                    ed_mobile_otp.setText(code);
                    verifyVerificationCode(code);
                    dialogWithMobileOtp.dismiss();
                } else {
                    SigninWithPhone(phoneAuthCredential);
                }
                dismissProgressDialog();
            }

            // Only the spinner is cleared; the OTP dialog stays open so the user can resend.
            @Override
            public void onVerificationFailed(FirebaseException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Toast.makeText(CustomerLoginActivity.this,
                        "Verification Failed", Toast.LENGTH_SHORT).show();

            }
        };
    }
    //verifying signInWithPhoneAuthCredential with verification Code
    private void verifyVerificationCode(String code) {

        // Without the verification id from onCodeSent no credential can be made.
        if (verificationId == null) {
            showMessage("Please Resend OTP");
            return;
        }

        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        //signing the user
        SigninWithPhone(credential);
    }

    /**
     * Signs into Firebase only to prove the number belongs to the user. On success the OTP dialog
     * is closed, the server reset request is queued and Firebase is signed out at once, so no
     * Firebase session outlives the check. On failure the dialog stays open for another try.
     */
    private void SigninWithPhone(PhoneAuthCredential credential) {

        showProgressDialog();
        auth.signInWithCredential(credential).addOnCompleteListener(
                new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            FirebaseUser user = task.getResult().getUser();
                            Log.d("OTP_Successful", "signInWithCredential:success"
                                    + "+123");
                            Log.d("OTP_Successful",
                                    "signInWithCredential:" + "USER_123"
                                            + user.getPhoneNumber());

                            // Checked because the auto-verification callback may already have
                            // dismissed the dialog before this sign-in completes.
                            if (dialogWithMobileOtp.isShowing()) {
                                dialogWithMobileOtp.dismiss();
                            }

                            processToSendPassword();
                            FirebaseAuth.getInstance().signOut();
                            dismissProgressDialog();
                        } else {

                            Log.d("OTP_Fail", "signInWithCredential:" + "USER_123_fail");
                            showMessage("Please Enter Valid OTP.");
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Starts verification again with the token from onCodeSent, so Firebase resends to the same
     * number; results arrive in mCallback just as for the first send.
     */
    private void resendVerificationCode(String mobile, ForceResendingToken token) {

        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 60, TimeUnit.SECONDS, this, mCallback, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_SignIn_Customer:

                processToCheckLogin();

                break;

            case R.id.btn_forgot_password_signIn:

                processToOpenDialogLogin();
                break;

            case R.id.btn_SignIn_Customer_OTP:
                Intent intent = new Intent(CustomerLoginActivity.this,
                        OTPVerifyActivity.class);
                intent.putExtra("user_type", AppConstants.CUSTOMER);

                // Only the fromcart value is forwarded; any other source reaches OTPVerifyActivity
                // without status_from.
                if (status_from != null && !status_from.equalsIgnoreCase("")) {
                    if (status_from.equalsIgnoreCase("fromcart")) {
                        intent.putExtra("status_from", status_from);
                    }
                }

                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Chooser for the recovery method; each button opens its own input dialog and then closes the
     * chooser.
     */
    private void processToOpenDialogLogin() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_forgot_with);

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A transparent ColorDrawable lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnEmail = dialog
                .findViewById(R.id.button_PopUp_Merchant_Email);
        Button btnMobile = dialog
                .findViewById(R.id.button_PopUp_Merchant_Mobile);

        btnEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                processToOpenEmailDialog();

                dialog.dismiss();
            }
        });

        btnMobile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                processToOpenMobileDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void processToOpenEmailDialog() {
        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgetemail);

        final Button button = dialog
                .findViewById(R.id.btnOtpSubmit);
        final EditText ed_email = dialog
                .findViewById(R.id.ed_opt);

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field returns early and leaves the dialog open; only a sent request
                // closes it.
                if (!Validation.hasText(ed_email)) {
                    return;
                } else {

                    processToVerifyEmail(ed_email.getText()
                            .toString());

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts mode forgot_password with the email. On success the server's mobile_number is stored
     * in mobile_no before the OTP dialog opens, because the resend and verify requests read that
     * field.
     */
    private void processToVerifyEmail(String email) {
        Map<String, String> param = getParam();

        param.put("mode", "forgot_password");
        param.put("email", email);
        param.put("user_type", AppConstants.CUSTOMER);

        BaseHttpRequest<ForgotResponse> request = new BaseHttpRequest<ForgotResponse>(
                ServerHelper.Login, ForgotResponse.class, param,
                new Response.Listener<ForgotResponse>() {

                    @Override
                    public void onResponse(ForgotResponse response) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase(
                                "success")) {
                            showMessage(response.getMessage());
                            mobile_no = response.mobile_number;
                            processToOPenOTPDialog();
                        } else {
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
        }, new BaseDeserializer<ForgotResponse>(
                ForgotResponse.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToOpenMobileDialog() {

        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_mobile);

        Button button = dialog
                .findViewById(R.id.btnVerifyWithMobile);
        final EditText ed_mobile_no = dialog
                .findViewById(R.id.ed_mobile_no);

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Invalid input returns before the dismiss below, keeping the dialog open for
                // correction.
                if (!Validation.isPhoneNumber(ed_mobile_no, true)) {
                    return;
                } else {

                    // Both forms are stored before the server check, because the Firebase calls
                    // need the prefixed one and processToSendPassword the raw one. For example,
                    // typing 9876543210 gives mobile +919876543210 and mobileWithoutCode
                    // 9876543210.
                    mobile = "+91" + ed_mobile_no.getText().toString();
                    mobileWithoutCode = ed_mobile_no.getText().toString();
                    // When offline no request is made, but the dialog still closes below.
                    if (isOnline()) {
                        processToCheckMobileNo(ed_mobile_no);

                    }
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the Firebase OTP dialog and keeps it and its input in fields so the verification
     * callbacks can fill and dismiss them.
     */
    private void processToOPenOTPDialogForMobile() {

        dialogWithMobileOtp = new Dialog(this, R.style.WindowDialog);
        dialogWithMobileOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWithMobileOtp.setContentView(R.layout.otp_popupmenu_for_mobile);

        final Button button = dialogWithMobileOtp
                .findViewById(R.id.btnMobileOtpSubmit);

        Button btnResendMobileotp = dialogWithMobileOtp
                .findViewById(R.id.btnResendMobileotp);

        TextView tvMobileNo = dialogWithMobileOtp.findViewById(R.id.tvMobileNo);
        tvMobileNo.setText(mobile);

        ed_mobile_otp = dialogWithMobileOtp
                .findViewById(R.id.ed_mobile_otp);

        dialogWithMobileOtp.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialogWithMobileOtp.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialogWithMobileOtp.setCanceledOnTouchOutside(false);

        btnResendMobileotp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resends to the prefixed number kept in mobile, with the most recent token stored
                // by onCodeSent.
                resendVerificationCode(mobile, resendingToken);
            }
        });

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only an entry of exactly 6 characters is checked; for example 12345 shows the
                // error and makes no Firebase call.
                if (ed_mobile_otp.getText().length() == 6) {
                    verifyVerificationCode(ed_mobile_otp.getText().toString());

                } else {
                    showMessage("Please Enter Valid OTP");
                }
            }
        });
        dialogWithMobileOtp.show();
    }

    /**
     * Checks the typed number with the server for user_type customer. Firebase verification starts
     * only if the result is success, so a number the server rejects gets only its message and no
     * code.
     */
    private void processToCheckMobileNo(final EditText ed_mobile_no) {
        Map<String, String> param = getParam();

        param.put("mobile_no", ed_mobile_no.getText().toString());
        param.put("user_type", AppConstants.CUSTOMER);
        param.put("mode", "check_mobile_no");
        LogUtil.debug("TEST_CHECK_MOBILE_Param==>" + param);

        showProgressDialog();
        BaseHttpRequest<UserDetails> request = new BaseHttpRequest<UserDetails>(
                ServerHelper.Login, UserDetails.class, param,
                new Response.Listener<UserDetails>() {

                    @Override
                    public void onResponse(UserDetails response) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase(
                                "success")) {

                            // verifyPhoneNumber runs first so onCodeSent can store verificationId.
                            // The dialog opens right after without waiting for it, so a code
                            // submitted before onCodeSent hits the Please Resend OTP branch.
                            PhoneAuthProvider.getInstance()
                                    .verifyPhoneNumber(
                                            mobile, 60, TimeUnit.SECONDS, CustomerLoginActivity.this,
                                            mCallback);

                            processToOPenOTPDialogForMobile();
                        } else {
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
        }, new BaseDeserializer<UserDetails>(
                UserDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * OTP dialog for the email path; resend and verify both go to the server with mobile_no rather
     * than to Firebase.
     */
    private void processToOPenOTPDialog() {

        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_popupmenu);

        final Button button = dialog.findViewById(R.id.btnOtpSubmit);

        Button btnResendotp = dialog.findViewById(R.id.btnResendotp);

        final EditText ed_opt = dialog.findViewById(R.id.ed_opt);

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        btnResendotp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                processToResendOtp();

            }
        });

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Validation.hasText(ed_opt)) {
                    return;
                } else {
                    // The dialog is passed along so it closes only when the server accepts the
                    // code.
                    processToCheckOtp(ed_opt.getText().toString(), dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts mode resend_otp with mobile_no. Both outcomes show the server's message; only a
     * network error shows the generic text.
     */
    private void processToResendOtp() {
        Map<String, String> param = getParam();
        param.put("mode", "resend_otp");
        param.put("mobile_number", mobile_no);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {

                    @Override
                    public void onResponse(ResponseData response) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase(
                                "success")) {
                            showMessage(response.getMessage());
                        } else {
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
        }, new BaseDeserializer<ResponseData>(
                ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends mobile_no and the typed OTP with mode verify_otp. On success a fresh
     * CustomerLoginActivity is started and this one finished, giving a clean sign-in screen; on
     * failure the dialog stays open.
     */
    private void processToCheckOtp(String otp, final Dialog dialog) {
        Map<String, String> param = getParam();
        param.put("mode", "verify_otp");
        param.put("mobile_number", mobile_no);
        param.put("otp", otp);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {

                    @Override
                    public void onResponse(ResponseData response) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase(
                                "success")) {
                            showMessage(response.getMessage());
                            dialog.dismiss();
                            Intent intent = new Intent(
                                    CustomerLoginActivity.this,
                                    CustomerLoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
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
        }, new BaseDeserializer<ResponseData>(
                ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Runs after Firebase has confirmed the number. Sends the unprefixed mobileWithoutCode with
     * mode forgot_password_new and, on success, restarts this screen the same way as the email
     * path.
     */
    private void processToSendPassword() {
        Map<String, String> param = getParam();

        param.put("mode", "forgot_password_new");
        param.put("mobile_number", mobileWithoutCode);
        param.put("user_type", AppConstants.CUSTOMER);

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {

                    @Override
                    public void onResponse(ResponseData response) {
                        LogUtil.debug("Param==>" + param);
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase(
                                "success")) {
                            showMessage(response.getMessage());
                            Intent intent = new Intent(
                                    CustomerLoginActivity.this,
                                    CustomerLoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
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
        }, new BaseDeserializer<ResponseData>(
                ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Stops when either field is empty; otherwise it posts the email, password and mode
     * signin_user.
     */
    private void processToCheckLogin() {

        if (!Validation()) {
            return;
        } else {
            showProgressDialog();

            Map<String, String> param = getParam();
            param.put("email", ed_CustomerUserName.getText().toString());
            param.put("password", ed_CustomerPassWord.getText().toString());
            param.put("mode", "signin_user");
            BaseHttpRequest<UserDetails> request = new BaseHttpRequest<UserDetails>(
                    ServerHelper.Login, UserDetails.class, param,
                    new Response.Listener<UserDetails>() {

                        @Override
                        public void onResponse(UserDetails response) {
                            // the password is left out of the log
                            LogUtil.debug("Param==>" + param.get("email"));
                            dismissProgressDialog();
                            // The whole profile is cached in prefs before the token update,
                            // because processToUpdateToken reads the user id back from prefs.
                            if (response.getResult().equalsIgnoreCase(
                                    "success")) {
                                prefs.setUserId(response.user_id);
                                prefs.setFirstName(response.firstname);
                                prefs.setLastName(response.lastname);
                                prefs.setBusinessName(response.businessname);
                                prefs.setBusinessAddress(response.address1);
                                prefs.setBusinessAddress2(response.address2);
                                prefs.setCountry(response.country_id);
                                prefs.setState(response.city_id);
                                prefs.setCityName(response.ship_state);
                                prefs.setZipcode(response.zipcode);
                                prefs.setMobileNumber(response.mobile_number);
                                prefs.setGstno(response.service_tax_number);
                                prefs.setPhoneNumber(response.phone_number);
                                prefs.setEmail(response.email);
                                prefs.setUserImage(response.profile);
                                prefs.setCredit(response.available_limit);
                                prefs.setClientType(response.user_type);
                                // Records the value 1 as the login method for this password
                                // sign-in.
                                prefs.setLoginWith(1);
                                showMessage(response.getMessage());
                                processToUpdateToken();
                            } else {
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
            }, new BaseDeserializer<UserDetails>(
                    UserDetails.class));

            AppController.getInstance().addToRequestQueue(request);

        }
    }

    /**
     * Registers the stored messaging token with the user id, device type and verCode. Any response
     * moves on whatever its result; only a network error keeps the user on this screen.
     */
    private void processToUpdateToken() {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "manage_fcm_token");
        param.put("user_id", prefs.getUserId());
        param.put("fcm_token", prefs.getGcmToken());
        param.put("device_type", "Android");
        param.put("user_type", "customer");
        param.put("version_code", String.valueOf(verCode));
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {

                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        Intent intent = null;
                        // fromcart returns to checkout. Any other source opens the dashboard in a
                        // new task with the old one cleared, so back does not lead to this screen.
                        if (status_from.equalsIgnoreCase("fromcart")) {
                            intent = new Intent(getApplicationContext(),
                                    CheckoutActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {
                            intent = new Intent(getApplicationContext(),
                                    DashBoardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<ResponseData>(
                ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Both checks run even when the first fails, so each empty field is checked; the result is
     * true only when both fields have text.
     */
    private boolean Validation() {
        boolean ret = true;
        if (!Validation.hasText(ed_CustomerUserName))
            ret = false;
        if (!Validation.hasText(ed_CustomerPassWord))
            ret = false;
        return ret;
    }
}
