/*
 * Lets the user edit their shipping details. onCreate reads a MyAccount from the "myacc" extra,
 * binds the views, seeds both spinners with a placeholder of id "0" and requests the country list
 * with nested cities. When that list arrives, setData appends the countries, fills the text fields
 * from the account and selects the saved country and city. Choosing another country rebuilds
 * stateList from its city_list. The button posts every field with mode "edit_ship", turning
 * spinner selections back into ids by name, and closes the screen on success.
 */
package com.zalrefen.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.Country;
import modules.bean.MyAccount;
import modules.bean.State;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class EditShippingInfoActivity extends ActivityBase implements View.OnClickListener {

    Button btnSubmit;
    Spinner spinnerCountry, spinnerState;
    EditText edBusinessName, edBusinessAddress, edBusinessAddress2, edCity, edMobileNo, edZipcode, edTransportname, edBookingDetail;

    /**
     * Index 0 is the placeholder added in initComponents, with server countries after it. Each
     * adapter built for the country spinner wraps this same list, as does the submit lookup.
     */
    List<Country> countryList = new ArrayList<>();
    ArrayAdapter<Country> countryArrayAdapter;

    /**
     * Index 0 is the placeholder. The country listener clears and refills this list, while setData
     * only appends to it. The state adapter wraps this instance, so changes show after
     * notifyDataSetChanged.
     */
    List<State> stateList = new ArrayList<>();
    ArrayAdapter<State> stateArrayAdapter;

    /**
     * setData reads this object's fields directly, so the "myacc" extra must be present by the
     * time the country list arrives.
     */
    MyAccount myAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shipping_info);
        initActionBar();
        myAccount = (MyAccount) getIntent().getSerializableExtra("myacc");
        initComponents();
    }

    private void initComponents() {

        btnSubmit = findViewById(R.id.btnSubmit);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);

        edBusinessName = findViewById(R.id.edBusinessName);
        edBusinessAddress = findViewById(R.id.edBusinessAddress);
        edBusinessAddress2 = findViewById(R.id.edBusinessAddress2);
        edCity = findViewById(R.id.edCity);
        edMobileNo = findViewById(R.id.edMobileNo);
        edZipcode = findViewById(R.id.edZipcode);
        edTransportname = findViewById(R.id.edTransportname);
        edBookingDetail = findViewById(R.id.edBookingDetail);


        // The placeholder goes in before any server data, so server countries start at position 1.
        countryList.add(new Country("0", "Select Country"));
        btnSubmit.setOnClickListener(this);
        stateList.add(new State("0", "Select State"));
        // The adapter keeps a reference to stateList itself, which lets the country listener
        // change its contents and call notifyDataSetChanged instead of building a new adapter.
        stateArrayAdapter = new ArrayAdapter<State>(EditShippingInfoActivity.this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);
        // The country spinner holds the placeholder until the list arrives, so submit finds an
        // item selected even when the load fails.
        countryArrayAdapter = new ArrayAdapter<Country>(EditShippingInfoActivity.this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);

        spinnerCountry.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        // Position 0 is the placeholder, so selecting it leaves the state list as
                        // it is rather than clearing it. A country whose city_list is null also
                        // leaves the list untouched.
                        if (position != 0) {
                            if (countryList.get(position).city_list != null) {
                                // The list is cleared and the placeholder added back so that index
                                // 0 stays the placeholder. For example, a country with 3 cities
                                // gives 4 entries, and city k ends up at position k + 1.
                                stateList.clear();
                                stateList.add(new State("0", "Select State"));
                                stateList.addAll(countryList.get(position).city_list);
                                stateArrayAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });
        // The request is queued only after both adapters and the listener exist, because the
        // response handler relies on them.
        processToLoadCountryState();
    }

    /**
     * Server countries are appended after the placeholder, so server entry i sits at spinner
     * position i + 1. Until the load succeeds, the spinner holds only the placeholder.
     */
    private void setData(List<Country> list) {

        countryList.addAll(list);

        // A new adapter is built over the same countryList and then attached to the spinner.
        countryArrayAdapter = new ArrayAdapter<Country>(EditShippingInfoActivity.this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);

        // The text fields are filled only here, so they stay blank if the country load fails or
        // returns no data.
        edBusinessName.setText(myAccount.businessname);
        edBusinessAddress.setText(myAccount.ship_address1);
        edBusinessAddress2.setText(myAccount.ship_address2);
        edZipcode.setText(myAccount.ship_zipcode);
        edMobileNo.setText(myAccount.ship_mobileno);
        edCity.setText(myAccount.ship_state);
        edBookingDetail.setText(myAccount.booking);
        edTransportname.setText(myAccount.transport);

        // The first country whose id matches ship_country, ignoring case, is selected. Its cities,
        // if any, are appended after whatever stateList already holds. With no match the
        // placeholder stays selected.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).country_id.equalsIgnoreCase(myAccount.ship_country)) {
                spinnerCountry.setSelection(i);
                if (countryList.get(i).city_list != null) {
                    stateList.addAll(countryList.get(i).city_list);
                }
                break;
            }
        }
        // The search uses the first state whose city_id matches ship_city, ignoring case. With no
        // match, the spinner stays on whatever it already shows.
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).city_id.equalsIgnoreCase(myAccount.ship_city)) {
                spinnerState.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnSubmit registers this listener, so any click here submits the form.
        processToSetData();
    }

    private void processToSetData() {
        // Both response callbacks dismiss this dialog, on success and on failure alike.
        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("mode", "edit_ship");
        param.put("user_id", prefs.getUserId());
        param.put("ship_name", edBusinessName.getText().toString());
        param.put("ship_address1", edBusinessAddress.getText().toString());
        param.put("ship_address2", edBusinessAddress2.getText().toString());

        // The selected item's toString() is compared, ignoring case, with each country_name, and
        // the id of the first match is used. With no match, the empty string is sent as
        // ship_country.
        String selectCountryId = "";
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).country_name.equalsIgnoreCase(spinnerCountry.getSelectedItem().toString())) {
                selectCountryId = countryList.get(i).country_id;
                break;
            }
        }

        // The selected state is resolved the same way through city_name and city_id, and becomes
        // "" when nothing matches.
        String selectStateId = "";
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).city_name.equalsIgnoreCase(spinnerState.getSelectedItem().toString())) {
                selectStateId = stateList.get(i).city_id;
                break;
            }
        }
        // The state spinner's id is sent as ship_state, and the free-text city field is sent as
        // ship_city.
        param.put("ship_country", selectCountryId);
        param.put("ship_state", selectStateId);
        param.put("ship_city", edCity.getText().toString());
        param.put("ship_zipcode", edZipcode.getText().toString());
        param.put("ship_mobileno", edMobileNo.getText().toString());
        param.put("booking", edBookingDetail.getText().toString());
        param.put("transport", edTransportname.getText().toString());
        // The parameters are posted to ServerHelper.Login and the reply is parsed as one
        // ResponseData object.
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                // On success the message is shown and the screen closes. On failure the form stays
                // open with its input intact, so the user can resubmit.
                if (response.getResult().equalsIgnoreCase("success")) {
                    showMessage(response.getMessage());
                    finish();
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
        }, new BaseDeserializer<>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the countries with their nested city lists. On success the data goes to setData;
     * otherwise a message is shown and the spinners keep only their placeholders.
     */
    private void processToLoadCountryState() {

        showProgressDialog();

        Map<String, String> param = new HashMap<String, String>();
        param.put("mode", "country_city_list");
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        // The cast holds because the BaseDeserializerList below is built with
                        // Country.class.
                        setData((List<Country>) response.getData());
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
        }, new BaseDeserializerList<>(ResponseData.class, Country.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
