/*
 * Lets a signed-in customer edit their stored profile and send it to the server. Creation loads
 * the country list. Picking a country requests its states, and picking a state requests its
 * cities. When each list first arrives, the value kept in prefs is preselected, and the first city
 * list also fills the text fields from prefs. Tapping either image opens a crop screen; the result
 * is previewed and queued in uploadFiles. Submit validates, posts the fields and any queued file
 * in one request, copies the returned profile into prefs and opens the dashboard, while a map, fed
 * the activity's lifecycle, marks the stored location.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CityDetails;
import modules.bean.CountryDetails;
import modules.bean.StateDetails;
import modules.bean.UserDetails;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.download.PermissionManager;
import modules.http.BaseHttpRequest;
import modules.http.BaseUploadHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.ServerHelper;

/**
 * Acts as the click listener for both image views and the submit button, and as the map-ready
 * callback registered in initComponents.
 */
public class EditCustomerProfile extends ActivityBase implements View.OnClickListener, OnMapReadyCallback {
    TextView textViewTitle;
    EditText edPhoneNo;
    TextView textViewShareLocation;
    SearchableSpinner spinnerCountry;
    SearchableSpinner spinnerState;
    SearchableSpinner spinnerCity;
    ImageView imageCustomer;
    ImageView relativeImage;
    EditText edFirstName;
    EditText edLastName;
    EditText edBusinessName;
    EditText edBusinessAddress;
    EditText edBusinessAddress2;
    EditText edZipcode;
    EditText edGstNo;
    EditText edMobileNo;
    EditText edEmail;
    Button btnSubmit;
    /**
     * Maps a form field name to the file sent with the edit request. Only the key "profile" is
     * ever written, so a second crop replaces the first, and with no crop the map stays empty and
     * no file goes with the request.
     */
    private Map<String, File> uploadFiles = new HashMap<>();
    /**
     * Set to 1 before the crop screen opens; onActivityResult stores and previews the cropped file
     * only when it is 1.
     */
    private int selectedImageNumber;

    ArrayAdapter<CountryDetails> countryArrayAdapter;
    ArrayAdapter<StateDetails> stateArrayAdapter;
    ArrayAdapter<CityDetails> cityDetailsArrayAdapter;
    /**
     * Each list holds a placeholder at index 0 with id "0", followed by the server entries. Each
     * list also backs its spinner's adapter, so a spinner position indexes its list directly.
     */
    List<CountryDetails> countryList = new ArrayList<>();
    List<StateDetails> stateList = new ArrayList<>();
    List<CityDetails> cityList = new ArrayList<>();

