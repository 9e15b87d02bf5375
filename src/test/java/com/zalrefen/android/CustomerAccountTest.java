/*
 * Drives the customer screens reached from the dashboard through Robolectric against the shop
 * server, checking both the screen and the server's rows. dashboard() signs in user 1 and waits
 * until the unread count reads 2, so every test starts after the notifications have been counted.
 * drawer() fires a navigation item and lets the main looper run. notifications() and indicator()
 * lay out the list so that row lookups find view holders. Tests whose action leaves the app check
 * the intent that was started rather than another screen.
 */
package com.zalrefen.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import modules.bean.CartDetails;
import modules.db.DBHelper;
import modules.db.TableCart;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the customer starts from the dashboard: notifications, profile, drawer logout, about, call, share, rate. */
public class CustomerAccountTest extends ShopTestBase {

    /** Signs in the seeded customer as the sign-in screen does, and opens the dashboard from the launcher. */
    private DashBoardActivity dashboard() {
        // signIn returns the activity the launcher opened, which for a signed-in customer is cast
        // as the dashboard.
        DashBoardActivity d = (DashBoardActivity) signIn("1");
        // The unread count is filled in after sign-in, so waiting for it keeps later checks from
        // racing that update.
        waitFor(() -> prefs().getUnreadCount() == 2);
        return d;
    }

