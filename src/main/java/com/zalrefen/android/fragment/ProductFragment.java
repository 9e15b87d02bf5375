/*
 * Shows a paged product list for the category and subcategory given in the fragment arguments,
 * with title autocomplete, a sort dialog, a category popup, a filter screen and wishlist toggles
 * kept in a local table. onCreateView stores the arguments in prefs and calls init, which wires
 * the views and requests page 1; the scroll pager then asks processToLoadProductData for later
 * pages, and each page is appended to productLists. Sorting, the category popup and a
 * FilterActivity result clear the list, reset the pager and reload from page 1. A second path,
 * processToLoadFilterProductData with processToLoadFilterData and prepareList, sends brand, color,
 * size, price and city selections and replaces the whole list from one response. productLists and
 * wishlists are never reassigned after init but cleared and refilled in place, and every server
 * call goes to the same ServerHelper.Login URL with a mode parameter naming the operation.
 */
package com.zalrefen.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.FilterActivity;
import com.zalrefen.android.ProductDetailsActivity;
import com.zalrefen.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.Category_Dialog_Adapter;
import modules.adapter.CustomExpandableListAdapter;
import modules.adapter.LoadFragment;
import modules.adapter.ProductListAdapter;
import modules.adapter.Wishlist;
import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.Category;
import modules.bean.FilterDetails;
import modules.bean.ProductList;
import modules.bean.Product_Filter;
import modules.bean.WishList;
import modules.db.DBHelper;
import modules.db.TableWishList;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;

import org.json.JSONArray;
import modules.blu.AppConstants;
import modules.blu.ServerHelper;

/**
 * Registers itself as click listener only on btnCategory in this class; every other view gets its
 * own anonymous listener in init.
 */
public class ProductFragment extends FragmentBase implements View.OnClickListener {
    private RelativeLayout tvfilter;
    private AutoCompleteTextView edProductSearch;
    private Button btnItem;
    private ImageView ivSearch;
    private ImageView ivFilter;
    private Button btnCategory;
    private ArrayAdapter<String> adapterSearchProduct;
    private FooterFragment footerFragment;
    private ExpandableListView expandableListView;
    private CustomExpandableListAdapter expandableListAdapter;
    /**
     * Either the marker "not" or a category id picked in the popup or the main-category filter;
     * "not" makes processToLoadProductData send subcategory_id instead, and the pager callbacks
     * pass this value for every later page.
     */
    private String currentSubcategoryID;
    private Category_Dialog_Adapter category_dialog_adapter;
    /**
     * onClick builds and shows a fresh PopupWindow on each category button tap and stores it here,
     * replacing the one made in init.
     */
    private PopupWindow window;
    private RecyclerView recyclerViewProduct;
    private ProductListAdapter productListAdapter;
    private List<FilterDetails> filterDetails;
    private RecyclerView listViewCategory;
    private List<Category> categoryList;
    /**
     * Last second-level and third-level ids chosen in the filter list; only the JSON arrays built
     * from them are sent to the server.
     */
    private String sec_sub_id = "";
    private String third_sub_id = "";
    private String category_id;
    private String subcategory_id;
    private String subcat_name;
    /**
     * Filter state handed back by FilterActivity and put into its intent again on the next open,
     * so that screen can restore the previous choice.
     */
    private String tempSubCat = "";
    private String tempSecondSubCat = "";
    private String tempPriceId = "";
    private String tempCityId = "";
    private List<WishList> wishlists;
    private String gender_name;
    /**
     * Last category id picked in the popup or in the main-category group of the filter list.
     */
    private String s_id = "";
    /**
     * Each JSON array holds the ids sent to the server and the matching list holds the same ids as
     * strings for re-ticking items in prepareList; the setter callbacks rebuild both together.
     */
    private JSONArray colorJsonArray = new JSONArray();
    private ArrayList<String> tempColorList = new ArrayList<String>();
    private JSONArray brandJsonArray = new JSONArray();
    private ArrayList<String> tempBrandList = new ArrayList<String>();
    private JSONArray sizeJsonArray = new JSONArray();
    private ArrayList<String> tempSizeList = new ArrayList<String>();
    private TextView toolbarTitle;
    /**
     * Drives paging from scroll position; onActivityResult replaces it with a new instance after
     * removing the old listener.
     */
    private RecyclerViewScrollPagination recyclerViewScrollPagination;
    /**
     * Hold at most the last second-level id and all ids sharing the last third-level name; empty
     * arrays are sent as empty strings.
     */
    private JSONArray secondjsonArray = new JSONArray();
    private JSONArray thirdjsonArray = new JSONArray();
    /**
     * Price bounds sent by processToLoadFilterProductData; the defaults equal the default branch
     * of setPriceData.
     */
    private int minValue = 0;
    private int maxValue = 39999;
    /**
     * Titles of every loaded product, rebuilt in setSearchAdapterData for the autocomplete field.
     */
    private ArrayList<String> productNameList = new ArrayList<>();
    /**
     * Assigned once in init and then cleared or appended in place; both adapters built in this
     * class are given this same list object.
     */
    private List<ProductList> productLists;
    /**
     * Stays true until the first page-load response arrives, which keeps onResume from refreshing
     * during the initial load.
     */
    private boolean isFirstTime = true;
    /**
     * Holds the city name passed by setCityData, which is what goes out as city_id.
     */
    private String cityData = "";
    LinearLayout linearLayoutFilter, linearLayoutSort;
    private View view;
    /**
     * True when prefs.getLoginWith() is 1; passed to every ProductListAdapter built here.
     */
    boolean isAmountDisplay;
    /**
     * Deal ids returned by FilterActivity; sent as deal_id by processToLoadProductData whenever
     * non-empty.
     */
    private String tempDealIds = "";


