/*
 * Runs a customer sign-up screen. It loads country, state and city choices from the server in a
 * chain, collects business and contact details plus up to two cropped images, validates them, and
 * posts a multipart registration. Every request goes through AppController's queue to
 * ServerHelper.Login, with a different "mode" parameter and a progress dialog around the call, and
 * reports back through showMessage. A successful registration opens an OTP dialog whose verify
 * call moves on to CustomerLoginActivity. An embedded MapView, fed this activity's lifecycle
 * callbacks, puts a marker at the latitude and longitude stored in prefs, which are the same
 * values the registration sends.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import modules.base.ApplicationPrefs;
import modules.base.LogUtil;
import modules.bean.CityDetails;
import modules.bean.CountryDetails;
import modules.bean.StateDetails;
import modules.bean.UserRegistration;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.download.PermissionManager;
import modules.http.BaseHttpRequest;
import modules.http.BaseUploadHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.ServerHelper;

public class CustomerSignUpActivity extends ActivityBase implements View.OnClickListener, OnMapReadyCallback {

    TextView textViewShareLocation, textViewTitle;
    EditText edFirstName, edLastName, edBusinessName, edBusinessAddress, edBusinessAddress2, edZipcode,
            edGstNo, edMobileNo, edPhoneNo, edEmail;
    Button btnSubmit, btnOtpSubmit;
    ImageView imageCustomer, imageViewPanAadhar, relativeImage;
    RadioGroup radioGroupGST;
    RadioButton radioBtnGstinYes, radioBtnGstinNo;
    SearchableSpinner spinnerState, spinnerCountry, spinnerCity;
    /**
     * Files sent with the registration request, keyed by upload field name: "profile" comes from
     * image slot 1 and "pan_image" from slot 2. A new crop for the same slot replaces the earlier
     * file under that key.
     */
    private Map<String, File> uploadFiles = new HashMap<>();
    EditText ed_opt;
    ArrayAdapter<StateDetails> stateArrayAdapter;
    ArrayAdapter<CountryDetails> countryArrayAdapter;
    ArrayAdapter<CityDetails> cityDetailsArrayAdapter;
    /**
     * Backing lists for the three spinners. Index 0 always holds a placeholder with id "0", so
     * spinner positions index these lists directly and the first server entry sits at position 1.
     */
    List<CountryDetails> countryList = new ArrayList<>();
    List<StateDetails> stateList = new ArrayList<>();
    List<CityDetails> cityList = new ArrayList<>();
    MapView mapView;
    /**
     * Assigned in onMapReady and null until the map has loaded.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sign_up);
        mapView = findViewById(R.id.map);
        // A MapView needs its host's Bundle and lifecycle events; the resume, destroy and
        // low-memory overrides below forward them.
        mapView.onCreate(savedInstanceState);

        initComponents();
    }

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

    private void initComponents() {

        textViewTitle = findViewById(R.id.textViewTitle);
        edPhoneNo = findViewById(R.id.edPhoneNo);
        textViewShareLocation = findViewById(R.id.textViewShareLocation);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        // The country placeholder is added here, but the country adapter is only built in
        // setCountryData once the server list arrives, and that method clears and re-adds this
        // entry.
        countryList.add(new CountryDetails("0", "Select Country"));
        imageCustomer = findViewById(R.id.imageCustomer);
        imageViewPanAadhar = findViewById(R.id.imageViewPanAadhar);
        relativeImage = findViewById(R.id.relativeImage);
        edFirstName = findViewById(R.id.edFirstName);
        edLastName = findViewById(R.id.edLastName);
        edBusinessName = findViewById(R.id.edBusinessName);
        edBusinessAddress = findViewById(R.id.edBusinessAddress);
        edBusinessAddress2 = findViewById(R.id.edBusinessAddress2);
        spinnerCity = findViewById(R.id.edCity);
        edZipcode = findViewById(R.id.edZipcode);
        edGstNo = findViewById(R.id.edGstNo);
        edMobileNo = findViewById(R.id.edMobileNo);
        edEmail = findViewById(R.id.edEmail);
        btnSubmit = findViewById(R.id.btnSubmit);
        radioGroupGST = findViewById(R.id.radioGroupGST);
        radioBtnGstinYes = findViewById(R.id.radioBtnGstinYes);
        radioBtnGstinNo = findViewById(R.id.radioBtnGstinNo);

        imageCustomer.setOnClickListener(this);
        imageViewPanAadhar.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        relativeImage.setOnClickListener(this);
        // Once the map is ready, onMapReady is called back on this activity, so the marker appears
        // some time after initComponents returns.
        mapView.getMapAsync(CustomerSignUpActivity.this);
        // Switches the tax field between its two modes. "No" sets the PAN/Aadhar hint and shows
        // the image picker, which firstValidation then requires. "Yes" restores the GSTN hint and
        // hides the picker.
        radioGroupGST.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnGstinNo:
                        edGstNo.setHint("PAN No. / Adhar No.");
                        imageViewPanAadhar.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioBtnGstinYes:
                        edGstNo.setHint(getString(R.string.gstn_no));
                        imageViewPanAadhar.setVisibility(View.GONE);
                        break;
                }
            }
        });


        // State and city start with only their placeholders, so both spinners show a prompt until
        // a country, and then a state, is chosen.
        stateList.add(new StateDetails("0", "Select State"));
        stateArrayAdapter = new ArrayAdapter<>(CustomerSignUpActivity.this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);

        cityList.add(new CityDetails("0", "Select City"));
        cityDetailsArrayAdapter = new ArrayAdapter<>(CustomerSignUpActivity.this, R.layout.textview_spinner, cityList);
        spinnerCity.setAdapter(cityDetailsArrayAdapter);

        // Starts the country → state → city chain, and each step's listener triggers the next
        // request.
        processToLoadNewCountry();
    }

    private void processToLoadNewCountry() {
        showProgressDialog();
        // Starts from an empty map rather than getParam(), so this request carries only the mode,
        // unlike the later calls.
        Map<String, String> param = new HashMap<>();
        param.put("mode", "fetch_country_list");

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();

                if (response.getResult().equalsIgnoreCase("success")) {

                    if (response.getData() != null) {

                        // The unchecked cast depends on the BaseDeserializerList below being built
                        // for CountryDetails, so getData holds a list of that type.
                        setCountryData((List<CountryDetails>) response.getData());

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
        }, new BaseDeserializerList<>(ResponseData.class, CountryDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Rebuilds the list and a fresh adapter on each call. The selection listener is attached only
     * here, so picking a country does nothing before the list has loaded.
     */
    private void setCountryData(List<CountryDetails> list) {
        countryList.clear();
        countryList.add(new CountryDetails("0", "Select Country"));
        countryList.addAll(list);
        countryArrayAdapter = new ArrayAdapter<>(this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and sends no request. Picking position 2 loads
                // states for countryList.get(2), the second country from the server.
                if (position != 0) {
                    processToLoadState(countryList.get(position).country_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void processToLoadState(String country_id) {
        showProgressDialog();
        // Starts from the shared base parameters of getParam(), then adds the mode and the chosen
        // country id.
        Map<String, String> param = getParam();
        param.put("mode", "fetch_state_list");
        param.put("country_id", country_id);

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {

                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {

                    if (response.getData() != null) {

                        // Replaces the state spinner contents. The city spinner keeps whatever it
                        // last held until a state is picked.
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
        }, new BaseDeserializerList<>(ResponseData.class, StateDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same pattern as setCountryData: placeholder first, then the server entries, then a new
     * adapter and a listener that skips position 0.
     */
    private void setStateData(List<StateDetails> list) {
        stateList.clear();
        stateList.add(new StateDetails("0", "Select State"));
        stateList.addAll(list);
        stateArrayAdapter = new ArrayAdapter<>(this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // Cities are requested by the state's name, not by its state_id; the id is
                    // sent only in the registration.
                    processToLoadCity(stateList.get(position).state_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void processToLoadCity(String state_name) {

        showProgressDialog();
        Map<String, String> param = getParam();

        param.put("mode", "fetch_city_list");
        // The server looks up cities by the state_name value passed in from the state spinner
        // listener.
        param.put("state_name", state_name);

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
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
        }, new BaseDeserializerList<>(ResponseData.class, CityDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * No listener is set here; the chosen city is only read when the form is submitted.
     */
    private void setCityData(List<CityDetails> list) {
        cityList.clear();
        cityList.add(new CityDetails("0", "Select City"));
        cityList.addAll(list);
        cityDetailsArrayAdapter = new ArrayAdapter<>(this, R.layout.textview_spinner, cityList);
        spinnerCity.setAdapter(cityDetailsArrayAdapter);
    }

    @Override
    public void onClick(View view) {
        // selectedImageNumber records which slot the crop result belongs to, because
        // onActivityResult only receives the crop request code. relativeImage and imageCustomer
        // both fill slot 1, the profile image.
        if (view == relativeImage) {
            selectedImageNumber = 1;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(CustomerSignUpActivity.this);
        } else if (view == imageCustomer) {
            selectedImageNumber = 1;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(CustomerSignUpActivity.this);
        } else if (view == imageViewPanAadhar) {
            selectedImageNumber = 2;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(CustomerSignUpActivity.this);
        } else if (view == btnSubmit) {
            processToRegistration();
        }
    }

    private void processToRegistration() {

        // Nothing is sent and no progress dialog is shown unless every check in firstValidation
        // passes.
        if (!firstValidation()) {
            return;
        }

        showProgressDialog();
        Map<String, String> param = getParam();

        param.put("mode", "register_user");
        // Location comes from prefs, not from the map, so it is whatever position was last stored
        // there.
        param.put("latitude", prefs.getLatitude());
        param.put("longitude", prefs.getLongitude());

        param.put("firstname", edFirstName.getText().toString());
        param.put("lastname", edLastName.getText().toString());
        param.put("businessname", edBusinessName.getText().toString());
        param.put("address1", edBusinessAddress.getText().toString());
        param.put("address2", edBusinessAddress2.getText().toString());
        // Spinner positions index the backing lists directly because both lists keep the
        // placeholder at 0. A placeholder selection would send "0".
        String selectedCountry = countryList.get(spinnerCountry.getSelectedItemPosition()).country_id;
        String selectedState = stateList.get(spinnerState.getSelectedItemPosition()).state_id;
        param.put("country_id", selectedCountry);
        param.put("state_id", selectedState);
        // The city is sent as the spinner item's text, which is the same toString value the
        // ArrayAdapter displays, not as an id.
        param.put("city", spinnerCity.getSelectedItem().toString());
        param.put("zipcode", edZipcode.getText().toString());
        param.put("service_tax_number", edGstNo.getText().toString());
        param.put("mobile_number", edMobileNo.getText().toString());
        param.put("phone_number", edPhoneNo.getText().toString());
        param.put("email", edEmail.getText().toString());

        // Sent as a multipart upload with the current uploadFiles map. This can hold zero, one or
        // both images, depending on the crops made and on the tax-mode branch in firstValidation.
        BaseUploadHttpRequest request = new BaseUploadHttpRequest<>(ServerHelper.Login, UserRegistration.class,
                param, uploadFiles, new Response.Listener<UserRegistration>() {
            @Override
            public void onResponse(UserRegistration response) {
                LogUtil.debug("Param==>" + param);
                dismissProgressDialog();

                if (response.getResult().equalsIgnoreCase("success")) {
                    showMessage(response.getMessage());
                    // The OTP dialog opens only after the server reports success. A failure just
                    // shows the server's message and leaves the form editable.
                    processToOPenOTPDialog();
                } else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(UserRegistration.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToOPenOTPDialog() {

        // Built fresh on each successful registration. Its OTP field is also kept in the ed_opt
        // field.
        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_popupmenu);

        btnOtpSubmit = dialog.findViewById(R.id.btnOtpSubmit);
        Button btnResendotp = dialog.findViewById(R.id.btnResendotp);
        ed_opt = dialog.findViewById(R.id.ed_opt);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be closed by tapping outside it; a verified OTP closes it.
        dialog.setCanceledOnTouchOutside(false);

        btnResendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processToResendOtp();
            }
        });

        btnOtpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty OTP field stops here without a request; otherwise the dialog is passed
                // along so a successful verification can close it.
                if (!Validation.hasText(ed_opt)) {
                    return;
                } else {
                    processToCheckOtp(ed_opt.getText().toString(), dialog);
                }
            }
        });

        dialog.show();


    }

    private void processToResendOtp() {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "resend_otp");
        // Reads the mobile field at the time of the tap, so if the field was edited after
        // registering, the edited number is used.
        param.put("mobile_number", edMobileNo.getText().toString());

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                LogUtil.debug("Param==>" + param);
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {

                    showMessage(response.getMessage());

                } else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToCheckOtp(String otp, final Dialog dialog) {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "verify_otp");
        // Verification pairs the OTP with the mobile number currently in the form, the same field
        // used by the registration and resend calls.
        param.put("mobile_number", edMobileNo.getText().toString());
        param.put("otp", otp);

        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {

                    showMessage(response.getMessage());
                    // On success the dialog is closed, the login screen is opened, and this
                    // activity finishes so Back does not return to the filled form.
                    dialog.dismiss();
                    Intent intent = new Intent(CustomerSignUpActivity.this, CustomerLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Every check runs, even after an earlier one fails, instead of returning at the first
     * failure, so all fields are validated in one pass. The result is true only if none of them
     * failed.
     */
    private boolean firstValidation() {
        boolean valid = true;

        if (!Validation.hasText(edFirstName)) valid = false;
        if (!Validation.hasText(edLastName)) valid = false;
        if (!Validation.hasText(edBusinessName)) valid = false;
        if (!Validation.hasText(edBusinessAddress)) valid = false;
        if (!Validation.hasText(edBusinessAddress2)) valid = false;
        if (!Validation.hasSpinnerSelected(spinnerCountry)) valid = false;
        if (!Validation.hasSpinnerSelected(spinnerState)) valid = false;
        if (!Validation.hasSpinnerSelected(spinnerCity)) valid = false;
        if (!Validation.isZipCode(edZipcode, true)) valid = false;
        // With "Yes" checked, the tax field must pass isGstin. Any PAN/Aadhar image chosen earlier
        // is removed from uploadFiles and its preview reset to the placeholder, so it is not
        // uploaded.
        if (radioBtnGstinYes.isChecked()) {

            if (!Validation.isGstin(edGstNo, true)) valid = false;
            if (uploadFiles.containsKey("pan_image")) {
                LogUtil.debug("IMAGE_IFFFFF=====>>>> Please Upload PAN / Aadhar Image");
                LogUtil.debug("IMAGE_IFFFFF1=====>>>>" + uploadFiles.toString());
                imageViewPanAadhar.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                uploadFiles.remove("pan_image");
                LogUtil.debug("IMAGE_IFFFFF2=====>>>>" + uploadFiles.toString());
            } else {
                LogUtil.debug("IMAGE_ELSEEE=====>>>> Please Upload PAN / Aadhar Image");
            }
        } else {
            // With "No" checked, any text is accepted in the tax field, but a "pan_image" file
            // must already have been cropped.
            if (!Validation.hasText(edGstNo)) valid = false;
            if (!uploadFiles.containsKey("pan_image")) {
                showMessage("Please Upload PAN / Aadhar Image");
                valid = false;
            }
        }

        if (!Validation.isPhoneNumber(edMobileNo, true)) valid = false;
        // The secondary phone number is optional and is checked only when something has been typed
        // into it.
        if (edPhoneNo.getText().length() > 0) if (!Validation.isPhoneNumber(edPhoneNo, true)) valid = false;
        if (!Validation.isEmailAddress(edEmail, true)) valid = false;

        return valid;
    }

    /**
     * Slot chosen by the last image tap: 1 for the profile image, 2 for PAN/Aadhar. Its default is
     * 0, and a crop result arriving with 0 is shown and stored in neither slot.
     */
    private int selectedImageNumber;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("CROP_IMAGE_DATA===>>>" + String.valueOf(data));

        // Only results from the image cropper are handled; any other request code is passed to
        // super only.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();

                    LogUtil.debug("CROP_IMAGE===>>>" + resultCode + " ==>> " + resultUri);
                    try {
                        // The bitmap is only used as the on-screen preview. The upload uses the
                        // file path that getRealPathFromURI resolves from the same URI.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

                        LogUtil.debug("CROP_IMAGE===>>>" + getRealPathFromURI(resultUri));

                        if (selectedImageNumber == 1) {
                            uploadFiles.put("profile",
                                    new File(getRealPathFromURI(resultUri)));
                            imageCustomer.setImageBitmap(bitmap);
                        }
                        if (selectedImageNumber == 2) {
                            uploadFiles.put("pan_image",
                                    new File(getRealPathFromURI(resultUri)));

                            imageViewPanAadhar.setImageBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage("Error in selecting image" + e.getLocalizedMessage());
                    }


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                    showMessage("Error in selecting image " + error.getLocalizedMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. If the resolver returns no cursor, the URI's own path is used, as for a file URI.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Sets up the map only when location permission is granted; without it the map keeps its
     * default view and no marker is added.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // For showing a move to my location button
        if (PermissionManager.checkLocationPermission(this)) {
            map.setMyLocationEnabled(true);
            // prefs may not be set yet when this callback runs, so it is fetched here before the
            // stored coordinates are read.
            if (prefs == null) {
                prefs = ApplicationPrefs.getInstance(this);
            }
            // Needs the stored latitude and longitude to be numeric strings, since
            // Double.parseDouble throws on anything else.
            LatLng markerPos = new LatLng(Double.parseDouble(prefs.getLatitude()), Double.parseDouble(prefs.getLongitude()));
            googleMap.addMarker(new MarkerOptions().position(markerPos)
                    .title("My City"));

            // Zoom level 12 centres on the stored position at roughly city scale, and the camera
            // animates there rather than jumping.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(markerPos)
                    .zoom(12)                // Sets the zoom
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }
}
