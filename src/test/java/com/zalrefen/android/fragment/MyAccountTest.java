/*
 * Checks My Account for the seeded customer: the summary figures, the order list and one order's
 * details after a credit order, and the shipping info edit, including when the server is down.
 * account opens the drawer page and waits until the balance line starts with Available before
 * returning the page's view. The edit test checks the server's users row and then hands the
 * dashboard a cancelled result to show the summary still picks up the new address. The two failure
 * tests stop the server so the shipping screens' state list fails, then check that submitting
 * still answers with the network error toast.
 */
package com.zalrefen.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.zalrefen.android.DashBoardActivity;
import com.zalrefen.android.EditShippingInfoActivity;
import com.zalrefen.android.MyOrderDetailsActivity;
import com.zalrefen.android.OrderTestBase;
import com.zalrefen.android.R;
import com.zalrefen.android.ThankyouActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import modules.bean.MyAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My Account's summary, my orders and an order's details, and the shipping info edit. */
public class MyAccountTest extends OrderTestBase {

    /** The drawer's My Account, once its summary has come. */
    private View account(DashBoardActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_My_Account, 0);
        // Lets the drawer's fragment change run before the container is read.
        idle();
        View account = home.getSupportFragmentManager().findFragmentById(R.id.main_Container).getView();
        // The figures below are read only after the balance line carries its Available prefix;
        // reading them sooner would race the summary request.
        waitFor(() -> text(account, R.id.textViewAvailblaBalance).startsWith("Available"));
        return account;
    }

    @Test
    public void summaryShowsOrdersCreditAndShipping() {
        View account = account(signedIn());
        // A customer with no orders yet shows a count of 0 and the full limit of 50000.
        assertEquals("0", text(account, R.id.textViewMyAccount_Total_Orders));
        assertEquals("Available Limit : 50000", text(account, R.id.textViewAvailblaBalance));
        assertEquals("12 Ring Road", text(account, R.id.textViewMyAccount_BusinessAddress));
        assertEquals("395002", text(account, R.id.textViewMyAccount_Zipcode));
        // The leading ": " is part of the displayed text, not a separator added by the test.
        assertEquals(": VRL Logistics", text(account, R.id.textViewMyAccount_Transport));
        assertEquals(": RP", text(account, R.id.textViewMyAccount_Marka));
    }

    @Test
    public void myOrdersListTheOrderAndItsDetails() {
        ThankyouActivity thanks = creditOrder(signedIn());
        // The order id comes from the server's row so the list entry can be matched against it.
        String id = server.find("orders", "user_id", "1").get("transaction_id");
        thanks.findViewById(R.id.textViewContinueShpooing).performClick();
        DashBoardActivity home = next(thanks);
        View account = account(home);
        assertEquals("1", text(account, R.id.textViewMyAccount_Total_Orders));
        // Worked numbers: the 8692.99 order shows on the summary rounded to 8693, and 50000 − 8693
        // = 41307 is the limit left, while the order list and details keep the exact 8692.99.
        assertEquals("8693", text(account, R.id.textViewMyAccount_Total_Amount));
        assertEquals("Available Limit : 41307", text(account, R.id.textViewAvailblaBalance));

        account.findViewById(R.id.relativeViewOrder).performClick();
        idle();
        // First row of the order list, which opened in place of the account page.
        View row = item(home.findViewById(R.id.recyclerView_ViewOrder), 0);
        assertEquals("Order ID: " + id, text(row, R.id.textViewOrder_OrderId));
        assertEquals("Rs : 8692.99", text(row, R.id.textViewOrder_Total));
        assertEquals("Total Qty : 6 Pcs", text(row, R.id.textViewOrder_Total_Qty));
        row.findViewById(R.id.cardView_ViewOrder).performClick();
        MyOrderDetailsActivity order = next(home);
        View line = item(order.findViewById(R.id.recyclerView_OrderList), 0);
        assertEquals("Rs. 8692.99", text(order, R.id.textViewTotalAmount));
        assertEquals("12 Ring Road", text(order, R.id.textViewMyOrder_BusinessAddress));
        assertEquals("Silk Blend Shirt", text(line, R.id.textView_Deal_Title));
        assertEquals("Pending", text(line, R.id.tvStatus));
        // The line's own size-set list shows L as its first entry.
        assertEquals("L", text(item(line.findViewById(R.id.recyclerView_Order_SizeSet), 0), R.id.textView_SizeSet));
    }

    @Test
    public void editedShippingInfoShowsOnMyAccount() {
        DashBoardActivity home = signedIn();
        View account = account(home);
        account.findViewById(R.id.relativeViewShippingInfo).performClick();
        EditShippingInfoActivity edit = next(home);
        Spinner state = edit.findViewById(R.id.spinnerState);
        // The state list is loaded from the server, so the check waits for more than one entry
        // before reading Gujarat, the state preselected from the stored address.
        waitFor(() -> state.getCount() > 1);
        assertEquals("Gujarat", String.valueOf(state.getSelectedItem()));
        assertEquals("Surat", text(edit, R.id.edCity));
        ((EditText) edit.findViewById(R.id.edBusinessAddress)).setText("88 Kalbadevi Road");
        choose(state, "Maharashtra");
        ((EditText) edit.findViewById(R.id.edCity)).setText("Mumbai");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Shipping information updated successfully", toast());
        Map<String, String> user = server.find("users", "user_id", "1");
        // The state is stored as the id 2 for Maharashtra, while the city is stored as typed.
        assertEquals("2", user.get("ship_state"));
        assertEquals("Mumbai", user.get("ship_city"));

        // The edit screen was started for a result; handing back RESULT_CANCELED and then waiting
        // on the address shows that the summary refreshes even on a cancelled result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(account, R.id.textViewMyAccount_BusinessAddress).equals("88 Kalbadevi Road"));
    }

    @Test
    public void shippingInfoWhoseListFailedStillSubmits() {
        DashBoardActivity home = signedIn();
        View account = account(home);
        // With the server stopped before the edit screen opens, its state list request fails.
        server.stop();
        account.findViewById(R.id.relativeViewShippingInfo).performClick();
        EditShippingInfoActivity edit = next(home);
        waitFor(() -> toast().equals("Network Error,try again"));
        // Clearing the toast means the second wait can only pass on a toast raised by the submit.
        ShadowToast.reset();
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> toast().equals("Network Error,try again"));
    }

    @Test
    public void shippingInfoPageWhoseListFailedStillSubmits() {
        DashBoardActivity home = signedIn();
        server.stop();
        // The same failure path through ShippingInfoFragment placed straight into the container,
        // with an empty MyAccount under the myacc key as its arguments.
        ShippingInfoFragment page = new ShippingInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("myacc", new MyAccount());
        page.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists for the submit below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_Container, page).commitNow();
        waitFor(() -> toast().equals("Network Error,try again"));
        ShadowToast.reset();
        page.getView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> toast().equals("Network Error,try again"));
    }
}