    /**
     * Selections sent to FilterActivity as Serializable extras and replaced from its result, so
     * the filter screen reopens with the last choices.
     */
    List<Product_Filter> tempSubCatListFilter = new ArrayList<>();
    List<Product_Filter> tempSecondSubCatListFilter = new ArrayList<>();
    List<Product_Filter> tempBrandListFilter = new ArrayList<>();
    List<Product_Filter> tempColorListFilter = new ArrayList<>();
    List<Product_Filter> tempSizeListFilter = new ArrayList<>();
    FloatingActionButton floatingCallButton;

    /**
     * Sort code sent as sort_by: "0" latest, "1" price low to high, "2" high to low, matching the
     * radio buttons in processToOpenDialog.
     */
    private String sortingType = "0";

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setToolbar runs before the argument reads below, since it reads category_name from the
        // arguments itself and stores gender_name in prefs.
        view = inflater.inflate(R.layout.fragment_product, container, false);
        setToolbar();

        // The footer is placed with commitAllowingStateLoss, so the replace does not throw if
        // state was already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();

        // The arguments bundle is expected to carry category_id, sub_category_id,
        // sub_category_name and category_name.
        category_id = getArguments().getString("category_id");
        subcategory_id = getArguments().getString("sub_category_id");
        subcat_name = getArguments().getString("sub_category_name");
        // These prefs are written before init, whose first request is started from init.
        prefs.setFilterCategoryId(category_id);
        prefs.setFilterSubCategoryId(subcategory_id);
        prefs.setFilterCategoryName(subcat_name);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first page has loaded; after that each resume, such as returning from
        // product details, rereads the wishlist table and redraws rows.
        if (!isFirstTime) {
            dbHelper.open();
            wishlists.clear();
            wishlists.addAll(TableWishList.getDetailList());
            dbHelper.close();
            productListAdapter.notifyDataSetChanged();
            // A new FooterFragment replaces the old one so the footer is rebuilt each time the
            // screen comes back.
            getChildFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Requests one page of products and appends it to productLists; called by init, by the pager
     * with later page indexes, by the sort dialog, by the category popup and after a filter
     * result.
     */
    private void processToLoadProductData(final String currentSubcategoryID, int pageIndex) {
        // Only the first page shows a progress dialog, so scrolling to later pages does not block
        // the screen.
        if (pageIndex == 1) {
            showProgressDialog();
        }
        Map<String, String> param = new HashMap<>();
        param.put("category_id", category_id);
        if (prefs.getUserId() != null) {
            param.put("user_id", prefs.getUserId());
        }
        // The "not" marker selects subcategory_id, the value the arguments, the filter result or
        // the filter-list callbacks last set.
        if (currentSubcategoryID.equalsIgnoreCase("not")) {
            param.put("sub_category_id", subcategory_id);
        } else {
            param.put("sub_category_id", currentSubcategoryID);
        }

        param.put("mode", "product_list_limit");
        // Deal ids only apply after FilterActivity returned them; an empty or null value leaves
        // deal_id out.
        if (tempDealIds != null && !tempDealIds.equalsIgnoreCase("")) {
            param.put("deal_id", tempDealIds);

        }
        param.put("sort_by", sortingType);
        // limit carries the page number, not a page size: init sends "1" and the pager sends later
        // indexes.
        param.put("limit", String.valueOf(pageIndex));
        LogUtil.debug("SUB_ID=====>>>>" + String.valueOf(currentSubcategoryID));
        LogUtil.debug("SORTINGGGGGGG=====>>>>" + String.valueOf(sortingType));

        LogUtil.debug("processToLoadProductData " + param);
        // The same URL serves every request in this class; the mode value product_list_limit
        // selects the paged product list.
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                LogUtil.debug("processToLoadProductData response ");
                // Any non-success result ends paging, clears the loading flag and shows the server
                // message.
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        List<ProductList> products = (List<ProductList>) response.getData();
                        LogUtil.debug("processToLoadProductData Loaded AppSize " + products.size());
                        // A page under 10 items ends paging: if page 3 returns 7 products they are
                        // appended and no page 4 is asked for; exactly 10 leaves paging open, so
                        // the next request may come back short or empty and end it there.
                        if (products.size() < 10) {
                            recyclerViewScrollPagination.setLastPage(true);
                        }

                        LogUtil.debug("processToLoadProductData productLists AppSize " + productLists.size());
                        // Pages are appended, never replaced, so callers that start over must
                        // clear productLists and reset the pager first, as the sort, popup and
                        // filter paths do.
                        productLists.addAll(products);
                        LogUtil.debug("processToLoadProductData AfterAdd AppSize " + productLists.size());

                        // The wishlist table is reread on each page so rows show the current
                        // hearted state for newly loaded products.
                        dbHelper = DBHelper.getInstance(context);
                        dbHelper.open();
                        wishlists.clear();
                        wishlists.addAll(TableWishList.getDetailList());
                        dbHelper.close();
                        productListAdapter.notifyDataSetChanged();
                        // Rebuilds the autocomplete from all loaded products, not just the new
                        // page.
                        setSearchAdapterData();
                    } else {
                        // A success with no data is treated as the end of the list.
                        recyclerViewScrollPagination.setLastPage(true);
                        showMessage("No Record Found");
                    }
                    // Clearing the loading flag here lets the pager trigger the next page on
                    // further scrolling.
                    recyclerViewScrollPagination.setLoading(false);
                    isFirstTime = false;
                } else {
                    isFirstTime = false;
                    recyclerViewScrollPagination.setLastPage(true);
                    recyclerViewScrollPagination.setLoading(false);
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("processToLoadProductData Error ");
                // A network error clears loading but does not set last page, so a later scroll can
                // ask for the same page again; isFirstTime stays unchanged.
                recyclerViewScrollPagination.setLoading(false);
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, ProductList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Titles are collected from productLists in order, so duplicate titles appear twice in the
     * suggestions.
     */
    private void setSearchAdapterData() {
        productNameList.clear();
        for (ProductList cd : productLists) {
            productNameList.add(cd.deal_title);
        }
        if (getActivity() != null) {
            // Runs only while attached to an activity; a threshold of 1 shows suggestions after
            // the first typed character.
            adapterSearchProduct = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productNameList);
            edProductSearch.setThreshold(1);
            edProductSearch.setAdapter(adapterSearchProduct);
        }
    }