    /**
     * performIdentifierAction runs a menu item as a tap would, and idle() then lets the work it
     * posted on the main looper finish.
     */
    private void drawer(Activity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Opens the notifications from the bell and waits for the list, laid out. */
    private RecyclerView notifications() {
        DashBoardActivity d = dashboard();
        shadowOf(d).clickMenuItem(R.id.ic_notification);
        NotificationActivity n = next(d);
        RecyclerView list = n.findViewById(R.id.recyclerViewNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private int indicator(RecyclerView list, int row) {
        idle();
        // Idling first lets a pending rebind land. getCreatedFromResId then gives the drawable
        // resource the icon was made from, so it can be compared with R.drawable ids.
        ImageView icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imageViewIndicator);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationsListAndTapMarksRead() {
        RecyclerView list = notifications();
        // Newest first: "Offer" is unread.
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewNotificationTitle);
        assertEquals("Offer", title.getText().toString());
        assertEquals(R.drawable.ic_notification_unread, indicator(list, 0));
        // The tap sends read_status 1 for notification 3 to the server, and the row's icon then
        // turns to the read drawable.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> "1".equals(server.find("notifications", "id", "3").get("read_status")));
        waitFor(() -> indicator(list, 0) == R.drawable.read_notification);
    }

    @Test
    public void noNotificationsShowAnEmptyList() {
        DashBoardActivity d = dashboard();
        // The server answers ok with no data. The loading dialog closing shows that the answer was
        // handled, and the list must stay empty.
        server.mode("fetch_notification", q -> ShopServer.ok("No notification found", null));
        shadowOf(d).clickMenuItem(R.id.ic_notification);
        NotificationActivity n = next(d);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) n.findViewById(R.id.recyclerViewNotification)).getAdapter().getItemCount());
    }

    @Test
    public void markingReadLowersTheUnreadCount() {
        RecyclerView list = notifications();
        // Row 1 is the second unread notification, so tapping it lowers the count from 2 to 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> prefs().getUnreadCount() == 1);
        // A read one sends nothing.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(1, prefs().getUnreadCount());
        // Of all the unread rows on the server, only one still belongs to user 1.
        assertEquals(1, server.all("notifications", "read_status", "0").stream().filter(r -> r.get("user_id").equals("1")).count());
    }

    @Test
    public void editProfileWithImage() throws Exception {
        DashBoardActivity d = dashboard();
        d.findViewById(R.id.textView_UserName).performClick();
        EditCustomerProfile e = next(d);
        TextView first = e.findViewById(R.id.edFirstName);
        // The form is filled from the server later, so the test waits for the seeded first name
        // before typing over it.
        waitFor(() -> first.getText().toString().equals("Ravi"));
        first.setText("Ravindra");
        ((TextView) e.findViewById(R.id.edPhoneNo)).setText("2619998887");
        // The photo goes through the cropper stand-in, which asks the system picker.
        e.findViewById(R.id.imageCustomer).performClick();
        pick(e);
        e.findViewById(R.id.btnSubmit).performClick();
        waitFor(e::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> u = server.find("users", "user_id", "1");
        assertEquals("Ravindra", u.get("firstname"));
        assertEquals("2619998887", u.get("phone_number"));
        assertEquals("Ravindra", prefs().getFirstName());
        // The stored profile image name must differ from the seeded user_1 and be copied into the
        // prefs.
        assertEquals(u.get("profile"), prefs().getUserImage());
        assertTrue(!u.get("profile").equals("user_1"));
        // Finishing the editor opens a fresh dashboard, whose name line ends with the new first
        // name.
        DashBoardActivity d2 = next(e);
        assertTrue(((TextView) d2.findViewById(R.id.textView_UserName)).getText().toString().endsWith("Ravindra"));
    }

    @Test
    public void editProfileKeepsWhatWasTypedWhenTheStateChanges() {
        DashBoardActivity d = dashboard();
        d.findViewById(R.id.textView_UserName).performClick();
        EditCustomerProfile e = next(d);
        TextView first = e.findViewById(R.id.edFirstName);
        Spinner city = e.findViewById(R.id.edCity);
        waitFor(() -> first.getText().toString().equals("Ravi"));
        first.setText("Ravindra");
        // Maharashtra, after the placeholder and Gujarat.
        ((Spinner) e.findViewById(R.id.spinnerState)).setSelection(2);
        // Changing the state reloads the city list, with Mumbai after the placeholder. The first
        // name typed before the change must survive that reload.
        idle();
        waitFor(() -> "Mumbai".equals(String.valueOf(city.getItemAtPosition(1))));
        assertEquals("Ravindra", first.getText().toString());
    }

    @Test
    public void editProfileWithACountryOffTheListIsNotBlocked() {
        // An empty country_id gives a country that matches no entry in the list.
        server.find("users", "user_id", "1").put("country_id", "");
        DashBoardActivity d = dashboard();
        d.findViewById(R.id.textView_UserName).performClick();
        EditCustomerProfile e = next(d);
        Spinner country = e.findViewById(R.id.spinnerCountry);
        waitFor(() -> country.getCount() > 1);
        idle();
        // The loading dialog must close even though no country can be selected.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutFromDrawerClearsUserAndCart() {
        DashBoardActivity d = dashboard();
        // A cart row is put into the local database first, so that the logout can be seen clearing
        // it. open() and close() bracket each use of the tables.
        DBHelper db = DBHelper.getInstance(d);
        db.open();
        CartDetails item = new CartDetails();
        item.deal_id = "1";
        TableCart.insert(item);
        db.close();
        // Logout must start the sign-up/sign-in choice, finish the dashboard, set login mode 0,
        // empty the user id and clear the cart.
        drawer(d, R.id.nav_Logout);
        assertTrue(next(d) instanceof AskSignUpSignInActivity);
        assertTrue(d.isFinishing());
        assertEquals(0, prefs().getLoginWith());
        assertEquals("", prefs().getUserId());
        db.open();
        assertEquals(0, TableCart.getDetailList().size());
        db.close();
    }

    @Test
    public void aboutUsPage() {
        DashBoardActivity d = dashboard();
        drawer(d, R.id.nav_AboutUs);
        AboutUsActivity about = next(d);
        assertTrue(about.findViewById(R.id.nestedScrollViewAbout).isShown());
    }

    @Test
    public void callCustomerCareDialsTheServersNumber() {
        DashBoardActivity d = dashboard();
        d.findViewById(R.id.floatingCallButton).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled comes from the customer_care field of the server's config table.
        assertEquals("tel:" + server.t("config").get(0).get("customer_care"), dial.getData().toString());
    }

    @Test
    public void shareTheApp() {
        DashBoardActivity d = dashboard();
        drawer(d, R.id.nav_Share);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as EXTRA_INTENT, and that intent's text ends
        // with the store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + d.getPackageName()));
    }

    @Test
    public void rateTheApp() {
        DashBoardActivity d = dashboard();
        drawer(d, R.id.nav_rate);
        Intent store = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + d.getPackageName(), store.getDataString());
    }
}
