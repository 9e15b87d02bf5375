/*
 * Drives the customer's drawer pages in a Robolectric run against the test server. Each test signs
 * in the seeded customer (user id 1) through open, picks a drawer item, and works on the fragment
 * that lands in the main container. Results are checked on the views, on started intents, on the
 * inquiries and users tables, on the latest toast and on stored preferences. open sets the
 * dashboard field, and later checks of the next started activity read it. passwordScreen chains My
 * Account to the password screen and submits it, so the success and wrong-password tests differ
 * only in the old password they pass.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.freshchat.consumer.sdk.ConversationActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalrefen.android.AskSignUpSignInActivity;
import com.zalrefen.android.DashBoardActivity;
import com.zalrefen.android.Merchant.Activity.MerchantChangedPasswordActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's drawer pages: help and chat, how it works, inquiry, and My Account's password change and logout. */
public class CustomerPagesTest extends ShopTestBase {

    /**
     * Assigned by every call to open and read afterwards for started-activity and finishing
     * checks, so a test must call open before using it.
     */
    private DashBoardActivity dashboard;

    /** Signs in the seeded customer as the sign-in screen does, opens the dashboard and then the drawer item. */
    private View open(int drawerItem) {
        // The "1" is the same user id the inquiry and password tests later look up in the server's
        // tables.
        dashboard = (DashBoardActivity) signIn("1");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Runs the pending fragment change before the container is read; without it,
        // findFragmentById could still return the previous page.
        idle();
        // Returns the root view of whichever fragment the drawer item placed in main_Container, so
        // callers search it for child views by id.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.main_Container).getView();
    }

    @Test
    public void helpShowsCustomerAndMerchantFaqGroups() {
        View help = open(R.id.nav_Help);
        ExpandableListView customer = help.findViewById(R.id.expandableListViewCustomerFaq);
        // Group 0 is read only after the adapter reports both groups, so the test does not read an
        // empty or half-filled list.
        waitFor(() -> customer.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Orders", customer.getExpandableListAdapter().getGroup(0).toString());
        // Tapping the merchant header is what shows the merchant list; its groups are read right
        // after with no wait.
        help.findViewById(R.id.linearLayoutMerchant).performClick();
        ExpandableListView merchant = help.findViewById(R.id.expandableListViewMerchantFaq);
        assertEquals(View.VISIBLE, merchant.getVisibility());
        assertEquals("Products", merchant.getExpandableListAdapter().getGroup(0).toString());
        assertEquals(2, merchant.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void eachFaqAnswerOpensOnItsOwnTap() {
        View help = open(R.id.nav_Help);
        ExpandableListView customer = help.findViewById(R.id.expandableListViewCustomerFaq);
        waitFor(() -> customer.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter faq = customer.getExpandableListAdapter();
        // Both rows are built straight from the adapter with no view to reuse, so each is a fresh
        // row outside the list's own recycling.
        View orders = faq.getChildView(0, 0, true, null, customer), payments = faq.getChildView(1, 0, true, null, customer);
        orders.findViewById(R.id.textViewQuestion).performClick();
        payments.findViewById(R.id.textViewQuestion).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.textViewAnswer).getVisibility());
        // Both answers stay open together, so opening one question does not close another.
        assertEquals(View.VISIBLE, payments.findViewById(R.id.textViewAnswer).getVisibility());
        // The open row reused for another question starts closed.
        assertEquals(View.GONE, faq.getChildView(1, 0, true, orders, customer).findViewById(R.id.textViewAnswer).getVisibility());
    }

    @Test
    public void chatOpensConversationsAsTheUser() {
        View help = open(R.id.nav_Help);
        help.findViewById(R.id.imageButtonChat).performClick();
        // The chat button starts an activity rather than a fragment, so the intent is taken from
        // the dashboard's shadow.
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        ConversationActivity c = start(chat);
        TextView shown = (TextView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content frame must be a TextView whose text includes the user's
        // name, email and phone, each on its own line.
        assertTrue(shown.getText().toString().contains("Ravi Patel\ncustomer@shop.test\n+91 9876500001"));
    }

    @Test
    public void howItWorksHasCustomerAndMerchantTabs() {
        // Timer threads alive before the page opens; removing these later leaves only the threads
        // started from here on.
        Set<Thread> before = timerThreads();
        View how = open(R.id.nav_How_It_Work);
        TabLayout tabs = how.findViewById(R.id.tabs);
        assertEquals("Customer", tabs.getTabAt(0).getText().toString());
        assertEquals("Merchant", tabs.getTabAt(1).getText().toString());
        ViewPager pager = how.findViewById(R.id.viewPager_HowItWorks);
        tabs.getTabAt(1).select();
        idle();
        Fragment merchant = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The type check confirms that tab 1 is backed by MerchantFragment.
        assertTrue(merchant instanceof MerchantFragment);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewPager) merchant.getView().findViewById(R.id.viewPagerHomeImages)).getAdapter().getCount());
        // Back leaves the page: its slider's timer ends with it; the dashboard's banner timer runs on.
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Exactly two new timer threads: the dashboard banner's and the merchant slider's.
        assertEquals(2, started.size());
        dashboard.onBackPressed();
        idle();
        // Back must stop one of the two, so the check waits until exactly one is still alive
        // instead of checking once.
        waitFor(() -> started.stream().filter(Thread::isAlive).count() == 1);
    }

