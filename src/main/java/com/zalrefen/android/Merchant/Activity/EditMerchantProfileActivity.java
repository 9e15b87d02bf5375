/*
 * Loads the merchant's saved profile from prefs into an edit form, lets the merchant change it and
 * pick a new profile picture or brand logos, and sends the result to the server. Opening the
 * screen starts a chain of requests: the country list loads first, a chosen country loads its
 * states, a chosen state loads its cities, and the first city load fills the text fields and
 * checkboxes. The is_*_select flags make the stored country, state and city get preselected only
 * on the first load of each list. Images picked through the crop screen collect in uploadFiles and
 * go out with the form fields in one upload request. On success the server's copy replaces the
 * stored prefs and the dashboard opens, while a MapView shows the stored coordinates.
 */
package com.zalrefen.android.Merchant.Activity;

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
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;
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
import modules.bean.MerchantDetails;
import modules.bean.StateDetails;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.download.PermissionManager;
import modules.http.BaseHttpRequest;
import modules.http.BaseUploadHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;
import modules.blu.ServerHelper;

/**
 * Handles its own view clicks through onClick and receives the loaded map through onMapReady.
 */
public class EditMerchantProfileActivity extends ActivityBase implements View.OnClickListener,OnMapReadyCallback {

    Button btnSubmit;
    Button btnOtpSubmit;
    EditText ed_opt;
    Button btnAddmore;
    GoogleMap map;
    MapView mapView;
    TextView textViewTitle;
    EditText edMerchantFirstName;
    EditText edMerchantLastName;
    EditText edMerchantBusinessName;
    EditText edMerchantBusinessAddress;
    EditText edMerchantBusinessAddress2;
    EditText edMerchantAccountName;
    EditText edMerchantBankName;
    EditText edMerchantIfscCode;
    EditText edMerchantPhoneNo;
    EditText edMerchantAccountNumber;
    CheckBox checkBoxManufacturer;
    CheckBox checkBoxTraders;
    Spinner edMerchantCity;
    EditText edMerchantZipcode;
    EditText edMerchantGstNo;
    EditText edMerchantMobileNo;
    EditText edMerchantEmail;
    EditText edMerchantDiscount;
    EditText edMerchantBrandName;
    ImageView relativeImage;
    ImageView imageCustomer;
    Spinner spinnerCountry;
    Spinner spinnerState;

    /**
     * Each list below starts with a placeholder row built with "0" and a prompt, so a spinner
     * position is also the index into its list and position 0 means nothing chosen; the adapters
     * are rebuilt on every load.
     */
    ArrayAdapter<CountryDetails> countryArrayAdapter;
    ArrayAdapter<StateDetails> stateArrayAdapter;
    ArrayAdapter<CityDetails> cityDetailsArrayAdapter;
    List<CityDetails> cityList=new ArrayList<>();
    List<CountryDetails> countryList=new ArrayList<>();
    List<StateDetails> stateList=new ArrayList<>();

    /////////////for uploading image////////////////////
    private int selectedImageNumber;
    /**
     * Files to send with the edit request, keyed by upload name: "profile" for the profile picture
     * and the file's base name for each brand logo. selectedImageNumber (1 for profile, 2 for
     * brand) records which view opened the crop screen, so the result lands under the right key.
     */
    private Map<String,File> uploadFiles=new HashMap<>();


    ImageView imageViewUploadLogoOfBrand;
    ImageView imageViewSelectedBrandLogo;
    /**
     * Name and bitmap of the last brand logo picked, set in onActivityResult.
     */
    String image_name = "";
    Bitmap image_Bitmap = null;
    LinearLayout linearUploadBrand;

    //////////////////////////////////////////////////////

    List<BrandDetails> brandDetailsList;
    RecyclerView recyclerView_SignUp_Brand;
    LinearLayout parentLinearLayout;

    BrandAdapter adapter;

    /**
     * Each flag turns true the first time its stored value is matched in a loaded list, so a list
     * reloaded after the user changes a parent spinner stays on its placeholder instead of jumping
     * back to the stored value.
     */
    boolean is_country_select=false;
    boolean is_state_select=false;
    boolean is_city_select=false;
    /**
     * Guards setDataIntoControls so the saved profile is copied into the form only once.
     */
    boolean is_data_set=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mapView = findViewById(R.id.map);
        // MapView needs the activity's Bundle and lifecycle events passed on to it: onCreate here,
        // with onResume, onDestroy and onLowMemory below.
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


