/*
 * Robolectric tests of DashBoardActivity that build on CatalogTestBase's helpers: asCustomer for a
 * started dashboard, server for the backend data, prefs for stored settings, and idle and waitFor
 * to let queued or background work finish. Each test starts the dashboard and then checks views,
 * the toolbar menu, fragments in main_Container, stored prefs or timer threads. Where a test
 * changes server data, it does so before the dashboard starts, so startup reads the changed value.
 * The drawer tests move between screens through the NavigationView menu and then check which
 * fragment back leaves in main_Container.
 */
package com.zalrefen.android;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zalrefen.android.fragment.CatalogTestBase;
import com.zalrefen.android.fragment.HomeFragment;
import com.zalrefen.android.fragment.HowItWorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardActivityTest extends CatalogTestBase {

    @Test
    public void signedInDashboardKeepsTheUnreadCountAndShowsTheBell() {
        DashBoardActivity a = asCustomer();
        // Startup must leave the stored unread count at 2 rather than reset it.
        assertEquals(2, prefs().getUnreadCount());
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayoutUnderMaintenance).getVisibility());
        // One footer under the home screen, though both its view's creation and its resume put one there.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.footerContainer)).getChildCount());
        // The bell lives in the Toolbar's own menu, so it is read there and not through an options
        // menu.
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.ic_notification).isVisible());
    }

    @Test
    public void bannerTimerEndsWithTheHomeViewAndStartsWithTheNext() {
        // Taking a snapshot before launch lets the set difference keep only the threads the
        // dashboard started.
        Set<Thread> before = timerThreads();
        DashBoardActivity a = asCustomer();
        Set<Thread> banner = timerThreads();
        banner.removeAll(before);
        assertFalse(banner.isEmpty());
        // Recreating destroys the home view, so every banner thread must die; waitFor polls
        // because threads stop on their own schedule, not on the main looper.
        a.recreate();
        idle();
        waitFor(() -> banner.stream().noneMatch(Thread::isAlive));
        // The rebuilt home view must start at least one new timer thread of its own.
        Set<Thread> next = timerThreads();
        next.removeAll(before);
        assertFalse(next.isEmpty());
    }

    @Test
    public void maintenanceLocksTheDashboardAndHomeSignsOut() {
        // The flag goes on the first config row before asCustomer, so the dashboard sees
        // maintenance as it loads.
        server.t("config").get(0).put("under_maintenance", "1");
        DashBoardActivity a = asCustomer();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutUnderMaintenance).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.main_Container).getVisibility());
        // With the START drawer locked closed, the drawer cannot be opened to get past the
        // maintenance screen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
        a.findViewById(R.id.btnHome).performClick();
        // Signing out puts the login mode back to 0, finishes the dashboard and starts
        // AskSignUpSignInActivity.
        assertEquals(0, prefs().getLoginWith());
        assertTrue(a.isFinishing());
        assertEquals(AskSignUpSignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedDashboardShowsOneHome() {
        store("1");
        // The activity is built directly after store("1") and not through asCustomer, so the
        // controller is kept and can recreate it.
        ActivityController<DashBoardActivity> c = Robolectric.buildActivity(DashBoardActivity.class).setup();
        idle();
        c.recreate();
        idle();
        int homes = 0;
        // After recreation a restored HomeFragment plus a newly added one would count 2; only 1
        // may remain.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) homes++;
        assertEquals(1, homes);
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        DashBoardActivity a = asCustomer();
        drawerItem(a, R.id.nav_How_It_Work);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer with no animation, so it is open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        idle();
        // Back only closes the drawer; the How It Works screen must stay in the container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_Container) instanceof HowItWorkFragment);
    }

    @Test
    public void homeFromTheDrawerIsLeftByBack() {
        DashBoardActivity a = asCustomer();
        drawerItem(a, R.id.nav_How_It_Work);
        // Picking Home from the drawer counts as a back-stack step, so back returns to How It
        // Works.
        drawerItem(a, R.id.nav_Home);
        a.onBackPressed();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_Container) instanceof HowItWorkFragment);
    }

    /**
     * Fires the drawer item as a tap would, then idles the main looper so the resulting fragment
     * transaction is applied before the caller asserts.
     */
    private void drawerItem(DashBoardActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }
}
