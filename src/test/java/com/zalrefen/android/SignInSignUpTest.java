/*
 * Drives each sign-in and sign-up path from the launcher through the real screens against the
 * per-test shop server, then checks both what the app left in prefs and what the server's tables
 * and SMS log hold. Tests chain the private steps at the end: welcome() launches and plants a
 * location fix, choose() taps through the welcome screen's chooser dialog, and typing and clicks
 * follow. Server answers arrive only while the main looper is idled, so each step is gated by
 * answered() (no progress dialog showing) or by a waitFor on a visible effect. Codes are read back
 * either from the server's SMS log or from the last FirebaseAuth log line.
 */
package com.zalrefen.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrefen.android.Merchant.Activity.MerchantDashBoardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


import modules.utils.MyProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen, guest, customer sign-up, sign-in by password and by OTP, the merchant's sign-in
 * and forgot password, each from the launcher against the shop server; then the rules they rest on.
 */
public class SignInSignUpTest extends ShopTestBase {

    @Test
    public void guestContinuesToTheDashboard() {
        AskSignUpSignInActivity welcome = welcome();
        // The single guest click both starts the dashboard and finishes the welcome screen, and no
        // server answer is awaited before the greeting is read.
        welcome.findViewById(R.id.buttonAsGuestUser).performClick();
        DashBoardActivity dash = next(welcome);
        assertTrue(welcome.isFinishing());
        assertEquals("Welcome .. Guest", text(dash, R.id.textView_UserName));
    }

