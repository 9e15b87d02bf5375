package com.zalrefen.android;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalrefen.android.fragment.CatalogTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardActivityTest extends CatalogTestBase {

    @Test
    public void signedInDashboardKeepsTheUnreadCountAndShowsTheBell() {
        DashBoardActivity a = asCustomer();
        assertEquals(2, prefs().getUnreadCount());
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayoutUnderMaintenance).getVisibility());
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.ic_notification).isVisible());
    }

    @Test
    public void maintenanceLocksTheDashboardAndHomeSignsOut() {
        server.t("config").get(0).put("under_maintenance", "1");
        DashBoardActivity a = asCustomer();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutUnderMaintenance).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.main_Container).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
        a.findViewById(R.id.btnHome).performClick();
        assertEquals(0, prefs().getLoginWith());
        assertTrue(a.isFinishing());
        assertEquals(AskSignUpSignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
