/*
 * Robolectric tests of MerchantDashBoardActivity and the screens it opens, starting from signIn as
 * merchant "2" unless a test stores a different user. open waits for the profile header, tap
 * clicks a view and returns the activity it started, and text and count read labels and bracketed
 * counters. Expected values are mostly computed from the server's tables, and server.mode swaps a
 * request's handler to force failures. post writes to the server over HTTP, like another device,
 * and the counter test then checks that a returning screen makes the dashboard reload its counts.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.ConversationActivity;
import com.zalrefen.android.AskSignUpSignInActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import modules.blu.ServerHelper;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's home and the screens it opens, from the launcher with a signed-in merchant. */
public class MerchantDashBoardActivityTest extends ShopTestBase {

    /** Signs the merchant in and waits for the dashboard's profile header. */
    private MerchantDashBoardActivity open(String userId) {
        MerchantDashBoardActivity home = (MerchantDashBoardActivity) signIn(userId);
        TextView name = home.findViewById(R.id.textViewMyAccount_FirstName);
        // Finishing also ends the wait, so a dashboard that logs the merchant out does not hang
        // the test.
        waitFor(() -> name.getText().length() > 0 || home.isFinishing());
        return home;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling lets the click's work run before next picks up the activity it started.
     */
    private Activity tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return next(a);
    }

    @Test
    public void dashboardShowsCountersProfileAndOpensEachTile() {
        MerchantDashBoardActivity home = open("2");
        assertEquals("(" + server.all("products", "merchant_id", "2").size() + ")", text(home, R.id.textViewProductCounter));
        assertEquals("(" + server.all("brands", "merchant_id", "2").size() + ")", text(home, R.id.textViewBrandsCounter));
        // Orders count distinct transaction ids over order lines, so three lines in two
        // transactions show "(2)".
        assertEquals("(" + server.all("order_lines", "merchant_id", "2").stream().map(l -> l.get("transaction_id")).distinct().count() + ")",
                text(home, R.id.textViewOrderCounter));
        assertEquals("(" + server.all("ledger", "merchant_id", "2").size() + ")", text(home, R.id.textViewLedgerCounter));
        // Only notifications with read_status "0" are counted.
        assertEquals("(" + server.all("notifications", "user_id", "2").stream().filter(n -> n.get("read_status").equals("0")).count() + ")",
                text(home, R.id.textViewNotificationCounter));
        assertEquals("Amit", text(home, R.id.textViewMyAccount_FirstName));
        assertEquals("merchant@shop.test", text(home, R.id.textViewMyAccount_Email));
        assertEquals("9876500002", text(home, R.id.textViewMyAccount_Mobile_No));
        // tiles and screens are parallel arrays: tile i must start screens[i].
        int[] tiles = {R.id.linearDashboardProduct, R.id.linearDashboardSetting, R.id.linearOrderStatus, R.id.linearLedger,
                R.id.linearBrands, R.id.linearNotification, R.id.imageViewEditProfile, R.id.linearContactUs};
        Class<?>[] screens = {MerchantProductViewActivity.class, MerchantAccountDetailActivity.class, MerchantOrderViewActivity.class,
                MerchantLedgerActivity.class, MerchantBrandActivity.class, MerchantNotificationActivity.class,
                EditMerchantProfileActivity.class, ContactUsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.linearDashboardProduct).performClick();
        // The Products tile passes the brand counter, without its brackets, as the "brandcount"
        // extra.
        assertEquals(text(home, R.id.textViewBrandsCounter), "(" + shadowOf(home).getNextStartedActivity().getStringExtra("brandcount") + ")");
    }

