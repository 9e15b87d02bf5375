/*
 * Drives merchant sign-up end to end: openSignUp reaches the form from the launcher, fill, pick
 * and type set the fields, and crop feeds a generated image through the cropper and picker results
 * back to the form. The tests then check the test server's users and brands, the images it serves
 * and its SMS log. The first test covers two brands, an OTP resend, a rejected code and the final
 * verification. The second walks the form's checks in the order submit reports them.
 */
package com.zalrefen.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import modules.blu.ServerHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant signs up from the welcome screen: the form, brands with logos, the OTP dialog, and the form's checks. */
public class MerchantSignUpActivityTest extends ShopTestBase {

    /** From the launcher with a location fix stored (as the welcome screen stores it), through Sign Up -> Merchant. */
    private MerchantSignUpActivity openSignUp() {
        // Permissions and the stored latitude and longitude must be in place before launch(),
        // because they are set directly rather than through the welcome screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs().setLatitude("21.1702");
        prefs().setLongitude("72.8311");
        Activity welcome = launch();
        welcome.findViewById(R.id.btnSignUp).performClick();
        // Sign Up opens a dialog, and the merchant choice is clicked in whichever dialog was shown
        // last; the activity it starts is then taken as the next one after the welcome screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_PopUp_MerchantSignUp).performClick();
        return (MerchantSignUpActivity) next(welcome);
    }

