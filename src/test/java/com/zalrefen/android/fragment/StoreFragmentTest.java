/*
 * Checks the drawer's Store page: the store grid, narrowing it by state, a store's details, and a
 * store's products leading on to product details. stores opens the page, waits for all three
 * stores, then selects the spinner entry whose text equals the given state and waits until the
 * grid shows fewer than three cards, which it treats as the filtered list. names reads each store
 * name by adapter position through card, so every item the adapter holds is covered.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.navigation.NavigationView;
import com.zalrefen.android.DashBoardActivity;
import com.zalrefen.android.ProductDetailsActivity;
import com.zalrefen.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFragmentTest extends CatalogTestBase {

    /** Drawer "Store": the store grid with every store, then the stores of the chosen state. */
    private RecyclerView stores(DashBoardActivity a, String state) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Store, 0);
        StoreFragment f = top(a);
        RecyclerView grid = f.getView().findViewById(R.id.recyclerViewStore);
        // All three stores are shown before any state is chosen.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        Spinner spinner = f.getView().findViewById(R.id.spinnerState);
        // Every entry is scanned: if names repeat, the last match wins, and a name not in the list
        // leaves the selection alone, so the wait below never passes.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(state)) spinner.setSelection(i);
        }
        // A grid with fewer than three cards shows the state filter has been applied.
        waitFor(() -> grid.getAdapter().getItemCount() < 3);
        return grid;
    }

    private List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        // Reads through card by position rather than the grid's child views, so items scrolled out
        // of sight are included too.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) out.add(text(card(grid, i), R.id.textViewStoreName));
        return out;
    }

    @Test
    public void storesAreListedByState() {
        DashBoardActivity a = asGuest();
        RecyclerView grid = stores(a, "Maharashtra");
        Spinner spinner = a.findViewById(R.id.spinnerState);
        // A Select State placeholder at position 0 plus two more entries.
        assertEquals(3, spinner.getCount());
        assertEquals("Select State", spinner.getItemAtPosition(0).toString());
        assertEquals(Arrays.asList("Mehta Garments", "Kids Corner"), names(grid));
        assertEquals("City:Pune", text(card(grid, 1), R.id.textViewCity));
    }

    @Test
    public void aStoresDetailsShowItsAddressAndMap() {
        DashBoardActivity a = asGuest();
        card(stores(a, "Maharashtra"), 0).performClick();
        StoreDetailsFragment d = top(a);
        View v = d.getView();
        assertEquals("Mehta Garments", ((TextView) a.findViewById(R.id.mainTitle)).getText().toString());
        // The address lines are joined with " , " into one text.
        assertEquals("88 Kalbadevi Road , Mangaldas Market", text(v, R.id.textViewStoreAddress));
        assertEquals("2223334455", text(v, R.id.textViewStorePhoneNo));
        assertEquals("Mumbai", text(v, R.id.textViewStoreCity));
        assertEquals("India", text(v, R.id.textViewStoreCountry));
        assertEquals("6", text(v, R.id.textViewStoreProductCount));
        assertEquals("Mehta Classic", text(v, R.id.textViewStoreBrand));
        // The marker goes on when the map is ready, which the device's map service does; here it never calls back.
        assertTrue(v.findViewById(R.id.map) instanceof MapView);
    }

    @Test
    public void aStoresProductsOpenTheirDetails() {
        DashBoardActivity a = asCustomer();
        // The second Maharashtra card is Kids Corner, whose View Product button opens its product
        // list.
        card(stores(a, "Maharashtra"), 1).findViewById(R.id.buttonViewProduct).performClick();
        ProductFromStoreFragment f = top(a);
        RecyclerView list = list(f);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Kids Corner", ((TextView) a.findViewById(R.id.mainTitle)).getText().toString());
        assertEquals("Cartoon Print T-Shirt", title(list, 0));
        // The price view is present because a customer is signed in.
        assertEquals("Rs. 193.2", text(card(list, 0), R.id.tvProductPrice));
        assertEquals("Net Party Frock", title(list, 1));
        card(list, 1).findViewById(R.id.cardView_Product).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the deal id and the category name as string extras.
        assertEquals("15", details.getStringExtra("deal_id"));
        assertEquals("Girl", details.getStringExtra("category_name"));
    }
}
