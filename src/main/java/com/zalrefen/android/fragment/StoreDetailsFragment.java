/*
 * Shows one store from a StoreDetails passed under "storeDetails": the toolbar title, brand image,
 * text fields and a map. The MapView is created in onViewCreated and receives the fragment's
 * resume, pause, destroy-view and low-memory callbacks, as MapView requires. getMapAsync later
 * calls onMapReady, which either marks and zooms to the store's coordinates or hides the map and
 * shows the no-address label.
 */
package com.zalrefen.android.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import modules.base.FragmentBase;
import modules.bean.StoreDetails;
import modules.download.PermissionManager;
import modules.blu.ServerHelper;

public class StoreDetailsFragment extends FragmentBase implements OnMapReadyCallback {

    StoreDetails storeDetails;
    TextView textViewStoreBrand, textViewStoreCity, textViewStoreCountry,
            textViewStoreAddress, textViewStorePhoneNo, textViewStoreProductCount, textViewNoAddressFound;
    ImageView imageViewStoreMainImage, imageViewLoadingGif;

    NestedScrollView nestedScrollViewStoreDetails;

    GoogleMap map;
    MapView mapView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding the store under "storeDetails";
        // setToolbar, setDataIntoField and onMapReady all read it.
        storeDetails = (StoreDetails) getArguments().getSerializable("storeDetails");
        mapView = view.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMapAsync, which initComponents
        // calls next.
        mapView.onCreate(savedInstanceState);
        setToolbar();
        initComponents(view);
    }

    /**
     * Puts the store name into the host activity's shared toolbar, so the host must be an
     * AppCompatActivity with a toolbar holding mainTitle.
     */
    public void setToolbar() {
        Toolbar toolbarDashboard = getActivity().findViewById(R.id.toolbar);
        TextView toolbarTittle = toolbarDashboard.findViewById(R.id.mainTitle);
        toolbarTittle.setText(storeDetails.store_name);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbarDashboard);
    }


    private void initComponents(View view) {

        nestedScrollViewStoreDetails = view.findViewById(R.id.nestedScrollViewStoreDetails);

        textViewStoreBrand = view.findViewById(R.id.textViewStoreBrand);
        textViewStoreCity = view.findViewById(R.id.textViewStoreCity);
        textViewStoreCountry = view.findViewById(R.id.textViewStoreCountry);
        textViewStoreAddress = view.findViewById(R.id.textViewStoreAddress);
        textViewStorePhoneNo = view.findViewById(R.id.textViewStorePhoneNo);
        textViewStoreProductCount = view.findViewById(R.id.textViewStoreProductCount);
        textViewNoAddressFound = view.findViewById(R.id.textViewNoAddressFound);

        imageViewStoreMainImage = view.findViewById(R.id.imageViewStoreMainImage);
        imageViewLoadingGif = view.findViewById(R.id.imageViewLoadingGif);

        // onMapReady is called back later, so the fields below are filled before the map is ready.
        mapView.getMapAsync(this);
        addCallButton(view, nestedScrollViewStoreDetails);
        setDataIntoField();

    }

    private void setDataIntoField() {
        // The loading indicator shows until Glide calls one of the two listeners, and both hide
        // it. Returning false lets Glide still set the image or the nophotofound error drawable.
        imageViewLoadingGif.setVisibility(View.VISIBLE);
        // The URL is ServerHelper.Image_Path_BRAND plus brand_image plus ".png";
        // DiskCacheStrategy.RESOURCE caches the decoded image on disk.
        Glide.with(context)
                .load(ServerHelper.Image_Path_BRAND + storeDetails.brand_image + ".png")
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }
                })
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.nophotofound)).into(imageViewStoreMainImage);
        textViewStoreProductCount.setText(storeDetails.product_count);
        textViewStorePhoneNo.setText(storeDetails.phone_number);
        // Joined with " , " even when a part is empty, so address1 "12 Main St" and an empty
        // address2 show as "12 Main St , ".
        textViewStoreAddress.setText(storeDetails.address1+" , "+storeDetails.address2);
        textViewStoreCountry.setText(storeDetails.country_name);
        textViewStoreCity.setText(storeDetails.city_name);
        textViewStoreBrand.setText(storeDetails.brand_name);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The map is released with the view, not in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map lives as long as the view: a view recreated from the back stack gets a new one.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Both coordinates arrive as strings and must be non-empty; a non-numeric value would make
        // parseDouble below throw NumberFormatException.
        if (!storeDetails.latitude.isEmpty() && !storeDetails.longitude.isEmpty()) {
            // setMyLocationEnabled needs location permission. The store's marker and camera do not.
            if (PermissionManager.checkLocationPermission(getActivity())) {
                googleMap.setMyLocationEnabled(true);
            }

            // For example, latitude "51.5" and longitude "-0.12" become LatLng(51.5, -0.12).
            LatLng storeLocation = new LatLng(Double.parseDouble(storeDetails.latitude), Double.parseDouble(storeDetails.longitude));
            // The marker title is the fixed text "My City" for every store.
            googleMap.addMarker(new MarkerOptions().position(storeLocation).title("My City"));


            // Zoom 12 frames roughly a city around the store.
            CameraPosition camPos = new CameraPosition.Builder()
                    .target(storeLocation)
                    .zoom(12)
                    .build();

            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(camPos);

            // animateCamera moves the camera smoothly rather than jumping to the position.
            googleMap.animateCamera(cameraUpdate);

            // The map and the no-address label are shown one at a time, so exactly one is visible
            // after onMapReady.
            mapView.setVisibility(View.VISIBLE);
            textViewNoAddressFound.setVisibility(View.GONE);

        }else {
            mapView.setVisibility(View.GONE);
            textViewNoAddressFound.setVisibility(View.VISIBLE);
        }
    }
}
