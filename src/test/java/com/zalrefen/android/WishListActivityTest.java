/*
 * Hearts the first two products of a product list as the seed customer, opens the wish list from
 * the drawer, and checks its rows, footer count, row click and removal. The list's count of 2 ties
 * the two favButton taps to what the wish list loads.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalrefen.android.fragment.CatalogTestBase;
import com.zalrefen.android.fragment.ProductFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WishListActivityTest extends CatalogTestBase {

    @Test
    public void wishListShowsTheHeartedProductsToOpenAndRemove() {
        DashBoardActivity a = asCustomer();
        // The men's tile, then the first sub-category, gives the product list.
        ProductFragment f = openProducts(a, R.id.imageViewDashBoardMen, 0);
        card(list(f), 0).findViewById(R.id.favButton).performClick();
        card(list(f), 1).findViewById(R.id.favButton).performClick();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_My_WishList, 0);
        WishListActivity w = next(a);
        RecyclerView rows = w.findViewById(R.id.recyclerView_wishlist);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = card(rows, 0);
        assertEquals("Silk Blend Shirt", text(first, R.id.tvProductName));
        assertEquals("Rs.1478.4", text(first, R.id.tvProductPrice));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvProductPrice).getVisibility());
        assertEquals("Wish List (2)", text(w.findViewById(R.id.footerContainer), R.id.textViewFooterWishList));

        first.performClick();
        // The click only records the intent, so the details screen is never built and the wish
        // list stays in front.
        Intent details = shadowOf(w).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("11", details.getStringExtra("deal_id"));
        assertEquals("MEN", details.getStringExtra("category_name"));

        // Removing row 0 moves the former row 1 up to position 0, so the second removal targets
        // position 0 again and leaves an empty list, the no-products label and a footer count of
        // 0.
        first.findViewById(R.id.icon_Remove_items).performClick();
        card(rows, 0).findViewById(R.id.icon_Remove_items).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, w.findViewById(R.id.textViewNoProductFound).getVisibility());
        assertEquals("Wish List (0)", ((TextView) w.findViewById(R.id.textViewFooterWishList)).getText().toString());
    }
}