    @Test
    public void notificationsListAndTapMarksRead() {
        MerchantDashBoardActivity home = open("2");
        MerchantNotificationActivity list = (MerchantNotificationActivity) tap(home, R.id.linearNotification);
        RecyclerView rv = list.findViewById(R.id.recyclerViewNotification);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes the RecyclerView create child views, which
        // getChildAt needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Newest first: the unread "Product" notice, then the read welcome.
        assertEquals("Product", ((TextView) rv.getChildAt(0).findViewById(R.id.textViewNotificationTitle)).getText().toString());
        rv.getChildAt(0).performClick();
        // Tapping the row marks notification 5 read on the server and then brings the stored
        // unread count to 0.
        waitFor(() -> "1".equals(server.find("notifications", "id", "5").get("read_status")));
        waitFor(() -> prefs().getUnreadCount() == 0);
        list.finish();
        // Handing the dashboard a cancelled result, as the closed list would, makes it reload the
        // counter to "(0)".
        shadowOf(home).receiveResult(new Intent(home, MerchantNotificationActivity.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> text(home, R.id.textViewNotificationCounter).equals("(0)"));
    }

    @Test
    public void noNotificationsShowAnEmptyList() {
        // The server answers with a message and null data, which must leave an empty list.
        server.mode("fetch_notification", q -> ShopServer.ok("No notification found", null));
        MerchantNotificationActivity list = (MerchantNotificationActivity) tap(open("2"), R.id.linearNotification);
        // Waiting for the latest dialog to close marks the load as finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerViewNotification)).getAdapter().getItemCount());
    }

    @Test
    public void accountDetailsShowTheStoredProfileAndOpenEditAndPassword() {
        Activity account = tap(open("2"), R.id.linearDashboardSetting);
        assertEquals("Amit Shah", text(account, R.id.textViewMerchantAccountName));
        assertEquals("India", text(account, R.id.textViewMerchantAccountCountry));
        assertEquals("Surat", text(account, R.id.textViewMerchantAccountCity));
        assertEquals("State Bank of India", text(account, R.id.textViewMerchantAccountBankName));
        assertEquals("SBIN0001234", text(account, R.id.textViewMerchantAccountBankIfscCode));
        assertEquals("10", text(account, R.id.textViewMerchantAccountDiscount));
        // The brands are shown joined with a comma and a space.
        assertEquals("Urban Weave, Silk Route", text(account, R.id.textViewMerchantAccountBrands));
        assertEquals("Manufacturers", text(account, R.id.textViewMerchantAccountMOrT));
        account.findViewById(R.id.buttonMerchantEditProfile).performClick();
        assertEquals(EditMerchantProfileActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.buttonMerchantChangePassword).performClick();
        assertEquals(MerchantChangedPasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileSavesAndTheDashboardShowsIt() {
        EditMerchantProfileActivity edit = (EditMerchantProfileActivity) tap(open("2"), R.id.imageViewEditProfile);
        EditText first = edit.findViewById(R.id.edMerchantFirstName);
        Spinner city = edit.findViewById(R.id.edMerchantCity);
        // The stored country, state and city are picked from the lists in a chain, then the form is filled.
        waitFor(() -> first.getText().length() > 0 && city.getSelectedItemPosition() > 0);
        assertEquals("Surat", city.getSelectedItem().toString());
        first.setText("Amitbhai");
        ((EditText) edit.findViewById(R.id.edMerchantBankName)).setText("Bank of Baroda");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(edit::isFinishing);
        Map<String, String> u = server.find("users", "user_id", "2");
        assertEquals("Amitbhai", u.get("firstname"));
        assertEquals("Bank of Baroda", u.get("bank_name"));
        // The state was not touched, so the stored state_id "1" is saved unchanged.
        assertEquals("1", u.get("state_id"));
        assertEquals("Bank of Baroda", prefs().getBankName());
        // After saving, the edit screen starts the dashboard, whose header must show the new name.
        MerchantDashBoardActivity home = (MerchantDashBoardActivity) next(edit);
        waitFor(() -> text(home, R.id.textViewMyAccount_FirstName).equals("Amitbhai"));
    }

    @Test
    public void editProfileKeepsWhatWasTypedWhenTheStateChanges() {
        EditMerchantProfileActivity edit = (EditMerchantProfileActivity) tap(open("2"), R.id.imageViewEditProfile);
        EditText first = edit.findViewById(R.id.edMerchantFirstName);
        Spinner city = edit.findViewById(R.id.edMerchantCity);
        waitFor(() -> first.getText().length() > 0 && city.getSelectedItemPosition() > 0);
        first.setText("Amitbhai");
        // Maharashtra, after the placeholder and Gujarat.
        ((Spinner) edit.findViewById(R.id.spinnerState)).setSelection(2);
        idle();
        // The city list reloads for the new state, and its entry 1 becomes Mumbai; the first name
        // typed earlier must still be there.
        waitFor(() -> "Mumbai".equals(String.valueOf(city.getItemAtPosition(1))));
        assertEquals("Amitbhai", first.getText().toString());
    }

    @Test
    public void editProfileWithACountryOffTheListIsNotBlocked() {
        // With a blank country_id the stored country matches nothing in the list, yet the screen
        // must not leave a dialog blocking it.
        server.find("users", "user_id", "2").put("country_id", "");
        EditMerchantProfileActivity edit = (EditMerchantProfileActivity) tap(open("2"), R.id.imageViewEditProfile);
        Spinner country = edit.findViewById(R.id.spinnerCountry);
        waitFor(() -> country.getCount() > 1);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactUsDialsAndOpensWhatsApp() {
        Activity contact = tap(open("2"), R.id.linearContactUs);
        contact.findViewById(R.id.textViewMobileNo).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contact.getString(R.string.customer_care_no), dial.getDataString());
        // Without WhatsApp the number is dialled; with it the chat opens.
        contact.findViewById(R.id.textViewWhatsApp).performClick();
        // WhatsApp is not installed yet, so the tap dials the WhatsApp number.
        assertEquals("tel:" + contact.getString(R.string.whats_app_no_2), shadowOf(contact).getNextStartedActivity().getDataString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp in the shadow package manager makes the next tap
        // open the chat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        contact.findViewById(R.id.textViewWhatsApp).performClick();
        Intent chat = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        // The chat is addressed by a "jid" extra of the number followed by "@s.whatsapp.net".
        assertEquals(contact.getString(R.string.whats_app_no_2) + "@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void changePasswordFromAccountDetails() {
        Activity account = tap(open("2"), R.id.linearDashboardSetting);
        MerchantChangedPasswordActivity change = (MerchantChangedPasswordActivity) tap(account, R.id.buttonMerchantChangePassword);
        ((EditText) change.findViewById(R.id.edMerchantOldPassword)).setText("merch123");
        ((EditText) change.findViewById(R.id.edMerchantNewPassword)).setText("newpass1");
        ((EditText) change.findViewById(R.id.edMerchantNewConfirmPassword)).setText("newpass1");
        change.findViewById(R.id.buttonUpdate).performClick();
        waitFor(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.find("users", "user_id", "2").get("password"));
    }

    @Test
    public void logoutClearsTheMerchantAndShowsTheWelcome() {
        MerchantDashBoardActivity home = open("2");
        Activity welcome = tap(home, R.id.buttonLogout);
        assertTrue(welcome instanceof AskSignUpSignInActivity);
        assertTrue(home.isFinishing());
        // Logout resets the login mode to 0 and clears the stored user id.
        assertEquals(0, prefs().getLoginWith());
        assertEquals("", prefs().getUserId());
    }

    @Test
    public void chatOpensUnderTheMerchantsName() {
        Activity chat = tap(open("2"), R.id.imageButtonChat);
        assertTrue(chat instanceof ConversationActivity);
        // The conversation screen's content is a single TextView that must show name, email and
        // "+91" mobile on separate lines.
        View content = ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content).getText().toString().contains("Amit Shah\nmerchant@shop.test\n+91 9876500002"));
    }

    @Test
    public void aMerchantWhoseCountFailsIsLoggedOut() {
        // Merchant 4 is gone from the server since this phone signed in.
        store("4");
        // The stored user stays but the server's row is removed, so the dashboard's count request
        // fails.
        server.t("users").remove(server.find("users", "user_id", "4"));
        Activity home = launch();
        // The failure finishes the dashboard, opens the welcome screen, resets the login mode and
        // toasts the server's message.
        waitFor(home::isFinishing);
        assertTrue(next(home) instanceof AskSignUpSignInActivity);
        assertEquals(0, prefs().getLoginWith());
        assertEquals("Merchant not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedVersionCheckClosesTheProgress() {
        // A failing version check must toast its message and leave no dialog showing.
        server.mode("check_version", q -> ShopServer.fail("Version not found"));
        signIn("2");
        waitFor(() -> "Version not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Strips the brackets before parsing, so "(12)" gives 12.
     */
    private int count(Activity a, int id) {
        return Integer.parseInt(text(a, id).replaceAll("[()]", ""));
    }

    private void post(String query, String type, String body) throws Exception {
        // Posts straight to the server at ServerHelper.Login plus the query; HttpURLConnection
        // throws on an error status, and the reply must contain "success".
        HttpURLConnection c = (HttpURLConnection) new URL(ServerHelper.Login + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("success"));
    }

    @Test
    public void countersFollowANewProductAndOrder() throws Exception {
        MerchantDashBoardActivity home = open("2");
        int products = count(home, R.id.textViewProductCounter), orders = count(home, R.id.textViewOrderCounter),
                ledger = count(home, R.id.textViewLedgerCounter), unread = count(home, R.id.textViewNotificationCounter);
        // Another phone of the merchant adds a product, and a customer orders one of the merchant's shirts.
        post("", "application/x-www-form-urlencoded", "mode=insertproduct&merchant_id=2&brand_id=1&deal_title=Polo&status=InActive");
        // One order with a single line for merchant "2"; the test expects it to add one order, one
        // ledger entry and one unread notification.
        post("?mode=insertneworder", "application/json", "{\"user_id\":\"1\",\"payment_mode\":\"neft\",\"paymentId\":\"N1\","
                + "\"shipping_info\":{\"total_amount\":\"2520\"},\"merchant_wise_order\":[{\"merchant_id\":\"2\",\"merchant_product_data\":"
                + "[{\"product_id\":\"1\",\"amount\":\"2520\",\"quantity\":\"6\",\"tax_amount\":\"5\",\"product_size_color_data\":[]}]}]}");
        // Any screen the dashboard opened coming back reloads the counters.
        home.findViewById(R.id.linearLedger).performClick();
        // A cancelled result from the ledger screen stands for any opened screen coming back, and
        // triggers the reload.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The counters update together, so after waiting on the product count the other three can
        // be asserted directly.
        waitFor(() -> count(home, R.id.textViewProductCounter) == products + 1);
        assertEquals(orders + 1, count(home, R.id.textViewOrderCounter));
        assertEquals(ledger + 1, count(home, R.id.textViewLedgerCounter));
        assertEquals(unread + 1, count(home, R.id.textViewNotificationCounter));
    }
}