    public void setToolbar() {
        // Uses the toolbar owned by the host activity, so the title set here changes the
        // activity's bar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.mainTitle);
        toolbarTitle.setText(getArguments().getString("category_name"));
        LogUtil.debug("GENDER_NAME_====>>>>" + getArguments().getString("category_name"));

        gender_name = getArguments().getString("category_name");
        // gender_name starts as the category_name argument and is later replaced by a filter
        // result.
        prefs.setFilterGenderName(gender_name);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Creates the shared lists, binds views, installs adapters and listeners, and starts the first
     * page load.
     */
    private void init() {
        wishlists = new ArrayList<>();
        filterDetails = new ArrayList<>();
        categoryList = new ArrayList<>();
        tvfilter = view.findViewById(R.id.tvfilter);
        edProductSearch = view.findViewById(R.id.edProductSearch);
        btnItem = view.findViewById(R.id.btnItem);
        btnItem.setText(subcat_name);
        ivSearch = view.findViewById(R.id.ivSearch);
        ivFilter = view.findViewById(R.id.ivFilter);

        linearLayoutFilter = view.findViewById(R.id.linearLayoutFilter);
        linearLayoutSort = view.findViewById(R.id.linearLayoutSort);


        btnCategory = view.findViewById(R.id.btnCategory);
        recyclerViewProduct = view.findViewById(R.id.recyclerViewProduct);
        recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnCategory.setOnClickListener(this);
        View window_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.categorypopup, null, false);
        // Built with the button width read before layout; onClick builds its own window when the
        // popup is actually shown.
        window = new PopupWindow(window_dialog, btnCategory.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        productLists = new ArrayList<>();
        footerFragment = (FooterFragment) getChildFragmentManager().findFragmentById(R.id.footerContainer);

        isAmountDisplay = prefs.getLoginWith() == 1;

        // The adapter is given productLists and wishlists; later changes to both happen in place
        // on these objects.
        productListAdapter = new ProductListAdapter(productLists, getActivity(), wishlists, isAmountDisplay);
        recyclerViewProduct.setAdapter(productListAdapter);
        addCallButton(view, recyclerViewProduct);
        // The pager callback reads currentSubcategoryID at call time, so popup and filter-list
        // changes to it affect later pages.
        recyclerViewScrollPagination = new RecyclerViewScrollPagination((LinearLayoutManager) recyclerViewProduct.getLayoutManager(), new RecyclerViewScrollPagination.ScrollPagerInterface() {
            @Override
            public void loadMoreItems(int pageIndex) {
                LogUtil.debug("LOAD_FROM=====>>>>" + currentSubcategoryID + " === " + pageIndex);
                processToLoadProductData(currentSubcategoryID, pageIndex);
            }
        });
        recyclerViewProduct.addOnScrollListener(recyclerViewScrollPagination);
        // The marker "not", page 1 and loading=true are set before the first request; the response
        // or error clears loading.
        currentSubcategoryID = "not";
        recyclerViewScrollPagination.setCurrentPage(1);
        recyclerViewScrollPagination.setLoading(true);
        processToLoadProductData(currentSubcategoryID, 1);

        // Opens product details with the tapped deal id plus the original category_name argument
        // and the current subcat_name.
        productListAdapter.setLoadFragment(new LoadFragment() {
            @Override
            public void onclick(String id) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("deal_id", id);
                intent.putExtra("category_name", getArguments().getString("category_name"));
                intent.putExtra("subcategory_name", subcat_name);
                startActivity(intent);
            }
        });

        // Maps the chosen suggestion back to a product by title, case-insensitively; the first
        // match wins, and if none matches the details screen gets an empty deal id.
        edProductSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String id = "";
                for (ProductList cd : productLists) {
                    if (cd.deal_title.equalsIgnoreCase(adapterView.getItemAtPosition(i).toString())) {
                        id = cd.deal_id;
                        break;
                    }
                }
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("deal_id", id);
                intent.putExtra("category_name", getArguments().getString("category_name"));
                intent.putExtra("subcategory_name", subcat_name);
                startActivity(intent);
            }
        });
        // Add and remove both write the wishlist table, reload wishlists from it and refresh the
        // footer count.
        productListAdapter.setWishlist(new Wishlist() {
            @Override
            public void addWishList(ProductList productList, float my_rating) {
                WishList wishList = new WishList();

                wishList.user_id = prefs.getUserId();
                wishList.user_name = prefs.getUserName();
                LogUtil.debug("Cate==>" + getArguments().getString("category_name"));
                LogUtil.debug("SubCate==>" + subcat_name);
                // category comes from the fragment argument, even after a filter result has
                // changed gender_name.
                wishList.category = getArguments().getString("category_name");
                wishList.subcategory = subcat_name;
                wishList.deal_title = productList.deal_title;
                wishList.deal_id = productList.deal_id;
                wishList.brand_name = productList.brand_name;
                LogUtil.debug("Price===>" + productList.deal_price);
                wishList.deal_price = productList.deal_price;
                // Stores the first image when the product has any, otherwise an empty string.
                if (!productList.product_image.isEmpty()) {
                    wishList.product_image = productList.product_image.get(0);
                } else {
                    wishList.product_image = "";
                }
                wishList.my_rating = my_rating;
                // Opening and closing dbHelper brackets the insert and the reread of the table.
                dbHelper.open();
                TableWishList.insert(wishList);
                wishlists.clear();
                wishlists.addAll(TableWishList.getDetailList());
                showMessage("Item Add Successfully in WishList");
                dbHelper.close();

                // The footer is looked up again because onResume may have swapped in a new
                // FooterFragment.
                Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.footerContainer);
                if (currentFragment instanceof FooterFragment) {
                    FooterFragment fragment = (FooterFragment) currentFragment;
                    fragment.setCount();
                }
            }

            @Override
            public void removeWishList(int id) {
                // Deletes by the integer id the adapter passes, then mirrors the table into
                // wishlists.
                dbHelper.open();
                TableWishList.delete(id);
                wishlists.clear();
                wishlists.addAll(TableWishList.getDetailList());
                showMessage("Item Remove Successfully in WishList");
                dbHelper.close();

                Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.footerContainer);
                if (currentFragment instanceof FooterFragment) {
                    FooterFragment fragment = (FooterFragment) currentFragment;
                    fragment.setCount();
                }
            }
        });

        // The search icon reveals the autocomplete field and hides itself.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edProductSearch.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
            }
        });


        linearLayoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processToOpenDialog();

            }
        });

        linearLayoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current category ids and the last filter selections to FilterActivity;
                // its answer arrives in onActivityResult.
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("category_id",category_id);
                intent.putExtra("category",subcategory_id);
                intent.putExtra("sub_category",tempSubCat);
                intent.putExtra("sub_category",(Serializable) tempSubCatListFilter);
                intent.putExtra("second_sub_category",(Serializable) tempSecondSubCatListFilter);
                intent.putExtra("brand",(Serializable) tempBrandListFilter);
                intent.putExtra("color",(Serializable) tempColorListFilter);
                intent.putExtra("size",(Serializable) tempSizeListFilter);
                intent.putExtra("price",tempPriceId);
                intent.putExtra("city",tempCityId);
                intent.putExtra("category_name", subcat_name);
                intent.putExtra("gender_name", gender_name);

                // The request code is the value onActivityResult checks before reading the
                // returned extras.
                startActivityForResult(intent, AppConstants.INTENT_FILTER_REQUST_CODE);
            }
        });


    }

    /**
     * Loads a filtered product list in one response, replacing productLists; type decides whether
     * the filter options are reloaded afterwards.
     */
    private void processToLoadFilterProductData(final String type) {
        // getParam comes from FragmentBase; mode, user and every filter key are added on top of
        // whatever it returns.
        Map<String, String> param = getParam();
        param.put("mode", "product_filter");
        if (prefs.getUserId() != null) {
            param.put("user_id", prefs.getUserId());
        }
        // Each non-empty selection goes as a JSON array string and an empty one as an empty
        // string; brand and color ids are put as strings, so brands 3 and 7 go as ["3","7"], while
        // sizes are integers, giving [3,7].
        if (brandJsonArray.length() != 0) {
            param.put("brand_id", brandJsonArray.toString());
        } else {
            param.put("brand_id", "");
        }
        Log.e("BrandFilter", brandJsonArray.toString());
        if (secondjsonArray.length() != 0) {
            param.put("sec_sub_cat", secondjsonArray.toString());
        } else {
            param.put("sec_sub_cat", "");
        }
        if (thirdjsonArray.length() != 0) {
            param.put("third_sub_cat", thirdjsonArray.toString());
        } else {
            param.put("third_sub_cat", "");
        }
        if (colorJsonArray.length() != 0) {
            param.put("color_id", colorJsonArray.toString());
        } else {
            param.put("color_id", "");
        }
        Log.e("ColorFilter", colorJsonArray.toString());
        if (sizeJsonArray.length() != 0) {
            param.put("size_id", sizeJsonArray.toString());
        } else {
            param.put("size_id", "");
        }
        Log.e("SizeFilter", sizeJsonArray.toString());
        // The bounds go as decimal strings, e.g. "251" and "500" after price position 2.
        param.put("min_price", minValue + "");
        param.put("max_price", maxValue + "");
        param.put("category_id", category_id);
        param.put("sub_category_id", subcategory_id);
        param.put("city_id", cityData);
        LogUtil.debug("ParamDataFILTER==>" + param);
        // Unlike page loads, every filter request shows the progress dialog.
        showProgressDialog();
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        List<ProductList> products = (List<ProductList>) response.getData();
                        // The filtered result replaces the list instead of appending; paging state
                        // is not touched here.
                        productLists.clear();
                        productLists.addAll(products);
                        productListAdapter.notifyDataSetChanged();
                    } else {
                        showMessage("No Record Found");
                    }
                    // Only a subcategory change reloads the filter options, and it does so on
                    // success and on a failed result, since the options depend on the subcategory.
                    if (type.equalsIgnoreCase("sub")) {
                        processToLoadFilterData();
                    }
                } else {
                    productLists.clear();
                    productListAdapter.notifyDataSetChanged();
                    if (type.equalsIgnoreCase("sub")) {
                        processToLoadFilterData();
                    }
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
        }, new BaseDeserializerList<>(ResponseData.class, ProductList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the filter options for the current category and subcategory, sorts brand and color
     * by name and passes them to prepareList.
     */
    private void processToLoadFilterData() {
        Map<String, String> param = new HashMap<>();
        param.put("category_id", category_id);
        param.put("sub_category_id", subcategory_id);
        param.put("mode", "filter_list");
        if (prefs.getUserId() != null) {
            param.put("user_id", prefs.getUserId());
        }

        BaseHttpRequest<FilterDetails> request = new BaseHttpRequest<FilterDetails>(ServerHelper.Login,
                FilterDetails.class, param, new Response.Listener<FilterDetails>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(FilterDetails response) {

                if (response.getResult().equalsIgnoreCase("success")) {
                    // brand_data is copied into a new list, while color_data below is the
                    // response's own list and is cleared and refilled in place.
                    List<Product_Filter> brand_data = new ArrayList<>(response.brand_data);
                    HashMap<Integer, String> hashBrand = new HashMap<>();
                    for (Product_Filter pro : brand_data) {
                        // Ids are parsed as integers, so a non-numeric id throws
                        // NumberFormatException; two items with the same id collapse to one,
                        // keeping the later name.
                        hashBrand.put(Integer.valueOf(pro.id), pro.name);
                    }
                    List<Product_Filter> color_data = response.color_data;
                    HashMap<Integer, String> hashColor = new HashMap<>();
                    for (Product_Filter pro : color_data) {
                        hashColor.put(Integer.valueOf(pro.id), pro.name);
                    }
                    // Sorting by name here decides the order in which brands and colors are
                    // listed.
                    LinkedHashMap<Integer, String> sortedBrands = sortHashMapByValues(hashBrand);
                    LinkedHashMap<Integer, String> sortedColors = sortHashMapByValues(hashColor);

                    // Rebuilt items keep only id and name, get the type "brand" or "color", and
                    // start unselected; prepareList ticks them again from the saved lists.
                    brand_data.clear();
                    color_data.clear();

                    for (Integer brand_id : sortedBrands.keySet()) {
                        brand_data.add(new Product_Filter(String.valueOf(brand_id), sortedBrands.get(brand_id), "brand", false));
                    }
                    for (Integer color_id : sortedColors.keySet()) {
                        color_data.add(new Product_Filter(String.valueOf(color_id), sortedColors.get(color_id), "color", false));
                    }


                    response.brand_data = brand_data;
                    response.color_data = color_data;

                    // prepareList receives the response with the sorted brand and color lists
                    // swapped in.
                    prepareList(response);
                } else {
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializer<>(FilterDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns the entries ordered by value, with equal values ordered by ascending key; keys and
     * values are each sorted, then every value claims the first unused key that maps to it, which
     * costs quadratic time.
     */
    public LinkedHashMap<Integer, String> sortHashMapByValues(HashMap<Integer, String> passedMap) {
        List<Integer> mapKeys = new ArrayList<>(passedMap.keySet());
        List<String> mapValues = new ArrayList<>(passedMap.values());
        // String sorting is case-sensitive, so "Zara" comes before "adidas".
        Collections.sort(mapValues);
        Collections.sort(mapKeys);

        LinkedHashMap<Integer, String> sortedMap = new LinkedHashMap<>();

        Iterator<String> valueIt = mapValues.iterator();
        // Example: {5:"Blue", 2:"Red", 9:"Blue"} gives values [Blue, Blue, Red] and keys [2, 5,
        // 9]; the first Blue takes 5, the second takes 9, Red takes 2, yielding {5:Blue, 9:Blue,
        // 2:Red}.
        while (valueIt.hasNext()) {
            String val = valueIt.next();
            Iterator<Integer> keyIt = mapKeys.iterator();

            while (keyIt.hasNext()) {
                Integer key = keyIt.next();
                String keyValue = passedMap.get(key);

                // keyValue comes from the passed map, so a null name throws here. Removing the
                // matched key makes the next equal value pair with the next key.
                if (keyValue.equals(val)) {
                    keyIt.remove();
                    sortedMap.put(key, val);
                    break;
                }
            }
        }

        return sortedMap;
    }


    /**
     * Builds the eight filter groups, marks previously chosen brands, colors and sizes as
     * selected, and installs callbacks that turn each choice into a filtered product request.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void prepareList(FilterDetails dataValue) {
        List<Product_Filter> allSubcategories = new ArrayList<>();
        List<Product_Filter> subcategories = new ArrayList<>();

        // Sub categories are listed once per name
        for (Product_Filter data : dataValue.subcat_data) {
            boolean isAlreadyAdded = false;
            for (Product_Filter other : subcategories) {
                // Names are compared trimmed and case-insensitively, so "Shirts " and "shirts"
                // collapse to the first entry and its id; setThirdCatData later recovers all ids
                // for that name.
                if (other.name.trim().equalsIgnoreCase(data.name.trim()) ||
                        other.equals(data)) {

                    isAlreadyAdded = true;
                    break;
                }
            }
            if (!isAlreadyAdded) {
                subcategories.add(data);
            }
            allSubcategories.add(data);
        }

        // Restores ticks by comparing each item id with the saved ids case-insensitively, so
        // earlier choices stay visible after the options are reloaded.
        for (int i = 0; i < dataValue.brand_data.size(); i++) {
            for (int j = 0; j < tempBrandList.size(); j++) {
                if (dataValue.brand_data.get(i).id.equalsIgnoreCase(tempBrandList.get(j))) {
                    Log.e("BrandTrue", dataValue.brand_data.get(i).name);
                    dataValue.brand_data.get(i).isSelected = true;
                }
            }
        }

        for (int i = 0; i < dataValue.color_data.size(); i++) {
            for (int j = 0; j < tempColorList.size(); j++) {
                if (dataValue.color_data.get(i).id.equalsIgnoreCase(tempColorList.get(j))) {
                    Log.e("ColorTrue", dataValue.color_data.get(i).name);
                    dataValue.color_data.get(i).isSelected = true;
                }
            }
        }

        for (int i = 0; i < dataValue.size_data.size(); i++) {
            for (int j = 0; j < tempSizeList.size(); j++) {
                if (dataValue.size_data.get(i).id.equalsIgnoreCase(tempSizeList.get(j))) {
                    Log.e("SizeTrue", dataValue.size_data.get(i).name);
                    dataValue.size_data.get(i).isSelected = true;
                }
            }
        }

        // The header list fixes group order; listHash maps each header name to its items.
        List<String> listDataHeader = new ArrayList<>();
        listDataHeader.clear();
        listDataHeader.add("Category");
        listDataHeader.add("SubCategory");
        listDataHeader.add("SecondSubCategory");
        listDataHeader.add("Brand");
        listDataHeader.add("Color");
        listDataHeader.add("Size");
        listDataHeader.add("Price");
        listDataHeader.add("City");

        HashMap<String, List<Product_Filter>> listHash = new HashMap<>();
        listHash.clear();
        listHash.put(listDataHeader.get(0), dataValue.category_data);
        listHash.put(listDataHeader.get(1), dataValue.cat_data);
        // The deduplicated subcategories fill the SecondSubCategory group, while cat_data fills
        // SubCategory.
        listHash.put(listDataHeader.get(2), subcategories);
        listHash.put(listDataHeader.get(3), dataValue.brand_data);
        listHash.put(listDataHeader.get(4), dataValue.color_data);
        listHash.put(listDataHeader.get(5), dataValue.size_data);
        listHash.put(listDataHeader.get(6), dataValue.price_data);
        listHash.put(listDataHeader.get(7), dataValue.city_data);

        // A new adapter replaces the previous one each time the options are reloaded, and the
        // callbacks below are attached to it.
        expandableListAdapter = new CustomExpandableListAdapter(getActivity(), listDataHeader, listHash, subcat_name);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListAdapter.notifyDataSetChanged();
        expandableListAdapter.setFilterValue(new CustomExpandableListAdapter.FilterValue() {

            @Override
            public void setCategoryData(String id, String categoryName) {
                subcategory_id = id;
                subcat_name = categoryName;
                btnItem.setText(subcat_name);
                processToLoadFilterProductData("sub");
            }

            @Override
            public void setMainCategoryData(String id, String categoryName) {
                s_id = id;
                btnItem.setText(categoryName);
                subcat_name = categoryName;
                subcategory_id = id;
                productLists.clear();
                productListAdapter.notifyDataSetChanged();
                currentSubcategoryID = s_id;
                recyclerViewScrollPagination.resetLoading(true, false, 1);
                processToLoadFilterProductData("category");
            }

            @Override
            public void setBrandData(List<Product_Filter> getSelectedBrand, String id) {
                brandJsonArray = new JSONArray();
                tempBrandList.clear();
                for (int i = 0; i < getSelectedBrand.size(); i++) {
                    if (getSelectedBrand.get(i).isSelected) {
                        Log.e("BrandSet", getSelectedBrand.get(i).name);
                        brandJsonArray.put(getSelectedBrand.get(i).id);
                        tempBrandList.add(getSelectedBrand.get(i).id);
                    }
                }
                Log.e("BrandSetList", tempBrandList.toString());
                processToLoadFilterProductData("brand");
            }

            @Override
            public void setSecondCatData(String id, String catName) {
                sec_sub_id = id;
                secondjsonArray = new JSONArray();
                secondjsonArray.put(Integer.parseInt(sec_sub_id));
                processToLoadFilterProductData("secondsub");
            }

            @Override
            public void setThirdCatData(String id, String catName) {
                third_sub_id = id;
                thirdjsonArray = new JSONArray();
                // Collects every subcategory id with the chosen name, undoing the name
                // deduplication: two "Shirts" entries with ids 12 and 40 give [12,40]; the match
                // is case-insensitive but not trimmed.
                for (int i = 0; i < dataValue.subcat_data.size(); i++) {
                    if (dataValue.subcat_data.get(i).name.equalsIgnoreCase(catName)) {
                        thirdjsonArray.put(Integer.parseInt(dataValue.subcat_data.get(i).id));
                    }
                }
                LogUtil.debug("JSON_ARRAY=====>>>>" + thirdjsonArray.toString());
                processToLoadFilterProductData("thirdsub");
            }

            @Override
            public void setColorData(List<Product_Filter> getSelectedColor, String id) {
                colorJsonArray = new JSONArray();
                tempColorList.clear();
                for (int i = 0; i < getSelectedColor.size(); i++) {
                    if (getSelectedColor.get(i).isSelected) {
                        Log.e("ColorSet", getSelectedColor.get(i).name);
                        colorJsonArray.put(getSelectedColor.get(i).id);
                        tempColorList.add(getSelectedColor.get(i).id);
                    }

                }
                Log.e("ColorSetList", tempColorList.toString());
                processToLoadFilterProductData("color");
            }

            @Override
            public void setSizeData(List<Product_Filter> getSelectedSize, String id) {
                sizeJsonArray = new JSONArray();
                tempSizeList.clear();
                for (int i = 0; i < getSelectedSize.size(); i++) {
                    if (getSelectedSize.get(i).isSelected) {
                        Log.e("SizeSet", getSelectedSize.get(i).name);
                        // Size ids are parsed to integers for the JSON array but kept as strings
                        // in tempSizeList.
                        sizeJsonArray.put(Integer.parseInt(getSelectedSize.get(i).id));
                        tempSizeList.add(getSelectedSize.get(i).id);
                    }
                }
                Log.e("SizeSetList", tempSizeList.toString());
                processToLoadFilterProductData("size");
            }

            @Override
            public void setPriceData(int getSelectedPosition) {
                switch (getSelectedPosition) {
                    case 1:
                        minValue = 1;
                        maxValue = 250;
                        break;
                    case 2:
                        minValue = 251;
                        maxValue = 500;
                        break;
                    case 3:
                        minValue = 501;
                        maxValue = 1000;
                        break;
                    case 4:
                        minValue = 1001;
                        maxValue = 1000000;
                        break;
                    default:
                        minValue = 0;
                        maxValue = 39999;
                        break;
                }
                LogUtil.debug("Min Max Price===>" + minValue + "..." + maxValue + ".." + getSelectedPosition);
                processToLoadFilterProductData("price");

            }

            @Override
            public void setCityData(String id, String catName) {
                cityData = catName;
                processToLoadFilterProductData("size");
            }

        });
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Starts the category request, marks the category button as active and the item button as
        // inactive, then shows the popup under the button.
        if (v == btnCategory) {

            // The request is sent before category_dialog_adapter is built below; this works
            // because Volley delivers the response later on the main thread, after onClick has
            // returned.
            processtoLoadCategory();
            btnCategory.setTextColor(getActivity().getResources().getColor(R.color.white));
            btnCategory.setBackgroundColor(getActivity().getResources().getColor(R.color.cardselectwishlist));
            btnItem.setTextColor(getActivity().getResources().getColor(R.color.black));
            btnItem.setBackgroundColor(getActivity().getResources().getColor(R.color.edittextbackground));
            // The adapter wraps categoryList, which processtoLoadCategory clears and refills in
            // place when the response arrives.
            category_dialog_adapter = new Category_Dialog_Adapter(categoryList, getActivity(), subcat_name);
            final View window_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.categorypopup, null, false);
            listViewCategory = window_dialog.findViewById(R.id.listview);
            listViewCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
            listViewCategory.setAdapter(category_dialog_adapter);
            // The popup now uses the laid-out button width; outside touches and a background
            // drawable let a tap outside close it.
            window = new PopupWindow(window_dialog, btnCategory.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setTouchable(true);
            // Drops the popup 3 pixels below the tapped button with no horizontal shift.
            window.showAsDropDown(v, 0, 3);
        }
        // Registered after the popup is built so the newly created adapter gets the callback.
        category_dialog_adapter.setChangeSubCategory(new Category_Dialog_Adapter.ChangeSubCategory() {
            @Override
            public void changesubcat(String id) {
                s_id = id;
                for (int i = 0; i < categoryList.size(); i++) {
                    // Takes the name from the first checked category but the id from the callback,
                    // then clears the list, resets the pager and reloads page 1 for that id; with
                    // nothing checked nothing happens.
                    if (categoryList.get(i).is_checked) {
                        btnItem.setText(categoryList.get(i).category_name);
                        subcat_name = categoryList.get(i).category_name;
                        subcategory_id = id;
                        productLists.clear();
                        productListAdapter.notifyDataSetChanged();
                        currentSubcategoryID = s_id;
                        recyclerViewScrollPagination.resetLoading(true, false, 1);
                        processToLoadProductData(s_id, 1);
                        break;
                    }

                }

            }
        });

    }


    /**
     * Fetches the category list for category_id with mode category_list and refills categoryList
     * for the popup adapter.
     */
    private void processtoLoadCategory() {
        Map<String, String> param = new HashMap<>();
        param.put("category_id", category_id);
        param.put("mode", "category_list");
        if (prefs.getUserId() != null) {
            param.put("user_id", prefs.getUserId());
        }
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    // The list deserializer yields Category items, matching the cast below.
                    if (response.getData() != null) {
                        List<Category> categories = (List<Category>) response.getData();
                        categoryList.clear();
                        categoryList.addAll(categories);
                        category_dialog_adapter.notifyDataSetChanged();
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
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, Category.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the filter request code with returned data; resultCode is not checked, so
        // any returned intent applies.
        if (data != null && requestCode == AppConstants.INTENT_FILTER_REQUST_CODE){
            // Overwrites subcategory, deal ids, saved selections and names with what
            // FilterActivity returned; category_id comes from the "gender" extra.
            subcategory_id = data.getStringExtra("category");
            tempDealIds = data.getStringExtra("deal_ids");
            tempSubCatListFilter = (List<Product_Filter>) data.getSerializableExtra("sub_category");
            tempSecondSubCatListFilter = (List<Product_Filter>) data.getSerializableExtra("second_sub_category");
            tempBrandListFilter = (List<Product_Filter>) data.getSerializableExtra("brand");
            tempColorListFilter = (List<Product_Filter>) data.getSerializableExtra("color");
            tempSizeListFilter = (List<Product_Filter>) data.getSerializableExtra("size");
            tempPriceId = data.getStringExtra("price");
            tempCityId = data.getStringExtra("city");
            category_id = data.getStringExtra("gender");
            subcat_name = data.getStringExtra("category_name");
            gender_name = data.getStringExtra("gender_name");

            // The toolbar shows the returned gender_name and the item button the returned category
            // name.
            toolbarTitle.setText(gender_name);
            btnItem.setText(subcat_name);
            LogUtil.debug("DEAL_LIST_FRAGMENT====>>>>>" + tempDealIds);


            // The list is emptied and a new adapter is built over the same productLists and
            // wishlists objects.
            productLists.clear();

            productListAdapter = new ProductListAdapter(productLists, getActivity(), wishlists, isAmountDisplay);
            recyclerViewProduct.setAdapter(productListAdapter);


            // The old pager is removed before a new one is added so only one scroll listener
            // requests pages.
            recyclerViewProduct.removeOnScrollListener(recyclerViewScrollPagination);
            recyclerViewScrollPagination = new RecyclerViewScrollPagination((LinearLayoutManager) recyclerViewProduct.getLayoutManager(), new RecyclerViewScrollPagination.ScrollPagerInterface() {
                @Override
                public void loadMoreItems(int pageIndex) {
                    LogUtil.debug("LOAD_FROM=====>>>>" + currentSubcategoryID + " === " + pageIndex);
                    processToLoadProductData(currentSubcategoryID, pageIndex);
                }
            });
            recyclerViewProduct.addOnScrollListener(recyclerViewScrollPagination);
            // Restarts paging exactly as init does, so page 1 is fetched with the new
            // subcategory_id and deal ids.
            currentSubcategoryID = "not";
            recyclerViewScrollPagination.setCurrentPage(1);
            recyclerViewScrollPagination.setLoading(true);
            processToLoadProductData(currentSubcategoryID, 1);

            // The new adapter starts without callbacks, so the details and wishlist handlers from
            // init are attached again.
            productListAdapter.setLoadFragment(new LoadFragment() {
                @Override
                public void onclick(String id) {
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("deal_id", id);
                    intent.putExtra("category_name", getArguments().getString("category_name"));
                    intent.putExtra("subcategory_name", subcat_name);
                    startActivity(intent);
                }
            });
            // Same add and remove handling as in init: write the table, reload wishlists, refresh
            // the footer count.
            productListAdapter.setWishlist(new Wishlist() {
                @Override
                public void addWishList(ProductList productList, float my_rating) {
                    WishList wishList = new WishList();

                    wishList.user_id = prefs.getUserId();
                    wishList.user_name = prefs.getUserName();
                    LogUtil.debug("Cate==>" + getArguments().getString("category_name"));
                    LogUtil.debug("SubCate==>" + subcat_name);
                    wishList.category = getArguments().getString("category_name");
                    wishList.subcategory = subcat_name;
                    wishList.deal_title = productList.deal_title;
                    wishList.deal_id = productList.deal_id;
                    wishList.brand_name = productList.brand_name;
                    LogUtil.debug("Price===>" + productList.deal_price);
                    wishList.deal_price = productList.deal_price;
                    if (!productList.product_image.isEmpty()) {
                        wishList.product_image = productList.product_image.get(0);
                    } else {
                        wishList.product_image = "";
                    }
                    wishList.my_rating = my_rating;
                    dbHelper.open();
                    TableWishList.insert(wishList);
                    wishlists.clear();
                    wishlists.addAll(TableWishList.getDetailList());
                    showMessage("Item Add Successfully in WishList");
                    dbHelper.close();

                    Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.footerContainer);
                    if (currentFragment instanceof FooterFragment) {
                        FooterFragment fragment = (FooterFragment) currentFragment;
                        fragment.setCount();
                    }
                }

                @Override
                public void removeWishList(int id) {
                    dbHelper.open();
                    TableWishList.delete(id);
                    wishlists.clear();
                    wishlists.addAll(TableWishList.getDetailList());
                    showMessage("Item Remove Successfully in WishList");
                    dbHelper.close();

                    Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.footerContainer);
                    if (currentFragment instanceof FooterFragment) {
                        FooterFragment fragment = (FooterFragment) currentFragment;
                        fragment.setCount();
                    }

                }
            });

        }
    }


    /**
     * Shows a bottom sheet-style dialog with three sort options and reloads the list when a
     * different one is chosen.
     */
    private void processToOpenDialog() {
        LogUtil.debug("SORTINGGGGGGG_DIALOG=====>>>>" + String.valueOf(sortingType));
        final Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Window window = dialog.getWindow();
        // Full width and wrapped height, pinned to the bottom by the gravity set below.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_layout_sort);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroupSorting);
        final RadioButton radioBtnLowToHigh = dialog.findViewById(R.id.radioBtnLowToHigh);
        final RadioButton radioBtnHighToLow = dialog.findViewById(R.id.radioBtnHighToLow);
        final RadioButton radioBtnLatest = dialog.findViewById(R.id.radioBtnLatest);

        // The current sort is checked before the listener is attached, so this preset does not
        // trigger a reload; an unknown code leaves no button checked.
        switch (sortingType) {
            case "0":
                radioBtnLatest.setChecked(true);
                break;
            case "1":
                radioBtnLowToHigh.setChecked(true);
                break;
            case "2":
                radioBtnHighToLow.setChecked(true);
                break;
        }


        // RadioGroup reports only changes, so tapping the already-checked option does not reload.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice clears the list, resets the pager and reloads from page 1, using
                // subcategory_id for the category.
                recyclerViewScrollPagination.resetLoading(true, false, 1);
                switch (checkedId) {
                    case R.id.radioBtnLowToHigh:
                        productLists.clear();
                        productListAdapter.notifyDataSetChanged();
                        sortingType = "1";
                        dialog.dismiss();
                        // The dialog closes before the request; "not" makes the load use
                        // subcategory_id with the new sort_by.
                        processToLoadProductData("not", 1);
                        break;
                    case R.id.radioBtnHighToLow:
                        productLists.clear();
                        productListAdapter.notifyDataSetChanged();
                        sortingType = "2";
                        dialog.dismiss();
                        processToLoadProductData("not", 1);
                        break;
                    case R.id.radioBtnLatest:
                        productLists.clear();
                        productListAdapter.notifyDataSetChanged();
                        sortingType = "0";
                        dialog.dismiss();
                        processToLoadProductData("not", 1);
                        break;
                }
            }
        });
        dialog.show();
    }

}