    @Test
    public void customerSignsUpWithOtp() throws Exception {
        CustomerSignUpActivity up = choose(welcome(), R.id.btnSignUp, R.id.button_PopUp_CustomerSignUp);
        fillSignUp(up, "Meena", "meena@shop.test", "9876500011");
        // Choosing no GSTIN makes the PAN / Aadhar image required (see signUpFormChecks), so both
        // images are picked before submitting.
        up.findViewById(R.id.radioBtnGstinNo).performClick();
        type(up, R.id.edGstNo, "ABCDE1234F");
        pickImage(up, R.id.imageCustomer);
        pickImage(up, R.id.imageViewPanAadhar);
        up.findViewById(R.id.btnSubmit).performClick();
        // The users row is read only after the sign-up call's progress dialog has closed; reading
        // earlier could find no row.
        answered();
        Map<String, String> user = server.find("users", "email", "meena@shop.test");
        assertEquals("Surat", user.get("city"));
        // The uploaded image is stored under the id the server gave the new user, e.g. user 5
        // gives "pan_5".
        assertEquals("pan_" + user.get("user_id"), user.get("pan_image"));

        Dialog otp = ShadowDialog.getLatestDialog();
        // The first code is kept so the resend can be shown to send a different one.
        String first = lastSms("9876500011");
        otp.findViewById(R.id.btnResendotp).performClick();
        answered();
        assertNotEquals(first, lastSms("9876500011"));
        // A wrong code leaves the dialog open for the right one.
        ((EditText) otp.findViewById(R.id.ed_opt)).setText("000000");
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        answered();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.isShowing());
        ((EditText) otp.findViewById(R.id.ed_opt)).setText(lastSms("9876500011"));
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        // awaitNext waits until the right code has started a screen, then builds it.
        CustomerLoginActivity login = awaitNext(up);
        assertEquals("1", user.get("verified"));
        // After verification the last SMS to the number carries the password the server stored,
        // not the OTP.
        assertEquals(user.get("password"), lastSms("9876500011"));
        assertTrue(login.findViewById(R.id.btn_SignIn_Customer).isShown());
    }

    @Test
    public void customerSignsInWithPassword() {
        CustomerLoginActivity login = choose(welcome(), R.id.btnLogin, R.id.button_PopUp_CustomerLogin);
        signIn(login, "customer@shop.test", "cust123");
        DashBoardActivity dash = awaitNext(login);
        // Each of these prefs values comes from the server's profile of the seed customer, and the
        // devices row shows the sign-in also registered the device.
        assertEquals("1", prefs().getUserId());
        assertEquals("India", prefs().getCountry());
        assertEquals("Surat", prefs().getCityName());
        assertEquals("50000", prefs().getCredit());
        assertEquals("customer", server.find("devices", "user_id", "1").get("user_type"));
        assertEquals("Welcome .. Ravi", text(dash, R.id.textView_UserName));
    }

    @Test
    public void customerFromTheCartSignsInToCheckout() {
        // Started directly with the "fromcart" extra, skipping the welcome screen and its location
        // fix; after sign-in the login goes to checkout instead of the dashboard.
        CustomerLoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), CustomerLoginActivity.class)
                .putExtra("key", "fromcart"));
        signIn(login, "customer@shop.test", "cust123");
        // awaitIntent only peeks, so the checkout screen is never built and its own start-up calls
        // never run.
        assertEquals(CheckoutActivity.class.getName(), awaitIntent(login).getComponent().getClassName());
    }

    @Test
    public void customerSignsInWithMobileOtp() {
        CustomerLoginActivity login = choose(welcome(), R.id.btnLogin, R.id.button_PopUp_CustomerLogin);
        // sendOtp returns only once the code field shows, so firebaseCode() has a log line to
        // read.
        OTPVerifyActivity otp = sendOtp(login, R.id.btn_SignIn_Customer_OTP, "9876500001");
        type(otp, R.id.otpView, firebaseCode());
        otp.findViewById(R.id.buttonVerify).performClick();
        DashBoardActivity dash = awaitNext(otp);
        assertEquals("1", prefs().getUserId());
        // A login-with value of 1 is what store() writes for a signed-in user and what the
        // launcher routes on.
        assertEquals(1, prefs().getLoginWith());
        assertEquals("Welcome .. Ravi", text(dash, R.id.textView_UserName));
    }

    @Test
    public void merchantSignsInThroughMerchantLogin() {
        MerchantLoginActivity login = choose(welcome(), R.id.btnLogin, R.id.button_PopUp_MerchantLogin);
        OTPVerifyActivity otp = sendOtp(login, R.id.btn_SignIn_Merchant_OTP, "9876500002");
        type(otp, R.id.otpView, firebaseCode());
        otp.findViewById(R.id.buttonVerify).performClick();
        // The merchant dashboard is checked by its intent alone and never built.
        Intent dash = awaitIntent(otp);
        assertEquals(MerchantDashBoardActivity.class.getName(), dash.getComponent().getClassName());
        assertEquals("2", prefs().getUserId());
        // Client type "3" is the value the launcher routes to the merchant dashboard (see
        // StartTest).
        assertEquals("3", prefs().getClientType());
        assertEquals("10", prefs().getDiscount());
        assertEquals("Urban Weave, Silk Route", prefs().getBrand());
        assertEquals("merchant", server.find("devices", "user_id", "2").get("user_type"));
    }

    @Test
    public void forgotPasswordByEmail() {
        CustomerLoginActivity login = forgot("Email");
        Dialog otp = emailOtp();
        String first = lastSms("9876500001");
        otp.findViewById(R.id.btnResendotp).performClick();
        // The resend is awaited by the SMS log changing rather than by answered().
        waitFor(() -> !first.equals(lastSms("9876500001")));
        type(otp, R.id.ed_opt, lastSms("9876500001"));
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        // A successful reset starts the customer login again, and the new password reaches the
        // user only by SMS.
        assertTrue(awaitNext(login) instanceof CustomerLoginActivity);
        String password = server.find("users", "user_id", "1").get("password");
        assertNotEquals("cust123", password);
        assertEquals(password, lastSms("9876500001"));
    }

    @Test
    public void forgotPasswordByMobile() {
        CustomerLoginActivity login = forgot("Mobile");
        Dialog mobile = ShadowDialog.getLatestDialog();
        type(mobile, R.id.ed_mobile_no, "9876500001");
        mobile.findViewById(R.id.btnVerifyWithMobile).performClick();
        // Both conditions are needed: the OTP dialog replaces the mobile dialog, and the
        // FirebaseAuth log line must exist before firebaseCode() reads it.
        waitFor(() -> ShadowDialog.getLatestDialog() != mobile && !ShadowLog.getLogsForTag("FirebaseAuth").isEmpty());
        Dialog otp = ShadowDialog.getLatestDialog();
        // The dialog shows the typed ten digits with the +91 prefix added.
        assertEquals("+919876500001", ((TextView) otp.findViewById(R.id.tvMobileNo)).getText().toString());
        type(otp, R.id.ed_mobile_otp, firebaseCode());
        otp.findViewById(R.id.btnMobileOtpSubmit).performClick();
        assertTrue(awaitNext(login) instanceof CustomerLoginActivity);
        String password = server.find("users", "user_id", "1").get("password");
        assertNotEquals("cust123", password);
        assertEquals(password, lastSms("9876500001"));
    }

    // ---- the rules

    @Test
    public void wrongPasswordKeepsTheUserOut() {
        CustomerLoginActivity login = choose(welcome(), R.id.btnLogin, R.id.button_PopUp_CustomerLogin);
        // The password differs from the seed's "cust123" by its last character only.
        signIn(login, "customer@shop.test", "cust124");
        answered();
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        // 0 is the value before any sign-in, so nothing was stored.
        assertEquals(0, prefs().getLoginWith());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefused() {
        // The server's code (forgot password by email)
        CustomerLoginActivity login = forgot("Email");
        Dialog otp = emailOtp();
        String code = lastSms("9876500001");
        // The typed code always differs from the real one: 123456, or 654321 when 123456 happens
        // to be the real code.
        type(otp, R.id.ed_opt, code.equals("123456") ? "654321" : "123456");
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(otp.isShowing());
        // The refused code leaves the stored password as seeded.
        assertEquals("cust123", server.find("users", "user_id", "1").get("password"));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The SMS code (sign-in with OTP)
        OTPVerifyActivity byOtp = sendOtp(login, R.id.btn_SignIn_Customer_OTP, "9876500001");
        String sent = firebaseCode();
        type(byOtp, R.id.otpView, sent.equals("123456") ? "654321" : "123456");
        byOtp.findViewById(R.id.buttonVerify).performClick();
        // Only one idle() runs, so the incorrect-code label must come from work already queued on
        // the main looper, not from a server answer.
        idle();
        assertEquals(View.VISIBLE, byOtp.findViewById(R.id.textViewIncorrectOTP).getVisibility());
        assertEquals(0, prefs().getLoginWith());
    }

    @Test
    public void unknownEmailOrMobileIsRefused() {
        CustomerLoginActivity login = forgot("Email");
        Dialog email = ShadowDialog.getLatestDialog();
        // The email dialog takes the address in the field with the ed_opt id.
        type(email, R.id.ed_opt, "nobody@shop.test");
        email.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(() -> "Email is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown address produces no SMS at all.
        assertTrue(server.sms.isEmpty());

        // A merchant's number is not a customer's.
        login.findViewById(R.id.btn_SignIn_Customer_OTP).performClick();
        OTPVerifyActivity otp = next(login);
        // This number signs in as the merchant in merchantSignsInThroughMerchantLogin, yet the
        // customer login refuses it.
        type(otp, R.id.editTextMobileNo, "9876500002");
        otp.findViewById(R.id.buttonSend).performClick();
        answered();
        assertEquals("Mobile number is not registered", ShadowToast.getTextOfLatestToast());
        // With no FirebaseAuth log line no SMS code was requested, and the code field stays
        // hidden.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").isEmpty());
        assertEquals(View.GONE, otp.findViewById(R.id.linearLayoutOTP).getVisibility());
    }

    @Test
    public void signUpFormChecks() throws Exception {
        CustomerSignUpActivity up = choose(welcome(), R.id.btnSignUp, R.id.button_PopUp_CustomerSignUp);
        // Three faults at once, an empty first name, an email with nothing after the host and a
        // five-digit mobile, each get their own field error from one submit.
        fillSignUp(up, "", "meena@shop", "98765");
        type(up, R.id.edGstNo, "24ABCDE1234F1Z5");
        up.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Required", error(up, R.id.edFirstName));
        assertEquals("Enter a valid email address", error(up, R.id.edEmail));
        assertEquals("Enter a valid 10 digit mobile number", error(up, R.id.edMobileNo));

        // Without a GSTIN the PAN / Aadhar image is needed.
        type(up, R.id.edFirstName, "Meena");
        type(up, R.id.edEmail, "meena@shop.test");
        type(up, R.id.edMobileNo, "9876500011");
        up.findViewById(R.id.radioBtnGstinNo).performClick();
        type(up, R.id.edGstNo, "ABCDE1234F");
        up.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Upload PAN / Aadhar Image", ShadowToast.getTextOfLatestToast());
        // No progress dialog and no users row: the check stops the submit before any request is
        // made.
        assertFalse(busy());
        assertNull(server.find("users", "email", "meena@shop.test"));
    }

    // ---- the steps

    /** The welcome screen from the launcher, once its start-up calls are answered, on a device with a location fix. */
    private AskSignUpSignInActivity welcome() {
        // With empty prefs the launcher leads to the welcome screen; answered() waits for its
        // start-up calls.
        AskSignUpSignInActivity welcome = (AskSignUpSignInActivity) launch();
        answered();
        // The permission and fix are set after the screen exists, so they are read by the first
        // tap in choose(), not at start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.1702);
        fix.setLongitude(72.8311);
        shadowOf((LocationManager) welcome.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return welcome;
    }

    /** Login or Sign Up on the welcome screen (the first tap takes the fix), then the chooser's button. */
    private <T extends Activity> T choose(AskSignUpSignInActivity welcome, int button, int choice) {
        welcome.findViewById(button).performClick();
        // The first tap only stores the fix in prefs, as a string; the second tap opens the
        // chooser dialog.
        assertEquals("21.1702", prefs().getLatitude());
        welcome.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        T screen = next(welcome);
        // The chosen screen's own start-up requests are awaited before the caller types into it.
        answered();
        return screen;
    }

    /** The customer login's forgot-password chooser, then its Email or Mobile button. */
    private CustomerLoginActivity forgot(String way) {
        CustomerLoginActivity login = choose(welcome(), R.id.btnLogin, R.id.button_PopUp_CustomerLogin);
        login.findViewById(R.id.btn_forgot_password_signIn).performClick();
        ShadowDialog.getLatestDialog().findViewById(way.equals("Email")
                ? R.id.button_PopUp_Merchant_Email : R.id.button_PopUp_Merchant_Mobile).performClick();
        return login;
    }

    /** On forgot password by Email: the seed customer's address sent; the OTP dialog that follows. */
    private Dialog emailOtp() {
        Dialog email = ShadowDialog.getLatestDialog();
        type(email, R.id.ed_opt, "customer@shop.test");
        email.findViewById(R.id.btnOtpSubmit).performClick();
        // The email dialog is replaced by the OTP dialog once the server answers, so a new latest
        // dialog marks the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != email);
        return ShadowDialog.getLatestDialog();
    }

    private void signIn(CustomerLoginActivity login, String email, String password) {
        type(login, R.id.ed_CustomerUserName, email);
        type(login, R.id.ed_CustomerPassWord, password);
        login.findViewById(R.id.btn_SignIn_Customer).performClick();
    }

    /** The login's OTP button, then the mobile number typed and sent on the OTP screen, until the code field shows. */
    private OTPVerifyActivity sendOtp(Activity login, int button, String mobile) {
        login.findViewById(button).performClick();
        OTPVerifyActivity otp = next(login);
        type(otp, R.id.editTextMobileNo, mobile);
        otp.findViewById(R.id.buttonSend).performClick();
        // The code field turning visible marks that the OTP request was answered.
        waitFor(() -> otp.findViewById(R.id.linearLayoutOTP).getVisibility() == View.VISIBLE);
        return otp;
    }

    private void fillSignUp(CustomerSignUpActivity up, String firstName, String email, String mobile) {
        // Country, then state, then city: each choice loads the next spinner's list, which the
        // overriding select() waits for.
        select(up, R.id.spinnerCountry, "India");
        select(up, R.id.spinnerState, "Gujarat");
        select(up, R.id.edCity, "Surat");
        type(up, R.id.edFirstName, firstName);
        type(up, R.id.edLastName, "Shah");
        type(up, R.id.edBusinessName, "Meena Sarees");
        type(up, R.id.edBusinessAddress, "4 Station Road");
        type(up, R.id.edBusinessAddress2, "Ring Road");
        type(up, R.id.edZipcode, "395003");
        type(up, R.id.edMobileNo, mobile);
        type(up, R.id.edEmail, email);
    }

    /** Picks the spinner's item by its text, and waits for the list it loads. */
    @Override
    protected void select(Activity screen, int id, String item) {
        // The base select waits for the item and lets both reports of the choice reach the server;
        // answered() then waits for the list those reports load.
        super.select(screen, id, item);
        answered();
    }

    /** Taps the image, and gives the cropper a PNG from the system picker. */
    private void pickImage(CustomerSignUpActivity up, int id) throws Exception {
        up.findViewById(id).performClick();
        pick(up);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    /** Waits until no progress dialog shows: the screen's calls are answered. */
    private void answered() {
        waitFor(() -> !busy());
    }

    private static boolean busy() {
        // Only a showing MyProgressDialog counts, so open OTP or chooser dialogs never keep busy()
        // true.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MyProgressDialog && d.isShowing()) return true;
        return false;
    }

    private Intent awaitIntent(Activity from) {
        // Peeking leaves the intent queued, so next() in awaitNext can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    private <T extends Activity> T awaitNext(Activity from) {
        awaitIntent(from);
        return next(from);
    }

    /** The code of the Firebase stand-in's last SMS. */
    private static String firebaseCode() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuth");
        // The code is the first six characters of the newest FirebaseAuth log line; with no line
        // the get(-1) throws.
        return sent.get(sent.size() - 1).msg.substring(0, 6);
    }

    /** The last word of the shop server's last SMS to that mobile: an OTP or a password. */
    private String lastSms(String mobile) {
        String last = "";
        // The ": " after the number keeps 98765000011 from matching 9876500001; e.g. "9876500001:
        // code 123456" gives "123456", and with no match the result is "".
        for (String sms : server.sms) if (sms.startsWith(mobile + ": ")) last = sms.substring(sms.lastIndexOf(' ') + 1);
        return last;
    }
}
