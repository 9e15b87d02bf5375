package com.zalrefen.android.Merchant.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalrefen.android.MyOrderDetailsActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The merchant's orders and ledger, from a signed-in merchant's dashboard, on the seeded orders of
 * buyer 5 (12 for merchant 2; order 12 also holds a line of merchant 3) and on one a customer places.
 */
public class MerchantOrderLedgerTest extends ShopTestBase {

    private Activity tile(int id) {
        Activity home = signIn("2");
        home.findViewById(id).performClick();
        return next(home);
    }

    /** The row at that place once the list holds it (not the loading row), the list laid out tall enough to show every row. */
    private View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        View[] found = new View[1];
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 6000);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return (found[0] = h == null || h.getItemViewType() != 0 ? null : h.itemView) != null;
        });
        return found[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens a filter's pop-up and ticks the option at that place. */
    private void tick(MerchantOrderViewActivity list, int button, int option) {
        list.findViewById(button).performClick();
        ((CheckBox) row(list.recyclerViewTransaction, option).findViewById(R.id.chkCategory)).performClick();
        idle();
    }

    @Test
    public void placedAndSeededOrdersListTenAPageAndPagePastTen() throws Exception {
        // Customer 1 orders 2 sets of merchant 2's check shirt (size S, red), as AddNewAddressActivity sends it.
        String body = ("{'user_id':'1','firstname':'Patel Textiles','order_date':'1710000000','payment_mode':'credit',"
                + "'shipping_info':{'name':'Ravi','total_amount':4536,'offer_amount':0},'merchant_wise_order':[{'merchant_id':'2',"
                + "'merchant_product_data':[{'product_id':'3','amount':4320,'amount_before_gst':4320,'tax_amount':'5','quantity':12,"
                + "'product_size_color_data':[{'product_size_id':'6','product_color_id':['4'],'size_set_quantity':'6','product_qty':'2',"
                + "'total_qty':'12','product_total_amount':4536,'unit_price':'378'}]}]}]}").replace('\'', '"');
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "webservices/services.php?mode=insertneworder").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("success"));

        MerchantOrderViewActivity list = (MerchantOrderViewActivity) tile(R.id.linearOrderStatus);
        View first = row(list.recyclerView_ViewOrder, 0);
        assertEquals("Order ID: 13", text(first, R.id.textViewOrder_OrderId));
        assertEquals("Patel Textiles", text(first, R.id.textViewOrder_MerchantName));
        assertEquals("Rs : 4536", text(first, R.id.textViewOrder_Total));
        assertEquals("Total Qty : 12 Pcs", text(first, R.id.textViewOrder_Total_Qty));
        // With all 10 rows of the first page in sight the list asks for the rows from offset 10 and shows them.
        assertEquals("Order ID: 1", text(row(list.recyclerView_ViewOrder, 12), R.id.textViewOrder_OrderId));
        assertEquals(13, list.recyclerView_ViewOrder.getAdapter().getItemCount());
    }

    @Test
    public void filtersByIdStatusAndDateCombineAndNoMatchEmptiesTheList() {
        MerchantOrderViewActivity list = (MerchantOrderViewActivity) tile(R.id.linearOrderStatus);
        RecyclerView rv = list.recyclerView_ViewOrder;
        // Both pages in first, so no page arrives after a filter's answer.
        row(rv, 11);
        tick(list, R.id.btnTransactionId, 0);
        tick(list, R.id.btnTransactionId, 9);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Order ID: 12", text(row(rv, 0), R.id.textViewOrder_OrderId));
        assertEquals("Order ID: 3", text(row(rv, 1), R.id.textViewOrder_OrderId));
        tick(list, R.id.btnOrderStatus, 2);
        assertEquals("Delivered", text(row(list.recyclerViewTransaction, 2), R.id.tvCategory));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Order ID: 3", text(row(rv, 0), R.id.textViewOrder_OrderId));
        tick(list, R.id.btnOrderDate, 0);
        assertEquals("15 Mar 2024", text(row(list.recyclerViewTransaction, 0), R.id.tvCategory));
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("No order matches the filter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFilterOfTenOrdersAsksForNoUnfilteredPage() {
        MerchantOrderViewActivity list = (MerchantOrderViewActivity) tile(R.id.linearOrderStatus);
        RecyclerView rv = list.recyclerView_ViewOrder;
        // The first page only, then Pending (9 orders) and Delivered (order 3).
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && list.myBuysList.get(9) != null);
        tick(list, R.id.btnOrderStatus, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        tick(list, R.id.btnOrderStatus, 2);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // All ten in sight: no loading row, no page from offset 10.
        assertEquals("Order ID: 1", text(row(rv, 9), R.id.textViewOrder_OrderId));
        idle();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void aLineTheMerchantCancelsShowsCancelledToTheCustomer() {
        MerchantOrderViewActivity list = (MerchantOrderViewActivity) tile(R.id.linearOrderStatus);
        row(list.recyclerView_ViewOrder, 0).findViewById(R.id.cardView_ViewOrder).performClick();
        MerchantOrderViewDetails order = next(list);
        RecyclerView lines = order.findViewById(R.id.recyclerView_OrderList);
        // Order 12's line of merchant 3 is not shown to merchant 2, nor counted in the amount.
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals("Rs. 3780", ((TextView) order.findViewById(R.id.textView_Order_FinalAmount)).getText().toString());
        assertEquals("Khadi Casual Shirt", text(row(lines, 0), R.id.textView_Deal_Title));
        // The two-argument form: Robolectric's setSelection(int) calls the listener itself, and the layout calls it again.
        ((Spinner) row(lines, 0).findViewById(R.id.spinnerOrderStatus)).setSelection(1, false);
        waitFor(() -> "Cancel".equals(server.find("order_lines", "line_id", "12").get("order_status")));
        waitFor(() -> text(row(lines, 0), R.id.tvStatus).equals("Cancel") && row(lines, 0).findViewById(R.id.tvStatus).isShown());
        assertEquals("Order status updated successfully", ShadowToast.getTextOfLatestToast());

        // Buyer 5 signs in: My Account, My orders, the newest order.
        Activity home = signIn("5");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_My_Account, 0);
        idle();
        home.findViewById(R.id.relativeViewOrder).performClick();
        idle();
        row(home.findViewById(R.id.recyclerView_ViewOrder), 0).findViewById(R.id.cardView_ViewOrder).performClick();
        MyOrderDetailsActivity details = next(home);
        View cancelled = row(details.findViewById(R.id.recyclerView_OrderList), 0), other = row(details.findViewById(R.id.recyclerView_OrderList), 1);
        assertEquals("Khadi Casual Shirt", text(cancelled, R.id.textView_Deal_Title));
        assertEquals("Cancel", text(cancelled, R.id.tvStatus));
        assertEquals("Pending", text(other, R.id.tvStatus));
    }

    @Test
    public void aPendingLineOnARecycledRowStartsAtPending() {
        // Order 12 gets two more pending lines of merchant 2.
        for (String product : new String[]{"3", "1"}) {
            Map<String, String> line = new LinkedHashMap<>(server.find("order_lines", "line_id", "12"));
            line.put("product_id", product);
            server.insert("order_lines", "line_id", line);
        }
        MerchantOrderViewActivity list = (MerchantOrderViewActivity) tile(R.id.linearOrderStatus);
        row(list.recyclerView_ViewOrder, 0).findViewById(R.id.cardView_ViewOrder).performClick();
        MerchantOrderViewDetails order = next(list);
        RecyclerView lines = order.findViewById(R.id.recyclerView_OrderList);
        waitFor(() -> lines.getAdapter().getItemCount() == 3);
        ((Spinner) row(lines, 0).findViewById(R.id.spinnerOrderStatus)).setSelection(1, false);
        waitFor(() -> text(row(lines, 0), R.id.tvStatus).equals("Cancel") && row(lines, 0).findViewById(R.id.tvStatus).isShown());

        // A pending line high and with no cache, the list scrolled to its end binds the third line on the first line's row.
        int height = row(lines, 1).getHeight();
        lines.setItemViewCacheSize(0);
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, height);
        lines.scrollBy(0, 3 * height);
        View third = lines.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Pending", ((Spinner) third.findViewById(R.id.spinnerOrderStatus)).getSelectedItem());
    }

    @Test
    public void ledgerFromTheDashboardPagesPastTenRows() {
        MerchantLedgerActivity ledger = (MerchantLedgerActivity) tile(R.id.linearLedger);
        RecyclerView rv = ledger.findViewById(R.id.recyclerViewLedgerList);
        View first = row(rv, 0);
        assertEquals("Transaction Id : 12", text(first, R.id.textViewLedgerTransactionId));
        assertEquals("Rs.3591", text(first, R.id.textViewLedgerSalesPrice));
        assertEquals("Customer : Kiran Rao", text(first, R.id.textViewLedgerCustName));
        // The second page (offset 10) adds the two oldest rows under the first ten.
        assertEquals("Transaction Id : 1", text(row(rv, 11), R.id.textViewLedgerTransactionId));
        assertEquals("Transaction Id : 10", text(row(rv, 2), R.id.textViewLedgerTransactionId));
        assertEquals(12, rv.getAdapter().getItemCount());
    }
}
