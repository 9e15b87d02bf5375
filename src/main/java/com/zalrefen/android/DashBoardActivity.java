/*
 * Hosts the main screen behind a navigation drawer, where Home and the other drawer screens are
 * stacked as fragments in one container and other items open activities. onCreate reads the
 * installed version and starts an asynchronous version check. When the check succeeds it can
 * switch the layout to a maintenance view, offer an update or store the unread notification count.
 * The login flag in prefs (1 for logged in, 0 after logout) decides which drawer items show, the
 * header greeting, where the cart icon leads and whether the notification badge appears. onResume,
 * onCreateOptionsMenu and onBackPressed keep the cart badge, notification badge and toolbar title
 * in step with that state and with whichever fragment is on top.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.fragment.FooterFragment;
import com.zalrefen.android.fragment.HelpFragment;
import com.zalrefen.android.fragment.HomeFragment;
import com.zalrefen.android.fragment.HowItWorkFragment;
import com.zalrefen.android.fragment.InquiryFragment;
import com.zalrefen.android.fragment.MyAccountFragment;
import com.zalrefen.android.fragment.ProductFragment;
import com.zalrefen.android.fragment.StoreFragment;
import com.zalrefen.android.fragment.SubCategoryFragment;
import com.google.android.material.navigation.NavigationView;

import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.VersionDetails;
import modules.blu.AppConstants;
import modules.db.TableCart;
import modules.deserializer.BaseDeserializer;
import modules.dialog.UpdateMeeDialog;
import modules.http.BaseHttpRequest;
import modules.utils.CountDrawable;
import modules.blu.ServerHelper;

public class DashBoardActivity extends ActivityBase implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Drawer root, also locked closed by the version check while the server reports maintenance.
     */
    DrawerLayout drawer_layout;
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    /**
     * textView is the toolbar title; onBackPressed rewrites it for whichever fragment is on top
     * after a pop, since the fragments' own titles are not restored automatically.
     */
    TextView textView_UserName, textView;
    /**
     * Starts as "Guest" and is reset in onResume; onClick also compares it with "guest", ignoring
     * case, to decide between sign-in and profile editing.
     */
    String user_name = "Guest";
    LayerDrawable icon, icon2;
    /**
     * versionName holds the parsed version name, and verCode is the installed version code that
     * the server's version_code is compared with. quantity is the last cart row count shown on the
     * badge.
     */
    float versionName;
    int verCode, quantity;
    /**
     * Menu of the navigation drawer, not the options menu; onResume toggles its items, so it must
     * be set in onCreate first.
     */
    Menu menu;
    /**
     * Both items stay null until onCreateOptionsMenu runs, which is why onResume checks itemCart
     * before refreshing badges.
     */
    private MenuItem itemCart;
    private MenuItem itemNotification;
    /**
     * Set by the first Back press on the root screen and cleared by a Handler 2000 ms later, so a
     * second press must come within that window to exit.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar myToolbar = findViewById(R.id.toolbar);
         textView = myToolbar.findViewById(R.id.mainTitle);
        setSupportActionBar(myToolbar);
        drawer_layout = findViewById(R.id.drawer_layout);
        // If the package lookup fails, only that exception is caught and verCode stays 0. Any
        // server version above 0 would then open the update dialog.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = Float.valueOf(pInfo.versionName);
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request runs asynchronously, so the rest of onCreate finishes before any response
        // can hide content or open a dialog.
        processToCheckUpdateApplication();
        HomeFragment homeFragment = new HomeFragment();
        // Home is added without addToBackStack. With it as the only screen, the back stack count
        // is 0, which onBackPressed treats as the root screen. A recreated activity gets its
        // screens back from the saved state, so Home is added only on a fresh start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, homeFragment).commitAllowingStateLoss();
        // The toggle takes over the home button; its icon is replaced after syncState, so the
        // custom menu drawable is what shows.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        navigationView = findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);
        textView_UserName = headerview.findViewById(R.id.textView_UserName);
        navigationView.setNavigationItemSelectedListener(this);
        menu = navigationView.getMenu();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, optionsMenu);
        // Both items are kept so later calls from setQuantity, onResume and onOptionsItemSelected
        // can update their badges without looking them up again.
        itemCart = optionsMenu.findItem(R.id.ic_group);
        itemNotification = optionsMenu.findItem(R.id.ic_notification);
        // The notification item appears only for a logged-in user; setQuantity likewise sets its
        // badge only in that case.
        if (prefs.getLoginWith() == 1) {
            itemNotification.setVisible(true);
        } else {
            itemNotification.setVisible(false);
        }
        setQuantity();
        return true;
    }

    /**
     * Counts cart rows from the local table and opens the database only around the read. It then
     * pushes the count, and the stored unread count for a logged-in user, into the two badges.
     * Example: three cart rows give the badge text "3".
     */
    public void setQuantity() {
        dbHelper.open();
        quantity = TableCart.getDetailList().size();
        dbHelper.close();
        setBadgeCount(String.valueOf(quantity));
        if (prefs.getLoginWith() == 1) {
            setNotificationCount(String.valueOf(prefs.getUnreadCount()));
        }
    }

    /**
     * Looks for a CountDrawable in the icon's layers and reuses it if found, otherwise creates a
     * new one. It places it in the count layer and sets the text, assuming the menu icon is a
     * LayerDrawable.
     */
    public void setBadgeCount(String count) {
        icon = (LayerDrawable) itemCart.getIcon();
        Drawable cartBadgeMenuItem = icon.findDrawableByLayerId(R.id.ic_group);
        CountDrawable badge;
        if (cartBadgeMenuItem != null && cartBadgeMenuItem instanceof CountDrawable) {
            badge = (CountDrawable) cartBadgeMenuItem;
        } else {
            badge = new CountDrawable(this);
        }
        // mutate gives this icon its own drawable state, so changing the layer does not alter
        // other users of the same icon resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        badge.setCount(count);
    }

    /**
     * Same steps as setBadgeCount for the notification icon, which also has its badge placed in
     * the ic_group_count layer.
     */
    public void setNotificationCount(String notificationCount) {
        icon2 = (LayerDrawable) itemNotification.getIcon();
        Drawable notificationBadgeMenuItem = icon2.findDrawableByLayerId(R.id.ic_notification);
        CountDrawable badgeNotification;
        if (notificationBadgeMenuItem != null && notificationBadgeMenuItem instanceof CountDrawable) {
            badgeNotification = (CountDrawable) notificationBadgeMenuItem;
        } else {
            badgeNotification = new CountDrawable(this);
        }
        icon2.mutate();
        icon2.setDrawableByLayerId(R.id.ic_group_count, badgeNotification);
        badgeNotification.setCount(notificationCount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (toggle.onOptionsItemSelected(item))
            return true;
        if (item.getItemId() == R.id.ic_group) {
            // A guest tapping the cart sees a message and is sent to customer login instead of the
            // cart.
            if (prefs.getLoginWith() == 1) {
                startActivity(new Intent(this, CartActivity.class));
            } else {
                showMessage("You Have to Login first");
                startActivity(new Intent(this, CustomerLoginActivity.class));
            }
            return true;
        } else if (item.getItemId() == R.id.ic_notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {

        // A press with the drawer open only closes the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // On the root screen a first press only warns; a second press within 2 seconds exits
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !doubleBackToExitPressedOnce) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
        // After handling Back, this reads the fragment now shown in the container and restores its
        // toolbar title. Home, sub-category and product screens also refresh the footer count
        // through their child FooterFragment, which is expected in footerContainer.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_Container);
        if (currentFragment instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) currentFragment;
            textView.setText("DASHBOARD");
            FooterFragment footerFragment = (FooterFragment)
                    fragment.getChildFragmentManager().findFragmentById(R.id.footerContainer);
            footerFragment.setCount();
        } else if (currentFragment instanceof SubCategoryFragment) {
            SubCategoryFragment fragment = (SubCategoryFragment) currentFragment;
            fragment.setToolbar();
            FooterFragment footerFragment = (FooterFragment)
                    fragment.getChildFragmentManager().findFragmentById(R.id.footerContainer);
            footerFragment.setCount();
        } else if (currentFragment instanceof ProductFragment) {
            ProductFragment fragment = (ProductFragment) currentFragment;
            fragment.setToolbar();
            FooterFragment footerFragment = (FooterFragment)
                    fragment.getChildFragmentManager().findFragmentById(R.id.footerContainer);
            footerFragment.setCount();
        } else if (currentFragment instanceof HowItWorkFragment) {
            textView.setText("How It Works");
        } else if (currentFragment instanceof StoreFragment) {
            textView.setText("Store");
        } else if (currentFragment instanceof HelpFragment) {
            textView.setText("Help");
        } else if (currentFragment instanceof InquiryFragment) {
            textView.setText("Inquiry");
        } else if (currentFragment instanceof MyAccountFragment) {
            textView.setText("My Accounts");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity and are forwarded to the fragment on top of the container, so
        // a fragment that started an activity through its host can still handle the result.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_Container);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or logout updates the drawer and the
        // greeting. Logged-in users get account, inquiry and logout items, and guests get
        // login/register instead.
        if (prefs.getLoginWith() == 1) {
            user_name = prefs.getFirstName();
            menu.findItem(R.id.nav_My_Account).setVisible(true);
            menu.findItem(R.id.nav_LoginRegister).setVisible(false);
            menu.findItem(R.id.nav_Inquiry).setVisible(true);
            menu.findItem(R.id.nav_Logout).setVisible(true);

        } else {
            user_name = "Guest";
            menu.findItem(R.id.nav_My_Account).setVisible(false);
            menu.findItem(R.id.nav_Inquiry).setVisible(false);
            menu.findItem(R.id.nav_Logout).setVisible(false);
            menu.findItem(R.id.nav_LoginRegister).setVisible(true);
        }
        String WelcomeMsg = "Welcome .. " + user_name;
        SpannableString spannableString = new SpannableString(WelcomeMsg);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1f);
        // The size span covers just the name. For "Guest" the message "Welcome .. Guest" is 16
        // characters, so the span runs from 11 to 16; a factor of 1f leaves its size unchanged.
        spannableString.setSpan(relativeSizeSpan, spannableString.length() - user_name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan CurrentFontColor = new ForegroundColorSpan(getResources().getColor(R.color.black));
        // The colour span starts at index 8, the first dot of "Welcome .. ", and runs to the end,
        // colouring the dots and the name.
        spannableString.setSpan(CurrentFontColor, 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_UserName.setText(spannableString);
        textView_UserName.setOnClickListener(this);
        // On the first resume the options menu may not be built yet, so the badges are refreshed
        // only once itemCart exists.
        if (itemCart != null) {
            setQuantity();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Screen items add a new fragment on top with addToBackStack so Back pops it. Activity
        // items start a separate activity and leave the stack as it is.
        if (id == R.id.nav_Home) {
            // Like the other drawer screens, Home is added with addToBackStack and popped by Back.
            HomeFragment fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else if (id == R.id.nav_AboutUs) {

            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_LoginRegister) {
            Intent intent = new Intent(this, AskSignUpSignInActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_How_It_Work) {
            HowItWorkFragment fragment = new HowItWorkFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment).addToBackStack(null).commitAllowingStateLoss();

        } else if (id == R.id.nav_Store) {
            StoreFragment fragment = new StoreFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();

        } else if (id == R.id.nav_Help) {
            HelpFragment fragment = new HelpFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();

        } else if (id == R.id.nav_My_Account) {
            MyAccountFragment fragment = new MyAccountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();

        } else if (id == R.id.nav_Inquiry) {
            InquiryFragment fragment = new InquiryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_Container, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();


        } else if (id == R.id.nav_My_WishList) {
            startActivity(new Intent(this, WishListActivity.class));

        } else if (id == R.id.nav_Share) {
            // Builds a plain-text share with a subject, a message and a store link made from this
            // app's package name. Any exception while starting the chooser is caught and ignored.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Textile Bazaar");
                String sAux = "\n\nCheckout Our Website https://www.textilebazaar.example \n\nTextile Bazaar is here for you! Purchase the garments of your choice at comparable and cheap prices without any hassle, at single platform. We are committed to excellence in customer service and forging strategic partnerships by increased connectivity between buyers and sellers. Our passionate approach facilitates the achievement of our vision of becoming your day to day business tool for enhancing your enterprise.\n\nhttps://play.google.com/store/apps/details?id=";
                sAux = sAux + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception e) {

            }


        } else if (id == R.id.nav_rate) {
            // Opens the store page for this package through an ACTION_VIEW intent.
            Intent setIntent = new Intent(Intent.ACTION_VIEW);
            setIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(setIntent);

        } else if (id == R.id.nav_Logout) {
            // After clearing the session it opens sign-in and finishes, so Back cannot return to
            // this dashboard.
            logout();
            startActivity(new Intent(this, AskSignUpSignInActivity.class));
            finish();
        }
        // Every item, including those that start other activities, closes the drawer, and
        // returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears the stored user profile fields and sets the login flag to 0, which every
     * prefs.getLoginWith() check reads as a guest. It then deletes all cart rows, opening the
     * database only for that.
     */
    private void logout() {
        prefs.clearUser();
        prefs.setUserId("");
        prefs.setFirstName("");
        prefs.setLastName("");
        prefs.setBusinessName("");
        prefs.setBusinessAddress("");
        prefs.setBusinessAddress2("");
        prefs.setCountry("");
        prefs.setState("");
        prefs.setCityName("");
        prefs.setZipcode("");
        prefs.setMobileNumber("");
        prefs.setGstno("");
        prefs.setPhoneNumber("");
        prefs.setEmail("");
        prefs.setUserImage("");
        prefs.setCredit("");
        prefs.setClientType("");
        prefs.setLoginWith(0);
        dbHelper.open();
        TableCart.delete();
        dbHelper.close();
    }

    @Override
    public void onClick(View view) {
        // The listener is attached only to the drawer header's name view, so that id is the only
        // one handled.
        LogUtil.debug("On Call==>");
        if (view.getId() == R.id.textView_UserName) {
            LogUtil.debug("Text Call==>");
            Intent intent = null;
            // A guest goes to sign-in, and a logged-in user goes to profile editing with "key" set
            // to "editprofile".
            if (user_name.equalsIgnoreCase("guest")) {
                intent = new Intent(this, AskSignUpSignInActivity.class);
            } else {
                intent = new Intent(this, EditCustomerProfile.class);
                intent.putExtra("key", "editprofile");
            }
            startActivity(intent);

        }
    }

    /**
     * Shows a progress dialog, which both callbacks dismiss. It sends mode check_version, plus
     * user id and type when logged in, on top of the base parameters from getParam(). The response
     * is parsed into VersionDetails through the app-wide request queue.
     */
    private void processToCheckUpdateApplication() {
        showProgressDialog();
        final Map param = getParam();
        param.put("mode", "check_version");
        if (prefs.getLoginWith() == 1){
            param.put("user_id", prefs.getUserId());
            param.put("user_type", "customer");
        }
        BaseHttpRequest<VersionDetails> request = new BaseHttpRequest<>(ServerHelper.Login,
                VersionDetails.class, param, new Response.Listener<VersionDetails>() {
            @Override
            public void onResponse(VersionDetails versionDetails) {
                LogUtil.debug("Param==>" + param);
                dismissProgressDialog();

                // Nothing in the response is applied unless result equals "success", ignoring
                // case; other results only dismiss the dialog.
                if (versionDetails.getResult().equalsIgnoreCase("success")) {
                    // version_code arrives as a string and is parsed as an int for the comparison
                    // with verCode below.
                    int version = Integer.parseInt(versionDetails.version_code);
                    AppConstants.CUSTOMER_CAARE_NO = versionDetails.customer_care;
                    // The value "1" hides content, toolbar and drawer, locks the drawer closed and
                    // shows the maintenance layout. Any other value restores the normal views.
                    if (versionDetails.under_maintenance.equalsIgnoreCase("1")){
                        findViewById(R.id.main_Container).setVisibility(View.GONE);
                        findViewById(R.id.appbarlayout).setVisibility(View.GONE);
                        findViewById(R.id.drawer_layout).setEnabled(false);
                        findViewById(R.id.relativeLayoutUnderMaintenance).setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                        findViewById(R.id.nav_view).setEnabled(false);
                        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        // The maintenance screen's button logs a logged-in user out, then opens
                        // sign-in and finishes this activity.
                        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (prefs.getLoginWith() == 1){
                                    logout();
                                }
                                Intent intent = new Intent(DashBoardActivity.this, AskSignUpSignInActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }else {
                        findViewById(R.id.relativeLayoutUnderMaintenance).setVisibility(View.GONE);
                        findViewById(R.id.main_Container).setVisibility(View.VISIBLE);
                        findViewById(R.id.appbarlayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.drawer_layout).setEnabled(true);
                        findViewById(R.id.nav_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.nav_view).setEnabled(true);
                    }


                    // An installed code lower than the server's opens the update bottom sheet.
                    // Example: verCode 4 and version 5 show it. The unread count is stored only
                    // when no update is offered.
                    if (verCode < version) {
                        UpdateMeeDialog dialog = new UpdateMeeDialog();
                        dialog.bottomSheetDialog(DashBoardActivity.this, getApplicationContext().getPackageName());
                    } else {

                        prefs.setUnreadCount(versionDetails.unread_count);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress dialog is dismissed and a message shown, so
                // the layout keeps its current visibility and no update check happens.
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<VersionDetails>(VersionDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
