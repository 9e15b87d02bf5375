/*
 * Robolectric tests for signed-in merchant 2's Products screen, run against the in-process
 * ShopServer that ShopTestBase provides. Each test reaches the screen from the dashboard tile or
 * builds it directly, waits for the active and inactive tabs to fill, then clicks rows, radios,
 * search, refresh and edit controls and checks both the rendered rows and the server's stored
 * tables. Because every answer comes back asynchronously, each check after an action goes through
 * waitFor rather than asserting at once. Helpers lay a list out on a tall screen so every row is a
 * child view, copy product 1 to seed extra rows, and read private fields by reflection to hold
 * page answers or count finished Volley requests.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import modules.app.AppController;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in merchant's product tabs: lists, search, paging, status, a product's page and its
 * edit form, reached from the dashboard's Products tile.
 */
public class MerchantProductViewActivityTest extends ShopTestBase {

    @Test
    public void tabsListAndSearchTheMerchantsProducts() {
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true), inactive = list(products, false);
        // The inactive tab is filled only after the active tab's first answer, so waiting for its
        // two rows also means the active list has arrived.
        waitFor(() -> titles(inactive).size() == 2);
        // The six active products of merchant 2, in the order the first page returns them; Cotton
        // Kurti and Flannel Check Shirt are inactive and appear only in the other tab.
        assertEquals(Arrays.asList("Khadi Casual Shirt", "Mandarin Collar Shirt", "Striped Office Shirt", "Check Casual Shirt",
                "Linen Formal Shirt", "Oxford Formal Shirt"), titles(active));
        assertEquals(Arrays.asList("Cotton Kurti", "Flannel Check Shirt"), titles(inactive));
        View khadi = rows(active).get(0);
        assertEquals("Rs. 300", text(khadi, R.id.tvProductPrice));
        assertEquals("Brand Name - Silk Route", text(khadi, R.id.tvBrandName));
        assertEquals("Men / Shirts", text(khadi, R.id.tvCategorySubCategory));

        // The search field and button belong to the active tab's fragment view, so this search
        // filters only that tab's list.
        View tab = products.activeProductFragment.getView();
        ((TextView) tab.findViewById(R.id.editTextSearch)).setText("formal");
        tab.findViewById(R.id.buttonSearch).performClick();
        // Both expected titles have a capital F, so the lowercase query "formal" shows that
        // matching ignores case.
        waitFor(() -> titles(active).size() == 2);
        assertEquals(Arrays.asList("Linen Formal Shirt", "Oxford Formal Shirt"), titles(active));
        // Search looks within the tab's own status only.
        ((TextView) tab.findViewById(R.id.editTextSearch)).setText("kurti");
        tab.findViewById(R.id.buttonSearch).performClick();
        // Cotton Kurti exists but is inactive, so the active tab finds nothing and shows the empty
        // toast instead.
        waitFor(() -> titles(active).isEmpty());
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusRadioMovesTheRowToTheOtherTab() {
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true), inactive = list(products, false);
        waitFor(() -> titles(inactive).size() == 2);
        // Row 0 is Khadi Casual Shirt; its Inactive radio sends the status change at once, with no
        // save step.
        rows(active).get(0).findViewById(R.id.radioMerPrcolorInActive).performClick();
        waitFor(() -> titles(inactive).size() == 3);
        assertEquals("Product is inactive now", ShadowToast.getTextOfLatestToast());
        // The moved row goes to the top of the inactive tab, above the two products that were
        // already inactive.
        assertEquals("Khadi Casual Shirt", titles(inactive).get(0));
        assertFalse(titles(active).contains("Khadi Casual Shirt"));
        // Product 10 is Khadi Casual Shirt; its stored status becomes "0".
        assertEquals("0", server.find("products", "deal_id", "10").get("deal_status"));

