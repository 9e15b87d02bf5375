/*
 * Lets the user pick product filters across nine tabs and returns the choice to the screen that
 * opened it. Each tab change sets the type sent to the server, swaps in that tab's adapter and
 * requests the filter data. The response fills one list shared by every adapter and marks the
 * entries already chosen. The choices live in the temp fields and the two id strings, and each
 * request sends all of them whatever tab asks. Apply sends one more request and, once it succeeds,
 * puts every selection in a result Intent with code 101 and finishes; Clear resets the choices
 * from the stored preferences and reloads the category tab.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.FilterProductAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.FilterDetails_NEW;
import modules.bean.Product_Filter;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.blu.ServerHelper;

/**
 * Handles its own back, Apply and Clear clicks; tab changes go through the RadioGroup listener set
 * in initComponant.
 */
public class FilterActivity extends ActivityBase implements View.OnClickListener {

    RecyclerView recyclerViewFilter;
    RadioGroup radioGropFilter;

    RadioButton radioBtnCategory;
    RadioButton radioBtnSubCategory;
    RadioButton radioBtnSecondSubCategory;
    RadioButton radioBtnBrand;
    RadioButton radioBtnColor;
    RadioButton radioBtnSize;
    RadioButton radioBtnPrice;
    RadioButton radioBtnCity;
    RadioButton radioBtnGender;
    /**
     * Value sent as the request's type. The four category-level tabs send the name of the level
     * below them (gender sends "category", category sends "subcategory"), the other tabs send
     * their own name, and Apply sets "apply".
     */
    String filterType;
    /**
     * tempPriceId and tempCityId each hold one chosen id, with the empty string meaning none; the
     * deal-id check in prepareData tests for exactly that empty value.
     */
    String tempPriceId="";
    String tempCityId="";
    /**
     * Multi-select choices per tab, kept as the chosen Product_Filter items; they survive tab
     * switches because these lists, not the shared display list, record the selection.
     */
    List<Product_Filter> tempSubCatList;
    List<Product_Filter> tempSecondSubCatList;
    List<Product_Filter> tempBrandList;
    List<Product_Filter> tempColorList;
    List<Product_Filter> tempSizeList;
    List<Product_Filter> tempCityList;
    String tempCatId;
    ImageView imageViewLoading;
    TextView textViewTotalProduct;
    /**
     * Deal ids from the last successful response's deal_list, returned on Apply unless the
     * selection matches the stored defaults.
     */
    String tempDealIds="";
    ImageView imageViewBack;
    /**
     * One list backs all nine adapters, so it holds only the current tab's entries; each
     * successful response clears and refills it, and every item callback indexes into it by
     * position.
     */
    List<Product_Filter> product_filterList;
    /**
     * One adapter per tab, all built over product_filterList; after a load only the adapter for
     * the loaded tab is notified.
     */
    FilterProductAdapter categoryFilterProductAdapter;
    FilterProductAdapter genderFilterProductAdapter;
    FilterProductAdapter subCategoryFilterProductAdapter;
    FilterProductAdapter secondSubCategoryFilterProductAdapter;
    FilterProductAdapter brandFilterProductAdapter;
    FilterProductAdapter colorFilterProductAdapter;
    FilterProductAdapter sizeFilterProductAdapter;
    FilterProductAdapter priceFilterProductAdapter;
    FilterProductAdapter cityFilterProductAdapter;
    Button btnApplyFilter;

    /**
     * category_id carries the gender choice (the gender tab writes it and it goes back as the
     * "gender" extra), while subcategory_id carries the Category tab's choice.
     */
    String category_id="", subcategory_id="";
    /**
     * Tells prepareData which response list to load into the shared list. A response is loaded
     * only if the tab its request was sent from is still the current one.
     */
    String forFilter = "category";
    TextView textViewClearFilter;
    /**
     * Names returned with the result; each follows the row last tapped or marked for its tab.
     */
    String category_name="";
    String gender_name="";
    boolean isClear=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        LogUtil.debug("GENDER_NAME_====>>>>"+prefs.getFilterGenderName());