    @Test
    public void inquiryIsStored() {
        View inquiry = open(R.id.nav_Inquiry);
        ((TextView) inquiry.findViewById(R.id.edFirstName)).setText("Ravi");
        ((TextView) inquiry.findViewById(R.id.edEmail)).setText("customer@shop.test");
        ((TextView) inquiry.findViewById(R.id.edMobileNo)).setText("9876500001");
        ((TextView) inquiry.findViewById(R.id.edMessage)).setText("Do you stock linen sarees?");
        inquiry.findViewById(R.id.btnSubmit).performClick();
        // The inquiry goes to the server, so the row count is awaited before the row is read.
        waitFor(() -> server.t("inquiries").size() == 1);
        Map<String, String> row = server.t("inquiries").get(0);
        // user_id 1 comes from the signed-in customer; none of the form fields carries it.
        assertEquals("1", row.get("user_id"));
        assertEquals("Do you stock linen sarees?", row.get("message"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
    }

    @Test
    public void changePasswordFromMyAccount() {
        // cust123 is the seeded password; the wrong-password test expects it to stay in place.
        MerchantChangedPasswordActivity screen = passwordScreen("cust123", "newpass1");
        // The screen finishes once the server has answered, so the toast and the stored password
        // are checked only after that.
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.find("users", "user_id", "1").get("password"));
    }

    @Test
    public void logoutFromMyAccount() {
        View account = open(R.id.nav_My_Account);
        account.findViewById(R.id.buttonLogout).performClick();
        // Logging out leads to the sign-up/sign-in screen and finishes the dashboard, so back
        // cannot return to it.
        assertTrue(next(dashboard) instanceof AskSignUpSignInActivity);
        assertTrue(dashboard.isFinishing());
        // Logout resets the login type to 0 and clears the stored user id and email to empty
        // strings.
        assertEquals(0, prefs().getLoginWith());
        assertEquals("", prefs().getUserId());
        assertEquals("", prefs().getEmail());
    }

    // ---- rules

    @Test
    public void wrongOldPasswordLeavesThePassword() {
        MerchantChangedPasswordActivity screen = passwordScreen("wrong1", "newpass1");
        // The screen finishes on this failure as well, so only the toast and the unchanged cust123
        // set this case apart from success.
        waitFor(screen::isFinishing);
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("cust123", server.find("users", "user_id", "1").get("password"));
    }

    @Test
    public void inquiryWithAnEmptyFieldIsNotSent() {
        View inquiry = open(R.id.nav_Inquiry);
        ((TextView) inquiry.findViewById(R.id.edFirstName)).setText("Ravi");
        ((TextView) inquiry.findViewById(R.id.edEmail)).setText("customer@shop.test");
        ((TextView) inquiry.findViewById(R.id.edMobileNo)).setText("9876500001");
        // The message field is left blank, so the click must mark it with an error and send
        // nothing.
        inquiry.findViewById(R.id.btnSubmit).performClick();
        // Runs pending main-thread work before the negative checks, so any request the click
        // queued would already show.
        idle();
        assertNotNull(((TextView) inquiry.findViewById(R.id.edMessage)).getError());
        assertEquals(0, server.t("inquiries").size());
    }

    /**
     * Opens My Account, taps Change Password, enters the old password and the same new value in
     * both new-password fields so that confirmation matches, and taps Update; the caller then
     * waits for the outcome.
     */
    private MerchantChangedPasswordActivity passwordScreen(String old, String changed) {
        View account = open(R.id.nav_My_Account);
        account.findViewById(R.id.relativeViewChangePassword).performClick();
        MerchantChangedPasswordActivity screen = next(dashboard);
        ((TextView) screen.findViewById(R.id.edMerchantOldPassword)).setText(old);
        ((TextView) screen.findViewById(R.id.edMerchantNewPassword)).setText(changed);
        ((TextView) screen.findViewById(R.id.edMerchantNewConfirmPassword)).setText(changed);
        screen.findViewById(R.id.buttonUpdate).performClick();
        return screen;
    }
}