        // A product that was off before this visit turns on again too.
        View flannel = rows(inactive).get(titles(inactive).indexOf("Flannel Check Shirt"));
        // The Active radio must be visible on a row that was already inactive when the screen
        // opened, not only on a row moved during this visit.
        assertEquals(View.VISIBLE, flannel.findViewById(R.id.radioMerPrcolorActive).getVisibility());
        flannel.findViewById(R.id.radioMerPrcolorActive).performClick();
        waitFor(() -> titles(active).contains("Flannel Check Shirt"));
        assertEquals("1", server.find("products", "deal_id", "12").get("deal_status"));
    }

    @Test
    public void pagesTenRowsAtATime() {
        // Merchant 2 gets 7 more active products: 13 in the Active tab.
        for (int i = 0; i < 7; i++) {
            // A copy of product 1 keeps its merchant and active status, so each copy adds one row
            // to merchant 2's Active tab.
            Map<String, String> p = new LinkedHashMap<>(server.find("products", "deal_id", "1"));
            p.put("deal_title", "Extra Shirt " + i);
            server.insert("products", "deal_id", p);
        }
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        // Only the first page of 10 is asked for at the start, even though 13 products exist.
        waitFor(() -> active.getAdapter().getItemCount() == 10);
        // Showing the last row asks for the next page, from row 10.
        active.scrollToPosition(9);
        waitFor(() -> titles(active).size() == 13);
        // Extra Shirt 6 was inserted last and sits at the top, so the list shows the newest
        // product first.
        assertEquals("Extra Shirt 6", titles(active).get(0));
        assertEquals("Oxford Formal Shirt", titles(active).get(12));
        // The second page came back short: no further page is asked for.
        assertEquals(13, active.getAdapter().getItemCount());
    }

    @Test
    public void pagingGoesOnAfterARowMovesToTheOtherTab() {
        // Merchant 2 gets 15 more active products: 21 in the Active tab.
        extraShirts(15);
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> active.getAdapter().getItemCount() == 10);
        active.scrollToPosition(9);
        // 6 seeded plus 15 copies gives 21 active products; two pages give 20. The child count
        // check makes sure the rows have been laid out before one is clicked.
        waitFor(() -> active.getAdapter().getItemCount() == 20 && active.getChildCount() > 0);
        // Twenty shown, one of them moved to the Inactive tab: the last page still comes.
        active.getChildAt(0).findViewById(R.id.radioMerPrcolorInActive).performClick();
        // The moved row leaves the adapter at once, so the count drops from 20 to 19 before any
        // further request.
        waitFor(() -> active.getAdapter().getItemCount() == 19);
        active.scrollToPosition(18);
        // The server now holds 20 active products, so a request starting at offset 20 would come
        // back empty. Oxford Formal Shirt only arrives as row 20 if the next page starts from the
        // 19 rows still shown.
        waitFor(() -> titles(active).size() == 20);
        assertEquals("Oxford Formal Shirt", titles(active).get(19));
    }

    @Test
    public void aMovedRowShowsInAnEmptyTab() {
        // Products 12 and 16 are both turned active, so the inactive tab starts with no rows and
        // shows its no-record text.
        server.find("products", "deal_id", "12").put("deal_status", "1");
        server.find("products", "deal_id", "16").put("deal_status", "1");
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true), inactive = list(products, false);
        View tab = products.inActiveProductFragment.getView();
        waitFor(() -> tab.findViewById(R.id.textViewNoRecordFound).getVisibility() == View.VISIBLE);
        rows(active).get(0).findViewById(R.id.radioMerPrcolorInActive).performClick();
        waitFor(() -> titles(inactive).size() == 1);
        // The tab that showed no-record text must show its list again and hide that text once a
        // moved row arrives.
        assertEquals(View.VISIBLE, inactive.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.textViewNoRecordFound).getVisibility());
    }

    @Test
    public void refreshWhileAPageLoadsShowsTheFirstPageOnce() throws Exception {
        // Thirteen active rows, so a second page exists and can be left pending.
        extraShirts(7);
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> titles(list(products, false)).size() == 2);
        // The first page's titles as shown before any paging, used as the expected result after
        // the refresh.
        List<String> first = titles(active);
        // The counter is attached only now, so it sees just the pending page request and the
        // refresh's request.
        AtomicInteger finished = pagesFinished();
        active.scrollToPosition(9);
        // The loading row shows as the page is asked for; its answer reaches the screen only on a later turn of the
        // main looper, so the refresh below comes while it is pending.
        waitFor(() -> active.getAdapter().getItemCount() == 11);
        SwipeRefreshLayout swipe = products.activeProductFragment.getView().findViewById(R.id.swipeRefreshActiveProductList);
        // setRefreshing does not call the listener, so the private listener field is read to call
        // onRefresh directly, as a swipe would.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(swipe)).onRefresh();
        // Both requests are done. The check below shows the late second-page answer did not append
        // rows to the refreshed first page or duplicate them.
        waitFor(() -> finished.get() == 2);
        assertEquals(first, titles(active));
    }

    @Test
    public void leavingBeforeTheFirstPageAnswersIsQuiet() throws Exception {
        // Pages are held before sign-in, so the screen's first page request stays unanswered.
        CountDownLatch pages = holdPages();
        MerchantDashBoardActivity dashboard = (MerchantDashBoardActivity) signIn("2");
        waitFor(() -> text(dashboard, R.id.textViewMyAccount_FirstName).equals("Amit"));
        dashboard.findViewById(R.id.linearDashboardProduct).performClick();
        // Built from the started intent with a controller, instead of next(), so the test can
        // drive pause, stop and destroy itself.
        ActivityController<MerchantProductViewActivity> screen = Robolectric.buildActivity(
                MerchantProductViewActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        // With no answer yet the single item is the loading row, which shows the request is in
        // flight.
        waitFor(() -> list(screen.get(), true).getAdapter().getItemCount() == 1);
        screen.pause().stop().destroy();
        // Attached after destroy, so the count covers only the held request released below.
        AtomicInteger finished = pagesFinished();
        pages.countDown();
        // The held request finishes, answered or cancelled, after the screen is gone, and nothing
        // in the test may fail when it does.
        waitFor(() -> finished.get() == 1);
    }

    @Test
    public void rowOpensTheProductPageWithItsImagesAndSizes() {
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> titles(active).size() == 6);
        // Row 5 is Oxford Formal Shirt, the last of the six active products.
        rows(active).get(5).findViewById(R.id.cardView_Product).performClick();
        MerchantProductDetailsActivity page = next(products);
        waitFor(() -> text(page, R.id.tvProductTitle).equals("Oxford Formal Shirt"));
        assertEquals("Oxford Formal Shirt", text(page, R.id.textViewMainTitle));
        // The price text carries a leading space as the page formats it.
        assertEquals(" Rs.378", text(page, R.id.tvProductPrice));
        assertEquals("Urban Weave", text(page, R.id.tvBrandName));
        assertEquals("Shah Fabrics", text(page, R.id.tvMerchantName));
        assertEquals("Discount @ 10 %", text(page, R.id.textView_Discount_Percentage));

        page.findViewById(R.id.textView_Select_Size).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertEquals("Select Color ( Mix Color )", ((TextView) sizes.findViewById(R.id.textViewColorCategory)).getText().toString());
        // Oxford Formal Shirt offers three sizes and two colours in the selection dialog.
        assertEquals(3, ((RecyclerView) sizes.findViewById(R.id.recyclerSizeSelection)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) sizes.findViewById(R.id.recyclerColorSelection)).getAdapter().getItemCount());
        sizes.findViewById(R.id.btnDone).performClick();

        // The main image opens the carousel; a page opens the zoom view, and its close goes back.
        page.findViewById(R.id.imageViewMainProductImage).performClick();
        Dialog images = ShadowDialog.getLatestDialog();
        ViewGroup carousel = images.findViewById(R.id.carouselView);
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        // The carousel builds its pager pages on the main looper, so it is run forward before the
        // pages are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, pager.getAdapter().getCount());
        // Clicking a pager page switches the dialog to the zoom layout and hides the carousel; the
        // close button reverses this.
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, images.findViewById(R.id.relativeLayoutImage).getVisibility());
        assertEquals(View.GONE, carousel.getVisibility());
        images.findViewById(R.id.imageViewClose).performClick();
        assertEquals(View.VISIBLE, carousel.getVisibility());
    }

    @Test
    public void editSavesTheProductAndActivatesIt() throws Exception {
        MerchantProductViewActivity products = products();
        RecyclerView inactive = list(products, false);
        waitFor(() -> titles(inactive).size() == 2);
        // Row 1 of the inactive tab is Flannel Check Shirt, product 12.
        rows(inactive).get(1).findViewById(R.id.textViewEditProduct).performClick();
        MerchantProductEditActivity edit = next(products);
        TextView title = edit.findViewById(R.id.edMerchantProductTitle);
        // The form's fields fill from a server answer, so the test waits for the title before
        // reading or changing any field.
        waitFor(() -> title.getText().toString().equals("Flannel Check Shirt"));
        assertEquals("700", text(edit, R.id.edMerchantProductPrice));
        assertEquals("630", text(edit, R.id.edMerchantPurchaseTaxAmount));
        title.setText("Brushed Flannel Shirt");
        ((RadioButton) edit.findViewById(R.id.radioMerProductActive)).setChecked(true);

        // The stored image is deleted on the server at once; a new one comes through the file picker.
        RecyclerView images = edit.findViewById(R.id.recyclerViewPostImages);
        // Removing a stored image deletes it on the server straight away, before the form is
        // saved.
        rows(images).get(0).findViewById(R.id.imageViewRemoveImage).performClick();
        waitFor(() -> server.all("product_images", "deal_id", "12").isEmpty());
        edit.findViewById(R.id.textViewMerchantProductImage).performClick();
        pick(edit);
        // Only the newly picked image remains in the list.
        assertEquals(1, images.getAdapter().getItemCount());

        // Blue comes from the colour dialog, with its image through the cropper; then Red goes (remove_color).
        edit.findViewById(R.id.textViewProductColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The colour dialog's rows are scanned for the Blue card, since the test does not rely on
        // the row order.
        for (View c : rows(dialog.findViewById(R.id.recyclerColorSelection))) {
            if (text(c, R.id.textViewColorName).equals("Blue")) c.findViewById(R.id.cardColor).performClick();
        }
        dialog.findViewById(R.id.btnDone).performClick();
        idle();
        RecyclerView colors = edit.findViewById(R.id.colorRecyclerView);
        // Row 0 is the stored Red colour; removing it deletes every stored colour row of product
        // 12 before the save, which is what the next wait checks.
        rows(colors).get(0).findViewById(R.id.imageViewRemoveSizeQuantity).performClick();
        waitFor(() -> server.all("product_colors", "deal_id", "12").isEmpty());
        // After Red goes, row 0 is the newly chosen Blue, whose image is picked and cropped here.
        rows(colors).get(0).findViewById(R.id.buttonSelectImage).performClick();
        pick(edit);
        assertEquals("Selected Image", text(rows(colors).get(0), R.id.buttonSelectImage));

        edit.findViewById(R.id.buttonNext).performClick();
        // The edit screen finishes only after the update succeeds.
        waitFor(edit::isFinishing);
        assertEquals("Product Update Successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> p = server.find("products", "deal_id", "12");
        assertEquals("Brushed Flannel Shirt", p.get("deal_title"));
        assertEquals("1", p.get("deal_status"));
        assertEquals(1, server.all("product_images", "deal_id", "12").size());
        Map<String, String> blue = server.all("product_colors", "deal_id", "12").get(0);
        assertEquals("2", blue.get("color_id"));
        // The stored colour image name comes from the cropper's output.
        assertTrue(blue.get("color_image").startsWith("cropped"));
        // Active now, so it is in the customer's catalog of men's shirts.
        assertTrue(catalog().contains("Brushed Flannel Shirt"));
        // Finishing the edit starts the Products screen again, where the now active product makes
        // seven active rows and shows first.
        MerchantProductViewActivity again = next(edit);
        waitFor(() -> titles(list(again, true)).size() == 7);
        assertEquals("Brushed Flannel Shirt", titles(list(again, true)).get(0));
    }

    @Test
    public void backFromEditRefreshesTheList() {
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> titles(active).size() == 6);
        rows(active).get(0).findViewById(R.id.textViewEditProduct).performClick();
        // Peeked, not taken, so next() below can still start the edit screen while the intent
        // stays available for receiveResult.
        Intent toEdit = shadowOf(products).peekNextStartedActivity();
        MerchantProductEditActivity edit = next(products);
        waitFor(() -> text(edit, R.id.edMerchantProductTitle).equals("Khadi Casual Shirt"));
        // Renamed meanwhile on the server: the list shows it once it reloads.
        server.find("products", "deal_id", "10").put("deal_title", "Khadi Kurta Shirt");
        edit.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is handed back by hand, since the test runs the two screens separately.
        shadowOf(products).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Looked up again after the result, because the reload may rebuild the tab's views.
        RecyclerView refreshed = list(products, true);
        waitFor(() -> titles(refreshed).contains("Khadi Kurta Shirt"));
    }

    @Test
    public void aRecreatedScreenStillFillsTheInactiveTab() {
        // Puts merchant 2 in the prefs directly, so the screen can be built without going through
        // the dashboard.
        store("2");
        ActivityController<MerchantProductViewActivity> screen = Robolectric.buildActivity(MerchantProductViewActivity.class).setup();
        waitFor(() -> titles(list(screen.get(), false)).size() == 2);
        // As after a rotation: the pager shows the fragments the manager restores, and the active tab's first answer
        // loads the inactive one.
        MerchantProductViewActivity products = screen.recreate().get();
        waitFor(() -> titles(list(products, false)).size() == 2);
    }

    @Test
    public void aNewCategoryAsksForItsSubCategoryAgain() {
        MerchantProductEditActivity edit = editOxford();
        // Changing the category must trigger a new sub-category request; the stored ids below come
        // from the new choices, not from Formal Shirts.
        select(edit, R.id.spinnerCategory, "Trousers");
        select(edit, R.id.spinnerSubCategory, "Jeans");
        edit.findViewById(R.id.buttonNext).performClick();
        waitFor(edit::isFinishing);
        assertEquals("3", server.find("products", "deal_id", "1").get("sub_category_id"));
        assertEquals("22", server.find("products", "deal_id", "1").get("sec_category_id"));
    }

    @Test
    public void aRefusedSubCategoryListLeavesNoOldOne() {
        MerchantProductEditActivity edit = editOxford();
        // From here on the sub-category request fails with this message.
        server.mode("category_secsub", q -> ShopServer.fail("No Record Found"));
        select(edit, R.id.spinnerCategory, "Trousers");
        Spinner sub = edit.findViewById(R.id.spinnerSubCategory);
        // One item only: the failure message replaces the list, and none of the previous
        // category's sub-categories are left in the spinner.
        waitFor(() -> sub.getCount() == 1);
        assertEquals("No Record Found", String.valueOf(sub.getSelectedItem()));
    }

    @Test
    public void aRefusedUpdateEndsTheUploadAndSaysWhy() {
        MerchantProductEditActivity edit = editOxford();
        // From here on the save request fails with this message.
        server.mode("update_product", q -> ShopServer.fail("Product not updated"));
        edit.findViewById(R.id.buttonNext).performClick();
        waitFor(() -> "Product not updated".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notifications = (NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed save leaves no upload notification and clears the keep-screen-on flag it set.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(0, edit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Oxford Formal Shirt (Men / Shirts / Formal Shirts) in the edit form, from the Active tab. */
    private MerchantProductEditActivity editOxford() {
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> titles(active).size() == 6);
        rows(active).get(5).findViewById(R.id.textViewEditProduct).performClick();
        MerchantProductEditActivity edit = next(products);
        waitFor(() -> text(edit, R.id.edMerchantProductTitle).equals("Oxford Formal Shirt"));
        // The spinners report the product's own choices first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return edit;
    }

    @Test
    public void backFromEditAfterPagingReloadsBothTabsFromTheTop() {
        extraShirts(7);
        MerchantProductViewActivity products = products();
        RecyclerView active = list(products, true);
        waitFor(() -> titles(list(products, false)).size() == 2);
        active.scrollToPosition(9);
        // Both pages are loaded before the edit: 10 plus 3.
        waitFor(() -> titles(active).size() == 13);
        rows(active).get(0).findViewById(R.id.textViewEditProduct).performClick();
        Intent toEdit = shadowOf(products).peekNextStartedActivity();
        MerchantProductEditActivity edit = next(products);
        waitFor(() -> text(edit, R.id.edMerchantProductTitle).equals("Extra Shirt 6"));
        edit.onBackPressed();
        shadowOf(products).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        RecyclerView again = list(products, true), inactive = list(products, false);
        // After the result, both tabs reload; the inactive tab's two rows show it was fetched
        // again too.
        waitFor(() -> titles(inactive).size() == 2);
        waitFor(() -> !titles(again).isEmpty());
        assertEquals("Extra Shirt 6", titles(again).get(0));
        again.scrollToPosition(9);
        // Scrolling reaches 13 again only if paging restarted from the first page rather than from
        // the earlier offset.
        waitFor(() -> titles(again).size() == 13);
    }

    /** The merchant signed in as the OTP sign-in leaves the prefs, on the Products screen from the dashboard. */
    private MerchantProductViewActivity products() {
        MerchantDashBoardActivity dashboard = (MerchantDashBoardActivity) signIn("2");
        // Waits until the dashboard shows the merchant's first name, so the dashboard has finished
        // loading before the Products tile is clicked.
        waitFor(() -> text(dashboard, R.id.textViewMyAccount_FirstName).equals("Amit"));
        dashboard.findViewById(R.id.linearDashboardProduct).performClick();
        return next(dashboard);
    }

    private static RecyclerView list(MerchantProductViewActivity products, boolean active) {
        // Each tab's RecyclerView comes from its fragment's view, so this works only once both
        // fragments have created their views.
        return active ? products.activeProductFragment.getView().findViewById(R.id.recyclerViewActiveProduct)
                : products.inActiveProductFragment.getView().findViewById(R.id.recyclerViewInActiveProduct);
    }

    /** The list's rows, laid out on a screen tall enough for all of them. */
    static List<View> rows(RecyclerView list) {
        // A 40000-pixel-tall screen lays out every row as a child, so child order matches list
        // order from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 40000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView t = row.findViewById(R.id.tvProductName);
            // Rows without a product name, such as the loading row, are skipped, so only product
            // rows count.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Copies of product 1, an active one of merchant 2's, named Extra Shirt 0, 1, ... (the newest first in the list). */
    private void extraShirts(int count) {
        // Each copy is inserted after the previous one, so Extra Shirt 0 is the oldest and the
        // highest number shows first.
        for (int i = 0; i < count; i++) {
            Map<String, String> p = new LinkedHashMap<>(server.find("products", "deal_id", "1"));
            p.put("deal_title", "Extra Shirt " + i);
            server.insert("products", "deal_id", p);
        }
    }

    /** Holds the server's answers to the tabs' page requests until the latch opens. */
    @SuppressWarnings("unchecked")
    private CountDownLatch holdPages() throws Exception {
        // The private modes map is read to keep the real handler, so the wrapper can still give
        // the normal answer once released.
        Field modes = ShopServer.class.getDeclaredField("modes");
        modes.setAccessible(true);
        ShopServer.Mode real = ((Map<String, ShopServer.Mode>) modes.get(server)).get("merchant_product_list");
        CountDownLatch open = new CountDownLatch(1);
        server.mode("merchant_product_list", q -> {
            // Blocks the server's handler for up to ten seconds, then answers either way, so a
            // test that never opens the latch still ends.
            open.await(10, TimeUnit.SECONDS);
            return real.run(q);
        });
        return open;
    }

    /** Counts the page requests that the app's queue is done with from now on, answered or cancelled. */
    private static AtomicInteger pagesFinished() throws Exception {
        Field queue = AppController.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        AtomicInteger n = new AtomicInteger();
        ((RequestQueue) queue.get(AppController.getInstance())).addRequestFinishedListener(r -> {
            try {
                // Only requests whose form body names the product-list mode are counted; getBody
                // declares AuthFailureError, which is turned into a test failure here.
                if (new String(r.getBody()).contains("mode=merchant_product_list")) n.incrementAndGet();
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        return n;
    }

    /** The customer's first page of men's shirts, as the server answers it. */
    private String catalog() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "webservices/services.php").openConnection();
        c.setDoOutput(true);
        // The customer-side list request for category 1 and sub-category 2, sent as a form body,
        // used to check that the edited product is now visible to customers.
        c.getOutputStream().write("mode=product_list_limit&category_id=1&sub_category_id=2&limit=1".getBytes());
        return new String(c.getInputStream().readAllBytes());
    }
}