    private void pick(Activity a, int spinnerId, String name) {
        Spinner spinner = a.findViewById(spinnerId);
        // Waits for more than one entry, so a list holding a single item counts as not yet loaded.
        // Every position whose text equals the name is selected in turn, so with duplicates the
        // last one wins; with no match the selection stays as it was.
        waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) spinner.setSelection(i);
        }
        // Lets the selection's listeners run before the next spinner is picked.
        idle();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills every field but the brands, picking India / Gujarat / Surat from the server's lists. */
    private void fill(MerchantSignUpActivity a) {
        // Country, then state, then city, each waiting inside pick for its own list to fill before
        // matching.
        pick(a, R.id.spinnerCountry, "India");
        pick(a, R.id.spinnerState, "Gujarat");
        pick(a, R.id.edMerchantCity, "Surat");
        type(a, R.id.edMerchantFirstName, "Kiran");
        type(a, R.id.edMerchantLastName, "Desai");
        type(a, R.id.edMerchantBusinessName, "Desai Prints");
        type(a, R.id.edMerchantBusinessAddress1, "7 Ring Road");
        type(a, R.id.edMerchantBusinessAddress2, "Millennium Market");
        type(a, R.id.edMerchantZipCode, "395002");
        type(a, R.id.edMerchantGstNo, "24AAACD1234E1Z7");
        type(a, R.id.edMerchantMobile, "9876500010");
        type(a, R.id.edMerchantEmail, "desai@shop.test");
        type(a, R.id.edMerchantBankName, "Axis Bank");
        type(a, R.id.edMerchantAccountName, "Desai Prints");
        type(a, R.id.edMerchantAccountNumber, "91701000123");
        type(a, R.id.edMerchantIfscCode, "UTIB0000123");
        type(a, R.id.edMerchantDiscount, "7");
        // The Traders box is clicked, which the first test later reads as trader "1" on the stored
        // user; the brand fields are left empty.
        a.findViewById(R.id.checkBoxTraders).performClick();
    }

    /** Taps the view, picks a fresh image in the system picker the cropper stand-in opens, and hands the crop back. */
    private File crop(Activity a, int id) throws Exception {
        // A fresh 8x8 PNG on each call gives every pick its own file, whose bytes the tests
        // compare with what the server serves.
        File image = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        a.findViewById(id).performClick();
        // The intent the click started is kept as toCrop: it is started here as the cropper, and
        // later the cropper's result is returned as the answer to it.
        Intent toCrop = shadowOf(a).getNextStartedActivity();
        Activity cropper = start(toCrop);
        // The cropper's own started intent, the picker, is answered with RESULT_OK and the image's
        // file URI, as a picker would answer it.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // The cropper's result code and intent go back to the form as the answer to toCrop; idle
        // lets the form handle them before the next step.
        shadowOf(a).receiveResult(toCrop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        return image;
    }

    private byte[] served(String image) throws Exception {
        // Stored image names carry no extension, so ".png" is appended to the base path plus the
        // name before the bytes are read from the URL's stream.
        try (InputStream in = new URL(image + ".png").openStream()) {
            return in.readAllBytes();
        }
    }

    private String lastOtp(String mobile) {
        List<String> sms = server.sms;
        // Only the newest SMS is read, and an empty log makes get throw. The prefix check ties it
        // to this mobile, and the code is the last six characters: "9876500010: Your OTP is
        // 123456" gives "123456".
        String last = sms.get(sms.size() - 1);
        assertTrue(last, last.startsWith(mobile + ": Your OTP is "));
        return last.substring(last.length() - 6);
    }

    @Test
    public void merchantSignsUpWithBrandsAndVerifiesTheOtp() throws Exception {
        MerchantSignUpActivity a = openSignUp();
        fill(a);
        // The profile photo is cropped first; each brand's logo is cropped before its name is
        // typed, and Add more then turns the pair into a list row.
        File profile = crop(a, R.id.imageCustomer);
        File logo = crop(a, R.id.linearUploadBrand);
        type(a, R.id.edMerchantBrandName, "Desai Batik");
        a.findViewById(R.id.btnAddmore).performClick();
        crop(a, R.id.linearUploadBrand);
        type(a, R.id.edMerchantBrandName, "Desai Bandhani");
        a.findViewById(R.id.btnAddmore).performClick();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView_SignUp_Brand)).getAdapter().getItemCount());

        a.findViewById(R.id.btnSubmit).performClick();
        // Waits for the OTP dialog specifically, recognised by its ed_opt field, not just for any
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_opt) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        Map<String, String> u = server.find("users", "email", "desai@shop.test");
        // Before the OTP the stored user is type "3" and unverified; trader "1" comes from the
        // checkbox fill clicked.
        assertEquals("3", u.get("user_type"));
        assertEquals("0", u.get("verified"));
        assertEquals("Surat", u.get("city"));
        assertEquals("1", u.get("trader"));
        List<Map<String, String>> brands = server.all("brands", "merchant_id", u.get("user_id"));
        // Brands come back in the order they were added.
        assertEquals("Desai Batik", brands.get(0).get("brand_name"));
        assertEquals("Desai Bandhani", brands.get(1).get("brand_name"));
        // Byte equality shows the picked file went through the cropper round trip and the upload
        // unchanged.
        assertArrayEquals(Files.readAllBytes(logo.toPath()), served(ServerHelper.Image_Path_BRAND + brands.get(0).get("brand_image")));
        assertArrayEquals(Files.readAllBytes(profile.toPath()), served(ServerHelper.Image_Path_MERCHANT + u.get("profile")));

        String first = lastOtp("9876500010");
        otp.findViewById(R.id.btnResendotp).performClick();
        // The resend must both add an SMS and change the code, so first is no longer the current
        // code.
        waitFor(() -> server.sms.size() > 1 && !lastOtp("9876500010").equals(first));
        // A wrong code leaves the dialog open for the right one.
        ((EditText) otp.findViewById(R.id.ed_opt)).setText("000000");
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(otp.isShowing());
        ((EditText) otp.findViewById(R.id.ed_opt)).setText(lastOtp("9876500010"));
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        // A correct code finishes the sign-up screen.
        waitFor(a::isFinishing);
        // u was read before verification, so this check relies on the map from find reflecting the
        // later update.
        assertEquals("1", u.get("verified"));
        assertTrue(next(a) instanceof MerchantLoginActivity);
    }

    @Test
    public void signUpNeedsEveryFieldAndOneBrandWithItsLogo() throws Exception {
        MerchantSignUpActivity a = openSignUp();
        fill(a);
        // Clearing one field is enough for submit to flag it with "Required".
        type(a, R.id.edMerchantLastName, "");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Required", ((EditText) a.findViewById(R.id.edMerchantLastName)).getError().toString());

        // With the form complete, the brand field needs a name, then a logo.
        type(a, R.id.edMerchantLastName, "Desai");
        a.findViewById(R.id.btnSubmit).performClick();
        // fill leaves the brand fields empty, so once the form is complete the brand name is the
        // next check to fail.
        assertEquals("Required", ((EditText) a.findViewById(R.id.edMerchantBrandName)).getError().toString());
        type(a, R.id.edMerchantBrandName, "Desai Batik");
        a.findViewById(R.id.btnSubmit).performClick();
        // A named brand without a logo is refused with a toast rather than a field error.
        assertEquals("Select Brand Image First", ShadowToast.getTextOfLatestToast());
        idle();
        // After idle there is still no user, so neither refused submit created one.
        assertEquals(null, server.find("users", "email", "desai@shop.test"));

        // With its logo the typed brand becomes the merchant's one brand.
        crop(a, R.id.linearUploadBrand);
        // No Add more this time: submit takes the typed name and the cropped logo as the only
        // brand.
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.find("users", "email", "desai@shop.test") != null);
        assertEquals("Desai Batik", server.all("brands", "merchant_id", server.find("users", "email", "desai@shop.test").get("user_id"))
                .get(0).get("brand_name"));
    }
}
