/*
 * Robolectric tests of MerchantAddProductActivity, reached through the chain products → addForm:
 * sign-in as merchant "2", the dashboard, the Products screen and its add button. firstPage and
 * secondPage fill the form's two sections in the order a user would, with spinners picked by label
 * and images supplied through pick. Outcomes are checked in the server's products, product_images,
 * product_sizes and product_colors tables, and in toasts, the upload notification, window flags
 * and the Products screen's inactive list. The price test traces the discount, taxable amount, GST
 * and total, recalculated as each field is typed.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import shopserver.ShopServer;

import java.util.List;
import java.util.Map;

import static com.zalrefen.android.Merchant.Activity.MerchantProductViewActivityTest.rows;
import static com.zalrefen.android.Merchant.Activity.MerchantProductViewActivityTest.text;
import static com.zalrefen.android.Merchant.Activity.MerchantProductViewActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-page add-product form from the Products screen's button, its checks and its price arithmetic. */
public class MerchantAddProductActivityTest extends ShopTestBase {

    @Test
    public void addsAProductThatLandsInTheInactiveTab() throws Exception {
        // addForm returns only once the brand spinner holds 3 entries, so every spinner used below
        // is already loaded.
        MerchantAddProductActivity add = addForm();
        firstPage(add, "800");
        add.findViewById(R.id.buttonNext).performClick();
        // A valid first page with Next shows the second section; the same button then submits.
        assertEquals(View.VISIBLE, add.findViewById(R.id.linearLayoutSecond).getVisibility());
        secondPage(add, true, true);
        // The tap on the product-image field opens a picker, and pick(add) supplies the image.
        add.findViewById(R.id.textViewMerchantProductImage).performClick();
        pick(add);

        add.findViewById(R.id.buttonNext).performClick();
        // The upload notification shows while the request is out, and goes with the answer.
        NotificationManager notifications = (NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // While the request is out there is exactly one notification, titled for the image upload.
        assertEquals(1, shown.size());
        assertEquals("Upload Product Images", shadowOf(shown.get(0)).getContentTitle().toString());
        waitFor(add::isFinishing);
        assertEquals("Product Add Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Map<String, String> p = server.find("products", "deal_title", "Linen Kurta Shirt");
        // Status "0" is the inactive state, which is why the product turns up in the Inactive tab
        // below.
        assertEquals("0", p.get("deal_status"));
        // From price 800: 10 % discount gives 80, taxable 720, 5 % GST 36, total 756.
        assertEquals("80", p.get("discount_in_amount"));
        assertEquals("756", p.get("deal_price"));
        // These are the server's ids for the deepest category level and the brand, both picked by
        // name in the form.
        assertEquals("30", p.get("third_category_id"));
        assertEquals("2", p.get("brand_id"));
        assertEquals(1, server.all("product_images", "deal_id", p.get("deal_id")).size());
        Map<String, String> size = server.all("product_sizes", "deal_id", p.get("deal_id")).get(0);
        assertEquals("2", size.get("size_id"));
        // Size M with the quantity 12 typed in secondPage; the colour image name starting
        // "cropped" shows it went through the cropper.
        assertEquals("12", size.get("qty"));
        Map<String, String> color = server.all("product_colors", "deal_id", p.get("deal_id")).get(0);
        assertEquals("3", color.get("color_id"));
        assertTrue(color.get("color_image").startsWith("cropped"));

        // next(add) is the Products screen opened after saving; the newly added title must head
        // its inactive list.
        MerchantProductViewActivity products = next(add);
        RecyclerView inactive = products.inActiveProductFragment.getView().findViewById(R.id.recyclerViewInActiveProduct);
        waitFor(() -> titles(inactive).size() == 3);
        assertEquals("Linen Kurta Shirt", titles(inactive).get(0));
    }

    @Test
    public void aRefusedAddEndsTheUploadAndSaysWhy() throws Exception {
        // The insertproduct handler is swapped for one that refuses with this message.
        server.mode("insertproduct", q -> ShopServer.fail("Product not saved"));
        MerchantAddProductActivity add = addForm();
        firstPage(add, "800");
        add.findViewById(R.id.buttonNext).performClick();
        secondPage(add, true, true);
        add.findViewById(R.id.textViewMerchantProductImage).performClick();
        pick(add);
        add.findViewById(R.id.buttonNext).performClick();
        // The refusal's message is toasted, and afterwards no notification is left and
        // FLAG_KEEP_SCREEN_ON is off.
        waitFor(() -> "Product not saved".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notifications = (NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(0, add.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void aMerchantWithNoBrandCannotAdd() {
        // With none of merchant "2"'s brands left, the dashboard shows "(0)" and the add button
        // only toasts, starting nothing.
        server.t("brands").removeIf(b -> b.get("merchant_id").equals("2"));
        MerchantProductViewActivity products = products("(0)");
        products.findViewById(R.id.floatingButton).performClick();
        assertEquals("Add Brand First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    @Test
    public void formChecksPriceSizeAndImage() throws Exception {
        MerchantAddProductActivity add = addForm();
        // An empty price keeps the form on the first section, with an error on the price field.
        firstPage(add, "");
        add.findViewById(R.id.buttonNext).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.linearLayoutFirst).getVisibility());
        assertNotNull(((EditText) add.findViewById(R.id.edMerchantProductPrice)).getError());

        type(add, R.id.edMerchantProductPrice, "800");
        add.findViewById(R.id.buttonNext).performClick();
        // On the second section the button reads "Submit".
        assertEquals("Submit", text(add, R.id.buttonNext));
        // A colour without a size is refused with "Select Any Size".
        secondPage(add, true, false);
        add.findViewById(R.id.buttonNext).performClick();
        assertEquals("Select Any Size", ShadowToast.getTextOfLatestToast());
        // The colour chosen above stays; adding a size now leaves only the product image missing.
        secondPage(add, false, true);
        // A quantity longer than an int holds stops at nine digits.
        EditText quantity = rows(add.findViewById(R.id.sizeRecyclerView)).get(0).findViewById(R.id.editTextQuantity);
        quantity.setText("12345678901");
        assertEquals("123456789", quantity.getText().toString());
        // With no product image the submit is refused with "Select Any Image".
        add.findViewById(R.id.buttonNext).performClick();
        assertEquals("Select Any Image", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued work run, so the null check below is not made too early.
        idle();
        assertNull(server.find("products", "deal_title", "Linen Kurta Shirt"));
    }

    @Test
    public void priceGivesDiscountTaxableGstAndTotal() {
        MerchantAddProductActivity add = addForm();
        // The merchant's discount is 10 %; up to 1000 the GST is 5 %, above it 12 %.
        type(add, R.id.edMerchantProductPrice, "800");
        assertPrices(add, "80", "720", "5", "36", "756");
        type(add, R.id.edMerchantProductPrice, "1000");
        // 1000 sits on the boundary and still takes 5 %: discount 100, taxable 900, GST 45, total
        // 945.
        assertPrices(add, "100", "900", "5", "45", "945");
        type(add, R.id.edMerchantProductPrice, "2000");
        // Above 1000, 12 % on a taxable 1800 gives 216, total 2016.
        assertPrices(add, "200", "1800", "12", "216", "2016");
        // A typed rate is applied to the taxable amount.
        type(add, R.id.edMerchantGSTAmount, "18");
        // 18 % of 1800 is 324, so the total becomes 2124 while the discount and taxable amount
        // stay the same.
        assertPrices(add, "200", "1800", "18", "324", "2124");
    }

    /**
     * The five fields are read in the order of the arithmetic: discount, taxable, rate, GST
     * amount, total.
     */
    private void assertPrices(MerchantAddProductActivity add, String discount, String taxable, String gst, String gstAmount, String total) {
        assertEquals(discount, text(add, R.id.edMerchantProductDiscountAmount));
        assertEquals(taxable, text(add, R.id.edMerchantPurchaseTaxAmount));
        assertEquals(gst, text(add, R.id.edMerchantGSTAmount));
        assertEquals(gstAmount, text(add, R.id.edMerchantGSTInAmount));
        assertEquals(total, text(add, R.id.edMerchantPurchaseIncludingTaxAmount));
    }

    /** Title, description, the category levels from the server, and the price. */
    private void firstPage(MerchantAddProductActivity add, String price) {
        type(add, R.id.edMerchantProductTitle, "Linen Kurta Shirt");
        type(add, R.id.edMerchantProductDescription, "Pure linen, long cut.");
        // Spinners are matched by their shown labels, from the top category level down.
        select(add, R.id.spinnerMainCategory, "Men");
        select(add, R.id.spinnerCategory, "Shirts");
        select(add, R.id.spinnerSubCategory, "Formal Shirts");
        select(add, R.id.spinnerSecondSubCategory, "Full Sleeve");
        type(add, R.id.edMerchantProductPrice, price);
    }

    /** Delivery days, the order limit and the brand; a colour (Black, its image through the cropper) and a size (M, 12). */
    private void secondPage(MerchantAddProductActivity add, boolean color, boolean size) throws Exception {
        type(add, R.id.edMerchantDeliveryDays, "6");
        type(add, R.id.edMerchantSizeQauntity, "24");
        select(add, R.id.spinnerBrand, "Silk Route");
        if (color) {
            add.findViewById(R.id.textViewProductColor).performClick();
            // The latest dialog is the colour picker the tap just opened.
            Dialog colors = ShadowDialog.getLatestDialog();
            for (View c : rows(colors.findViewById(R.id.recyclerColorSelection))) {
                if (text(c, R.id.textViewColorName).equals("Black")) c.findViewById(R.id.cardColor).performClick();
            }
            colors.findViewById(R.id.btnDone).performClick();
            // Idling after Done lets the colour list fill before its first row is used.
            idle();
            // Row 0 is the only colour chosen, Black.
            rows(add.findViewById(R.id.colorRecyclerView)).get(0).findViewById(R.id.buttonSelectImage).performClick();
            pick(add);
        }
        if (size) {
            add.findViewById(R.id.textViewProductSize).performClick();
            Dialog sizes = ShadowDialog.getLatestDialog();
            for (View s : rows(sizes.findViewById(R.id.recyclerSizeSelection))) {
                // The trailing space means only the label that starts with M followed by a space
                // matches, not other labels beginning with M.
                if (text(s, R.id.tvItemSize).startsWith("M ")) s.findViewById(R.id.cvSize).performClick();
            }
            sizes.findViewById(R.id.btnDone).performClick();
            idle();
            EditText quantity = rows(add.findViewById(R.id.sizeRecyclerView)).get(0).findViewById(R.id.editTextQuantity);
            // The quantity field gets focus before its text is set, as it would when a user types.
            quantity.requestFocus();
            quantity.setText("12");
        }
    }

    /**
     * Merchant "2" must show "(2)" brands; the brand spinner then waits for 3 entries before the
     * form is used.
     */
    private MerchantAddProductActivity addForm() {
        MerchantProductViewActivity products = products("(2)");
        products.findViewById(R.id.floatingButton).performClick();
        MerchantAddProductActivity add = next(products);
        waitFor(() -> ((Spinner) add.findViewById(R.id.spinnerBrand)).getCount() == 3);
        return add;
    }

    /** The merchant signed in as the OTP sign-in leaves the prefs, on the Products screen once the dashboard has the counts. */
    private MerchantProductViewActivity products(String brands) {
        // signIn returns the merchant's dashboard; waiting for the first name "Amit" means the
        // profile and counters are loaded before the brand counter is compared.
        MerchantDashBoardActivity dashboard = (MerchantDashBoardActivity) signIn("2");
        waitFor(() -> text(dashboard, R.id.textViewMyAccount_FirstName).equals("Amit"));
        assertEquals(brands, text(dashboard, R.id.textViewBrandsCounter));
        dashboard.findViewById(R.id.linearDashboardProduct).performClick();
        // next(dashboard) is the Products screen started by the tile.
        return next(dashboard);
    }

    /**
     * Setting text runs the field's text listeners as typing would; the price fields are
     * recalculated this way.
     */
    private static void type(MerchantAddProductActivity add, int id, String text) {
        ((TextView) add.findViewById(id)).setText(text);
    }
}
