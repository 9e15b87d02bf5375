package com.zalrefen.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import modules.base.ApplicationPrefs;
import modules.db.DBHelper;
import shopserver.AuthModes;
import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: a fresh shop server (the stand-in in stubs/) on one port of this machine for each
 * test, the app's singletons dropped between tests, and the screens started from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    private static int port;
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // As on a device, a spinner reports a choice once, on its next layout, not at once from setSelection too.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // ServerHelper reads its address once, so every test's server takes the first one's port.
        server = ShopServer.start(port);
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/", "$1"));
        System.setProperty("shop.server", server.baseUrl());
        drop(DBHelper.class, "dbHelper");
        drop(ApplicationPrefs.class, "prefsT");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void drop(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Gives the picker the stand-in started (file picker or cropper) a PNG from the system picker. */
    protected static void pick(Activity screen) throws Exception {
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(
                Class.forName(toPicker.getComponent().getClassName()).asSubclass(Activity.class), toPicker).setup().get();
        File png = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected ApplicationPrefs prefs() {
        return ApplicationPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the user's profile from the server in prefs as the sign-in screens do (after the welcome screen's location
     * fix), then starts the app from the launcher.
     */
    protected Activity signIn(String userId) {
        store(userId);
        return launch();
    }

    protected void store(String userId) {
        Map<String, Object> u = AuthModes.profile(server, server.find("users", "user_id", userId));
        ApplicationPrefs p = prefs();
        p.setLatitude("21.1875");
        p.setLongitude("72.8296");
        p.setUserId(userId);
        p.setFirstName((String) u.get("firstname"));
        p.setLastName((String) u.get("lastname"));
        p.setBusinessName((String) u.get("businessname"));
        p.setBusinessAddress((String) u.get("address1"));
        p.setBusinessAddress2((String) u.get("address2"));
        p.setCountry((String) u.get("country_id"));
        p.setState((String) u.get("city_id"));
        p.setCityName((String) u.get("ship_state"));
        p.setZipcode((String) u.get("zipcode"));
        p.setMobileNumber((String) u.get("mobile_number"));
        p.setGstno((String) u.get("service_tax_number"));
        p.setPhoneNumber((String) u.get("phone_number"));
        p.setEmail((String) u.get("email"));
        p.setUserImage((String) u.get("profile"));
        p.setCredit((String) u.get("available_limit"));
        p.setClientType((String) u.get("user_type"));
        p.setBankName((String) u.get("bank_name"));
        p.setBankAccountName((String) u.get("account_name"));
        p.setBankAccountNumber((String) u.get("account_number"));
        p.setBankIfsdCode((String) u.get("neft_code"));
        p.setDiscount((String) u.get("discount_in_percent"));
        p.setManufacturer((String) u.get("manufacturer"));
        p.setTrader((String) u.get("trader"));
        p.setBrand((String) u.get("branddata"));
        p.setLoginWith(1);
    }

    /** Starts the launcher's activity from its launcher intent and returns the screen it leads to after its wait. */
    protected Activity launch() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Starts (creates, resumes, shows) the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started from " + from.getClass().getSimpleName(), intent != null);
        return start(intent);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there), at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item in the screen's spinner once it is listed, and lets the answers that the choice asks for arrive. */
    protected void select(Activity screen, int id, String item) {
        Spinner spinner = screen.findViewById(id);
        waitFor(() -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The selection may be reported twice, and each report asks the server: let both answers arrive.
        for (int i = 0; i < 10; i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) return i;
        return -1;
    }

    /** The live threads that a java.util.Timer runs its tasks on. */
    protected static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) out.add(t);
        }
        return out;
    }
}