        initComponant();
    }

    /**
     * Binds the views, seeds the selections from the launching Intent, builds one adapter per tab
     * over the shared list and issues the first load. The adapters are created before that load is
     * queued, so the response always finds the adapter it notifies.
     */
    private void initComponant() {

        recyclerViewFilter = findViewById(R.id.recyclerViewFilter);
        radioGropFilter = findViewById(R.id.radioGropFilter);
        radioBtnCategory = findViewById(R.id.radioBtnCategory);
        radioBtnSubCategory = findViewById(R.id.radioBtnSubCategory);
        radioBtnSecondSubCategory = findViewById(R.id.radioBtnSecondSubCategory);
        radioBtnBrand = findViewById(R.id.radioBtnBrand);
        radioBtnColor = findViewById(R.id.radioBtnColor);
        radioBtnSize = findViewById(R.id.radioBtnSize);
        radioBtnPrice = findViewById(R.id.radioBtnPrice);
        radioBtnCity = findViewById(R.id.radioBtnCity);
        radioBtnGender = findViewById(R.id.radioBtnGender);
        imageViewLoading = findViewById(R.id.imageViewLoading);
        textViewTotalProduct = findViewById(R.id.textViewTotalProduct);
        imageViewBack = findViewById(R.id.imageViewBack);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        textViewClearFilter = findViewById(R.id.textViewClearFilter);

        // Checked before the listener below is set, so no change event and no request fire here;
        // Category is the starting tab, matching forFilter's default and the filterType set below.
        radioBtnCategory.setChecked(true);
        tempSubCatList = new ArrayList<>();
        tempSecondSubCatList = new ArrayList<>();
        tempBrandList = new ArrayList<>();
        tempColorList = new ArrayList<>();
        tempSizeList = new ArrayList<>();
        tempCityList = new ArrayList<>();

        product_filterList=new ArrayList<>();

        imageViewBack.setOnClickListener(this);
        btnApplyFilter.setOnClickListener(this);
        textViewClearFilter.setOnClickListener(this);

        // When launched with a prior selection, the empty lists made above are replaced by the
        // ones passed in, and the "category" extra fills subcategory_id, the same field the
        // "category" result extra is read from.
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
            subcategory_id = getIntent().getStringExtra("category");
            tempSubCatList = (List<Product_Filter>) getIntent().getSerializableExtra("sub_category");
            tempSecondSubCatList = (List<Product_Filter>) getIntent().getSerializableExtra("second_sub_category");
            tempBrandList = (List<Product_Filter>) getIntent().getSerializableExtra("brand");
            tempColorList = (List<Product_Filter>) getIntent().getSerializableExtra("color");
            tempSizeList = (List<Product_Filter>) getIntent().getSerializableExtra("size");
            tempPriceId=getIntent().getStringExtra("price");
            tempCityId=getIntent().getStringExtra("city");
            category_name=getIntent().getStringExtra("category_name");
            gender_name=getIntent().getStringExtra("gender_name");
        }

        // Type sent for the Category tab, matching the button checked above.
        filterType = "subcategory";

        // Every case takes the same steps: set the type sent to the server, show that tab's
        // adapter, record the tab in forFilter before the request reads it, then load. While
        // offline nothing is sent and the new adapter shows whatever the shared list holds.
        radioGropFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.radioBtnGender:
                        filterType = "category";
                        recyclerViewFilter.setAdapter(genderFilterProductAdapter);
                        forFilter="gender";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnCategory:
                        filterType = "subcategory";
                        recyclerViewFilter.setAdapter(categoryFilterProductAdapter);
                        forFilter="category";
                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnSubCategory:
                        filterType = "sec_category";
                        recyclerViewFilter.setAdapter(subCategoryFilterProductAdapter);
                        forFilter="sub_category";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnSecondSubCategory:
                        filterType = "third_category";
                        recyclerViewFilter.setAdapter(secondSubCategoryFilterProductAdapter);
                        forFilter="second_sub_category";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnBrand:
                        filterType = "brand";
                        recyclerViewFilter.setAdapter(brandFilterProductAdapter);
                        forFilter="brand";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnColor:
                        filterType = "color";
                        recyclerViewFilter.setAdapter(colorFilterProductAdapter);
                        forFilter="color";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnSize:
                        filterType = "size";
                        recyclerViewFilter.setAdapter(sizeFilterProductAdapter);
                        forFilter="size";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnPrice:
                        filterType = "price";
                        recyclerViewFilter.setAdapter(priceFilterProductAdapter);
                        forFilter="price";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;

                    case R.id.radioBtnCity:
                        filterType = "city";
                        recyclerViewFilter.setAdapter(cityFilterProductAdapter);
                        forFilter="city";

                        if (isOnline()) {
                            processToLoadFilterData(false);
                        }
                        break;
                }
            }
        });

        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(FilterActivity.this));

        // For Gender Filter
        genderFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, false, new FilterProductAdapter.ItemChecked() {
            // Ignores isSelected: any tap stores the tapped row's id in category_id and its name
            // in gender_name, so the last tap wins.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_CAT=====>>>>" + position + " === " + isSelected);
                category_id = product_filterList.get(position).id;
                gender_name = product_filterList.get(position).name;
                LogUtil.debug("CHECK_BOX_CATEGORY=====>>>>" + subcategory_id);
            }
        });

        // For Category Filter
        categoryFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, false, new FilterProductAdapter.ItemChecked() {
            // Same as the gender callback but one level down: the tapped row sets subcategory_id
            // and category_name whatever isSelected says.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_CAT=====>>>>" + position + " === " + isSelected);
                subcategory_id = product_filterList.get(position).id;
                category_name = product_filterList.get(position).name;
                LogUtil.debug("CHECK_BOX_CATEGORY=====>>>>" + subcategory_id);
            }
        });

        // Shown first because the Category tab starts checked.
        recyclerViewFilter.setAdapter(categoryFilterProductAdapter);

        //For SubCategory Filter
        subCategoryFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, true, new FilterProductAdapter.ItemChecked() {
            // Multi-select: a select appends the tapped item, a deselect removes the first stored
            // entry whose id matches, ignoring case. Appending does not look for an equal id
            // first, and a deselect with no match leaves the list unchanged.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_CAT=====>>>>" + position + " === " + isSelected);
                if(!isSelected) {
                    for(int i = 0; i< tempSubCatList.size(); i++) {

                        // Ids are compared rather than objects, because stored entries may be
                        // other instances than the rows now shown, for example ones from the
                        // launching Intent or an earlier response.
                        if(product_filterList.get(position).id.equalsIgnoreCase(tempSubCatList.get(i).id)) {
                            tempSubCatList.remove(i);
                            break;
                        }
                    }
                }
                else {
                    tempSubCatList.add(product_filterList.get(position));
                }
            }
        });

        // For Second SubCategory Filter
        secondSubCategoryFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, true, new FilterProductAdapter.ItemChecked() {
            // Same add and remove rule as the subcategory callback, kept in tempSecondSubCatList.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_CAT=====>>>>" + position + " === " + isSelected);
                if(!isSelected) {

                    for(int i=0;i<tempSecondSubCatList.size();i++) {

                        if(product_filterList.get(position).id.equalsIgnoreCase(tempSecondSubCatList.get(i).id)) {
                            tempSecondSubCatList.remove(i);
                            break;
                        }

                    }
                }
                else {
                    tempSecondSubCatList.add(product_filterList.get(position));
                }
            }
        });

        // For Brand Filter
        brandFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, true, new FilterProductAdapter.ItemChecked() {
            // Same add and remove rule, kept in tempBrandList; the position indexes the shared
            // list, which holds brand rows while this adapter is shown.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_BRAND=====>>>>" + product_filterList.get(position).id + " === " + isSelected);
                if(!isSelected) {
                    for(int i=0;i<tempBrandList.size();i++) {

                        if(product_filterList.get(position).id.equalsIgnoreCase(tempBrandList.get(i).id)) {
                            tempBrandList.remove(i);
                            break;
                        }
                    }
                }
                else {
                    tempBrandList.add(product_filterList.get(position));
                }
            }
        });

        // For Color Filter
        colorFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, true, new FilterProductAdapter.ItemChecked() {
            // Same add and remove rule, kept in tempColorList.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_COLOR=====>>>>" + position + " === " + isSelected);
                if(!isSelected) {
                    LogUtil.debug("FINAL_COLOR_CLEAR=====>>>>" + tempColorList.size());
                    for(int i=0;i<tempColorList.size();i++) {
                        if(product_filterList.get(position).id.equalsIgnoreCase(tempColorList.get(i).id)) {
                            tempColorList.remove(i);
                            break;
                        }
                    }
                }
                else {
                    tempColorList.add(product_filterList.get(position));
                }
            }
        });

        // For Size Filter
        sizeFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, true, new FilterProductAdapter.ItemChecked() {
            // Same add and remove rule, kept in tempSizeList.
            @Override
            public void onItemSelect(int position, boolean isSelected) {

                if(!isSelected) {

                    for(int i=0;i<tempSizeList.size();i++) {

                        if(product_filterList.get(position).id.equalsIgnoreCase(tempSizeList.get(i).id)) {
                            tempSizeList.remove(i);
                            break;
                        }

                    }
                }
                else {
                    tempSizeList.add(product_filterList.get(position));
                }
            }
        });

        // For Price Filter
        priceFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, false, new FilterProductAdapter.ItemChecked() {
            // A select stores the row's id; a deselect resets it to the empty string, the value
            // that means no price.
            @Override
            public void onItemSelect(int position, boolean isSelected) {
                LogUtil.debug("FINAL_PRICE=====>>>>" + position + " === " + isSelected);
                if (isSelected) {
                    tempPriceId=product_filterList.get(position).id;
                }
                else {
                    tempPriceId="";
                }
            }
        });

        // For City Filter
        cityFilterProductAdapter = new FilterProductAdapter(product_filterList, FilterActivity.this, false, new FilterProductAdapter.ItemChecked() {
            // Same rule as price: a select stores the id, a deselect empties it.
            @Override
            public void onItemSelect(int position, boolean isSelected) {

                if (isSelected) {
                    tempCityId=product_filterList.get(position).id;
                }
                else {
                    tempCityId="";
                }
            }
        });

        // First load, for the Category tab; the earlier setChecked did not trigger the listener,
        // so this call is the one that fills the list.
        if (isOnline()) {
            processToLoadFilterData(false);
        }
    }

    /**
     * Sends the whole current selection plus filterType to the server and, on success, loads the
     * part of the response for the tab in forFilter. isApply picks the busy indicator (progress
     * dialog instead of the inline loading image) and tells prepareData to return the result and
     * finish.
     */
    private void processToLoadFilterData(final boolean isApply) {

        Map<String, String> params = new HashMap<String, String>();

        // Every selection is sent with every request, not only the current tab's.
        params.put("category_id", category_id);
        params.put("sub_category_id", subcategory_id);
        // Lists go as their toString text: an empty ArrayList gives "[]", and each entry's text
        // comes from Product_Filter's own toString.
        params.put("sec_sub_cat", tempSubCatList.toString());
        params.put("third_sub_cat", tempSecondSubCatList.toString());
        params.put("brand", tempBrandList.toString());
        params.put("color", tempColorList.toString());
        params.put("size", tempSizeList.toString());
        params.put("price", tempPriceId);
        params.put("city_id",tempCityId);
        params.put("mode", "filter_list_new");
        params.put("type", filterType);
        // user_id is left out of the request entirely when no user id is stored.
        if (prefs.getUserId() != null) {
            params.put("user_id", prefs.getUserId());
        }

        if (!isApply) {
            showLoadingImage();
        }
        else {
            showProgressDialog();
        }
        // Tab at send time, copied into a final local so the response listener can compare it with
        // forFilter when the reply arrives.
        final String requestFilter = forFilter;

        BaseHttpRequest<FilterDetails_NEW> myReq = new BaseHttpRequest<FilterDetails_NEW>(
                ServerHelper.Login, FilterDetails_NEW.class,
                params,
                new Response.Listener<FilterDetails_NEW>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(FilterDetails_NEW response) {

                        if (!isApply) {
                            hideLoadingImage();
                        }
                        else {
                            dismissProgressDialog();
                        }

                        // The user has left the tab this was sent for, so its list is not loaded.
                        // The request of the tab now shown brings that one.
                        if (!requestFilter.equals(forFilter)) {
                            return;
                        }

                        // Only a success clears and refills the shared list; otherwise the
                        // server's message is shown and the list keeps its previous entries.
                        if (response.getResult().equalsIgnoreCase("success")) {

                            product_filterList.clear();

                            // Stored from every successful response, so Apply returns the
                            // deal_list of its own request unless the default check in prepareData
                            // empties it.
                            tempDealIds=response.deal_list;

                            LogUtil.debug("DEAL_LIST====>>>>>"+tempDealIds);

                            // The field forFilter is passed, and it equals requestFilter here
                            // because of the tab check above.
                            prepareData(forFilter, response,isApply);

                            textViewTotalProduct.setText(response.no_of_product);

                        } else {
                            showMessage(response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only ends the indicator it started and shows a message;
                        // selections and the shared list stay as they were, and Apply does not
                        // finish.
                        LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                        if (!isApply) {
                            hideLoadingImage();
                        }
                        else {
                            dismissProgressDialog();
                        }
                        showMessage("Network Error,try again");
                    }
                },new BaseDeserializer<FilterDetails_NEW>(FilterDetails_NEW.class));

        // Queued through AppController; the call returns at once and the listeners above run when
        // the reply or error arrives.
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Refills the shared list from the response part matching the tab, marks the rows that are in
     * the current selection, then notifies that tab's adapter. The names tested here must match
     * the forFilter values set in the radio listener; any other value adds no rows to the cleared
     * list. With isApply it then builds the result and finishes.
     */
    private void prepareData(String forFilter, FilterDetails_NEW response, boolean isApply) {

        // Gender rows are fixed in the code rather than read from the response; the row whose id
        // equals category_id is marked and its name copied into gender_name.
        if (forFilter.equalsIgnoreCase("gender")) {

            product_filterList.add(new Product_Filter("9","WOMEN","GENDER",false));
            product_filterList.add(new Product_Filter("11","GIRL","GENDER",false));
            product_filterList.add(new Product_Filter("1","MEN","GENDER",false));
            product_filterList.add(new Product_Filter("10","BOY","GENDER",false));

            for (int i=0;i<product_filterList.size();i++) {

                if(product_filterList.get(i).id.equalsIgnoreCase(category_id)) {
                    product_filterList.get(i).isSelected=true;
                    gender_name = product_filterList.get(i).name;
                    break;
                }
            }
            genderFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("category")) {

            // Single-select tabs stop at the first id match; here the match also refreshes
            // category_name, so the returned name follows the marked row.
            product_filterList.addAll(response.sub_category_data);

            for (int i=0;i<product_filterList.size();i++) {

                if(product_filterList.get(i).id.equalsIgnoreCase(subcategory_id)) {
                    product_filterList.get(i).isSelected=true;
                    category_name = product_filterList.get(i).name;
                    break;
                }
            }
            categoryFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("sub_category")) {

            // Multi-select tabs compare each row with each stored entry and mark every row whose
            // id matches any of them, ignoring case.
            product_filterList.addAll(response.sec_category_data);

            for (int i=0;i<product_filterList.size();i++) {

                for (int j=0;j<tempSubCatList.size();j++) {

                    if(product_filterList.get(i).id.equalsIgnoreCase(tempSubCatList.get(j).id)) {
                        product_filterList.get(i).isSelected=true;
                    }
                }
            }
            subCategoryFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("second_sub_category")) {

            // Same marking as the subcategory tab, against tempSecondSubCatList.
            product_filterList.addAll(response.third_category_data);

            for(int i=0;i<product_filterList.size();i++) {

                for (int j=0;j<tempSecondSubCatList.size();j++) {

                    if(product_filterList.get(i).id.equalsIgnoreCase(tempSecondSubCatList.get(j).id)) {
                        product_filterList.get(i).isSelected=true;
                    }
                }
            }
            secondSubCategoryFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("brand")) {

            LogUtil.debug("CHECK_BOX_BRAND=====>>>>"+tempBrandList.size());

            // Same marking, against tempBrandList.
            product_filterList.addAll(response.brand_data);

            for(int i=0;i<product_filterList.size();i++) {

                for (int j=0;j<tempBrandList.size();j++) {

                    LogUtil.debug("FILTER_ID=====>>>>"+product_filterList.get(i).id+" ====>>"+tempBrandList.get(j).id);

                    if(product_filterList.get(i).id.equalsIgnoreCase(tempBrandList.get(j).id)) {
                        product_filterList.get(i).isSelected=true;
                    }
                }
            }
            brandFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("color")) {

            // Same marking, against tempColorList.
            product_filterList.addAll(response.color_data);

            for(int i=0;i<product_filterList.size();i++) {

                for (int j=0;j<tempColorList.size();j++) {

                    if(product_filterList.get(i).id.equalsIgnoreCase(tempColorList.get(j).id)) {
                        product_filterList.get(i).isSelected=true;
                    }
                }
            }
            colorFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("price")) {

            // Price and city mark only the first row matching their single id; with the empty
            // string no row is marked unless a row's own id is empty.
            product_filterList.addAll(response.price_data);
            for (int i=0;i<product_filterList.size();i++) {

                if(product_filterList.get(i).id.equalsIgnoreCase(tempPriceId)) {
                    product_filterList.get(i).isSelected=true;
                    break;
                }
            }
            priceFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("size")) {

            // Same marking, against tempSizeList.
            product_filterList.addAll(response.size_data);

            for(int i=0;i<product_filterList.size();i++) {

                for (int j=0;j<tempSizeList.size();j++) {

                    if(product_filterList.get(i).id.equalsIgnoreCase(tempSizeList.get(j).id)) {
                        product_filterList.get(i).isSelected=true;
                    }
                }
            }
            sizeFilterProductAdapter.notifyDataSetChanged();

        } else if (forFilter.equalsIgnoreCase("city")) {

            // Same single-id marking as price, using tempCityId.
            product_filterList.addAll(response.city_data);
            for (int i=0;i<product_filterList.size();i++) {

                if(product_filterList.get(i).id.equalsIgnoreCase(tempCityId)) {
                    product_filterList.get(i).isSelected=true;
                    break;
                }
            }
            cityFilterProductAdapter.notifyDataSetChanged();

        }

        // FOR REMOVE DEAL CATEGORY WHEN USING CLEAR FILTER
        if(isApply) { // For Apply Filter
            // deal_ids goes back empty only when the gender and category ids equal the ones stored
            // in prefs and every other choice is empty. Example: stored ids unchanged, no
            // subcategory, second subcategory, brand, color or size picked, price and city both
            // "", gives ""; picking a single color keeps the response's deal_list.
            if(category_id.equalsIgnoreCase(prefs.getFilterCategoryId())) {
                if(subcategory_id.equalsIgnoreCase(prefs.getFilterSubCategoryId())) {
                    if(tempSubCatList.isEmpty()) {
                        if(tempSecondSubCatList.isEmpty()) {
                            if(tempBrandList.isEmpty()) {
                                if(tempColorList.isEmpty()) {
                                    if(tempSizeList.isEmpty()) {
                                        if(tempPriceId.equalsIgnoreCase("")) {
                                            if(tempCityId.equalsIgnoreCase("")) {
                                                tempDealIds="";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The gender id goes back under a different key than it came in: category_id is
            // returned as "gender", subcategory_id as "category".
            Intent i = new Intent();

            i.putExtra("gender", category_id);
            i.putExtra("category", subcategory_id);
            i.putExtra("sub_category", (Serializable) tempSubCatList);
            i.putExtra("second_sub_category", (Serializable) tempSecondSubCatList);
            i.putExtra("brand", (Serializable) tempBrandList);
            i.putExtra("color", (Serializable) tempColorList);
            i.putExtra("size", (Serializable) tempSizeList);
            i.putExtra("price", tempPriceId);
            i.putExtra("city", tempCityId);
            i.putExtra("deal_ids", tempDealIds);
            i.putExtra("category_name", category_name);
            i.putExtra("gender_name", gender_name);

            // Result code 101 carries the Intent; the screen closes here only after an Apply
            // request succeeded and passed the tab check.
            setResult(101, i);
            finish();
        }
    }

    /**
     * Plays the loading animation in place of the list while a tab's data loads; the thumbnail
     * request loads the same drawable.
     */
    private void showLoadingImage() {
        Glide.with(this)
                .load(R.drawable.loading_icon_gif)
                .thumbnail(
                        Glide.with(context)
                                .load(R.drawable.loading_icon_gif)
                )
                .into(imageViewLoading);

        imageViewLoading.setVisibility(View.VISIBLE);
        recyclerViewFilter.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoadingImage, showing the list again.
     */
    private void hideLoadingImage() {
        imageViewLoading.setVisibility(View.GONE);
        recyclerViewFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageViewBack:
                onBackPressed();
                break;

            case R.id.btnApplyFilter:
                // Apply keeps forFilter, so the response reloads the current tab before
                // prepareData returns the result; "apply" is what goes to the server as the type.
                filterType="apply";
                // Offline, Apply does nothing: no request is sent, no result is set and the screen
                // stays open.
                if (isOnline()) {
                    processToLoadFilterData(true);
                }
                break;

            case R.id.textViewClearFilter:

                isClear=true;

                // Clear restores gender and category from the stored preferences rather than
                // emptying them, then empties every other choice and the deal ids.
                category_id=prefs.getFilterCategoryId();
                subcategory_id=prefs.getFilterSubCategoryId();
                category_name=prefs.getFilterCategoryName();
                gender_name=prefs.getFilterGenderName();

                LogUtil.debug("GENDER_NAME_CLEAR====>>>>"+prefs.getFilterGenderName());

                tempBrandList.clear();
                tempSizeList.clear();
                tempColorList.clear();
                tempPriceId="";
                tempSubCatList.clear();
                tempSecondSubCatList.clear();
                tempCityId="";
                tempDealIds="";

                // Returns to the Category tab. If it was already checked no change event fires, so
                // the explicit load below is what refreshes it; if another tab was checked the
                // listener also sends a load for the Category tab.
                radioBtnCategory.setChecked(true);

                if (isOnline()) {
                    processToLoadFilterData(false);
                }

                break;
        }
    }
}
