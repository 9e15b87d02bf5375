package com.zalrefen.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/** The customer's way from the dashboard to a product, the cart and the checkout address form. */
public abstract class OrderTestBase extends ShopTestBase {

    /** Signs in the seeded customer as CustomerLoginActivity stores it, and returns the dashboard the launcher opens. */
    protected DashBoardActivity signedIn() {
        return (DashBoardActivity) signIn("1");
    }

    /** Home tile, then the first sub category, then the product card at that place in the list. */
    protected ProductDetailsActivity openProduct(DashBoardActivity home, int tile, int card) {
        home.findViewById(tile).performClick();
        idle();
        item(home.findViewById(R.id.recyclerView_Subcategory), 0).findViewById(R.id.cardView_Subcategory).performClick();
        idle();
        return product(home, card);
    }

    /** The product card at that place in the list the dashboard shows. */
    protected ProductDetailsActivity product(DashBoardActivity home, int card) {
        item(home.findViewById(R.id.recyclerViewProduct), card).findViewById(R.id.cardView_Product).performClick();
        ProductDetailsActivity details = next(home);
        waitFor(() -> details.pdls.deal_id != null);
        return details;
    }

    /** The size/colour dialog: a size, the colours (by place; mix colour sets may pick them all) and the number of sets. */
    protected void addToCart(ProductDetailsActivity details, int size, int sets, int... colours) {
        details.findViewById(R.id.textView_Select_Color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        item(dialog.findViewById(R.id.recyclerSizeSelection), size).findViewById(R.id.cvSize).performClick();
        for (int c : colours) {
            item(dialog.findViewById(R.id.recyclerColorSelection), c).findViewById(R.id.cardColor).performClick();
        }
        ((Spinner) dialog.findViewById(R.id.spinnerSelectQty)).setSelection(sets - 1);
        dialog.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    /** As the seeded customer: sets of the silk shirt (its first size and colour), one mix set of the khadi shirt; the cart. */
    protected CartActivity silkAndKhadi(int silkSets) {
        DashBoardActivity home = signedIn();
        addToCart(openProduct(home, R.id.imageViewDashBoardMen, 0), 0, silkSets, 0);
        ProductDetailsActivity khadi = product(home, 1);
        addToCart(khadi, 0, 1);
        CartActivity cart = cart(khadi);
        item(cart.recyclerViewCart, 1);
        return cart;
    }

    /** "View cart" on the product page. */
    protected CartActivity cart(ProductDetailsActivity details) {
        details.findViewById(R.id.btnAddToCart).performClick();
        return next(details);
    }

    /** Cart, then checkout, then the address form with its lists loaded, the shipping part "same as above" and both states chosen. */
    protected AddNewAddressActivity address(CartActivity cart) {
        cart.findViewById(R.id.btnCheckOut).performClick();
        return address((CheckoutActivity) next(cart));
    }

    protected AddNewAddressActivity address(CheckoutActivity checkout) {
        checkout.findViewById(R.id.btnCheckOut).performClick();
        AddNewAddressActivity address = next(checkout);
        waitFor(() -> address.countryList.size() > 1);
        address.findViewById(R.id.textViewSameAsAbove).performClick();
        idle();
        choose(address.spinnerState, "Gujarat");
        choose(address.spinnershippingState, "Gujarat");
        return address;
    }

    protected void choose(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(name)) spinner.setSelection(i);
        }
        idle();
    }

    /** One set of the silk shirt (Rs. 8870.40 less Rs. 177.41 by CREDIT2) ordered on credit; the thank-you screen. */
    protected ThankyouActivity creditOrder(DashBoardActivity home) {
        ProductDetailsActivity details = openProduct(home, R.id.imageViewDashBoardMen, 0);
        addToCart(details, 0, 1, 0);
        AddNewAddressActivity address = address(cart(details));
        pay(address, address.radioCredit, "CREDIT2");
        place(address);
        return thankYou(address);
    }

    /** NEFT with its automatic NEFT3, placed, and the transfer's reference given in its dialog; the thank-you screen. */
    protected ThankyouActivity neftOrder(AddNewAddressActivity address, String reference) {
        pay(address, address.radioNeft, "NEFT3");
        place(address);
        Dialog neft = ShadowDialog.getLatestDialog();
        ((EditText) neft.findViewById(R.id.ed_opt)).setText(reference);
        neft.findViewById(R.id.btnOtpSubmit).performClick();
        return thankYou(address);
    }

    /** Place order (a second after the last click) with the payment mode chosen. */
    protected void place(AddNewAddressActivity address) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        address.btnPlaceOrder.performClick();
        idle();
    }

    /** The thank-you screen the placed order leads to. */
    protected ThankyouActivity thankYou(AddNewAddressActivity address) {
        waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
        return next(address);
    }

    /** The radio button of a payment mode; waits for its automatic promo code. */
    protected void pay(AddNewAddressActivity address, View radio, String code) {
        radio.performClick();
        waitFor(() -> address.textViewPromocodeResult.getText().toString().contains(code));
    }

    /** The view of the list's row at that place, laid out if the list has not been yet. */
    protected View item(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** An amount the thank-you screen shows as "Rs." and a double. */
    protected static double rupees(Activity a, int id) {
        return Double.parseDouble(text(a, id).substring(3));
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
