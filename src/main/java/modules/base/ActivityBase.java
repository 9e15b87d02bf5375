package modules.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import modules.blu.AppConstants;
import modules.db.DBHelper;
import modules.utils.MyProgressDialog;

/**
 * Base for app activities, the Activity twin of FragmentBase. It sets up the shared context,
 * preferences, database helper and progress dialog in onCreate, so subclasses can use these fields
 * only after super.onCreate returns.
 */
public class ActivityBase extends AppCompatActivity {
    public Context context;
    public ApplicationPrefs prefs;
    public DBHelper dbHelper;
    public Toolbar toolbar;
    private MyProgressDialog pDialog;
    private FloatingActionButton floatingCallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is the context, so toasts, dialogs and adapters get its window and
        // theme. The long-lived singletons get the application context.
        context = this;
        prefs = ApplicationPrefs.getInstance(getApplicationContext());
        dbHelper = DBHelper.getInstance(getApplicationContext());
        pDialog = new MyProgressDialog(this);
        pDialog.setCancelable(false);
    }

    /**
     * Needs the layout to hold a Toolbar with the id toolbar; callers look their title views up
     * inside it. The back arrow goes back as the Back key does.
     */
    public void initActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // Show and dismiss do nothing when the dialog is missing or already in that state, so
        // repeated calls are harmless.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Returns a new empty mutable map on every call, and callers fill it themselves.
     */
    public Map<String, String> getParam() {
        return new HashMap<String, String>();
    }

    /**
     * Shows a new alert every time it finds no connection, so it must be called on the UI thread.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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

    @SuppressLint("RestrictedApi")
    public void addCallButton(NestedScrollView nestedScrollView) {
        floatingCallButton = findViewById(R.id.floatingCallButton);
        floatingCallButton.setVisibility(View.VISIBLE);

        callClick();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Equal positions count as scrolling up, so the button is shown.
                if (scrollY > oldScrollY) {
                    floatingCallButton.hide();
                } else {
                    floatingCallButton.show();
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    public void addCallButton(RecyclerView recyclerView) {
        floatingCallButton = findViewById(R.id.floatingCallButton);
        floatingCallButton.setVisibility(View.VISIBLE);

        callClick();

        // addOnScrollListener adds rather than replaces, so calling this twice stacks listeners. A
        // dy of 0 leaves the button as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && floatingCallButton.isShown())
                    floatingCallButton.hide();
                else if (dy < 0 && !floatingCallButton.isShown())
                    floatingCallButton.show();
            }
        });
    }

    private void callClick() {
        floatingCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + AppConstants.CUSTOMER_CAARE_NO));
                startActivity(intent);
            }
        });
    }

    /**
     * Shares the product as text, with the image attached when there is one. The image is written
     * to the cache folder and passed as a file Uri.
     */
    public void shareImage(Bitmap bitmap, String title, String price, String merchant, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\nRs. " + price + "\n" + merchant + "\n" + description);
        intent.setType("text/plain");
        if (bitmap != null) {
            File file = new File(getCacheDir(), "share_image.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // A content Uri through the manifest's FileProvider: a file Uri can't leave the app.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalrefen.android.files", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/png");
            } catch (IOException e) {
                LogUtil.error(e);
            }
        }
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