    private void initComponents(){
        spinnerCountry= findViewById(R.id.spinnerCountry);
        spinnerState= findViewById(R.id.spinnerState);
        textViewTitle= findViewById(R.id.textViewTitle);
        edMerchantFirstName= findViewById(R.id.edMerchantFirstName);
        edMerchantLastName= findViewById(R.id.edMerchantLastName);
        edMerchantBusinessName= findViewById(R.id.edMerchantBusinessName);
        edMerchantBusinessAddress= findViewById(R.id.edMerchantBusinessAddress1);
        edMerchantBusinessAddress2= findViewById(R.id.edMerchantBusinessAddress2);
        edMerchantAccountName= findViewById(R.id.edMerchantAccountName);
        edMerchantBankName= findViewById(R.id.edMerchantBankName);
        edMerchantIfscCode= findViewById(R.id.edMerchantIfscCode);
        edMerchantPhoneNo= findViewById(R.id.edMerchantPhoneNo);
        edMerchantAccountNumber= findViewById(R.id.edMerchantAccountNumber);
        checkBoxManufacturer= findViewById(R.id.checkBoxManufacturer);
        checkBoxTraders= findViewById(R.id.checkBoxTraders);
        edMerchantCity= findViewById(R.id.edMerchantCity);
        edMerchantZipcode= findViewById(R.id.edMerchantZipCode);
        edMerchantGstNo= findViewById(R.id.edMerchantGstNo);
        edMerchantMobileNo= findViewById(R.id.edMerchantMobile);
        edMerchantEmail= findViewById(R.id.edMerchantEmail);
        relativeImage= findViewById(R.id.relativeImage);
        imageCustomer= findViewById(R.id.imageCustomer);
        edMerchantDiscount=findViewById(R.id.edMerchantDiscount);
        edMerchantBrandName=findViewById(R.id.edMerchantBrandName);
        imageViewUploadLogoOfBrand=findViewById(R.id.imageViewUploadLogoOfBrand);
        imageViewSelectedBrandLogo=findViewById(R.id.imageViewSelectedBrandLogo);
        linearUploadBrand=findViewById(R.id.linearUploadBrand);

        recyclerView_SignUp_Brand=findViewById(R.id.recyclerView_SignUp_Brand);

        brandDetailsList=new ArrayList<>();
        adapter = new BrandAdapter(brandDetailsList, this);
        // onMapReady runs later, once the map has loaded, so nothing else in this setup waits for
        // the map.
        mapView.getMapAsync(this);
        adapter.setOnRemove(new BrandAdapter.OnRemove() {
            @Override
            public void onClickRemove(int position) {
                // Drops the row at the position reported by the adapter and redraws the whole
                // list.
                brandDetailsList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView_SignUp_Brand.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_SignUp_Brand.setAdapter(adapter);

        btnSubmit= findViewById(R.id.btnSubmit);
        btnAddmore= findViewById(R.id.btnAddmore);

        // relativeImage and imageCustomer both open the profile picture picker, and
        // linearUploadBrand opens the brand logo picker.
        btnSubmit.setOnClickListener(this);
        relativeImage.setOnClickListener(this);
        linearUploadBrand.setOnClickListener(this);
        imageCustomer.setOnClickListener(this);

        // Starts the country, state and city chain that ends by filling the form.
        processToLoadNewCountry();

    }


    /**
     * On success with a stored country preselected, the progress dialog is left showing here. It
     * is dismissed by the state request that the country selection triggers.
     */
    private void processToLoadNewCountry(){
        showProgressDialog();
        Map<String,String> param=new HashMap<>();
        // Only the mode is sent; unlike the later requests, this map does not start from getParam.
        param.put("mode","fetch_country_list");

        BaseHttpRequest<ResponseData> baseHttpRequest=new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {

                if (response.getResult().equalsIgnoreCase("success")){
                    if (response.getData()!=null){
                        // The data holds CountryDetails because the list deserializer passed below
                        // is built with that class.
                        setCountryData((List<CountryDetails>) response.getData());
                        // No stored country matched, so no state request follows to dismiss it.
                        if (!is_country_select){
                            dismissProgressDialog();
                        }
                    }
                    else {
                        dismissProgressDialog();
                        showMessage("No data Found");
                    }
                }
                else {
                    dismissProgressDialog();
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");

            }
        },new BaseDeserializerList<>(ResponseData.class,CountryDetails.class));
        AppController.getInstance().addToRequestQueue(baseHttpRequest);

    }

    /**
     * Rebuilds the country spinner from the server list with the placeholder at index 0,
     * preselects the stored country on the first load and ties selection to the state request.
     */
    private void setCountryData(List<CountryDetails> data){
        countryList.clear();
        countryList.add(new CountryDetails("0","Select Country"));
        countryList.addAll(data);
        countryArrayAdapter=new ArrayAdapter<CountryDetails>(this,R.layout.textview_spinner,countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);
        // Names are matched case-insensitively against prefs.getCountry(). For example, with
        // "india" stored and the rows placeholder, "Nepal", "India", index 2 is selected and the
        // search stops.
        if(!is_country_select){
            for (int i=0;i<countryList.size();i++){
                if (countryList.get(i).country_name.equalsIgnoreCase(prefs.getCountry())){
                    spinnerCountry.setSelection(i);
                    is_country_select=true;
                    break;
                }
            }
        }
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and requests nothing; any other position asks for
                // that country's states by country_id.
                if (position!=0){
                    processToLoadState(countryList.get(position).country_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests the states of one country and rebuilds the state spinner on success; the dialog is
     * dismissed before the reply is inspected, so success, failure and empty data all close it.
     */
    private void processToLoadState(String countryId){
        showProgressDialog();
        // Starts from the shared parameters returned by getParam, then adds the mode and the
        // country id.
        Map<String,String> param=getParam();
        param.put("mode","fetch_state_list");
        param.put("country_id",countryId);

        BaseHttpRequest<ResponseData> baseHttpRequest=new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")){
                    if (response.getData()!=null){
                        setStateData((List<StateDetails>) response.getData());
                    }
                    else {
                        showMessage("No data Found");
                    }
                }
                else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");

            }
        },new BaseDeserializerList<>(ResponseData.class,StateDetails.class));
        AppController.getInstance().addToRequestQueue(baseHttpRequest);

    }

    /**
     * Follows the same pattern as setCountryData: placeholder at 0, the stored state preselected
     * once by a case-insensitive name match, and any real state selection requests its cities.
     */
    private void setStateData(List<StateDetails> data){
        stateList.clear();
        stateList.add(new StateDetails("0","Select State"));
        stateList.addAll(data);
        stateArrayAdapter=new ArrayAdapter<StateDetails>(this,R.layout.textview_spinner,stateList);
        spinnerState.setAdapter(stateArrayAdapter);
        if(!is_state_select){
            for (int i=0;i<stateList.size();i++){
                if (stateList.get(i).state_name.equalsIgnoreCase(prefs.getState())){
                    spinnerState.setSelection(i);
                    is_state_select=true;
                    break;
                }
            }
        }

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position!=0){
                    // Cities are requested by the state's name, not by its state_id.
                    processToLoadCity(stateList.get(position).state_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Requests a state's cities by name; a successful reply rebuilds the city spinner and, the
     * first time, fills the form.
     */
    private void processToLoadCity(String stateName){
        showProgressDialog();
        Map<String,String> param=getParam();
        param.put("mode","fetch_city_list");
        param.put("state_name",stateName);

        BaseHttpRequest<ResponseData> baseHttpRequest=new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")){
                    if (response.getData()!=null){
                        setCityData((List<CityDetails>) response.getData());
                    }
                    else {
                        showMessage("No data Found");
                    }
                }
                else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>"+error.getLocalizedMessage());
                showMessage("Network Error,try again");

            }
        },new BaseDeserializerList<>(ResponseData.class,CityDetails.class));
        AppController.getInstance().addToRequestQueue(baseHttpRequest);

    }

    /**
     * Rebuilds the city spinner with its placeholder at index 0.
     */
    private void setCityData(List<CityDetails> data){
        cityList.clear();
        cityList.add(new CityDetails("0","Select City"));
        cityList.addAll(data);
        cityDetailsArrayAdapter=new ArrayAdapter<CityDetails>(this,R.layout.textview_spinner,cityList);
        edMerchantCity.setAdapter(cityDetailsArrayAdapter);
        if (!is_city_select) {
            // The stored city is searched for only while a real state is selected, so a city list
            // loaded with the state spinner on its placeholder keeps "Select City".
            if (spinnerState.getSelectedItemPosition() != 0) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).city_name.equalsIgnoreCase(prefs.getCityName())) {
                        edMerchantCity.setSelection(i);
                        is_city_select = true;
                        break;
                    }
                }
            }
        }

        // Runs on the first city load only, so a later state change keeps what was typed or
        // ticked in the text fields and checkboxes.
        if (!is_data_set){
            setDataIntoControls();
            is_data_set=true;
        }
    }


    /**
     * Copies stored profile values into the form. Country, state and city are set through the
     * spinner preselection instead, and the coordinates are read from prefs at submit time.
     */
    private void setDataIntoControls(){
       edMerchantFirstName.setText(prefs.getFirstName());
       edMerchantLastName.setText(prefs.getLastName());
       edMerchantBusinessName.setText(prefs.getBusinessName());
       edMerchantBusinessAddress.setText(prefs.getBusinessAddress());
       edMerchantBusinessAddress2.setText(prefs.getBusinessAddress2());
       edMerchantZipcode.setText(prefs.getZipcode());
       edMerchantMobileNo.setText(prefs.getMobileNumber());
       edMerchantEmail.setText(prefs.getEmail());
       edMerchantGstNo.setText(prefs.getGstno());
       edMerchantAccountName.setText(prefs.getBankAccountName());
       edMerchantAccountNumber.setText(prefs.getBankAccountNumber());
       edMerchantBankName.setText(prefs.getBankName());
       edMerchantIfscCode.setText(prefs.getBankIfsdCode());
       edMerchantPhoneNo.setText(prefs.getPhoneNumber());
       edMerchantDiscount.setText(prefs.getDiscount());
       // The picture URL is the merchant image base path, then the stored image name, then ".png";
       // the heading logo shows while it loads.
       Glide.with(this)
               .load(ServerHelper.Image_Path_MERCHANT+prefs.getUserImage()+".png")
               .apply(new RequestOptions().placeholder(R.drawable.cr_merchant_heading_logo))
               .into(imageCustomer);
       // Only a stored "1" ticks a box; any other value leaves the box as the layout set it.
       if (prefs.getManufacturer().equalsIgnoreCase("1")){
           checkBoxManufacturer.setChecked(true);
       }
       if (prefs.getTrader().equalsIgnoreCase("1")){
           checkBoxTraders.setChecked(true);
       }


    }

    @Override
    public void onClick(View v) {
        // All three image views open the same crop screen with guidelines on; the number set first
        // is what onActivityResult reads back to decide where the cropped image goes.
        switch (v.getId()){

            case R.id.btnSubmit:
                processToEditProfile();
                break;
            case R.id.relativeImage:
                selectedImageNumber=1;
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
            case R.id.linearUploadBrand:
                selectedImageNumber=2;
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
            case R.id.imageCustomer:
                selectedImageNumber=1;
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;

        }
    }


    /**
     * Validation failing returns before the progress dialog shows, so nothing is sent. Otherwise
     * the form and any picked images are posted, and a success reply is stored in prefs before the
     * dashboard opens.
     */
    private void processToEditProfile(){
        if (!firstValidation()){
            return;
        }
        showProgressDialog();
        Map<String,String> param=getParam();
        param.put("mode","edit_merchant");
        param.put("user_id",prefs.getUserId());
        param.put("firstname",edMerchantFirstName.getText().toString());
        param.put("lastname",edMerchantLastName.getText().toString());
        param.put("businessname",edMerchantBusinessName.getText().toString());
        param.put("address1",edMerchantBusinessAddress.getText().toString());
        param.put("address2",edMerchantBusinessAddress2.getText().toString());
        // Each list matches its spinner row for row, so the selected position indexes the list
        // directly to fetch the id.
        String country_id=countryList.get(spinnerCountry.getSelectedItemPosition()).country_id;
        String state_id=stateList.get(spinnerState.getSelectedItemPosition()).state_id;
        param.put("country_id",country_id);
        param.put("state_id",state_id);
        // The city is sent as the selected item's toString text, not as an id.
        param.put("city",edMerchantCity.getSelectedItem().toString());
        param.put("bank_name",edMerchantBankName.getText().toString());
        param.put("account_number",edMerchantAccountNumber.getText().toString());
        param.put("neft_code",edMerchantIfscCode.getText().toString());
        param.put("account_name",edMerchantAccountName.getText().toString());
        param.put("zipcode",edMerchantZipcode.getText().toString());
        param.put("service_tax_number",edMerchantGstNo.getText().toString());
        param.put("mobile_number",edMerchantMobileNo.getText().toString());
        param.put("phone_number",edMerchantPhoneNo.getText().toString());
        param.put("email",edMerchantEmail.getText().toString());
        param.put("discount_in_percent",edMerchantDiscount.getText().toString());
        // The coordinates come from prefs, not from the map on this screen.
        param.put("latitude",prefs.getLatitude());
        param.put("longitude",prefs.getLongitude());
        // Checkbox state is sent as "1" or "0", the same values setDataIntoControls reads back.
        String manufacturer=checkBoxManufacturer.isChecked()?"1":"0";
        String traders=checkBoxTraders.isChecked()?"1":"0";
        param.put("manufacturer",manufacturer);
        param.put("trader",traders);
        LogUtil.debug("Images==>"+uploadFiles);




        // uploadFiles goes out as it stands: it is empty when no image was picked, and it holds
        // every brand logo picked during this visit.
        BaseUploadHttpRequest<MerchantDetails> baseHttpRequest=new BaseUploadHttpRequest<MerchantDetails>(ServerHelper.Login, MerchantDetails.class, param, uploadFiles, new Response.Listener<MerchantDetails>() {
            @Override
            public void onResponse(MerchantDetails response) {

                LogUtil.debug("Param==>"+param);
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")){
                    showMessage(response.getMessage());
                    // Every stored profile value is overwritten from the response, so later
                    // screens read what the server saved rather than what was typed.
                    prefs.setUserId(response.user_id);
                    prefs.setFirstName(response.firstname);
                    prefs.setLastName(response.lastname);
                    prefs.setBusinessName(response.businessname);
                    prefs.setBusinessAddress(response.address1);
                    prefs.setBusinessAddress2(response.address2);
                    prefs.setCountry(response.country_id);
                    prefs.setState(response.city_id);
                    prefs.setCityName(response.ship_state);
                    prefs.setZipcode(response.zipcode);
                    prefs.setMobileNumber(response.mobile_number);
                    prefs.setGstno(response.service_tax_number);
                    prefs.setPhoneNumber(response.phone_number);
                    prefs.setEmail(response.email);
                    prefs.setUserImage(response.profile);
                    prefs.setClientType(response.user_type);
                    prefs.setBankName(response.bank_name);
                    prefs.setBankAccountName(response.account_name);
                    prefs.setBankAccountNumber(response.account_number);
                    prefs.setBankIfsdCode(response.neft_code);
                    prefs.setDiscount(response.discount_in_percent);
                    prefs.setManufacturer(response.manufacturer);
                    prefs.setTrader(response.trader);
                    prefs.setLoginWith(1);
                    Intent intent = new Intent(EditMerchantProfileActivity.this, MerchantDashBoardActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back from the dashboard
                    // does not return to the edit form.
                    finish();
                }
                else {
                    showMessage(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>"+error.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        },new BaseDeserializer<>(MerchantDetails.class));
        AppController.getInstance().addToRequestQueue(baseHttpRequest);


    }


    /**
     * Runs every check instead of stopping at the first failure, so each field is evaluated even
     * after an earlier one fails. Zip code, mobile and email pass true to their checks, and the
     * second address line is required. The phone number is optional and is checked only when
     * something is typed. The bank fields and discount are not checked.
     */
    private boolean firstValidation(){
        boolean valid = true;

        if (!Validation.hasText(edMerchantFirstName)) valid = false;
        if (!Validation.hasText(edMerchantLastName)) valid = false;
        if (!Validation.hasText(edMerchantBusinessName)) valid = false;
        if (!Validation.hasText(edMerchantBusinessAddress)) valid = false;
        if (!Validation.hasText(edMerchantBusinessAddress2)) valid = false;
        if (!Validation.hasSpinnerSelected(spinnerCountry)) valid = false;
        if (!Validation.hasSpinnerSelected(spinnerState)) valid = false;
        if (!Validation.hasSpinnerSelected(edMerchantCity)) valid = false;
        if (!Validation.isZipCode(edMerchantZipcode,true)) valid = false;
        if (!Validation.isPhoneNumber(edMerchantMobileNo,true)) valid = false;
        if (edMerchantPhoneNo.getText().length() > 0 && !Validation.isPhoneNumber(edMerchantPhoneNo,true)) valid = false;
        if (!Validation.isEmailAddress(edMerchantEmail,true)) valid = false;

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled; a cancelled crop matches neither result code and changes
        // nothing.
        if (requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result=CropImage.getActivityResult(data);
            if (resultCode==RESULT_OK){
                Uri resultUri=result.getUri();
                try{
                    // The bitmap is decoded for both kinds of pick but used only for the brand
                    // preview; the profile preview is loaded by Glide from the URI.
                    Bitmap bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),resultUri);
                    if (selectedImageNumber==1){
                        // Reusing the "profile" key means a newer profile pick replaces the
                        // earlier file.
                        uploadFiles.put("profile",new File(getRealPathFromURI(resultUri)));
                        LogUtil.debug("Image===>"+resultUri.toString());
                        Glide.with(this)
                                .load(resultUri)
                                .into(imageCustomer);
                    }
                    if (selectedImageNumber==2){
                        // Keeps the text after the last '/' of the resolved path, so
                        // "/sdcard/Pictures/logo_1.jpg" gives "logo_1.jpg".
                        String selectedImage=getRealPathFromURI(resultUri).substring(getRealPathFromURI(resultUri).lastIndexOf('/')+1);
                        String brandImageName="";
                        LogUtil.debug("Selected Image===>"+selectedImage);
                        // A name with a dot after its first character loses its extension, so
                        // "logo_1.jpg" becomes "logo_1". A name with no dot, or only a leading
                        // dot, leaves the key as the empty string.
                        if(selectedImage.indexOf(".") > 0)
                        {
                            brandImageName = selectedImage.substring(0, selectedImage.lastIndexOf("."));
                        }
                        // Brand files are keyed by base name, so two picks with the same base name
                        // share one entry and the later one wins.
                        uploadFiles.put(brandImageName,new File(getRealPathFromURI(resultUri)));
                        image_name=brandImageName;
                        image_Bitmap=bitmap;
                        imageViewSelectedBrandLogo.setImageBitmap(bitmap);
                        LogUtil.debug("Image Name===>"+image_name);
                    }

                }catch (IOException e){
                    e.printStackTrace();
                    showMessage("Error in selecting image"+e.getLocalizedMessage());
                }
            }else if (resultCode==CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                showMessage("Error in selecting image "+result.getError().getLocalizedMessage());
            }
        }
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. When the resolver returns no cursor, the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if(cursor == null){
            path = contentUri.getPath();
        }
        else{
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }



    /**
     * Runs once the map requested through getMapAsync is ready. With location permission granted,
     * it turns on the my-location layer, drops a marker at the stored coordinates and animates the
     * camera there at zoom 12; without permission the map is left as loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        if (PermissionManager.checkLocationPermission(this)){
            map.setMyLocationEnabled(true);
            // The stored latitude and longitude must be numeric strings, since they go straight
            // into Double.parseDouble.
            LatLng currentLocation=new LatLng(Double.parseDouble(prefs.getLatitude()),Double.parseDouble(prefs.getLongitude()));
            map.addMarker(new MarkerOptions().position(currentLocation).title("My City"));
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(currentLocation).zoom(12)
                    .build()));
        }
    }


}
