/*
 * Entry screen that sends a user to login, sign-up or guest use, and checks the app version with
 * the server as soon as it opens. onCreate reads the installed version code, then initComponents
 * sets the guest button text, which in turn starts the version check. When the server's code is
 * not newer, the check chains into a token registration request. Login and sign-up taps first need
 * location permission and a stored latitude and longitude, which updatedLocation writes to prefs.
 * Only then does a dialog let the user pick the customer or merchant flow.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBaseLocation;
import modules.base.LogUtil;
import modules.bean.VersionDetails;
import modules.deserializer.BaseDeserializer;
import modules.dialog.UpdateMeeDialog;
import modules.download.PermissionManager;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class AskSignUpSignInActivity extends ActivityBaseLocation implements View.OnClickListener
{

    Button btnLogin, btnSignUp, buttonAsGuestUser;
    Button button_PopUp_CustomerSignUp, button_PopUp_MerchantSignUp, button_PopUp_CustomerLogin, button_PopUp_MerchantLogin;
    /**
     * Shared by all four dialog buttons; each one overwrites it with the screen it is about to
     * start.
     */
    Intent intent;
    /**
     * Installed version code, compared with the server's; it stays 0 if the package lookup fails,
     * so any positive server code then brings up the update sheet.
     */
    int verCode;
    float versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asksignupsignin);

        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = Float.valueOf(pInfo.versionName);
            verCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Must run before the two listeners below, since it assigns btnLogin and btnSignUp; it
        // also starts the version check request.
        initComponents();
        btnLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);

    }

    @Override
    public void updatedLocation(Location location)
    {
        // Saved as strings, so onClick's null checks pass once any fix has arrived; for example a
        // latitude of 12.5 is saved as "12.5".
        prefs.setLatitude(String.valueOf(location.getLatitude()));
        prefs.setLongitude(String.valueOf(location.getLongitude()));
    }

    private void initComponents()
    {
        btnLogin = findViewById(R.id.btnLogin);
        btnSignUp = findViewById(R.id.btnSignUp);
        buttonAsGuestUser = findViewById(R.id.buttonAsGuestUser);
        buttonAsGuestUser.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Guest use skips both login and sign-up; finish removes this screen, so
                        // Back from the dashboard does not return here.
                        Intent intent = new Intent(AskSignUpSignInActivity.this, DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );
        // Besides styling the guest button, this call is what starts the version check, so
        // removing it also stops the update prompt and the token registration.
        setSpannableString();
    }

    private void setSpannableString()
    {
        String conGuestUser = "or Continue as a GUEST USER";
        SpannableString spannableString = new SpannableString(conGuestUser);
        // Offsets are tied to the text: it has 27 characters, so 27 - 10 = 17, and both spans
        // cover exactly "GUEST USER"; changing the text means changing both start indexes. The
        // size factor of 1 leaves the size as it is, and the colour span turns that part black.
        spannableString.setSpan(new RelativeSizeSpan(1f), spannableString.length() - 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 17, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonAsGuestUser.setText(spannableString);

        processToCheckUpdate();
    }

    private void processToCheckUpdate()
    {
        showProgressDialog();

        // mode selects the server action; the same Login endpoint serves both this version check
        // and the later token update.
        Map<String, String> param = getParam();
        param.put("mode", "check_version");

        BaseHttpRequest<VersionDetails> baseHttpRequest = new BaseHttpRequest<>(
                ServerHelper.Login,
                VersionDetails.class,
                param,
                new Response.Listener<VersionDetails>()
                {
                    @Override
                    public void onResponse(VersionDetails response)
                    {
                        LogUtil.debug("Param==>" + param);
                        if (response.getResult().equalsIgnoreCase("success"))
                        {
                            // Only the integer version code is compared; an older install, say
                            // local 5 against server 6, gets the update sheet, and the chain stops
                            // there with no token request.
                            int version_Code_From_Server = Integer.parseInt(response.version_code);
                            if (verCode < version_Code_From_Server)
                            {
                                dismissProgressDialog();
                                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                                updateMeeDialog.bottomSheetDialog(AskSignUpSignInActivity.this, getApplicationContext().getPackageName());
                            }
                            else
                            {
                                // The progress dialog is not dismissed on this path;
                                // processToUpdateToken shows it again and closes it on a response
                                // or an error.
                                processToUpdateToken();
                            }
                        }
                        else
                        {
                            // A non-success result ends the chain: the server's message is shown
                            // and no token is sent.
                            dismissProgressDialog();
                            showMessage(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(VersionDetails.class));

        AppController.getInstance().addToRequestQueue(baseHttpRequest);
    }

    private void processToUpdateToken()
    {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("mode", "manage_fcm_token");
        // No user is signed in on this screen, so the token goes with an empty user id, together
        // with the installed version code.
        param.put("user_id", "");
        param.put("fcm_token", prefs.getGcmToken());
        param.put("device_type", "Android");
        param.put("version_code", String.valueOf(verCode));

        BaseHttpRequest<ResponseData> baseHttpRequest = new BaseHttpRequest<>(
                ServerHelper.Login,
                ResponseData.class,
                param,
                new Response.Listener<ResponseData>()
                {
                    @Override
                    public void onResponse(ResponseData response)
                    {
                        // The response body is not read; any reply only closes the progress
                        // dialog.
                        dismissProgressDialog();
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(baseHttpRequest);
    }

    private void processToOpenDialogSignUp()
    {
        final Dialog dialog = new Dialog(AskSignUpSignInActivity.this);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_signup_as);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Full width with a transparent window background, so only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        button_PopUp_CustomerSignUp = dialog.findViewById(R.id.button_PopUp_CustomerSignUp);
        button_PopUp_MerchantSignUp = dialog.findViewById(R.id.button_PopUp_MerchantSignUp);

        button_PopUp_CustomerSignUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(getApplicationContext(), CustomerSignUpActivity.class);
                startActivity(intent);
                // This screen stays open under the started activity, so Back returns here, unlike
                // the guest path.
                dialog.dismiss();
            }
        });

        button_PopUp_MerchantSignUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(getApplicationContext(), MerchantSignUpActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void processToOpenDialogLogin()
    {
        // Built the same way as the sign-up dialog, with the login layout and the customer and
        // merchant login screens as targets.
        final Dialog dialog = new Dialog(AskSignUpSignInActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_login_as);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        button_PopUp_CustomerLogin = dialog.findViewById(R.id.button_PopUp_CustomerLogin);
        button_PopUp_MerchantLogin = dialog.findViewById(R.id.button_PopUp_MerchantLogin);

        button_PopUp_CustomerLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(getApplicationContext(), CustomerLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        button_PopUp_MerchantLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(getApplicationContext(), MerchantLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        if (PermissionManager.checkLocationPermission(AskSignUpSignInActivity.this))
        {
            // Without a stored position the tap only asks for a location update and opens no
            // dialog; the user must tap again after updatedLocation has saved coordinates.
            if (prefs.getLatitude() == null || prefs.getLongitude() == null)
            {
                setUpdateLocation();
            }
            else
            {
                switch (v.getId())
                {
                    case R.id.btnLogin:
                    {
                        processToOpenDialogLogin();
                    }
                    break;

                    case R.id.btnSignUp:
                    {
                        processToOpenDialogSignUp();
                    }
                    break;
                }
            }
        }
        else
        {
            // Without location permission the tap opens no dialog and calls onResume directly
            // instead.
            onResume();
        }
    }

}
