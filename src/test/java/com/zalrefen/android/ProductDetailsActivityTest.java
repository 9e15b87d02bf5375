/*
 * Checks the product details screen for the Denim Casual Shirt as a customer and as a guest. The
 * shirt is reached from the Men tile's Shirts list through the CatalogTestBase helpers. The tests
 * cover the price breakdown, the size, colour and image lists, the zoom dialog, sharing, and the
 * wish-list heart. openDenimShirt is the shared entry point and waits for the title before any
 * test reads the screen.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.fragment.CatalogTestBase;
import com.zalrefen.android.fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses CatalogTestBase for asCustomer, asGuest, openProducts, list and card, so each test chooses
 * the signed-in role before opening the product.
 */
public class ProductDetailsActivityTest extends CatalogTestBase {

    /** Men, Shirts, then the card of the Denim Casual Shirt (8th newest: two images, three sizes, one colour). */
    private ProductDetailsActivity openDenimShirt(DashBoardActivity a) {
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        // Position 7 is the eighth card. The wait on the title confirms that the intended product
        // has loaded before any field is read.
        card(list(f), 7).findViewById(R.id.cardView_Product).performClick();
        ProductDetailsActivity d = next(a);
        waitFor(() -> shown(d, R.id.tvProductTitle).equals("Denim Casual Shirt"));
        return d;
    }

    private String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int count(android.app.Activity a, int id) {
        // Counts adapter items, so sizes, colours and images are checked as loaded data, whether
        // or not their rows are laid out.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void customerSeesPricesSizesColoursAndZoomsTheImages() {
        ProductDetailsActivity d = openDenimShirt(asCustomer());
        assertEquals("MEN--Shirts", shown(d, R.id.textViewMainTitle));
        // The header price has a leading space and no space after "Rs.".
        assertEquals(" Rs.739.2", shown(d, R.id.tvProductPrice));
        // Gross less discount plus GST is the net price: 800 - 96 + 35.20.
        assertEquals("800", shown(d, R.id.textView_GrossAmount));
        // 96 is 12 % of 800, matching the percentage label checked below.
        assertEquals("96", shown(d, R.id.textView_Discount_Value));
        assertEquals("35.20", shown(d, R.id.textView_GstAmount));
        // The net price drops the trailing zero, so 739.20 shows as 739.2.
        assertEquals("739.2", shown(d, R.id.textView_NetPrice));
        assertEquals("Discount @ 12 %", shown(d, R.id.textView_Discount_Percentage));
        assertEquals("Mehta Garments", shown(d, R.id.tvMerchantName));
        assertEquals("Mehta Classic", shown(d, R.id.tvBrandName));
        assertEquals("Single Color", shown(d, R.id.textColorTitle));
        // Three sizes, one colour (hence "Single Color") and two images.
        assertEquals(3, count(d, R.id.recyclerSizeSelection));
        assertEquals(1, count(d, R.id.recyclerColorSelection));
        assertEquals(2, count(d, R.id.recyclerViewProductImageList));
        assertEquals(View.VISIBLE, d.findViewById(R.id.textView_Select_Color).getVisibility());

        d.findViewById(R.id.imageViewMainProductImage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        idle();
        // The carousel's first child holds one page per image; waiting for two pages matches the
        // two images counted above.
        ViewGroup pages = (ViewGroup) ((ViewGroup) zoom.findViewById(R.id.carouselView)).getChildAt(0);
        waitFor(() -> pages.getChildCount() == 2);
        // Tapping a page swaps the carousel for the single-image view, and close brings the
        // carousel back.
        pages.getChildAt(0).performClick();
        assertEquals(View.GONE, zoom.findViewById(R.id.carouselView).getVisibility());
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.relativeLayoutImage).getVisibility());
        zoom.findViewById(R.id.imageViewClose).performClick();
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.carouselView).getVisibility());
    }

    @Test
    public void guestSeesNoPricesNorCartControls() {
        ProductDetailsActivity d = openDenimShirt(asGuest());
        // As a guest, the price and the cart controls are hidden and the net price shows "-".
        assertEquals(View.GONE, d.findViewById(R.id.tvProductPrice).getVisibility());
        assertEquals("-", shown(d, R.id.textView_NetPrice));
        assertEquals(View.GONE, d.findViewById(R.id.linearLayoutAmount).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.textView_Select_Color).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.linearFooter).getVisibility());
    }

    @Test
    public void shareSendsTheImageWithTitlePriceAndStore() {
        ProductDetailsActivity d = openDenimShirt(asCustomer());
        d.findViewById(R.id.imageview_share).performClick();
        // peek in the wait leaves the intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The share text writes "Rs. 739.2" with a space, unlike the header price, and only its
        // start is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Denim Casual Shirt\nRs. 739.2\nMehta Garments"));
    }

    @Test
    public void heartOnTheDetailsAddsAndRemovesTheWishListItem() {
        DashBoardActivity a = asGuest();
        ProductDetailsActivity d = openDenimShirt(a);
        // This runs as a guest, so the heart works even though the cart controls are hidden.
        d.findViewById(R.id.favButton).performClick();
        assertEquals("Item Add Successfully in WishList", ShadowToast.getTextOfLatestToast());
        // From the wish list it opens under the category it was hearted in.
        WishListActivity w = start(new Intent(d, WishListActivity.class));
        card(w.findViewById(R.id.recyclerView_wishlist), 0).performClick();
        Intent fromWishList = shadowOf(w).getNextStartedActivity();
        // The wish-list card carries the category and sub category the product was hearted under.
        assertEquals("MEN", fromWishList.getStringExtra("category_name"));
        assertEquals("Shirts", fromWishList.getStringExtra("subcategory_name"));
        // Opened again, the details show the heart checked from the wish list.
        ProductDetailsActivity again = start(d.getIntent());
        waitFor(() -> shown(again, R.id.tvProductTitle).equals("Denim Casual Shirt"));
        again.findViewById(R.id.favButton).performClick();
        assertEquals("Item Remove Successfully in WishList", ShadowToast.getTextOfLatestToast());
    }
}
