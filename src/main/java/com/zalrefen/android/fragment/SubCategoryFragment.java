/*
 * Lists the subcategories of one parent category in a single column and opens a product list for
 * the tapped one. The arguments must carry category_id and category_name: the name titles the
 * toolbar and the id is sent with mode category_list. onViewCreated installs a FooterFragment in
 * footerContainer, reads the id, builds the list and adapter in init, and then requests the data.
 * The response fills categoryList, the same list the adapter reads, and tapping an item looks up
 * its name in that list before opening ProductFragment.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import modules.adapter.LoadFragment;
import modules.adapter.SubcategoryAdapter;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.Category;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class SubCategoryFragment extends FragmentBase {
    private View view;
    private RecyclerView recyclerView_Subcategory;
    private SubcategoryAdapter subcategoryAdapter;
    private List<Category> categoryList;
    /**
     * The "1" default is overwritten in onViewCreated from the arguments, and it becomes null if
     * the key is absent.
     */
    private String category_id ="1";


    public SubCategoryFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Kept in a field because init() finds its views through it rather than through a
       // parameter.
       view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        // replace() keeps a single footer in the container; onResume does the same again.
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer,new FooterFragment()).commitAllowingStateLoss();
        // getArguments() must be non-null here, and again in setToolbar and the click handler.
        category_id = getArguments().getString("category_id");
        // init must run before the request, because the response handler writes to categoryList
        // and subcategoryAdapter, which init creates.
        init();
        processToLoadCategoryData();
        }

    public void setToolbar(){
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView mainTitle = toolbar.findViewById(R.id.mainTitle);
        // The title comes from the same arguments that supply category_id.
        mainTitle.setText(getArguments().getString("category_name"));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new FooterFragment is swapped in on every resume, so the footer is rebuilt after
        // returning from another screen; on first show this follows the replace in onViewCreated.
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer,new FooterFragment()).commitAllowingStateLoss();
    }

    private void processToLoadCategoryData(){
        showProgressDialog();
        Map<String, String> params = getParam();
        // getParam() supplies the base parameters, and the call-specific keys are added on top.
        params.put("category_id",category_id);
        params.put("mode", "category_list");
        // user_id is sent only when a user id is stored.
        if (prefs.getUserId() != null) {
            params.put("user_id", prefs.getUserId());
        }

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, params, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        // Appends without clearing; init creates a fresh list before the only
                        // call, so items don't pile up across loads.
                        categoryList.addAll((Collection<? extends Category>) response.getData());
                        subcategoryAdapter.notifyDataSetChanged();
                    } else {
                        showMessage("No Record Found");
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
        }, new BaseDeserializerList<>(ResponseData.class, Category.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void init(){
        categoryList = new ArrayList<>();

        recyclerView_Subcategory = view.findViewById(R.id.recyclerView_Subcategory);
        // A span count of 1 puts one subcategory per row.
        recyclerView_Subcategory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        subcategoryAdapter = new SubcategoryAdapter(categoryList, getActivity());
        recyclerView_Subcategory.setAdapter(subcategoryAdapter);
        subcategoryAdapter.setLoadFragment(new LoadFragment() {
            @Override
            public void onclick(String category_id) {
                String subCategoryName = "";
                for (int i=0; i<categoryList.size(); i++){
                    if (category_id.equalsIgnoreCase(categoryList.get(i).category_id)){
                        subCategoryName = categoryList.get(i).category_name;
                        break;
                    }
                }
                Fragment productFragment = new ProductFragment();
                Bundle bundle = new Bundle();
                // The outer reference is needed to reach the parent id past the shadowing
                // parameter.
                bundle.putString("category_id",SubCategoryFragment.this.category_id);
                bundle.putString("sub_category_id",category_id);
                bundle.putString("sub_category_name",subCategoryName);
                bundle.putString("category_name",getArguments().getString("category_name"));
                productFragment.setArguments(bundle);
                // Uses the activity's fragment manager with add(), so this screen stays underneath
                // and Back returns to it.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_Container,productFragment).addToBackStack(null).commitAllowingStateLoss();
            }
        });
        addCallButton(view,recyclerView_Subcategory);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