    /**
     * Each flag turns true when the stored country, state or city is found in a loaded list and
     * never turns back, so later loads of that list skip preselection and leave the choice to the
     * user.
     */
    boolean is_country_select = false;
    boolean is_state_select = false;
    boolean is_city_select = false;
    /**
     * Becomes true once the text fields have been filled from prefs in setCityData.
     */
    boolean is_data_set = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_profile);
        // mapView must be assigned before initComponents, which calls getMapAsync on it, and
        // MapView needs onCreate forwarded before it is used.
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initComponents();
    }

    /**
     * Receives onCreate, onResume, onDestroy and onLowMemory from the activity so the map view
     * follows its lifecycle.
     */
    MapView mapView;
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Null until onMapReady runs.
     */
    GoogleMap map;

    /**
     * Binds the views, wires the clicks, then starts two async loads: the map callback and the
     * country request, which begins the country, state and city chain.
     */
    private void initComponents() {
        textViewTitle = findViewById(R.id.textViewTitle);
        edPhoneNo = findViewById(R.id.edPhoneNo);
        textViewShareLocation = findViewById(R.id.textViewShareLocation);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerCity = findViewById(R.id.edCity);
        imageCustomer = findViewById(R.id.imageCustomer);
        relativeImage = findViewById(R.id.relativeImage);
        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edBusinessName = findViewById(R.id.edBusinessName);
        edBusinessAddress = findViewById(R.id.edBusinessAddress);
        edBusinessAddress2 = findViewById(R.id.edBusinessAddress2);
        edZipcode = findViewById(R.id.edZipcode);
        edGstNo = findViewById(R.id.edGstNo);
        edMobileNo = findViewById(R.id.edMobileNo);
        edEmail = findViewById(R.id.edEmail);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
        imageCustomer.setOnClickListener(this);


        relativeImage.setOnClickListener(this);
        mapView.getMapAsync(this);
        processToLoadNewCountry();
    }

    /**
     * The country request starts from an empty map rather than getParam(), unlike the state, city
     * and edit requests. Its deserializer is given CountryDetails.class, matching the cast of
     * getData below.
     */
    private void processToLoadNewCountry() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mode", "fetch_country_list");
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {

                // A non-success result shows the server message and a null data list shows "No
                // data Found". Both dismiss the dialog because no state request follows.
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        // With a stored country preselected, the progress dialog is dismissed when
                        // the state request, started by the country listener, gets a response.
                        // With none, no state request follows, so it is dismissed here.
                        setCountryData((List<CountryDetails>) response.getData());
                        if (!is_country_select)
                            dismissProgressDialog();

                    } else {
                        dismissProgressDialog();
                        showMessage("No data Found");
                    }
                } else {
                    dismissProgressDialog();
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, CountryDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Rebuilds the list and a new adapter on each call, then looks for the stored country by
     * case-insensitive name. Example: if the stored name matches the third server entry, the
     * spinner moves to position 3, because the placeholder shifts every entry by one.
     */
    private void setCountryData(List<CountryDetails> data) {
        countryList.clear();
        countryList.add(new CountryDetails("0", "Select Country"));
        countryList.addAll(data);
        countryArrayAdapter = new ArrayAdapter<CountryDetails>(this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);
        if (!is_country_select) {
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).country_name.equalsIgnoreCase(prefs.getCountry())) {
                    spinnerCountry.setSelection(i);
                    is_country_select = true;
                    break;
                }
            }
        }
        // The listener is attached after the adapter and preselection; position 0 is the
        // placeholder, so only a real country starts a state request, passing that country's id.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0)
                    processToLoadState(countryList.get(position).country_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Handles responses like the country request, except that the dialog is dismissed first on
     * every outcome, success or not.
     */
    private void processToLoadState(String country_id) {
        showProgressDialog();
        Map<String, String> params = getParam();
        params.put("mode", "fetch_state_list");
        // States are filtered by the id of the chosen country.
        params.put("country_id", country_id);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        setStateData((List<StateDetails>) response.getData());
                    } else {
                        showMessage("No data Found");
                    }
                } else {
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, StateDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Works like setCountryData, with a "Select State" placeholder; the stored state is matched by
     * name only until the first match.
     */
    private void setStateData(List<StateDetails> data) {
        stateList.clear();
        stateList.add(new StateDetails("0", "Select State"));
        stateList.addAll(data);
        stateArrayAdapter = new ArrayAdapter<StateDetails>(this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);
        if (!is_state_select) {
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).state_name.equalsIgnoreCase(prefs.getState())) {
                    spinnerState.setSelection(i);
                    is_state_select = true;
                    break;
                }
            }
        }
        // Position 0 is ignored; a real pick requests cities by the state's name, not its id.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0)
                    processToLoadCity(stateList.get(position).state_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Mirrors the state request but keys the city lookup by state_name.
     */
    private void processToLoadCity(String state_name) {
        showProgressDialog();
        Map<String, String> params = getParam();
        params.put("mode", "fetch_city_list");
        params.put("state_name", state_name);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        setCityData((List<CityDetails>) response.getData());
                    } else {
                        showMessage("No data Found");
                    }
                } else {
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, CityDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Rebuilds the city list behind a "Select City" placeholder, preselects the stored city once,
     * and on the first call fills the text fields.
     */
    private void setCityData(List<CityDetails> data) {
        cityList.clear();
        cityList.add(new CityDetails("0", "Select City"));
        cityList.addAll(data);
        cityDetailsArrayAdapter = new ArrayAdapter<CityDetails>(this, R.layout.textview_spinner, cityList);
        spinnerCity.setAdapter(cityDetailsArrayAdapter);
        // The stored city is looked for only while the state spinner is off its placeholder.
        if (!is_city_select) {
            if (spinnerState.getSelectedItemPosition() != 0) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).city_name.equalsIgnoreCase(prefs.getCityName())) {
                        spinnerCity.setSelection(i);
                        is_city_select = true;
                        break;
                    }
                }
            }
        }
        // The text fields are filled from prefs on the first city list only, so a later state
        // change keeps anything typed. The fields stay empty until the first city list arrives.
        if (!is_data_set) {
            setDataIntoControls();
            is_data_set = true;
        }
    }

    /**
     * Copies the stored profile values into the text fields and loads the profile image into
     * imageCustomer.
     */
    private void setDataIntoControls() {
        edFirstName.setText(prefs.getFirstName());
        edLastName.setText(prefs.getLastName());
        edBusinessName.setText(prefs.getBusinessName());
        edBusinessAddress.setText(prefs.getBusinessAddress());
        edBusinessAddress2.setText(prefs.getBusinessAddress2());
        edZipcode.setText(prefs.getZipcode());
        edMobileNo.setText(prefs.getMobileNumber());
        edEmail.setText(prefs.getEmail());
        edGstNo.setText(prefs.getGstno());
        edPhoneNo.setText(prefs.getPhoneNumber());
        // The image URL is the server image path, then the stored image name, then ".png"; for a
        // stored name "u12" it ends in "u12.png". The placeholder drawable shows while the load is
        // pending.
        Glide.with(this)
                .load(ServerHelper.Image_Path_User + prefs.getUserImage() + ".png")
                .apply(new RequestOptions().placeholder(R.drawable.cr_customer_signup_heading))
                .into(imageCustomer);
    }

    /**
     * Both image views open the same crop screen with guidelines on, and the result comes back in
     * onActivityResult; the submit button starts processToEditProfile.
     */
    @Override
    public void onClick(View view) {
        if (view == relativeImage) {
            this.selectedImageNumber = 1;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
        } else if (view == imageCustomer) {
            this.selectedImageNumber = 1;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
        } else if (view == btnSubmit) {
            processToEditProfile();
        }
    }

    /**
     * Returns at once if validation fails, before any dialog is shown or request is queued.
     */
    private void processToEditProfile() {
        if (!firstValidation())
            return;
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "edit_user");

        param.put("user_id", prefs.getUserId());
        param.put("firstname", edFirstName.getText().toString());
        param.put("lastname", edLastName.getText().toString());
        param.put("businessname", edBusinessName.getText().toString());
        param.put("address1", edBusinessAddress.getText().toString());
        param.put("address2", edBusinessAddress2.getText().toString());
        // The spinner positions index countryList and stateList directly, because the adapters
        // wrap those same lists.
        String country_id = countryList.get(spinnerCountry.getSelectedItemPosition()).country_id;
        String state_id = stateList.get(spinnerState.getSelectedItemPosition()).state_id;
        param.put("country_id", country_id);
        param.put("state_id", state_id);
        // The city is sent as the selected item's display text (its toString), not as an id.
        param.put("city", spinnerCity.getSelectedItem().toString());
        param.put("zipcode", edZipcode.getText().toString());
        param.put("service_tax_number", edGstNo.getText().toString());

        param.put("mobile_number", edMobileNo.getText().toString());
        param.put("phone_number", edPhoneNo.getText().toString());
        param.put("email", edEmail.getText().toString());


        // One upload request carries both the field map and uploadFiles, and goes to the same
        // endpoint as the list requests.
        BaseUploadHttpRequest<UserDetails> mRequest = new BaseUploadHttpRequest<>(
                ServerHelper.Login, UserDetails.class, param, uploadFiles, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails loginResponse) {
                LogUtil.debug("Param==>" + String.valueOf(param));
                dismissProgressDialog();
                // On success the returned profile overwrites the stored copy, the login mode is
                // set to 1, and the dashboard opens while this screen finishes, so Back does not
                // return here. On failure the screen stays open with the entered values.
                if (loginResponse.getResult().equalsIgnoreCase("success")) {
                    showMessage(loginResponse.getMessage());
                    prefs.setUserId(loginResponse.user_id);
                    prefs.setFirstName(loginResponse.firstname);
                    prefs.setLastName(loginResponse.lastname);
                    prefs.setBusinessName(loginResponse.businessname);
                    prefs.setBusinessAddress(loginResponse.address1);
                    prefs.setBusinessAddress2(loginResponse.address2);
                    prefs.setCountry(loginResponse.country_id);
                    prefs.setState(loginResponse.city_id);
                    prefs.setCityName(loginResponse.ship_state);
                    prefs.setZipcode(loginResponse.zipcode);
                    prefs.setMobileNumber(loginResponse.mobile_number);
                    prefs.setGstno(loginResponse.service_tax_number);

                    prefs.setPhoneNumber(loginResponse.phone_number);
                    prefs.setEmail(loginResponse.email);
                    prefs.setUserImage(loginResponse.profile);
                    prefs.setCredit(loginResponse.available_limit);
                    prefs.setClientType(loginResponse.user_type);
                    prefs.setLoginWith(1);
                    Intent intent = new Intent(EditCustomerProfile.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showMessage(loginResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<UserDetails>(UserDetails.class));

        AppController.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Joins the checks with &=, which, unlike &&, still runs each later check after one fails.
     * Required are both names, the business name, both address lines, all three spinners and the
     * zip code. The phone number is optional, and the mobile number, email and GST number are not
     * checked here.
     */
    private boolean firstValidation() {
        boolean flag = true;
        flag = Validation.hasText(edFirstName);

        flag &= Validation.hasText(edLastName);

        flag &= Validation.hasText(edBusinessName);

        flag &= Validation.hasText(edBusinessAddress);

        flag &= Validation.hasText(edBusinessAddress2);
        flag &= Validation.hasSpinnerSelected(spinnerCountry);
        flag &= Validation.hasSpinnerSelected(spinnerState);
        flag &= Validation.hasSpinnerSelected(spinnerCity);

        flag &= Validation.isZipCode(edZipcode, true);

        // An empty phone field skips the phone-number check, so it is optional; any text typed
        // there must pass it.
        if (edPhoneNo.getText().length() > 0)
            flag &= Validation.isPhoneNumber(edPhoneNo, true);

        return flag;
    }

    /**
     * Handles only results from the crop screen; other request codes pass through to super only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    // The bitmap is decoded before the file is stored, so an IOException leaves
                    // uploadFiles unchanged and shows the error message instead.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    if (this.selectedImageNumber == 1) {
                        // Replaces any earlier pick under "profile" and shows the cropped image as
                        // the preview.
                        this.uploadFiles.put("profile", new File(getRealPathFromURI(resultUri)));
                        this.imageCustomer.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    this.showMessage("Error in selecting image" + e.getLocalizedMessage());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                this.showMessage("Error in selecting image " + result.getError().getLocalizedMessage());
            }
        }
    }

    /**
     * Turns a URI into a file path. If the resolver returns no cursor, the URI's own path is used;
     * otherwise the DATA column of the first row is read, and the cursor is closed after the read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Runs once the map requested by getMapAsync is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // With location permission, the map shows the device location, marks the stored
        // coordinates as "My City" and animates the camera there at zoom 12. Without permission,
        // the map keeps its default view with no marker.
        if (PermissionManager.checkLocationPermission(this)) {
            map.setMyLocationEnabled(true);
            // The stored latitude and longitude must be numeric strings: Double.parseDouble throws
            // a NullPointerException on null and a NumberFormatException on text that is not a
            // number.
            LatLng customer_location = new LatLng(Double.parseDouble(prefs.getLatitude()), Double.parseDouble(prefs.getLongitude()));
            map.addMarker(new MarkerOptions().position(customer_location).title("My City"));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(customer_location)
                    .zoom(12)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
