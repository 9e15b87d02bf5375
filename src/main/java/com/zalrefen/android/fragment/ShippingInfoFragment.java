/*
 * Edits the shipping details of the MyAccount passed under "myacc". When the view is built, both
 * spinners get a placeholder whose id is "0", and the country list with each country's city_list
 * is requested from ServerHelper.Login in mode country_city_list. setData appends the countries,
 * fills the text fields from the account and preselects its stored country and state. Choosing a
 * country swaps the state spinner's contents for that country's city_list. Submit maps both
 * spinner selections back to ids, posts every field in mode edit_ship and on success adds
 * MyAccountFragment to main_Container.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.Country;
import modules.bean.MyAccount;
import modules.bean.State;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class ShippingInfoFragment extends FragmentBase implements View.OnClickListener {


    Button btnSubmit;
    Spinner spinnerCountry, spinnerState;
    EditText edCity, edBookingDetail, edTransportname, edBusinessName, edBusinessAddress, edBusinessAddress2, edZipcode, edMobileNo;
    MyAccount myAccount;
    List<Country> countryList = new ArrayList<>();
    List<State> stateList = new ArrayList<>();
    ArrayAdapter<Country> countryArrayAdapter;
    ArrayAdapter<State> stateArrayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipping_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding the account under "myacc"; setData
        // reads its fields once the country list has arrived.
        myAccount = (MyAccount) getArguments().getSerializable("myacc");
        initComponents(view);
    }

    private void initComponents(View view) {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        spinnerCountry = view.findViewById(R.id.spinnerCountry);
        spinnerState = view.findViewById(R.id.spinnerState);
        edBusinessName = view.findViewById(R.id.edBusinessName);
        edBusinessAddress = view.findViewById(R.id.edBusinessAddress);
        edBusinessAddress2 = view.findViewById(R.id.edBusinessAddress2);
        edCity = view.findViewById(R.id.edCity);
        edMobileNo = view.findViewById(R.id.edMobileNo);
        edZipcode = view.findViewById(R.id.edZipcode);
        edTransportname = view.findViewById(R.id.edTransportname);
        edBookingDetail = view.findViewById(R.id.edBookingDetail);

        // The placeholder stays at position 0 for the fragment's lifetime; the country listener
        // skips position 0 and setData appends after it.
        countryList.add(new Country("0", "Select Country"));
        btnSubmit.setOnClickListener(this);
        stateList.add(new State("0", "Select State"));

        // Both adapters wrap the shared lists directly, so changes to stateList show after
        // notifyDataSetChanged without a new adapter.
        stateArrayAdapter = new ArrayAdapter<State>(getActivity(), R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);
        // The country spinner holds the placeholder until the list arrives, so submit finds an
        // item selected even when the load fails.
        countryArrayAdapter = new ArrayAdapter<Country>(getActivity(), R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it leaves the current states in
                // place; a country whose city_list is null also keeps the previous states.
                if (position != 0) {
                    if (countryList.get(position).city_list != null) {
                        // Clearing and re-adding the placeholder keeps state position 0 as "Select
                        // State", so spinner positions still match stateList indexes.
                        stateList.clear();
                        stateList.add(new State("0", "Select State"));
                        stateList.addAll(countryList.get(position).city_list);
                        stateArrayAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        processToLoadCountryState();
    }

    /**
     * Until the list arrives, the country spinner holds only the placeholder. If loading fails or
     * returns no data, no country can be picked.
     */
    private void setData(List<Country> countryLists) {

        // Appended after the placeholder, so a response of [A, B] gives [Select Country, A, B] and
        // response index k sits at spinner position k + 1.
        countryList.addAll(countryLists);

        // A fresh adapter over the same list makes the spinner show the appended countries.
        countryArrayAdapter = new ArrayAdapter<Country>(getActivity(), R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);

        edBusinessName.setText(myAccount.businessname);
        edBusinessAddress.setText(myAccount.ship_address1);
        edBusinessAddress2.setText(myAccount.ship_address2);
        edZipcode.setText(myAccount.ship_zipcode);
        edMobileNo.setText(myAccount.ship_mobileno);
        edCity.setText(myAccount.ship_state);
        edBookingDetail.setText(myAccount.booking);
        edTransportname.setText(myAccount.transport);

        // Matches the stored ship_country against country_id ignoring case; the first match is
        // selected and its states are appended after the state placeholder so the loop below can
        // find the stored state. With no match, stateList holds only its placeholder.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).country_id.equalsIgnoreCase(myAccount.ship_country)) {
                spinnerCountry.setSelection(i);
                if (countryList.get(i).city_list != null) {
                    stateList.addAll(countryList.get(i).city_list);
                }
                break;
            }

        }

        // Preselects the state whose city_id equals ship_city ignoring case; if none matches, the
        // spinner keeps its current selection.
        for (int j = 0; j < stateList.size(); j++) {
            if (stateList.get(j).city_id.equalsIgnoreCase(myAccount.ship_city)) {
                spinnerState.setSelection(j);
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        processToSetData();
    }

    /**
     * Builds the edit_ship request from the current form. Spinner selections are turned back into
     * ids by name, not by position.
     */
    private void processToSetData() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mode", "edit_ship");
        params.put("user_id", prefs.getUserId());
        params.put("ship_name", edBusinessName.getText().toString());
        params.put("ship_address1", edBusinessAddress.getText().toString());
        params.put("ship_address2", edBusinessAddress2.getText().toString());
        // Stays empty when no country_name matches the selected item's text, and that empty string
        // is sent as ship_country.
        String countryId = "";
        for (int i = 0; i < countryList.size(); i++) {
            // Compares the selected item's toString() with each country_name ignoring case; if two
            // countries share a name, the first one's id is used.
            if (countryList.get(i).country_name.equalsIgnoreCase(spinnerCountry.getSelectedItem().toString())) {
                countryId = countryList.get(i).country_id;
                break;
            }
        }
        // Same lookup for the state spinner, whose items are the State entries taken from the
        // chosen country's city_list.
        String stateId = "";
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).city_name.equalsIgnoreCase(spinnerState.getSelectedItem().toString())) {
                stateId = stateList.get(i).city_id;
                break;
            }
        }
        // The id from the state spinner is sent as ship_state, while the free-text city field goes
        // out as ship_city.
        params.put("ship_country", countryId);
        params.put("ship_state", stateId);
        params.put("ship_city", edCity.getText().toString());
        params.put("ship_zipcode", edZipcode.getText().toString());
        params.put("ship_mobileno", edMobileNo.getText().toString());
        params.put("booking", edBookingDetail.getText().toString());
        params.put("transport", edTransportname.getText().toString());

        // Both requests in this class go to ServerHelper.Login; only the "mode" parameter tells
        // the operations apart.
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login,
                ResponseData.class, params,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        // The result is compared with "success" ignoring case and the server
                        // message is shown either way. On success MyAccountFragment is added on
                        // top of this one; commitAllowingStateLoss avoids the exception plain
                        // commit throws when this response arrives after the activity saved its
                        // state.
                        if (response.getResult().equalsIgnoreCase("success")) {
                            showMessage(response.getMessage());
                            getFragmentManager().beginTransaction().add(R.id.main_Container, new MyAccountFragment()).commitAllowingStateLoss();
                        } else {
                            showMessage(response.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every outcome dismisses the progress dialog opened at the start, so it
                        // never stays on screen.
                        dismissProgressDialog();
                        LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                        showMessage("Network Error,try again");
                    }

                },
                new BaseDeserializer<>(ResponseData.class));

        // The request runs through the app-wide Volley queue, and its listeners are called later,
        // after this method has returned.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToLoadCountryState() {
        // Opened here and dismissed in every branch of both listeners below.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mode", "country_city_list");
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login,
                ResponseData.class, params,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            if (response.getData() != null) {

                                // The list deserializer was built with Country.class, so the data
                                // is cast to a list of Country without a check.
                                List<Country> countries = (List<Country>) response.getData();

                                setData(countries);
                            } else {
                                // With a null data list, setData never runs: the spinners keep
                                // only their placeholders and the text fields stay empty.
                                showMessage("No data Found");
                            }
                        } else {
                            showMessage(response.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                        showMessage("Network Error,try again");
                    }

                },
                new BaseDeserializerList<>(ResponseData.class, Country.class));

        AppController.getInstance().addToRequestQueue(request);
    }

}
