/*
 * Base fragment that caches shared helpers in onCreate so subclasses can use them from then on. It
 * keeps both the application context and the hosting activity, gets the singleton preferences,
 * database helper and app controller, relaxes the thread policy and builds a progress dialog.
 * Helpers cover toasts, showing and hiding that dialog, connectivity checks, hiding the soft
 * keyboard, and a floating dial button whose visibility can follow scrolling. onDestroy drops the
 * database helper reference, dismisses the dialog and requests a garbage collection.
 */
package modules.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import modules.app.AppController;
import modules.blu.AppConstants;
import modules.db.DBHelper;
import modules.utils.MyProgressDialog;

public class FragmentBase extends Fragment {
    /**
     * Application context, used where no activity is needed, such as the service lookup in
     * isNetworkAvailable.
     */
    public Context context;
    /**
     * Hosting activity, used for toasts, the progress dialog and the connectivity alert, which all
     * need a window-backed context.
     */
    public Activity viewContext;
    public ApplicationPrefs prefs;
    public MyProgressDialog pDialog;
    private AppController appController;
    public DBHelper dbHelper;
    public String filePath = null;
    /**
     * Set by whichever addCallButton overload ran last; callClick and the scroll listeners read
     * this field when they run.
     */
    private FloatingActionButton floatingCallButton;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must return the attached activity here; every field below is derived from
        // these two contexts.
        context = getActivity().getApplicationContext();
        viewContext = getActivity();
        prefs = ApplicationPrefs.getInstance(context);
        dbHelper = DBHelper.getInstance(context);
        appController = AppController.getInstance();
        relaxStrictMode();
        // Must run after viewContext is assigned, because the dialog is built on the activity.
        initProgressDialog();
    }

    @SuppressLint("NewApi")
    public void relaxStrictMode() {
        // permitAll lifts every thread-policy check for the calling thread, which for onCreate is
        // the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public void showMessage(String message) {
        Toast.makeText(viewContext, message, Toast.LENGTH_SHORT).show();
    }

    public void initProgressDialog() {
        pDialog = new MyProgressDialog(viewContext);
        // Not cancelable, so the back key does not close it; only dismissProgressDialog does.
        pDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        // The null check covers calls made before onCreate; the isShowing check stops a second
        // show on a visible dialog.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public Map<String, String> getParam() {
        // A new empty mutable map on each call, so callers never share entries between requests.
        return new HashMap<String, String>();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) viewContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts as online only when a network is active, connected and available; otherwise a new
        // alert is built and shown on each call before returning false.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(viewContext).create();
        alertDialog.setTitle("Alert for Connection");
        alertDialog.setMessage("No Internet Connection");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }
        );
        alertDialog.show();
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Silent check: needs only an active, connected network and shows no dialog.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    // Hide keyboard
    public void keyBoardHide() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Before the fragment's view exists, or after it is gone, there is no window token, so
            // nothing happens.
            if (getView() != null) {
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }

        }
    }

    @SuppressLint("RestrictedApi")
    public void addCallButton(View convertView, NestedScrollView nestedScrollView) {
        // The layout must contain this id, or findViewById returns null and the next line throws.
        floatingCallButton = convertView.findViewById(R.id.floatingCallButton);
        floatingCallButton.setVisibility(View.VISIBLE);

        callClick();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down hides the button and any other change shows it; for example
                // oldScrollY 100 to scrollY 140 hides, 140 to 120 shows, and equal values also
                // show.
                if (scrollY > oldScrollY) {
                    floatingCallButton.hide();
                } else {
                    floatingCallButton.show();
                }
            }
        });

    }

    @SuppressLint("RestrictedApi")
    public void addCallButton(View convertView) {
        floatingCallButton = convertView.findViewById(R.id.floatingCallButton);
        floatingCallButton.setVisibility(View.VISIBLE);
        callClick();
    }

    @SuppressLint("RestrictedApi")
    public void addCallButton(View convertView, RecyclerView recyclerView) {
        floatingCallButton = convertView.findViewById(R.id.floatingCallButton);
        floatingCallButton.setVisibility(View.VISIBLE);

        callClick();

        // addOnScrollListener adds rather than replaces, so each call on the same list stacks one
        // more listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy above 0 (content moving up) hides a shown button, dy below 0 shows a hidden
                // one, and dy of 0 changes nothing.
                if (dy > 0 && floatingCallButton.isShown())
                    floatingCallButton.hide();
                else if (dy < 0 && !floatingCallButton.isShown())
                    floatingCallButton.show();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call;
     * startActivity needs the fragment attached when the click happens.
     */
    private void callClick() {
        floatingCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + AppConstants.CUSTOMER_CAARE_NO));
                startActivity(intent);
            }
        });
    }

    // called when the fragment is destroyed
    @Override
    public void onDestroy() {
        // The reference is cleared first, and the dialog is dismissed before super.onDestroy so it
        // does not outlive the fragment.
        dbHelper = null;
        dismissProgressDialog();
        super.onDestroy();
        callGC();
    }

    // trigger garbage collector to release unused resources
    public void callGC() {
        // Both lines only request a collection; the runtime may run it later or not at all.
        System.gc();
        Runtime.getRuntime().gc();
    }

    public boolean hasData(String value) {
        // False for null, empty or whitespace-only text; for example "  " trims to length 0 and
        // gives false, while " a " gives true.
        return value != null && value.trim().length() != 0;
    }


}
