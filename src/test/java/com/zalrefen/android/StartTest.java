/*
 * Checks where launch() lands for three prefs states, and what the welcome screen's start-up call
 * does with the version in the server's config. Each launch() builds a fresh launcher activity
 * within one test, so prefs set between calls steer the next route.
 */
package com.zalrefen.android;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalrefen.android.Merchant.Activity.MerchantDashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher routes by prefs, and the welcome screen checks the app's version with the server. */
public class StartTest extends ShopTestBase {

    @Test
    public void launcherRoutesBySignIn() {
        assertEquals(AskSignUpSignInActivity.class, launch().getClass());

        // Signed in with client type "4" routes to the customer dashboard; "3" routes to the
        // merchant dashboard.
        prefs().setLoginWith(1);
        prefs().setClientType("4");
        assertEquals(DashBoardActivity.class, launch().getClass());

        prefs().setClientType("3");
        assertEquals(MerchantDashBoardActivity.class, launch().getClass());
    }

    @Test
    public void currentVersionRegistersTheDevice() {
        launch();
        waitFor(() -> !server.t("devices").isEmpty());
        // The device row carries version code "1", which the next test tops by writing "2" into
        // config.
        assertEquals("1", server.t("devices").get(0).get("version_code"));
        assertEquals("Android", server.t("devices").get(0).get("device_type"));
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateSheet() {
        server.t("config").get(0).put("version_code", "2");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // With a newer server version the device is not registered.
        assertTrue(server.t("devices").isEmpty());
    }
}
