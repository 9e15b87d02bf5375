/*
 * Shows four office locations, each on its own MapView, plus a tappable phone number and a message
 * link. onCreate sets the layout, then initComponant binds the views, wires the two click
 * handlers, starts each MapView with the saved state and asks each one for its map. Each ready
 * callback passes its own coordinates and title to showOffice. MapView needs its host's lifecycle,
 * so onResume, onPause, onDestroy and onLowMemory each forward their event to all four views after
 * calling super. The message link opens a chat when the com.whatsapp package is installed and
 * falls back to the dialer otherwise.
 */
package com.zalrefen.android.Merchant.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.zalrefen.android.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import modules.base.ActivityBase;
import modules.blu.AppConstants;
import modules.download.PermissionManager;

public class ContactUsActivity extends ActivityBase {
    MapView mapViewAddress1;
    MapView mapViewAddress2;
    MapView mapViewAddress3;
    MapView mapViewAddress4;
    TextView textViewMobileNo;
    TextView textViewWhatsApp, textView;
    NestedScrollView nestedScrollViewContact;
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initActionBar();
        // Receives the same Bundle so initComponant can hand it to each MapView's onCreate.
        initComponant(savedInstanceState);
    }

    private void initComponant(@Nullable Bundle savedInstanceState) {
        mapViewAddress1 = findViewById(R.id.mapViewAddress1);
        mapViewAddress2 = findViewById(R.id.mapViewAddress2);
        mapViewAddress3 = findViewById(R.id.mapViewAddress3);
        mapViewAddress4 = findViewById(R.id.mapViewAddress4);
        textViewMobileNo = findViewById(R.id.textViewMobileNo);
        textViewWhatsApp = findViewById(R.id.textViewWhatsApp);
        nestedScrollViewContact = findViewById(R.id.nestedScrollViewContact);
        // Only customers get the customer care number written into the text view and a call button
        // added to the scroll view; for any other client type the text stays as the layout sets
        // it.
        if (prefs.getClientType().equalsIgnoreCase(AppConstants.CUSTOMER)) {
            textViewMobileNo.setText("+91 "+ AppConstants.CUSTOMER_CAARE_NO);
            addCallButton(nestedScrollViewContact);
        }
        textViewMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the number comes from the string resource, not from the
                // text shown.
                intent.setData(Uri.parse("tel:"+getString(R.string.customer_care_no)));
                startActivity(intent);
            }
        });

        textViewWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for the package first because starting an explicit component that is not
                // installed throws ActivityNotFoundException.
                if (appInstalledOrNot("com.whatsapp")) {
                    sentMessageInWhatsapp();
                }
                else {
                    // Fallback dials the same number the chat would have used.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+getString(R.string.whats_app_no_2)));
                    startActivity(intent);
                }

            }
        });

        // Each MapView's onCreate must run before getMapAsync and before the lifecycle forwards
        // below; on first launch the bundle is null, which MapView accepts.
        mapViewAddress1.onCreate(savedInstanceState);
        mapViewAddress2.onCreate(savedInstanceState);
        mapViewAddress3.onCreate(savedInstanceState);
        mapViewAddress4.onCreate(savedInstanceState);

        // getMapAsync calls back on the main thread once the map is ready, so the four callbacks
        // can finish in any order.
        mapViewAddress1.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showOffice(googleMap, new LatLng(28.580750, 77.330528), "Delhi");
            }
        });

        mapViewAddress2.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showOffice(googleMap, new LatLng(22.546330, 88.266260), "Kolkata");
            }
        });

        mapViewAddress3.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showOffice(googleMap, new LatLng(30.932150, 75.849550), "Ludhiyana");
            }
        });

        mapViewAddress4.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showOffice(googleMap, new LatLng(23.021761, 72.526192), "Ahmedabad");
            }
        });
    }

    /**
     * All four maps' callbacks write this one map field, so it keeps whichever map was ready last.
     */
    private void showOffice(GoogleMap googleMap, LatLng location, String title) {
        map = googleMap;
        // setMyLocationEnabled throws SecurityException without location permission.
        // The fixed marker and camera moves need none, so they run either way.
        if (PermissionManager.checkLocationPermission(this)) {
            map.setMyLocationEnabled(true);
        }
        map.addMarker(new MarkerOptions().position(location).title(title));
        // These camera calls run one after another, and each new move stops the one before it. The
        // last call, zoomTo(15) over 2000 ms, decides the final view: centred on the marker at
        // zoom 15.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(location)      // Sets the center of the map to the marker
                .zoom(12)                   // Sets the zoom
                .build()));                   // Creates a CameraPosition from the builder
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        map.animateCamera(CameraUpdateFactory.zoomIn());
        map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapViewAddress1.onResume();
        mapViewAddress2.onResume();
        mapViewAddress3.onResume();
        mapViewAddress4.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapViewAddress1.onPause();
        mapViewAddress2.onPause();
        mapViewAddress3.onPause();
        mapViewAddress4.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapViewAddress1.onDestroy();
        mapViewAddress2.onDestroy();
        mapViewAddress3.onDestroy();
        mapViewAddress4.onDestroy();
    }

    /**
     * Lets each MapView free memory that it can rebuild when the system runs low.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapViewAddress1.onLowMemory();
        mapViewAddress2.onLowMemory();
        mapViewAddress3.onLowMemory();
        mapViewAddress4.onLowMemory();
    }

    private void sentMessageInWhatsapp() {
        String whatsAppNumber = getString(R.string.whats_app_no_2);
        Intent sendIntent = new Intent("android.intent.action.MAIN");
        sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsAppNumber)+"@s.whatsapp.net");
        startActivity(sendIntent);
    }

    /**
     * Reports whether packageName is installed by asking PackageManager for its info. A found
     * package returns true; NameNotFoundException is swallowed and gives false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}
