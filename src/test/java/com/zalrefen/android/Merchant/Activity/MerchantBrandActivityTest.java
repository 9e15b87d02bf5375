/*
 * Robolectric test of MerchantBrandActivity, opened from the merchant dashboard's Brands tile
 * after signing in as merchant "2". One scenario adds a brand through a dialog with a logo from
 * the cropper, edits an existing brand's name and removes the added brand. After each step the
 * grid is read through names and waited on until it changes, and the server's brands table and the
 * latest toast are checked. Later steps depend on the earlier ones: the removal looks for the
 * brand the add created.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.zalrefen.android.Merchant.Activity.MerchantProductViewActivityTest.rows;
import static com.zalrefen.android.Merchant.Activity.MerchantProductViewActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The merchant's brands from the dashboard's Brands tile: add with a logo, edit, remove. */
public class MerchantBrandActivityTest extends ShopTestBase {

    @Test
    public void addsEditsAndRemovesBrands() throws Exception {
        MerchantDashBoardActivity dashboard = (MerchantDashBoardActivity) signIn("2");
        // The profile name appearing shows the dashboard has loaded before its Brands tile is
        // tapped.
        waitFor(() -> text(dashboard, R.id.textViewMyAccount_FirstName).equals("Amit"));
        dashboard.findViewById(R.id.linearBrands).performClick();
        MerchantBrandActivity brands = next(dashboard);
        RecyclerView grid = brands.findViewById(R.id.recyclerView_Brands);
        // Merchant "2" starts with exactly these two brands in this order, so the grid's row 1 is
        // Silk Route.
        waitFor(() -> names(grid).equals(Arrays.asList("Urban Weave", "Silk Route")));

        // A new brand with its logo through the cropper.
        brands.findViewById(R.id.floatingButton).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.editTextBrandName)).setText("Cotton Club");
        add.findViewById(R.id.linearUploadLogo).performClick();
        // pick is answered on the activity, because the picker's result comes back to the activity
        // that owns the dialog.
        pick(brands);
        add.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(() -> names(grid).size() == 3);
        assertEquals("Brand added successfully", ShadowToast.getTextOfLatestToast());
        // A successful add closes the dialog.
        assertFalse(add.isShowing());
        Map<String, String> club = server.find("brands", "brand_name", "Cotton Club");
        assertEquals("2", club.get("merchant_id"));
        // The logo is stored under "brand_" followed by the new row's id.
        assertEquals("brand_" + club.get("id"), club.get("brand_image"));

        // Edit opens with the name filled in, and no logo of the last dialog's.
        rows(grid).get(1).findViewById(R.id.textViewEditBrand).performClick();
        // The edit dialog is a fresh one; its name field is prefilled from the row.
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView name = edit.findViewById(R.id.editTextBrandName);
        assertEquals("Silk Route", name.getText().toString());
        name.setText("Silk Road");
        edit.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(() -> names(grid).contains("Silk Road"));
        assertEquals("Silk Road", server.find("brands", "id", "2").get("brand_name"));
        // An edit with no new logo keeps the brand's existing image name.
        assertEquals("brand_2", server.find("brands", "id", "2").get("brand_image"));

        // The new brand's row is found by name, since its place in the grid is not fixed.
        rows(grid).get(names(grid).indexOf("Cotton Club")).findViewById(R.id.textViewRemoveBrand).performClick();
        waitFor(() -> names(grid).size() == 2);
        assertEquals("Brand removed", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("brands", "brand_name", "Cotton Club"));
    }

    /**
     * Reads the brand name from each grid row in row order.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (View card : rows(grid)) out.add(text(card, R.id.textViewMerchantBrandName));
        return out;
    }
}
