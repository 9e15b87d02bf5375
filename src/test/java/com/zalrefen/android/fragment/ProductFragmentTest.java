/*
 * Exercises the product list reached from the dashboard's category tiles: guest and customer
 * views, paging ten at a time, sorting, the sub-category popup, search, the wish-list heart and
 * the filter screen. Paging tests first call record to capture the value of one named parameter on
 * every product_list_limit request, then compare those values after scrolling. scrollToEnd drives
 * paging by jumping to the last card three times, waiting each time for the fragment's loading
 * dialog to close. The filter helpers share filterRequest: openFilter keeps the for-result intent
 * the list started, and apply returns the filter's result code and intent to the dashboard against
 * that same request.
 */
package com.zalrefen.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.DashBoardActivity;
import com.zalrefen.android.FilterActivity;
import com.zalrefen.android.ProductDetailsActivity;
import com.zalrefen.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductFragmentTest extends CatalogTestBase {

    /** Scrolls to the last card until the list stops growing (each page answered first). */
    private void scrollToEnd(ProductFragment f) {
        RecyclerView list = list(f);
        // Three rounds cover the eleven-product category used here: the first scroll fetches page
        // 2 and later rounds find nothing more to load.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            // Waits until the fragment's own loading dialog has closed before the next scroll.
            waitFor(() -> !f.pDialog.isShowing());
            try {
                // The pause and the second idle give a page answered just after the dialog closes
                // one more chance to land before the count is read again.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being ignored.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    @Test
    public void guestBrowsesCategoriesToProductsWithoutPrices() {
        DashBoardActivity a = asGuest();
        a.findViewById(R.id.imageViewDashBoardWomen).performClick();
        RecyclerView grid = top(a).getView().findViewById(R.id.recyclerView_Subcategory);
        // The server holds no category pictures: each tile shows its name.
        waitFor(() -> grid.getChildCount() == 2 && text(grid.getChildAt(1), R.id.textViewCategoryName).equals("Kurtis"));
        // The last argument is the sub-category position; 0 under Women is Sarees, as the button
        // text checked below shows.
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardWomen, 0);
        assertEquals("WOMEN", ((TextView) a.findViewById(R.id.mainTitle)).getText().toString());
        assertEquals("Sarees", ((TextView) f.getView().findViewById(R.id.btnItem)).getText().toString());
        RecyclerView list = list(f);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Banarasi Silk Saree", text(list.getChildAt(0), R.id.tvProductName));
        // Guest cards have no price view at all, so the lookup returns null rather than a hidden
        // view.
        assertNull(list.getChildAt(0).findViewById(R.id.tvProductPrice));
    }

    @Test
    public void customerPagesTenAtATimeAndStopsAtTheShortPage() throws Exception {
        // Captures the limit value sent with each product_list_limit request; here those values
        // are page numbers.
        List<String> pages = record("product_list_limit", "limit");
        ProductFragment f = openProducts(asCustomer(), R.id.imageViewDashBoardMen, 0);
        RecyclerView list = list(f);
        // The first page holds ten products.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Silk Blend Shirt", text(first, R.id.tvProductName));
        assertEquals("Rs. 1478.4", text(first, R.id.tvProductPrice));
        assertEquals("Discount - 12 %", text(first, R.id.tvBrandDiscount));
        assertEquals("Wish List (0)", text(f.getView(), R.id.textViewFooterWishList));
        scrollToEnd(f);
        // Worked count: page 1 gave 10 and page 2 only 1, and after that short page no third
        // request is sent, so the recorded values end at "2" despite three scroll rounds.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    /**
     * Opens the sort dialog, taps the given option and returns the first two titles once the list
     * is back to ten items.
     */
    private List<String> sortBy(ProductFragment f, int radio) {
        f.getView().findViewById(R.id.linearLayoutSort).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(radio).performClick();
        // Tapping an option closes the dialog by itself.
        assertTrue(!d.isShowing());
        waitFor(() -> !f.pDialog.isShowing());
        // Waiting for exactly ten items shows the sort replaced the list with a fresh first page
        // instead of appending to it.
        waitFor(() -> list(f).getAdapter().getItemCount() == 10);
        return Arrays.asList(title(list(f), 0), title(list(f), 1));
    }

    @Test
    public void sortsByPriceUpPriceDownAndLatest() {
        ProductFragment f = openProducts(asCustomer(), R.id.imageViewDashBoardMen, 0);
        scrollToEnd(f);
        assertEquals(Arrays.asList("Khadi Casual Shirt", "Check Casual Shirt"), sortBy(f, R.id.radioBtnLowToHigh));
        // Sorted after the list had reached its end, it still pages on to the last product.
        scrollToEnd(f);
        assertEquals(11, list(f).getAdapter().getItemCount());
        // In low-to-high order the eleventh product, Silk Blend Shirt, is the dearest, and the
        // high-to-low sort then puts it first.
        assertEquals("Silk Blend Shirt", title(list(f), 10));
        assertEquals(Arrays.asList("Silk Blend Shirt", "Slim Fit Formal Shirt"), sortBy(f, R.id.radioBtnHighToLow));
        assertEquals(Arrays.asList("Silk Blend Shirt", "Khadi Casual Shirt"), sortBy(f, R.id.radioBtnLatest));
    }

    @Test
    public void popupSwitchesTheSubCategory() {
        // Sub-category position 1 has no products, so the list opens empty with a No Record Found
        // toast.
        ProductFragment f = openProducts(asCustomer(), R.id.imageViewDashBoardMen, 1);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(f).getAdapter().getItemCount());
        f.getView().findViewById(R.id.btnCategory).performClick();
        // The sub-category popup is found through the application's shadow, not the fragment.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.listview);
        waitFor(() -> choices.getChildCount() == 2);
        assertEquals("Shirts", text(choices.getChildAt(0), R.id.tvCategory));
        choices.getChildAt(0).findViewById(R.id.tvCategory).performClick();
        // Picking Shirts loads its first page of ten and renames the sub-category button.
        waitFor(() -> list(f).getAdapter().getItemCount() == 10);
        assertEquals("Shirts", ((TextView) f.getView().findViewById(R.id.btnItem)).getText().toString());
    }

    @Test
    public void searchOpensTheDetailsOfAChosenTitle() {
        DashBoardActivity a = asCustomer();
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        f.getView().findViewById(R.id.ivSearch).performClick();
        AutoCompleteTextView search = f.getView().findViewById(R.id.edProductSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("Linen");
        // Suggestions are fetched for the typed text; exactly one title matches Linen.
        waitFor(() -> search.getAdapter().getCount() == 1);
        // Showing the dropdown, selecting row 0 and completing act as a tap on that suggestion,
        // which starts the details screen for it.
        search.showDropDown();
        idle();
        search.setListSelection(0);
        search.performCompletion();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("deal_id"));
    }

    @Test
    public void wishListHeartOnACardAddsAndRemovesAndCountsInTheFooter() {
        // Signed out as a guest, yet the heart still works.
        ProductFragment f = openProducts(asGuest(), R.id.imageViewDashBoardMen, 0);
        View heart = list(f).getChildAt(0).findViewById(R.id.favButton);
        heart.performClick();
        idle();
        assertEquals("Item Add Successfully in WishList", ShadowToast.getTextOfLatestToast());
        assertEquals("Wish List (1)", text(f.getView(), R.id.textViewFooterWishList));
        // A second tap on the same card's heart removes the item and brings the footer back to 0.
        list(f).getChildAt(0).findViewById(R.id.favButton).performClick();
        idle();
        assertEquals("Item Remove Successfully in WishList", ShadowToast.getTextOfLatestToast());
        assertEquals("Wish List (0)", text(f.getView(), R.id.textViewFooterWishList));
    }

    // ---- the filter screen, opened from the list and answering it

    private ShadowActivity.IntentForResult filterRequest;

    private FilterActivity openFilter(DashBoardActivity a, ProductFragment f) {
        f.getView().findViewById(R.id.linearLayoutFilter).performClick();
        // Kept so that apply can answer the dashboard against this exact request.
        filterRequest = shadowOf(a).getNextStartedActivityForResult();
        FilterActivity filter = start(filterRequest.intent);
        // The filter's loading image hides once its options are in; no tab is used before that.
        waitFor(() -> filter.findViewById(R.id.imageViewLoading).getVisibility() == View.GONE);
        return filter;
    }

    /** Opens a tab and ticks the options with these names. */
    private void pick(FilterActivity filter, int tab, String... names) {
        filter.findViewById(tab).performClick();
        waitFor(() -> filter.findViewById(R.id.imageViewLoading).getVisibility() == View.GONE);
        RecyclerView options = filter.findViewById(R.id.recyclerViewFilter);
        idle();
        for (String name : names) {
            // Only rows laid out as children are searched, so an option has to be on screen to be
            // ticked.
            for (int i = 0; i < options.getChildCount(); i++) {
                View row = options.getChildAt(i);
                // A row shows either a checkbox or a plain text option; whichever is visible
                // carries the name and receives the click.
                View box = row.findViewById(R.id.checkBox).getVisibility() == View.VISIBLE ? row.findViewById(R.id.checkBox)
                        : row.findViewById(R.id.textViewFilter);
                if (((TextView) box).getText().toString().equals(name)) box.performClick();
            }
        }
        idle();
    }

    private void apply(DashBoardActivity a, ProductFragment f, FilterActivity filter) {
        filter.findViewById(R.id.btnApplyFilter).performClick();
        waitFor(filter::isFinishing);
        // Robolectric does not deliver a finished activity's result by itself, so the filter's
        // code and intent are handed to the dashboard against the original request.
        shadowOf(a).receiveResult(filterRequest.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();
        waitFor(() -> !f.pDialog.isShowing());
    }

    @Test
    public void filterByBrandReloadsTheMatchingProducts() {
        DashBoardActivity a = asCustomer();
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        FilterActivity filter = openFilter(a, f);
        pick(filter, R.id.radioBtnBrand, "Silk Route");
        // The filter screen reads 11 after the brand is ticked, while the applied list then holds
        // 3; the two figures are checked separately.
        assertEquals("11", ((TextView) filter.findViewById(R.id.textViewTotalProduct)).getText().toString());
        apply(a, f, filter);
        assertEquals(3, list(f).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Khadi Casual Shirt", "Striped Office Shirt", "Check Casual Shirt"),
                Arrays.asList(title(list(f), 0), title(list(f), 1), title(list(f), 2)));
    }

    @Test
    public void afterAFilterPagesNeitherRepeatNorSkip() throws Exception {
        List<String> pages = record("product_list_limit", "limit");
        DashBoardActivity a = asCustomer();
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        FilterActivity filter = openFilter(a, f);
        pick(filter, R.id.radioBtnSubCategory, "Formal Shirts", "Casual Shirts");
        apply(a, f, filter);
        assertEquals(10, list(f).getAdapter().getItemCount());
        scrollToEnd(f);
        // Recorded limits 1, 1, 2: the first page on opening, page 1 again once the filter is
        // applied, and page 2 on scrolling, so paging restarts after a filter.
        assertEquals(Arrays.asList("1", "1", "2"), pages);
        HashSet<String> seen = new HashSet<>();
        // Eleven distinct titles among eleven items means no product was repeated and, with the
        // count at 11, none was skipped.
        for (int i = 0; i < 11; i++) seen.add(title(list(f), i));
        assertEquals(11, list(f).getAdapter().getItemCount());
        assertEquals(11, seen.size());
    }

    @Test
    public void aFilterOpenedWithoutACategoryStillApplies() {
        asCustomer();
        // Started directly with no extras, so no category reaches the filter.
        FilterActivity filter = start(new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class));
        waitFor(() -> filter.findViewById(R.id.imageViewLoading).getVisibility() == View.GONE);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        waitFor(filter::isFinishing);
        // Applying still finishes the screen with result code 101, the code the test expects with
        // or without a category.
        assertEquals(101, shadowOf(filter).getResultCode());
    }

    @Test
    public void aFilterThatMatchesNothingLeavesTheListEmpty() throws Exception {
        // Captures the deal_id value sent with each product_list_limit request.
        List<String> deals = record("product_list_limit", "deal_id");
        DashBoardActivity a = asCustomer();
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        FilterActivity filter = openFilter(a, f);
        pick(filter, R.id.radioBtnPrice, "Above Rs. 2000");
        apply(a, f, filter);
        assertEquals("0", ((TextView) filter.findViewById(R.id.textViewTotalProduct)).getText().toString());
        // The list opened with an empty deal_id, and the filter that matched nothing sent 0.
        assertEquals(Arrays.asList("", "0"), deals);
        assertEquals(0, list(f).getAdapter().getItemCount());
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }
}
