/*
 * Runs the shop's buying flow through its real activities against the local shop server. Product
 * details add sizes and colours to the cart, the cart and checkout screens recompute totals as
 * rows change, and the address screen takes a payment mode, a promo code and the order. Most tests
 * start from signedIn() and then check both the amounts on screen and the rows the server stored
 * in orders, ledger, order_sizes, users and notifications. Amounts are compared as strings or
 * within half a paisa, so the rounding of each total is part of what is checked.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import instamojo.library.InstamojoPay;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart, the cart, checkout, promo codes and placing an order, as the seeded customer. */
public class CartOrderTest extends OrderTestBase {

    @Test
    public void sizeColourAndSetsGoToTheCartFromTheDetailsDialog() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        assertEquals("Silk Blend Shirt", text(details, R.id.tvProductTitle));
        addToCart(details, 0, 2, 0);
        assertEquals(details.getString(R.string.view_cart), text(details, R.id.btnAddToCart));
        // 17740.80 works out as 18000 of goods, less 12 % to 15840, plus 12 % GST of 1900.80. This
        // is the same figure as the silk line in the cart test below.
        assertEquals("Total Amount=17740.80", text(details, R.id.textViewTotalAmount));
        assertEquals(1, details.sizeColorSelectionAdapter.getItemCount());
    }

    @Test
    public void cartTotalsGstSheetPlusMinusRemoveAndGuestCheckout() {
        // Silk shirt: 12 pcs of 1500 less 180 discount plus 158.40 GST = 17740.80; khadi mix set: 6 pcs of 300 less 30 plus 13.50 GST = 1701.
        CartActivity cart = silkAndKhadi(2);
        // The button shows the two lines' totals added: 17740.80 + 1701 = 19441.80.
        assertEquals("Total Amount - 19441.80", text(cart, R.id.btnTotalAmount));
        cart.btnTotalAmount.performClick();
        // The total button opens the tax sheet as a dialog, and getLatestDialog returns it because
        // it is the newest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("GSTIN @ 12 %", text(sheet.getWindow().getDecorView(), R.id.textViewTaxPer1));
        // Rs. 1900.80 is the silk line's GST: 12 % of 15840, which is 18000 less its 12 %
        // discount.
        assertEquals("Rs. 1900.80", text(sheet.getWindow().getDecorView(), R.id.tvTotalTax1));
        assertEquals("GSTIN @ 5 %", text(sheet.getWindow().getDecorView(), R.id.textViewTaxPer2));
        // Rs. 81.00 is 5 % of the khadi set's 1620, which is 1800 less 10 %.
        assertEquals("Rs. 81.00", text(sheet.getWindow().getDecorView(), R.id.tvTotalTax2));
        // 18 pcs is the 12 silk pieces plus the 6 khadi pieces.
        assertEquals("18 Pcs", text(sheet.getWindow().getDecorView(), R.id.tvTotalQuantity));
        assertEquals("Rs. 19441.80", text(sheet.getWindow().getDecorView(), R.id.tvTotalNetAmount));
        sheet.dismiss();

        // Row 1 is the khadi set. Plus adds one more set of 1701 (19441.80 + 1701 = 21142.80), and
        // minus takes it back off.
        item(cart.recyclerViewCart, 1).findViewById(R.id.textView_Plus_Quantity).performClick();
        assertEquals("2", text(item(cart.recyclerViewCart, 1), R.id.tvQuantity));
        assertEquals("Total Amount - 21142.80", text(cart, R.id.btnTotalAmount));
        item(cart.recyclerViewCart, 1).findViewById(R.id.imageView_minus_quantity).performClick();
        assertEquals("Total Amount - 19441.80", text(cart, R.id.btnTotalAmount));
        // Removing the khadi row leaves only the silk line, at 17740.80.
        item(cart.recyclerViewCart, 1).findViewById(R.id.imageViewRemoveCartItems).performClick();
        assertEquals(1, cart.recyclerViewCart.getAdapter().getItemCount());
        assertEquals("Total Amount - 17740.80", text(cart, R.id.btnTotalAmount));

        // With login mode 0, checkout leads to the sign-in screen with key "fromcart" rather than
        // to CheckoutActivity.
        prefs().setLoginWith(0);
        cart.btnCheckOut.performClick();
        Intent login = shadowOf(cart).getNextStartedActivity();
        assertEquals(CustomerLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("fromcart", login.getStringExtra("key"));
    }

    @Test
    public void oneCartShowsOneTotalOnTheCartTheCheckoutAndTheOrder() {
        CartActivity cart = silkAndKhadi(1);
        // Silk shirt: 6 pcs of 1500 less 12 % plus 12 % GST = 8870.40; khadi: 6 pcs of 300 less 10 % plus 5 % GST = 1701.
        assertEquals("Total Amount - 10571.40", text(cart, R.id.btnTotalAmount));
        // The same 10571.40 (8870.40 + 1701) must appear on the cart button, on the checkout
        // button and on the thank-you screen. The last is parsed as a number, so it is compared
        // within half a paisa.
        cart.btnCheckOut.performClick();
        CheckoutActivity checkout = next(cart);
        assertEquals("Total Amount - 10571.40", text(checkout, R.id.btnTotalAmount));
        AddNewAddressActivity address = address(checkout);
        pay(address, address.radioCredit, "CREDIT2");
        place(address);
        assertEquals(10571.40, rupees(thankYou(address), R.id.textViewTotalAmount), 0.005);
    }

    @Test
    public void checkoutGroupsSizesByProductAndRemovesAllOfThem() {
        // Two khadi sizes and one silk size go in as separate cart rows.
        DashBoardActivity home = signedIn();
        ProductDetailsActivity khadi = openProduct(home, R.id.imageViewDashBoardMen, 1);
        addToCart(khadi, 0, 1);
        addToCart(khadi, 1, 1);
        addToCart(product(home, 0), 0, 1, 0);
        CartActivity cart = cart(khadi);
        // Asking for row 2 binds the third cart row before checkout.
        item(cart.recyclerViewCart, 2);
        cart.btnCheckOut.performClick();
        CheckoutActivity checkout = next(cart);
        RecyclerView lines = checkout.recyclerCheckout;
        // Checkout merges rows by product, so three cart rows become two lines, and the khadi line
        // sums its two sizes to 12 pcs.
        assertEquals(2, lines.getAdapter().getItemCount());
        View khadiLine = item(lines, 0);
        assertEquals("Khadi Casual Shirt", text(khadiLine, R.id.tvProductName));
        assertEquals("12 PCS", text(khadiLine, R.id.textViewMerchantTotalQuantity));
        // Removing the khadi line takes both of its size rows out, leaving only the silk line.
        khadiLine.findViewById(R.id.imageViewRemoveCartItems).performClick();
        assertEquals(1, lines.getAdapter().getItemCount());
        // Silk shirt alone: 6 pcs, 9000 less 1080 discount = 7920 taxable, 12 % GST 950.40.
        assertEquals("Total Amount - 8870.40", text(checkout, R.id.btnTotalAmount));

        // Once the last line is removed, payment is refused with a toast, and no next screen is
        // started.
        item(lines, 0).findViewById(R.id.imageViewRemoveCartItems).performClick();
        checkout.btnTotalAmount.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPayment).performClick();
        assertEquals("Your Cart is Empty Select Any Items", toast());
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void promoCodesAutomaticForTheModeTypedOnlyWhereTheyApply() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        addToCart(details, 0, 1, 0);
        AddNewAddressActivity address = address(cart(details));
        pay(address, address.radioNeft, "NEFT3");
        // The saving is 3 % of 8870.40, which is 266.112, shown as 266.11.
        assertEquals("Promo code NEFT3 applied: you save Rs. 266.11", address.textViewPromocodeResult.getText().toString());
        assertEquals("NEFT3", address.edPromocode.getText().toString());

        // ONLINE5 is typed while NEFT is chosen, so it is refused. waitFor polls because the
        // refusal arrives later, not on the click.
        address.edPromocode.setText("ONLINE5");
        address.btnApplyPromoCode.performClick();
        waitFor(() -> toast().equals("Promo code ONLINE5 is only for online payment"));
        address.edPromocode.setText("BULK5");
        address.btnApplyPromoCode.performClick();
        waitFor(() -> address.textViewPromocodeResult.getText().toString().contains("BULK5"));
        // BULK5 does apply in this mode: 5 % of 8870.40 is 443.52.
        assertEquals("Promo code BULK5 applied: you save Rs. 443.52", address.textViewPromocodeResult.getText().toString());
    }

    @Test
    public void creditOrderThanksEmptiesTheCartAndBooksItForTheMerchant() {
        ThankyouActivity thanks = creditOrder(signedIn());
        // The order is looked up by the customer's user_id. Its transaction_id is the order ID the
        // thank-you screen must show.
        Map<String, String> order = server.find("orders", "user_id", "1");
        String id = order.get("transaction_id");
        assertEquals("Order ID: " + id, text(thanks, R.id.textViewOrderId));
        assertEquals(8870.40, rupees(thanks, R.id.textViewTotalAmount), 0.005);
        // The net amount is 8870.40 less 2 % (177.408), which is 8692.992 rounded to 8692.99.
        assertEquals(8692.99, rupees(thanks, R.id.textViewNetAmount), 0.005);

        assertEquals("8870.40", order.get("order_amount"));
        assertEquals("8692.99", order.get("net_amount"));
        // The credit limit of 50000 drops by the net amount: 50000 − 8692.99 = 41307.01.
        assertEquals("41307.01", server.find("users", "user_id", "1").get("available_limit"));
        // The merchant's ledger row carries the order amount before the promo saving, not the net
        // amount.
        Map<String, String> ledger = server.find("ledger", "transaction_id", id);
        assertEquals("3", ledger.get("merchant_id"));
        assertEquals("8870.40", ledger.get("amount"));
        // The merchant's newest notification names the order ID, the pieces and the order amount.
        List<Map<String, String>> notes = server.all("notifications", "user_id", "3");
        assertEquals("Order #" + id + " from Patel Textiles: 6 pcs, Rs. 8870.40", notes.get(notes.size() - 1).get("msg"));

        // Continuing to shop and then reopening the cart shows the empty-cart view, so placing the
        // order cleared the cart.
        thanks.findViewById(R.id.textViewContinueShpooing).performClick();
        DashBoardActivity home = next(thanks);
        shadowOf(home).clickMenuItem(R.id.ic_group);
        CartActivity cart = next(home);
        assertEquals(View.VISIBLE, cart.textViewNoProductFound.getVisibility());
    }

    @Test
    public void creditAboveTheLimitIsRefusedNeftIsTaken() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        // This choice totals 53222.40, which is 6 × 8870.40 and above the 50000 credit limit.
        // Credit is therefore refused, and no order is stored.
        addToCart(details, 0, 6, 0);
        AddNewAddressActivity address = address(cart(details));
        pay(address, address.radioCredit, "CREDIT2");
        place(address);
        waitFor(() -> toast().equals("Your available credit limit is Rs. 50000, the order is Rs. 53222.40"));
        assertTrue(server.all("orders", "user_id", "1").isEmpty());

        // NEFT is then accepted for the same cart, with the UTR stored as paymentId. The limit
        // stays at 50000 because a NEFT order does not draw on credit.
        neftOrder(address, "UTR0042");
        Map<String, String> order = server.find("orders", "user_id", "1");
        assertEquals("neft", order.get("payment_mode"));
        assertEquals("UTR0042", order.get("paymentId"));
        assertEquals("52472.40", order.get("net_amount"));
        assertEquals("50000", server.find("users", "user_id", "1").get("available_limit"));
    }

    @Test
    public void onlinePaymentPlacesAnOrderOnlyWhenPaid() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        addToCart(details, 0, 1, 0);
        AddNewAddressActivity address = address(cart(details));
        // While InstamojoPay.paid is false the payment fails, and nothing is stored on the server.
        pay(address, address.radioOnline, "ONLINE5");
        place(address);
        waitFor(() -> toast().equals("Failed: Payment not made"));
        assertTrue(server.all("orders", "user_id", "1").isEmpty());

        // paid is a static field, so it is reset in the finally block; otherwise later tests would
        // see a paid result even when this one fails.
        InstamojoPay.paid = true;
        try {
            place(address);
            thankYou(address);
        } finally {
            InstamojoPay.paid = false;
        }
        Map<String, String> order = server.find("orders", "user_id", "1");
        assertEquals("online", order.get("payment_mode"));
        assertTrue(order.get("paymentId").startsWith("MOJO"));
        // The amount handed to InstamojoPay must equal the order's net amount.
        assertEquals(Double.parseDouble(order.get("net_amount")), Double.parseDouble(InstamojoPay.amount), 0.005);
    }

    @Test
    public void twoRowsOfOneSizeOrderTheirOwnColours() {
        ProductDetailsActivity saree = openProduct(signedIn(), R.id.imageViewDashBoardWomen, 0);
        // Two rows of the same saree size, each with its own colour choice.
        addToCart(saree, 0, 1, 0);
        addToCart(saree, 0, 1, 1);
        AddNewAddressActivity address = address(cart(saree));
        neftOrder(address, "UTR0043");
        Map<String, String> order = server.find("orders", "user_id", "1");
        List<Map<String, String>> sizes = server.all("order_sizes", "transaction_id", order.get("transaction_id"));
        // The stored sizes keep each row's own colour id, 17 then 18.
        assertEquals("17", sizes.get(0).get("product_color_id"));
        assertEquals("18", sizes.get(1).get("product_color_id"));
        assertEquals("10", sizes.get(1).get("total_qty"));
        // 49280 is 2 rows × 10 pcs × 2464.
        assertEquals("49280", order.get("order_amount"));
    }

    @Test
    public void aRefusedOrFailedOrderSaysSoAndKeepsTheCart() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        addToCart(details, 0, 1, 0);
        AddNewAddressActivity address = address(cart(details));
        pay(address, address.radioCredit, "CREDIT2");
        // server.mode replaces the insertneworder handler. The message of a fail answer becomes
        // the toast, and no thank-you screen starts.
        server.mode("insertneworder", q -> ShopServer.fail("Order not saved"));
        place(address);
        waitFor(() -> toast().equals("Order not saved"));
        assertNull(shadowOf(address).getNextStartedActivity());

        // A handler that throws makes the request fail outright. The screen reports this as a
        // network error and keeps the single cart item.
        server.mode("insertneworder", q -> {
            throw new IllegalStateException("server down");
        });
        place(address);
        waitFor(() -> toast().equals("Network Error,Try again"));
        assertEquals(1, address.cartDetailsList.size());
    }

    @Test
    public void cartRowsShowAndKeepTheirOwnColours() {
        ProductDetailsActivity saree = openProduct(signedIn(), R.id.imageViewDashBoardWomen, 0);
        addToCart(saree, 0, 1, 0);
        // The second row takes two colours. Binding it afterwards must leave row 0's
        // selected-colour list at one entry, so the rows do not share a colour list.
        addToCart(saree, 0, 1, 0, 1);
        RecyclerView rows = saree.findViewById(R.id.recyclerView_selection);
        RecyclerView selected = item(rows, 0).findViewById(R.id.recyclerView_Selected_color);
        item(rows, 1);
        assertEquals(1, selected.getAdapter().getItemCount());
        CartActivity cart = cart(saree);
        RecyclerView colours = item(cart.recyclerViewCart, 0).findViewById(R.id.recyclerView_Selected_color);
        // Row 1, with two colours, is bound after row 0, which still shows its one.
        item(cart.recyclerViewCart, 1);
        assertEquals(1, colours.getAdapter().getItemCount());

        // Removing row 0 leaves only the two-colour row.
        item(cart.recyclerViewCart, 0).findViewById(R.id.imageViewRemoveCartItems).performClick();
        // The other row's two colours of 10 pcs at 2464 each.
        assertEquals("Total Amount - 49280.00", text(cart, R.id.btnTotalAmount));
    }

    @Test
    public void shippingToAnotherCountryKeepsTheBillingState() {
        ProductDetailsActivity details = openProduct(signedIn(), R.id.imageViewDashBoardMen, 0);
        addToCart(details, 0, 1, 0);
        AddNewAddressActivity address = address(cart(details));
        // Choosing Sri Lanka reloads only the shipping state list, whose position 0 is the
        // placeholder. The billing state stays Gujarat.
        choose(address.spinnershippingCountry, "Sri Lanka");
        assertEquals("Western Province", String.valueOf(address.spinnershippingState.getItemAtPosition(1)));
        assertEquals("Gujarat", String.valueOf(address.spinnerState.getSelectedItem()));
    }

    @Test
    public void anotherModesPromoCodeIsDroppedWhereNoneApplies() {
        ProductDetailsActivity khadi = openProduct(signedIn(), R.id.imageViewDashBoardMen, 1);
        // Two khadi sets total 3402, which is 2 × 1701.
        addToCart(khadi, 0, 2);
        AddNewAddressActivity address = address(cart(khadi));
        pay(address, address.radioOnline, "ONLINE5");
        // Rs. 3402 is below NEFT3's minimum of Rs. 5000.
        address.radioNeft.performClick();
        // Switching to NEFT drops ONLINE5, and because 3402 is below NEFT3's minimum, no code
        // replaces it.
        waitFor(() -> toast().equals("No promo code for this payment mode and amount"));
        place(address);
        // Placing a NEFT order opens a dialog, and the UTR is typed into its ed_opt field.
        Dialog neft = ShadowDialog.getLatestDialog();
        ((EditText) neft.findViewById(R.id.ed_opt)).setText("UTR0044");
        neft.findViewById(R.id.btnOtpSubmit).performClick();
        thankYou(address);
        Map<String, String> order = server.find("orders", "user_id", "1");
        // With no code applied, the order stores an empty promo_code and the full 3402 as its net
        // amount.
        assertEquals("", order.get("promo_code"));
        assertEquals("3402", order.get("net_amount"));
    }
}
