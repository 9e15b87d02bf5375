/*
 * Runs a merchant sign-up screen that collects personal, business, bank and brand details, uploads
 * a profile image and brand logos, and then confirms the mobile number with a one-time code.
 * Startup loads countries from the server, and each country pick loads states; each state pick
 * loads cities, and every list keeps a placeholder at index 0. Picked images go through a crop
 * screen and come back in onActivityResult, which stores them in uploadFiles and, for brand logos,
 * in image_name and image_Bitmap until Add More or Submit turns them into a BrandDetails entry.
 * Submit validates the form, sends one multipart request with all fields, the brands JSON and the
 * files, and on success opens the code dialog. The dialog's verify call leads to the merchant
 * login screen, and its resend call sends the code again.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.BrandAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.BrandDetails;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import modules.blu.ServerHelper;

public class MerchantSignUpActivity extends ActivityBase implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Files sent with the registration request, keyed by part name: "profile" for the customer
     * image and the bare file name (no extension) for each brand logo. Entries are only ever put,
     * so a later pick under the same key replaces the earlier file.
     */
    private Map<String, File> uploadFiles = new HashMap<String, File>();
    LinearLayout parentLinearLayout;
    Button btnSubmit, btnOtpSubmit, btnAddmore;
    Spinner spinnerCountry, spinnerState;
    ArrayAdapter<CountryDetails> countryArrayAdapter;
    ArrayAdapter<StateDetails> stateArrayAdapter;
    ArrayAdapter<CityDetails> cityDetailsArrayAdapter;
    ImageView imageCustomer,imageViewSelectedBrandLogo;
    Spinner edMerchantCity;
    /**
     * Tells onActivityResult which image the crop result belongs to: 1 for the profile image
     * (imageCustomer or relativeImage), 2 for a brand logo. It is set in onClick just before the
     * crop screen starts.
     */
    private int selectedImageNumber;
    TextView textViewTitle;
    EditText edMerchantGstNo;
    ImageView relativeImage;
    RecyclerView recyclerView_SignUp_Brand;
    BrandAdapter adapter;
    /**
     * Shared with the adapter, which holds this same list, so every add or remove here is followed
     * by notifyDataSetChanged to keep the rows in step.
     */
    List<BrandDetails> brandDetailsList;
    EditText ed_opt;
    TextView textViewShareLocation;
    MapView mapView;
    CheckBox checkBoxManufacturer, checkBoxTraders;
    ImageView imageViewUploadLogoOfBrand;
    LinearLayout linearUploadBrand;

    EditText edMerchantFirstName, edMerchantLastName, edMerchantEmail,
            edMerchantBusinessName, edMerchantBusinessAddress, edMerchantBusinessAddress2, edMerchantAccountName,
            edMerchantBankName, edMerchantIfscCode, edMerchantPhoneNo, edMerchantAccountNumber, edMerchantZipcode,
            edMerchantMobileNo,edMerchantDiscount,edMerchantBrandName;


    /**
     * Each spinner list keeps a "Select ..." entry with id "0" at index 0, so spinner position n
     * maps straight to list index n.
     */
    List<CityDetails> cityList = new ArrayList<>();
    List<CountryDetails> countryList = new ArrayList<>();
    List<StateDetails> stateList = new ArrayList<>();
    /**
     * Name of the brand logo picked but not yet added to a brand; an empty value means no logo is
     * pending, and both the Add More and Submit paths check it.
     */
    String image_name = "";
    Bitmap image_Bitmap = null;
    /**
     * Set in onMapReady; null until the map has loaded.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_sign_up);
        mapView = findViewById(R.id.map);
        // MapView needs the saved state forwarded before getMapAsync is called in initComponents,
        // and it needs each later lifecycle callback forwarded as well.
        mapView.onCreate(savedInstanceState);
        initComponents();

    }


    @Override
    public void onResume() {
        // The map resumes before the base activity; on destroy it is torn down after the base
        // class.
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
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        // spinnerCountry gets no adapter until setCountryData runs, so this placeholder is only
        // shown once the country fetch succeeds and rebuilds the list.
        countryList.add(
                new CountryDetails("0", "Select Country"));


        textViewTitle = findViewById(R.id.textViewTitle);
        edMerchantFirstName = findViewById(R.id.edMerchantFirstName);
        edMerchantLastName = findViewById(R.id.edMerchantLastName);
        edMerchantBusinessName = findViewById(R.id.edMerchantBusinessName);
        edMerchantBusinessAddress = findViewById(R.id.edMerchantBusinessAddress1);
        edMerchantBusinessAddress2 = findViewById(R.id.edMerchantBusinessAddress2);
        edMerchantAccountName = findViewById(R.id.edMerchantAccountName);
        edMerchantBankName = findViewById(R.id.edMerchantBankName);
        edMerchantIfscCode = findViewById(R.id.edMerchantIfscCode);
        edMerchantPhoneNo = findViewById(R.id.edMerchantPhoneNo);
        edMerchantAccountNumber = findViewById(R.id.edMerchantAccountNumber);
        checkBoxManufacturer = findViewById(R.id.checkBoxManufacturer);
        checkBoxTraders = findViewById(R.id.checkBoxTraders);

        edMerchantCity = findViewById(R.id.edMerchantCity);
        edMerchantZipcode = findViewById(R.id.edMerchantZipCode);
        edMerchantGstNo = findViewById(R.id.edMerchantGstNo);
        edMerchantMobileNo = findViewById(R.id.edMerchantMobile);
        edMerchantEmail = findViewById(R.id.edMerchantEmail);
        relativeImage = findViewById(R.id.relativeImage);
        imageCustomer = findViewById(R.id.imageCustomer);

        edMerchantDiscount=findViewById(R.id.edMerchantDiscount);

        edMerchantBrandName=findViewById(R.id.edMerchantBrandName);
        imageViewUploadLogoOfBrand=findViewById(R.id.imageViewUploadLogoOfBrand);
        imageViewSelectedBrandLogo=findViewById(R.id.imageViewSelectedBrandLogo);
        linearUploadBrand=findViewById(R.id.linearUploadBrand);

      recyclerView_SignUp_Brand = findViewById(R.id.recyclerView_SignUp_Brand);
     brandDetailsList = new ArrayList<>();
     adapter = new BrandAdapter(brandDetailsList, MerchantSignUpActivity.this);
        // Loading is asynchronous; onMapReady runs later with the map.
        mapView.getMapAsync(this);


// The adapter reports the row position to drop; removing from the shared list and then notifying
// keeps the adapter's rows and the list aligned.
adapter.setOnRemove(new BrandAdapter.OnRemove() {
    @Override
    public void onClickRemove(int position) {
        brandDetailsList.remove(position);
        adapter.notifyDataSetChanged();
    }
});
     recyclerView_SignUp_Brand.setLayoutManager(new LinearLayoutManager(this));
     recyclerView_SignUp_Brand.setAdapter(adapter);


        btnSubmit = findViewById(R.id.btnSubmit);
        btnAddmore = findViewById(R.id.btnAddmore);
        btnSubmit.setOnClickListener(this);
        relativeImage.setOnClickListener(this);
        linearUploadBrand.setOnClickListener(this);
        btnAddmore.setOnClickListener(this);
        imageCustomer.setOnClickListener(this);

        // Until a country is picked, the state and city spinners show only their placeholder rows.
        stateList.add(
                new StateDetails("0", "Select State"));
        stateArrayAdapter = new ArrayAdapter<StateDetails>(this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);


        cityList.add(
                new CityDetails("0", "Select City"));
        cityDetailsArrayAdapter = new ArrayAdapter<CityDetails>(this, R.layout.textview_spinner, cityList);
        edMerchantCity.setAdapter(cityDetailsArrayAdapter);

        // Starts the chain of country, then state, then city; each later step is triggered by a
        // spinner pick, not called here.
        processToLoadNewCountry();
    }


    /**
     * Asks the server for countries. Unlike the other requests, this one builds its map from an
     * empty HashMap instead of getParam().
     */
    private void processToLoadNewCountry() {
        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("mode", "fetch_country_list");


        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login,
                ResponseData.class,
                param,

                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        // The result text is compared ignoring case; any other value shows the
                        // server's message. The cast relies on the BaseDeserializerList passed
                        // below, which is built for CountryDetails.
                        if (response.getResult().equalsIgnoreCase("success")) {
                            if (response.getData() != null) {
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

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },
                new BaseDeserializerList<>(ResponseData.class, CountryDetails.class));

        // Volley delivers the listener callbacks on the main thread, so they can touch views
        // directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void setCountryData(List<CountryDetails> countryDetails) {
        // Clearing and re-adding the placeholder keeps index 0 reserved. For example, a reply of
        // [India, Nepal] gives [Select Country, India, Nepal], and spinner position 2 resolves to
        // Nepal.
        countryList.clear();
        countryList.add(
                new CountryDetails("0", "Select Country"));
        countryList.addAll(countryDetails);
        countryArrayAdapter = new ArrayAdapter<CountryDetails>(this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);

        // The listener is attached after the adapter. The spinner reports the initial position 0
        // as a selection, and the check below ignores it so no state request is sent.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View viewItem, int position, long id) {
                if (position != 0) {
                    CountryDetails countryDetails = countryList.get(position);
                    processToLoadState(countryDetails.country_id);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the states of one country by its country_id; on success setStateData replaces the
     * state spinner's contents.
     */
    private void processToLoadState(String country_id) {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "fetch_state_list");
        param.put("country_id", country_id);


        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login,
                ResponseData.class,
                param,

                new Response.Listener<ResponseData>() {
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

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },
                new BaseDeserializerList<>(ResponseData.class, StateDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same placeholder-plus-server-list layout as setCountryData, so state positions line up with
     * stateList indexes.
     */
    private void setStateData(List<StateDetails> stateDetails) {
        stateList.clear();
        stateList.add(
                new StateDetails("0", "Select State"));
        stateList.addAll(stateDetails);
        stateArrayAdapter = new ArrayAdapter<StateDetails>(this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View viewItem, int position, long id) {
                if (position != 0) {
                    StateDetails stateDetails = stateList.get(position);
                    // The city request is keyed by the state's name, not its id, while submission
                    // later sends state_id.
                    processToLoadCity(stateDetails.state_name);//state_name
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the cities of the chosen state; on success setCityData replaces the city spinner's
     * contents.
     */
    private void processToLoadCity(String state_name) {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "fetch_city_list");
        param.put("state_name", state_name);


        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login,
                ResponseData.class,
                param,

                new Response.Listener<ResponseData>() {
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

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        },
                new BaseDeserializerList<>(ResponseData.class, CityDetails.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * No selection listener is attached; the chosen city is read only at submit time, as the
     * spinner item's text.
     */
    private void setCityData(List<CityDetails> cityDetails) {
        cityList.clear();
        cityList.add(
                new CityDetails("0", "Select City"));
        cityList.addAll(cityDetails);
        cityDetailsArrayAdapter = new ArrayAdapter<CityDetails>(this, R.layout.textview_spinner, cityList);
        edMerchantCity.setAdapter(cityDetailsArrayAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.btnAddmore:
// A brand name is required before a brand row can be added; Validation.hasText is given the field
// itself.
if(!Validation.hasText(edMerchantBrandName)){
    return;
}

                // A brand also needs a logo picked through the crop flow. Adding one clears the
                // name field, the preview and image_name, so the next brand must get its own logo.
                if(!image_name.equalsIgnoreCase(""))
                {
                    BrandDetails brandDetails=new BrandDetails("",edMerchantBrandName.getText().toString(),image_name,image_Bitmap);
                    brandDetailsList.add(brandDetails);
                    edMerchantBrandName.setText("");
                    imageViewSelectedBrandLogo.setImageBitmap(null);
                    adapter.notifyDataSetChanged();
                    image_name="";
                }
                else {
                    showMessage("Select Brand Image First");
                }





                break;
            case R.id.btnSubmit:
                processToRegistration();

                break;
            // Both the profile image view and relativeImage use slot 1, so either one sets the
            // "profile" upload.
            case R.id.imageCustomer:
                selectedImageNumber = 1;

                // Opens the cropper with guidelines; the cropped result returns to
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
            // Slot 2 routes the crop result into the pending brand logo instead of the profile
            // image.
            case R.id.linearUploadBrand:
                selectedImageNumber = 2;

                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
            case R.id.relativeImage:
                selectedImageNumber = 1;

                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;


        }

    }

    /**
     * Every form field must pass first; after that, at least one brand must exist before any
     * request is sent.
     */
    private void processToRegistration() {
        if(!firstValidation())
        {
            return;
        }
        // With no brands added yet, the brand typed into the form is added the same way Add More
        // does it, or submission stops. When the list already has brands, a name still in the
        // field is not added.
        if (brandDetailsList.size() == 0) {

            if(!Validation.hasText(edMerchantBrandName)){
                return;
            }

            if (!image_name.equalsIgnoreCase("")) {
                BrandDetails brandDetails = new BrandDetails("", edMerchantBrandName.getText().toString(), image_name, image_Bitmap);
                brandDetailsList.add(brandDetails);
                edMerchantBrandName.setText("");
                imageViewSelectedBrandLogo.setImageBitmap(null);
                adapter.notifyDataSetChanged();
                image_name = "";
            }
            else {
                showMessage("Select Brand Image First");
                return;
            }
        }

        showProgressDialog();

        // Unlike the country request, these parameters start from getParam(); the mode entry
        // selects the server action on the shared endpoint.
        Map<String, String> param = getParam();
        param.put("mode", "register_merchant");
        param.put("firstname", edMerchantFirstName.getText().toString());
        param.put("lastname", edMerchantLastName.getText().toString());
        param.put("businessname", edMerchantBusinessName.getText().toString());
        param.put("address1", edMerchantBusinessAddress.getText().toString());
        param.put("address2", edMerchantBusinessAddress2.getText().toString());
        // Ids are looked up by spinner position, which works only because each list is the same
        // object its spinner's adapter shows, with the placeholder at index 0.
        String countryId = countryList.get(spinnerCountry.getSelectedItemPosition()).country_id;
        String stateId = stateList.get(spinnerState.getSelectedItemPosition()).state_id;
        param.put("country_id", countryId);
        param.put("state_id", stateId);
        // The city is sent as the selected item's toString() text, not as an id.
        param.put("city", edMerchantCity.getSelectedItem().toString());
        param.put("bank_name", edMerchantBankName.getText().toString());
        param.put("account_number", edMerchantAccountNumber.getText().toString());
        param.put("neft_code", edMerchantIfscCode.getText().toString());
        param.put("account_name", edMerchantAccountName.getText().toString());
        param.put("zipcode", edMerchantZipcode.getText().toString());
        param.put("service_tax_number", edMerchantGstNo.getText().toString());
        param.put("mobile_number", edMerchantMobileNo.getText().toString());
        param.put("phone_number", edMerchantPhoneNo.getText().toString());
        param.put("email", edMerchantEmail.getText().toString());
        // Coordinates come from prefs as strings and are sent unchanged.
        param.put("latitude", prefs.getLatitude());
        param.put("longitude", prefs.getLongitude());
        param.put("discount_in_percent", edMerchantDiscount.getText().toString());
        // Each checkbox becomes "1" when checked and "0" otherwise; both may be "1" at once.
        String manfacturer = checkBoxManufacturer.isChecked() ? "1" : "0";
        String tarder = checkBoxTraders.isChecked() ? "1" : "0";
        param.put("manufacturer", manfacturer);
        param.put("trader", tarder);
        // Brands go as one JSON text field. For example, one brand named Acme with logo file
        // acme.png gives [{"brand_name":"Acme","brand_image":...}], and the logo file itself
        // travels in uploadFiles under the key acme.
        JSONArray marrayParams = new JSONArray();
        for (int i = 0; i < brandDetailsList.size(); i++) {
            JSONObject ob = new JSONObject();
            try {
                ob.put("brand_name", brandDetailsList.get(i).brand_name);
                ob.put("brand_image", brandDetailsList.get(i).brand_image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            marrayParams.put(ob);
        }
        LogUtil.debug("JSON OF COLOR===>" + marrayParams.toString());
        param.put("brands", marrayParams.toString());


        // A multipart upload carries the text parameters and every file collected in uploadFiles
        // in the same request.
        BaseUploadHttpRequest<UserRegistration> request = new BaseUploadHttpRequest<UserRegistration>(
                ServerHelper.Login,
                UserRegistration.class,
                param,
                uploadFiles,

                new Response.Listener<UserRegistration>() {
                    @Override
                    public void onResponse(UserRegistration response) {
                        LogUtil.debug("Param==>" + String.valueOf(param));
                        dismissProgressDialog();
                        // The server's message is shown whatever the result; only a success result
                        // moves on to the code dialog.
                        showMessage(response.getMessage());
                        if (response.getResult().equalsIgnoreCase("success")) {

                            processToOPenOTPDialog();
                        }
                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        },
                new BaseDeserializer<>(UserRegistration.class));

        AppController.getInstance().addToRequestQueue(request);

    }

    private void processToOPenOTPDialog() {
        // The code dialog uses its own layout; btnOtpSubmit and ed_opt become fields so the
        // listeners below can reach them.
        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_popupmenu);

        btnOtpSubmit = dialog.findViewById(R.id.btnOtpSubmit);
        Button btnResendotp = dialog.findViewById(R.id.btnResendotp);
        ed_opt = dialog.findViewById(R.id.ed_opt);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is stretched to full width and a wrap-content height, and its background is
        // made transparent so only the layout's own shape shows.
        dialog.getWindow().setLayout(lp.width, lp.height);
        //Clear background  of dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Tapping outside does not close the dialog, so the user can leave only by a successful
        // check or the back button.
        dialog.setCanceledOnTouchOutside(false);

        btnResendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                processToResendOtp();
            }
        });

        // The dialog stays open until the server accepts the code, so a wrong code can be typed
        // again or resent.
        btnOtpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Validation.hasText(ed_opt)){
                    return;
                }
                String otp = ed_opt.getText().toString();
                processToCheckOtp(otp, dialog);

            }
        });

        dialog.show();


    }

    /**
     * Asks the server to send the code again to the number currently in the mobile field, which
     * may differ from the one submitted if the field was edited since.
     */
    private void processToResendOtp() {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "resend_otp");
        param.put("mobile_number", edMerchantMobileNo.getText().toString());

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login,
                ResponseData.class,
                param,

                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // The same message is shown on success and failure; only the progress
                        // dialog and the log differ from the verify path.
                        LogUtil.debug("Param==>" + String.valueOf(param));
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            showMessage(response.getMessage());
                        } else {
                            showMessage(response.getMessage());
                        }

                    }

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        },
                new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks the typed code against the mobile field's number. The dialog is passed in so only a
     * success closes it.
     */
    private void processToCheckOtp(final String otp, final Dialog dialog) {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "verify_otp");
        param.put("mobile_number", edMerchantMobileNo.getText().toString());
        param.put("otp", otp);

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(
                ServerHelper.Login,
                ResponseData.class,
                param,

                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            showMessage(response.getMessage());
                            dialog.dismiss();
                            // After a successful check the sign-up screen is finished, so Back
                            // from the login screen does not return to this form.
                            Intent i = new Intent(MerchantSignUpActivity.this, MerchantLoginActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            showMessage(response.getMessage());
                        }

                    }

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the dialog open, so the code can be sent again.
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        },
                new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }


    // Every check runs so that all invalid fields get marked at once.
    private boolean firstValidation() {
        boolean ret = true;

        if (!Validation.hasText(edMerchantFirstName))
            ret = false;
        if (!Validation.hasText(edMerchantLastName))
            ret = false;
        if (!Validation.hasText(edMerchantBusinessName))
            ret = false;
        if (!Validation.hasText(edMerchantBusinessAddress))
            ret = false;
        if (!Validation.hasText(edMerchantBusinessAddress2))
            ret = false;
        if (!Validation.hasSpinnerSelected(spinnerCountry))
            ret = false;
        if (!Validation.hasSpinnerSelected(spinnerState))
            ret = false;
        if (!Validation.hasSpinnerSelected(edMerchantCity))
            ret = false;
        if (!Validation.isZipCode(edMerchantZipcode, true))
            ret = false;
        if (!Validation.isGstin(edMerchantGstNo, true))
            ret = false;
        if (!Validation.isPhoneNumber(edMerchantMobileNo, true))
            ret = false;
        // The landline number is optional and is checked only when something has been typed.
        if (edMerchantPhoneNo.getText().length() > 0 && !Validation.isPhoneNumber(edMerchantPhoneNo, true))
            ret = false;
        if (!Validation.isEmailAddress(edMerchantEmail, true))
            ret = false;
        return ret;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled; for any other request code, only the base class call
        // above runs.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {


                Uri resultUri = result.getUri();
                try {
                    // The bitmap is decoded from the cropped file's Uri; a failure jumps to the
                    // IOException handler and leaves the previous selection untouched.
                    Bitmap bitmap = MediaStore.Images.Media.
                            getBitmap(this.getContentResolver(), resultUri);

                    if (selectedImageNumber == 1) {
                        // The file path is resolved through the content resolver; a new pick
                        // replaces the earlier "profile" file.
                        File file = new File(getRealPathFromURI(resultUri));
                        uploadFiles.put("profile", file);
                        LogUtil.debug("Image===>" + resultUri.toString());
                        Glide.
                                with(this).
                                load(resultUri).
                                into(imageCustomer);

                    }
                    if (selectedImageNumber == 2) {
                        // The text after the last slash is the file name. For example,
                        // /storage/crop/acme.png gives acme.png, and getRealPathFromURI runs twice
                        // here.
                        String fullName = getRealPathFromURI(resultUri).substring(getRealPathFromURI(resultUri).lastIndexOf('/') + 1);

                        String onlyName = "";
                        LogUtil.debug("Selected Image===>" + fullName);


                        // The extension is cut only when a dot exists after the first character.
                        // acme.png becomes acme and a.b.png becomes a.b, but .png or a name with
                        // no dot leaves onlyName empty.
                        int pos = fullName.indexOf(".");
                        if (pos > 0) {
                            onlyName = fullName.substring(0, fullName.lastIndexOf("."));
                        }

                        File file = new File(getRealPathFromURI(resultUri));
                        // The bare name is both the upload key and the pending image_name, which
                        // is how a brand row is paired with its file; two logos with the same file
                        // name share one key.
                        uploadFiles.put(onlyName, file);
                        image_name = onlyName;
                        image_Bitmap = bitmap;
                        imageViewSelectedBrandLogo.setImageBitmap(bitmap);
                        LogUtil.debug("Image Name===>" + image_name);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Error in selecting image" + e.getLocalizedMessage());
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                showMessage("Error in selecting image " + error.getLocalizedMessage());
            }
        }
    }

    /**
     * method to convert uri path to real path.
     *
     * @param contentUri uri to be convert with.
     * @return path string.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Resolves a content Uri to a file-system path. When the resolver returns no cursor, the
        // Uri's own path is used, as for file Uris.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Reads the first row's DATA column; this expects the query to return at least one row
            // and a DATA column.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The my-location layer and the marker are set up only when location permission is
        // granted; otherwise the map keeps its default view.
        if (PermissionManager.checkLocationPermission(this)) {
            googleMap.setMyLocationEnabled(true);

            // The stored coordinates must be numeric strings, because Double.parseDouble throws on
            // anything else, including an empty value.
            LatLng markerPos = new LatLng(Double.parseDouble(prefs.getLatitude()), Double.parseDouble(prefs.getLongitude()));

            googleMap.addMarker(new MarkerOptions().position(markerPos).title("My City"));

            // The camera centres on the saved position at zoom 12 and animates there rather than
            // jumping.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(markerPos)      // Sets the center of the map
                    .zoom(12)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
