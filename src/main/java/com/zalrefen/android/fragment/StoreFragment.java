/*
 * Shows a two-column grid of stores from the server, filtered by a state spinner. On view creation
 * the views and listeners are wired, and then the state list is requested. When that list arrives,
 * the spinner is filled with a "Select State" placeholder at index 0 followed by the server
 * entries, and the first store request follows. Store requests send cityName as city_id, which is
 * empty on first load and after swipe-to-refresh. Both lists are cleared and refilled in place, so
 * the adapters built on them see each update.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.StoreAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.State;
import modules.bean.StoreDetails;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class StoreFragment extends FragmentBase {
    /**
     * Backs the spinner with cityDetails; it is notified after that list is refilled.
     */
    ArrayAdapter<State> cityDetailsArrayAdapter;
    StoreAdapter storeAdapter;
    TextView tvNoStoreFound;
    SwipeRefreshLayout swipeRefreshStoreLayout;
    RecyclerView recyclerViewStore;
    Spinner spinnerState;
    /**
     * Sent as city_id on every store request; stays empty until a non-placeholder state is picked,
     * and refresh empties it again.
     */
    String cityName ="";

    /**
     * The same list instance is handed to StoreAdapter, so responses must mutate it rather than
     * reassign it, and tap positions index into it directly.
     */
    List<StoreDetails> storeDetailsList;
    /**
     * Created at construction so the spinner adapter can wrap it; after a successful state load,
     * index 0 is always the placeholder.
     */
    List<State> cityDetails = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar belongs to the hosting activity, so this needs the fragment attached; the
        // title is set before the layout is inflated.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView mainTitle = toolbar.findViewById(R.id.mainTitle);
        mainTitle.setText(getActivity().getResources().getString(R.string.store));
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        spinnerState = view.findViewById(R.id.spinnerState);
        tvNoStoreFound = view.findViewById(R.id.tvNoStoreFound);
        swipeRefreshStoreLayout = view.findViewById(R.id.swipeRefreshStoreLayout);
        recyclerViewStore = view.findViewById(R.id.recyclerViewStore);
        storeDetailsList = new ArrayList<>();
        // ArrayAdapter renders each State with its toString() in the textview_spinner row layout.
        cityDetailsArrayAdapter = new ArrayAdapter<State>(getActivity(), R.layout.textview_spinner, cityDetails);
        spinnerState.setAdapter(cityDetailsArrayAdapter);

        storeAdapter = new StoreAdapter(getActivity(), storeDetailsList);
        // Span count 2 lays the stores out in two columns.
        recyclerViewStore.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewStore.setAdapter(storeAdapter);
        addCallButton(view,recyclerViewStore);
        swipeRefreshStoreLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the filter first so the reload below sends an empty city_id;
                // setSelection(0) hits the placeholder, which the spinner listener ignores, so
                // only the explicit call loads.
                cityName = "";
                spinnerState.setSelection(0);
                processToLoadStoreData();
                // The refresh indicator is stopped at once, and the progress dialog shown by the
                // load covers the wait instead.
                swipeRefreshStoreLayout.setRefreshing(false);
            }
        });
        storeAdapter.setOnCLickToJump(new StoreAdapter.OnCLickToJump() {
            @Override
            public void onClick(int postion) {
                Fragment fragment = new ProductFromStoreFragment();
                Bundle bundle = new Bundle();
                // postion indexes storeDetailsList, the list the adapter draws from; add() keeps
                // this fragment under the new one, and the back stack returns to it.
                bundle.putString("merchant_id", storeDetailsList.get(postion).merchant_id);
                bundle.putString("store_name", storeDetailsList.get(postion).store_name);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.main_Container, fragment).addToBackStack("").commitAllowingStateLoss();
            }

            @Override
            public void onStoreDetail(int postion) {
                Fragment fragment = new StoreDetailsFragment();
                Bundle bundle = new Bundle();
                // The whole StoreDetails entry is passed as a Serializable extra, not just its id.
                bundle.putSerializable("storeDetails",storeDetailsList.get(postion));
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.main_Container, fragment).addToBackStack("").commitAllowingStateLoss();
            }
        });
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select State" placeholder
                if (position!=0)
                {
                    // The selected entry's name, not its id, is what goes out as city_id.
                    cityName = cityDetails.get(position).city_name;
                    // With the placeholder skipped, each real pick reloads the grid for that
                    // entry.
                    processToLoadStoreData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only the state list is requested here; the first store load is chained from its success,
        // so if states fail, no stores are shown.
        processToLoadStoreCity();
    }

    /**
     * On "success", the grid's contents are replaced and the empty-text is hidden; on any other
     * result the grid is hidden and the empty-text shown; a network error only shows a message and
     * leaves the views as they were.
     */
    private void processToLoadStoreData() {

        Map<String, String> params = new HashMap<>();
        params.put("mode", "store_list");
        params.put("city_id",cityName);
        showProgressDialog();
        // mode picks the server operation on the shared endpoint; the deserializer is given
        // StoreDetails as the element type, which is what the cast below relies on.
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    storeDetailsList.clear();
                    storeDetailsList.addAll((Collection<? extends StoreDetails>) response.getData());
                    storeAdapter.notifyDataSetChanged();
                    tvNoStoreFound.setVisibility(View.GONE);
                    recyclerViewStore.setVisibility(View.VISIBLE);
                } else {
                    tvNoStoreFound.setVisibility(View.VISIBLE);
                    recyclerViewStore.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class,StoreDetails.class));
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Requests mode store_state_list with no filter; it is the entry point of the load chain
     * started in initComponent.
     */
    private void processToLoadStoreCity() {
        Map<String, String> params = new HashMap<>();
        params.put("mode", "store_state_list");
        showProgressDialog();
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success"))
                {
                    if (response.getData()!=null) {
                        cityDetails.clear();
                        // The placeholder keeps spinner positions equal to cityDetails indexes, so
                        // position 0 can be skipped by the selection listener; e.g. two server
                        // states become positions 1 and 2.
                        cityDetails.add(new State("0","Select State"));
                        cityDetails.addAll((Collection<? extends State>) response.getData());
                        cityDetailsArrayAdapter.notifyDataSetChanged();
                        // The stores are first loaded here with whatever cityName holds, which is
                        // empty on first show.
                        processToLoadStoreData();
                    }
                    else{
                        // With no data, the spinner stays as it was and no store request is made.
                        showMessage("No Record Found");
                    }
                }else{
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
        }, new BaseDeserializerList<>(ResponseData.class, State.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
