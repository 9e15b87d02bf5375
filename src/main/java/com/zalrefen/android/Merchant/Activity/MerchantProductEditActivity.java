/*
 * Loads one merchant product from the server into an edit form and sends the edited product back
 * as a multipart upload. processToLoadData fetches it, and setData fills fields, spinners, images,
 * sizes and colors before attaching the price, GST, color-mode and category listeners, so loading
 * starts no price or GST recalculation and no category reload. Size and color dialogs add entries
 * from the full lists to the product's lists, and color changes rebuild the per-size quantity
 * rows. Removing an image or color already on the server sends a delete request at once, while new
 * files collect in uploadFiles until processToEditData saves.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrefen.android.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import modules.adapter.ColorImageAdapter;
import modules.adapter.ColorImageViewAdapter;
import modules.adapter.MerchantProductImageViewAdapter;
import modules.adapter.OnRemoveItem;
import modules.adapter.SelectColorMerchantAdapter;
import modules.adapter.SelectSizeAdapter;
import modules.adapter.SizeQuantityAdapter;
import modules.adapter.SizeQuantityViewAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.BrandDetails;
import modules.bean.Category;
import modules.bean.MerchantProductDetailList;
import modules.bean.Product_color;
import modules.bean.Product_size;
import modules.bean.Spacecraft;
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

/**
 * Product Edit Activity for Merchant
 */
public class MerchantProductEditActivity extends ActivityBase implements View.OnClickListener {

    RadioGroup radioGroupProductColor;
    RadioButton radioMerPrcolorInd, radioMerPrcolorMix, radioMerProductActive, radioMerProductInActive;
    EditText edMerchantSizeQauntity, edMerchantProductDiscountAmount, edMerchantGSTInAmount,
            edMerchantProductTitle, edMerchantProductDescription, edMerchantDeliveryDays,
            edMerchantProductPrice, edMerchantDiscountINPer,
            edMerchantGSTAmount, edMerchantDiscountINAmount,
            edMerchantPurchaseTaxAmount, edMerchantPurchaseIncludingTaxAmount;
    /**
     * True when the mixed-color radio button is checked. setData sets it from color_category and
     * the radio group listener updates it. setQuantityAdapter passes it to each new
     * SizeQuantityAdapter, so changing it without rebuilding that adapter does not change the size
     * rows.
     */
    private boolean isMixColorChecked;
    TextView textViewProductSize, textViewProductColor, textViewMerchantProductImage, textViewSelectedSize, textViewSelectedColor;
    Spinner spinnerCategory, spinnerSubCategory, spinnerSecondSubCategory, spinnerMainCategory, spinnerBrand;
    RecyclerView sizeRecyclerView, colorRecyclerView, recyclerViewPostImages, recyclerSizeSelection, recyclerColorSelection;
    Button buttonNext;
    SelectSizeAdapter selectSizeAdapter;
    SelectColorMerchantAdapter selectColorAdapter;
    LinearLayout linearLayoutFirst, linearLayoutSecond, linearLayoutThird;
    /**
     * product_sizeList holds every size the server offers, for the picker dialog.
     * temp_Product_sizes holds the sizes assigned to this product; their quantity fields are
     * edited in the size rows and sent as product_size.
     */
    List<Product_size> product_sizeList, temp_Product_sizes;
    /**
     * product_colorList holds only colors not yet assigned, which the color dialog offers, and
     * temp_Product_colors holds the assigned ones shown in the color grid. A color object is moved
     * between the two lists, not copied, so its is_selected, color_image and color_images fields
     * travel with it.
     */
    List<Product_color> product_colorList, temp_Product_colors;
    /**
     * Product images shown in the strip. setData builds entries from server image names and the
     * photo picker adds entries with a file uri; the removal and save code treats an entry whose
     * uri is null as one already on the server.
     */
    ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
    MerchantProductImageViewAdapter merchantProductImageViewAdapter;
    /**
     * Files for the multipart upload, keyed by form field name. A cropped color image is stored
     * under its bare image name, the same string sent as color_image in product_color. Product
     * images use product_images[n] keys, which are rebuilt on every save.
     */
    private Map<String, File> uploadFiles = new HashMap<>();
    /**
     * Paths returned by the photo picker. onActivityResult replaces this list with the picker's
     * result and turns each path into a new entry of spacecrafts.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    int view_status = 0;
    ColorImageAdapter colorImageAdapter;
    /**
     * Id of the ongoing upload notification. normalNotification draws it at random, and the upload
     * callbacks cancel the notification by this same id.
     */
    int notificationId;
    NotificationManager notificationManager;
    /**
     * Row in temp_Product_colors whose image is being cropped. It is set when a color's image is
     * tapped and read when the crop result arrives.
     */
    int image_Position = 0;
    SizeQuantityAdapter sizeQuantityAdapter;
    SizeQuantityViewAdapter sizeQuantityViewAdapter;
    /**
     * Tells onActivityResult what a crop result is for; only the value 1, set for a color image,
     * is handled.
     */
    private int selectedImageNumber;
    /**
     * Deal key returned by fetch_product_data and sent back unchanged in update_product.
     */
    String deal_key = "";
    /**
     * These four ids hold the server fields one level down from their names: mainCategoryId holds
     * category_id, categoryId holds sub_category_id, subCategoryId holds sec_category_id and
     * secondSubCategoryId holds third_category_id.
     */
    String mainCategoryId = "";
    String categoryId = "";
    String subCategoryId = "";
    String secondSubCategoryId = "";
    /**
     * Callback counters for the main, category and sub-category spinners. Each listener ignores
     * its first callback, so a count of 1 means the setup event has been seen; later callbacks act
     * only when a row other than the prompt is chosen.
     */
    int mccount = 0, ccount = 0, scount = 0;

    /**
     * Each category list keeps a prompt entry with id "0" at index 0. The lists are edited in
     * place, so the ArrayAdapters built on them update after notifyDataSetChanged.
     */
    List<Category> categoryList, subCategoryList, secondSubCategoryList, mainCategoryList;
    ArrayAdapter<Category> categoryArrayAdapter, subCategoryArrayAdapter, secondSubCategoryAdapter, mainCategoryArrayAdapter;
    List<BrandDetails> brandDetailsList;
    ArrayAdapter<BrandDetails> brandDetailsAdapter;
    ColorImageViewAdapter colorImageViewAdapter;
    String product_Id = "";
    /**
     * Extra from the starting intent. A non-null value turns on editing in setData and sets
     * edit_show_status, which the image and color adapters receive.
     */
    String key = "";
    boolean edit_show_status = false;
    /**
     * GST percent chosen by the price watcher: 5 for a price up to 1000 and 12 above it.
     */
    int gst_per = 0;
    /**
     * Reads product_id and key from the intent before initComponents runs, because the image
     * adapter is built with edit_show_status and initComponents also starts the product fetch. The
     * click listeners are attached last, after initComponents has found the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_product_detail);
        if (getIntent().hasExtra("product_id")) {
            product_Id = getIntent().getExtras().getString("product_id");
            key = getIntent().getExtras().getString("key");
            // Only a non-null key enables editing; a product_id without a key opens the product
            // read-only.
            if (key != null) {
                edit_show_status = true;
            }
        }

        initActionBar();
        initComponents();
        textViewProductColor.setOnClickListener(this);
        textViewProductSize.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        textViewMerchantProductImage.setOnClickListener(this);
    }

    /**
     * Hands RESULT_OK with an empty intent to the caller whenever the user backs out, whether or
     * not anything was saved.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    /**
     * Reverses the disabling done in setData, resets the two picker labels to their prompts and
     * shows the save button. setData calls it when a key was passed.
     */
    private void processToEnableAllViews() {
        edMerchantProductTitle.setEnabled(true);
        edMerchantProductDescription.setEnabled(true);
        edMerchantDeliveryDays.setEnabled(true);
        edMerchantProductPrice.setEnabled(true);
        edMerchantGSTAmount.setEnabled(true);
        spinnerBrand.setEnabled(true);
        spinnerMainCategory.setEnabled(true);
        spinnerCategory.setEnabled(true);
        spinnerSubCategory.setEnabled(true);
        spinnerSecondSubCategory.setEnabled(true);
        textViewProductColor.setEnabled(true);
        textViewProductColor.setText("Select Color");
        textViewProductSize.setEnabled(true);
        textViewProductSize.setText("Select Size");
        textViewMerchantProductImage.setEnabled(true);
        buttonNext.setVisibility(View.VISIBLE);

    }

    /**
     * Binds views, creates the working lists and the adapters that share them, then starts the
     * product fetch. The spinner adapters must exist before setData runs, since setData refills
     * their lists and only calls notifyDataSetChanged; the main-category adapter is the exception
     * and is created in setData.
     */
    private void initComponents() {
        textViewSelectedColor = findViewById(R.id.textViewSelectedColor);
        textViewSelectedSize = findViewById(R.id.textViewSelectedSize);
        radioGroupProductColor = findViewById(R.id.radioGroupProductColor);
        edMerchantGSTInAmount = findViewById(R.id.edMerchantGSTInAmount);
        textViewMerchantProductImage = findViewById(R.id.textViewMerchantProductImage);
        textViewProductSize = findViewById(R.id.textViewProductSize);
        textViewProductColor = findViewById(R.id.textViewProductColor);
        spinnerBrand = findViewById(R.id.spinnerBrand);
        spinnerMainCategory = findViewById(R.id.spinnerMainCategory);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        spinnerSubCategory = findViewById(R.id.spinnerSubCategory);
        spinnerSecondSubCategory = findViewById(R.id.spinnerSecondSubCategory);
        sizeRecyclerView = findViewById(R.id.sizeRecyclerView);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        buttonNext = findViewById(R.id.buttonNext);
        linearLayoutFirst = findViewById(R.id.linearLayoutFirst);
        linearLayoutSecond = findViewById(R.id.linearLayoutSecond);
        linearLayoutThird = findViewById(R.id.linearLayoutThird);
        recyclerViewPostImages = findViewById(R.id.recyclerViewPostImages);

        edMerchantProductTitle = findViewById(R.id.edMerchantProductTitle);
        edMerchantProductDescription = findViewById(R.id.edMerchantProductDescription);
        edMerchantDeliveryDays = findViewById(R.id.edMerchantDeliveryDays);
        edMerchantProductPrice = findViewById(R.id.edMerchantProductPrice);
        edMerchantDiscountINPer = findViewById(R.id.edMerchantProductDiscount);
        // edMerchantDiscountINAmount and edMerchantProductDiscountAmount are bound to the same
        // view id, so both names refer to one field and a write through either shows in the same
        // place.
        edMerchantDiscountINAmount = findViewById(R.id.edMerchantProductDiscountAmount);
        edMerchantGSTAmount = findViewById(R.id.edMerchantGSTAmount);
        edMerchantProductDiscountAmount = findViewById(R.id.edMerchantProductDiscountAmount);
        edMerchantPurchaseTaxAmount = findViewById(R.id.edMerchantPurchaseTaxAmount);
        edMerchantPurchaseIncludingTaxAmount = findViewById(R.id.edMerchantPurchaseIncludingTaxAmount);
        radioMerProductActive = findViewById(R.id.radioMerProductActive);
        radioMerProductInActive = findViewById(R.id.radioMerProductInActive);
        radioMerPrcolorMix = findViewById(R.id.radioMerPrcolorMix);
        radioMerPrcolorInd = findViewById(R.id.radioMerPrcolorInd);
        edMerchantSizeQauntity = findViewById(R.id.edMerchantSizeQauntity);

        // The lists are allocated once here and later cleared and refilled rather than replaced,
        // because the spinner, image and color adapters keep references to them.
        temp_Product_sizes = new ArrayList<>();
        temp_Product_colors = new ArrayList<>();
        product_sizeList = new ArrayList<>();
        product_colorList = new ArrayList<>();
        brandDetailsList = new ArrayList<>();
        mainCategoryList = new ArrayList<>();
        categoryList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        secondSubCategoryList = new ArrayList<>();

        // Placeholders keep a prompt at index 0 until setData replaces the list contents with
        // server data.
        categoryList.add(new Category("0", "Select Category"));
        subCategoryList.add(new Category("0", "Select Sub-Category"));
        secondSubCategoryList.add(new Category("0", "Select Select Sub-Category"));

        categoryArrayAdapter = new ArrayAdapter<Category>(MerchantProductEditActivity.this, R.layout.textview_spinner_merchant_product, categoryList);
        spinnerCategory.setAdapter(categoryArrayAdapter);

        subCategoryArrayAdapter = new ArrayAdapter<Category>(MerchantProductEditActivity.this, R.layout.textview_spinner_merchant_product, subCategoryList);
        spinnerSubCategory.setAdapter(subCategoryArrayAdapter);

        secondSubCategoryAdapter = new ArrayAdapter<Category>(MerchantProductEditActivity.this, R.layout.textview_spinner_merchant_product, secondSubCategoryList);
        spinnerSecondSubCategory.setAdapter(secondSubCategoryAdapter);

        // edit_show_status must already be set here, which is why onCreate reads the intent extras
        // before calling initComponents.
        merchantProductImageViewAdapter = new MerchantProductImageViewAdapter(MerchantProductEditActivity.this, spacecrafts, edit_show_status);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(MerchantProductEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPostImages.setLayoutManager(linearLayoutManager2);
        recyclerViewPostImages.setAdapter(merchantProductImageViewAdapter);

        brandDetailsAdapter = new ArrayAdapter<BrandDetails>(MerchantProductEditActivity.this, R.layout.textview_spinner_merchant_product, brandDetailsList);
        spinnerBrand.setAdapter(brandDetailsAdapter);


        // This adapter is shown only until setData installs a ColorImageViewAdapter in a
        // two-column grid on the same RecyclerView.
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(MerchantProductEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        colorImageAdapter = new ColorImageAdapter(MerchantProductEditActivity.this, temp_Product_colors);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorRecyclerView.setAdapter(colorImageAdapter);



        //To remove product images
        merchantProductImageViewAdapter.setRemoveitem(new MerchantProductImageViewAdapter.Removeitem() {
            @Override
            public void onremove(int position) {
                // An entry without a uri came from the server, so a delete request is sent for it.
                // The request must be built before the entry is removed, because
                // processToRemoveProductImage reads the name at this position. The entry leaves
                // the strip at once, whatever the server answers.
                if (spacecrafts.get(position).getUri() == null){
                    processToRemoveProductImage(position);
                }
                spacecrafts.remove(position);
                merchantProductImageViewAdapter.notifyDataSetChanged();
            }
        });

        //Text Change listener for discount percentage edittext
        edMerchantDiscountINPer.addTextChangedListener(new TextWatcher() {
            // Discount amount is price times percent over 100 with integer division. Worked
            // example: price 999 at 15 percent gives 14985 / 100 = 149. Both fields must hold
            // whole numbers for parseInt. Clearing the percent or the price shows 0.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("") && edMerchantProductPrice.getText().length() != 0) {
                    int price = Integer.parseInt(edMerchantProductPrice.getText().toString());
                    int discountPercent = Integer.parseInt(edMerchantDiscountINPer.getText().toString());
                    int discountAmount = (price * discountPercent) / 100;
                    edMerchantDiscountINAmount.setText(String.valueOf(discountAmount));
                } else {
                    edMerchantDiscountINAmount.setText("0");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Started last, once every list and adapter that setData uses exists.
        processToLoadData();
    }

    /**
     * Sends delete_product_img with the image's name. The answer only produces a message; the
     * strip was already updated by the caller.
     */
    private void processToRemoveProductImage(int position) {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("mode", "delete_product_img");
        param.put("product_image", spacecrafts.get(position).getName());
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                showMessage(response.getMessage());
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
     * Fetches the product with fetch_product_data for this product id and the merchant id stored
     * in prefs. On a result of success setData fills the whole form; otherwise the server message
     * is shown and the form keeps its placeholders.
     */
    private void processToLoadData() {
        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("product_id", product_Id);
        param.put("mode", "fetch_product_data");
        param.put("merchant_id",prefs.getUserId());
        BaseHttpRequest<MerchantProductDetailList> request = new BaseHttpRequest<>(ServerHelper.Login, MerchantProductDetailList.class, param, new Response.Listener<MerchantProductDetailList>() {
            @Override
            public void onResponse(MerchantProductDetailList response) {
                dismissProgressDialog();
                if (response.getResult().equalsIgnoreCase("success")) {
                    setData(response);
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
        }, new BaseDeserializer<>(MerchantProductDetailList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds a fresh SizeQuantityAdapter over temp_Product_sizes with the current number of
     * assigned colors and the mix flag, which the adapter receives only when it is constructed.
     * That is why this runs again after colors, color images or the color mode change.
     */
    private void setQuantityAdapter(){
        sizeQuantityAdapter = new SizeQuantityAdapter(MerchantProductEditActivity.this, temp_Product_sizes, true, temp_Product_colors.size(), isMixColorChecked);
        sizeRecyclerView.setLayoutManager(new LinearLayoutManager(MerchantProductEditActivity.this));
        sizeRecyclerView.setAdapter(sizeQuantityAdapter);
        sizeQuantityAdapter.setOnRemoveItem(new SizeQuantityAdapter.OnRemoveItem() {
            @Override
            public void OnClickRemove(int position) {
                temp_Product_sizes.remove(position);
                sizeQuantityAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnQuantityChange(int quantity, int position) {
                // Quantities are kept as strings on the size object and go out unchanged as qty in
                // product_size.
                temp_Product_sizes.get(position).quantity = String.valueOf(quantity);
            }
        });
    }
    /**
     * Fills the form from the fetched product and then wires the listeners. The order matters: the
     * price and GST watchers, the color-mode listener and the category listeners are attached
     * after the fields, radio buttons and spinners are set, so writing the server values does not
     * recompute prices or rebuild the size rows early.
     */
    private void setData(MerchantProductDetailList detailList) {
        LogUtil.debug("TESTT_DETAILS====>>>"+detailList.toString());
        // Spinners start disabled; processToEnableAllViews enables them again only when a key was
        // passed.
        spinnerBrand.setEnabled(false);
        spinnerCategory.setEnabled(false);
        spinnerMainCategory.setEnabled(false);
        spinnerSubCategory.setEnabled(false);
        spinnerSecondSubCategory.setEnabled(false);

        // color_category 1 means mixed colors; any other value selects individual colors, matching
        // the 1 or 2 sent back on save.
        if (detailList.color_category.equalsIgnoreCase("1")){
            isMixColorChecked = true;
            radioMerPrcolorMix.setChecked(true);
        }else {
            isMixColorChecked = false;
            radioMerPrcolorInd.setChecked(true);
        }
        edMerchantProductTitle.setText(detailList.deal_title);
        edMerchantProductDescription.setText(detailList.deal_description);
        edMerchantSizeQauntity.setText(detailList.user_limit_quantity);
        edMerchantDeliveryDays.setText(detailList.delivery_period);
        edMerchantProductPrice.setText(detailList.deal_value);
        // The discount percent comes from prefs, not from the product. Setting it fires the
        // discount watcher from initComponents, and the amount is then written again with the same
        // formula: deal_value 1200 at 10 percent gives 12000 / 100 = 120. deal_value and the
        // stored discount must both parse as whole numbers.
        edMerchantDiscountINPer.setText(prefs.getDiscount());
        int price = Integer.parseInt(detailList.deal_value);
        int discountPercent = Integer.parseInt(prefs.getDiscount());
        int discountAmount = (price * discountPercent) / 100;
        edMerchantDiscountINAmount.setText(String.valueOf(discountAmount));
        // The tax fields show the server's stored values; they are not recomputed here because the
        // price and GST watchers are attached further down.
        edMerchantPurchaseTaxAmount.setText(detailList.tax_amount);
        edMerchantGSTAmount.setText(detailList.tax_percentage);
        edMerchantGSTInAmount.setText(detailList.tax_per_amount);
        edMerchantPurchaseIncludingTaxAmount.setText(detailList.deal_price);
        deal_key = detailList.deal_key;
        // Server images replace any earlier entries and are built from their stored names only.
        spacecrafts.clear();
        for (int i = 0; i < detailList.product_image.size(); i++) {
            spacecrafts.add(new Spacecraft(detailList.product_image.get(i)));
            LogUtil.debug("Image Name" + spacecrafts.get(i).getName());
        }
        merchantProductImageViewAdapter.notifyDataSetChanged();


        mainCategoryId = detailList.category_id;
        categoryId = detailList.sub_category_id;
        subCategoryId = detailList.sec_category_id;
        secondSubCategoryId = detailList.third_category_id;
        // deal_status 0 shows as inactive and any other value as active; on save the choice goes
        // out as Active or InActive.
        if (detailList.deal_status.equalsIgnoreCase("0")) {
            radioMerProductInActive.setChecked(true);
        } else {
            radioMerProductActive.setChecked(true);
        }

        //Brand
        brandDetailsList.clear();
        // Index 0 is a prompt brand. The loop then selects the brand whose id equals brand_id; if
        // none matches, the spinner keeps its current row.
        brandDetailsList.add(new BrandDetails("010101", "Select Brand"));
        brandDetailsList.addAll(detailList.all_merchant_brand);
        brandDetailsAdapter.notifyDataSetChanged();
        for (int i=0;i<brandDetailsList.size();i++){
            if (brandDetailsList.get(i).id.equalsIgnoreCase(detailList.brand_id)){
                spinnerBrand.setSelection(i);
                break;
            }
        }

        //Main Category
        mainCategoryList.add(new Category("0", "Select Main Category"));
        // Main categories are a fixed list of ids in code, not fetched from the server; the
        // product's category_id is matched against them to choose the row.
        mainCategoryList.add(new Category("1", "Men"));
        mainCategoryList.add(new Category("9", "Women"));
        mainCategoryList.add(new Category("10", "Boys"));
        mainCategoryList.add(new Category("11", "Girls"));


        // The adapter is created here rather than in initComponents, so the main-category spinner
        // has no rows until the product has loaded.
        mainCategoryArrayAdapter = new ArrayAdapter<Category>(MerchantProductEditActivity.this, R.layout.textview_spinner_merchant_product, mainCategoryList);
        spinnerMainCategory.setAdapter(mainCategoryArrayAdapter);
        for (int i=0;i<mainCategoryList.size();i++){
            if (mainCategoryList.get(i).category_id.equalsIgnoreCase(mainCategoryId)){
                spinnerMainCategory.setSelection(i);
                break;
            }
        }



        //Fetch Category DATA


        categoryList.clear();
        // The prompt reads No Record Found when the server sent no categories for this level;
        // either way it sits at index 0 with id 0.
        String msg = "select Category";
        if (detailList.all_subcategory.isEmpty()) {
            msg = "No Record Found";
        }
        categoryList.add(new Category("0", msg));
        categoryList.addAll(detailList.all_subcategory);
        categoryArrayAdapter.notifyDataSetChanged();
        LogUtil.debug("List Size===>" + categoryList.size());
        // Selects the row whose id equals the product's stored id; without a match the spinner
        // keeps its current row.
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).category_id.equalsIgnoreCase(categoryId)) {
                LogUtil.debug("POistion==>" + i);
                spinnerCategory.setSelection(i);
                break;
            }


        }
        // Refilled the same way from all_secsubcategory and matched against subCategoryId.
        subCategoryList.clear();
        String msg1 = "Select Sub-Category";
        if (detailList.all_secsubcategory.isEmpty()) {
            msg1 = "No Record Found";
        }
        subCategoryList.add(new Category("0", msg1));
        subCategoryList.addAll(detailList.all_secsubcategory);
        subCategoryArrayAdapter.notifyDataSetChanged();
        LogUtil.debug("List Size===>" + subCategoryList.size());
        for (int i = 0; i < subCategoryList.size(); i++) {
            if (subCategoryList.get(i).category_id.equalsIgnoreCase(subCategoryId)) {
                LogUtil.debug("POistion==>" + i);
                spinnerSubCategory.setSelection(i);
                break;
            }


        }
        // Refilled the same way from all_thirdbcategory and matched against secondSubCategoryId.
        secondSubCategoryList.clear();
        String msg2 = "Select Second SubCategory";
        if (detailList.all_thirdbcategory.isEmpty()) {
            msg2 = "No Record Found";
        }
        secondSubCategoryList.add(new Category("0", msg2));
        secondSubCategoryList.addAll(detailList.all_thirdbcategory);
        secondSubCategoryAdapter.notifyDataSetChanged();
        LogUtil.debug("List Size===>" + secondSubCategoryList.size());
        for (int i = 0; i < secondSubCategoryList.size(); i++) {
            if (secondSubCategoryList.get(i).category_id.equalsIgnoreCase(secondSubCategoryId)) {
                LogUtil.debug("POistion==>" + i);
                spinnerSecondSubCategory.setSelection(i);
                break;
            }


        }

        // The first selection event of each spinner comes from the initial setup and is skipped
        spinnerMainCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: the setup event is call 1 and is ignored. A user choosing Women then
                // gives call 2 with position 2, sets mainCategoryId to 9 and reloads the category
                // level.
                mccount++;
                if (mccount > 1) {
                    if (i != 0) {
                        // Only the main category id changes here; categoryId and subCategoryId
                        // keep their old values until the user picks new rows in the reloaded
                        // spinners.
                        mainCategoryId = mainCategoryList.get(spinnerMainCategory.getSelectedItemPosition()).category_id;
                        processToLoadCategoryData(mainCategoryList.get(spinnerMainCategory.getSelectedItemPosition()).category_id, true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same first-call skip as the main spinner. categoryId set here is sent on save as
                // sub_category_id and, with mainCategoryId, drives the next level's load.
                ccount++;
                if (ccount > 1) {

                    if (i != 0) {
                        categoryId = categoryList.get(spinnerCategory.getSelectedItemPosition()).category_id;
                        processToLoadSubCategoryData(categoryId, true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same first-call skip; subCategoryId set here is sent on save as sec_category_id
                // and drives the lowest level's load.
                scount++;
                if (scount > 1) {

                    if (i != 0) {
                        subCategoryId = subCategoryList.get(spinnerSubCategory.getSelectedItemPosition()).category_id;
                        processToLoadSecondSubCategoryData(subCategoryId, true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //Fetch Product Color Data


        product_colorList.clear();
        // Colors are sorted by name ignoring case before the picker list is filled, so the dialog
        // lists them alphabetically; a color returned after removal is appended at the end.
        Collections.sort(detailList.all_color, new Comparator<Product_color>() {
            @Override
            public int compare(Product_color color, Product_color t1) {
                return color.color_name.compareToIgnoreCase(t1.color_name);
            }
        });
        product_colorList.addAll(detailList.all_color);

        //Fetch Product Size Data
        product_sizeList.clear();
        product_sizeList.addAll(detailList.all_size);

        // The product's own sizes and colors become the working lists that the dialogs edit and
        // the save sends.
        temp_Product_sizes.clear();
        temp_Product_sizes.addAll(detailList.product_size);


        temp_Product_colors.clear();
        temp_Product_colors.addAll(detailList.color);

        // temp_list is a shallow copy, so marking is_selected on its entries marks the same
        // objects in product_colorList, and removing through the copy avoids shifting indexes
        // while product_colorList shrinks. Matching is by name ignoring case, so a color named Red
        // leaves the picker when the product has red.
        List<Product_color> temp_list = new ArrayList<>(product_colorList);


        // Remove colors already assigned to the product from the selectable list
        for (int i = 0; i < temp_Product_colors.size(); i++) {
            for (int j = 0; j < temp_list.size(); j++) {
                if (temp_list.get(j).color_name.equalsIgnoreCase(temp_Product_colors.get(i).color_name)) {
                    temp_list.get(j).is_selected = true;
                }
            }
        }
        for (int i = 0; i < temp_list.size(); i++) {
            if (temp_list.get(i).is_selected) {
                product_colorList.remove(temp_list.get(i));
            }
        }
        // This grid replaces the adapter set in initComponents and is built over the assigned
        // colors together with edit_show_status.
        colorImageViewAdapter = new ColorImageViewAdapter(MerchantProductEditActivity.this, temp_Product_colors, edit_show_status);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(MerchantProductEditActivity.this, 2));
        colorRecyclerView.setAdapter(colorImageViewAdapter);
        colorImageViewAdapter.setOnRemoveItem(new OnRemoveItem() {
            @Override
            public void OnClickRemove(int possition) {
                // A color with an image name but no local bitmap has an image stored on the
                // server, so remove_color is requested with its id and name; this must happen
                // before those fields are cleared below. A color whose image was just cropped has
                // a bitmap and is dropped locally only.
                if (temp_Product_colors.get(possition).color_images == null && temp_Product_colors.get(possition).color_image != null){
                    processToRemoveColor(temp_Product_colors.get(possition).id,temp_Product_colors.get(possition).color_image);
                }
                // The color is reset and appended to the picker list so it can be chosen again,
                // and the size rows are rebuilt because the color count they were built with has
                // changed.
                temp_Product_colors.get(possition).is_selected = false;
                temp_Product_colors.get(possition).color_images = null;
                temp_Product_colors.get(possition).color_image = null;
                product_colorList.add(temp_Product_colors.get(possition));
                temp_Product_colors.remove(possition);
                colorImageViewAdapter.notifyItemRemoved(possition);
                setQuantityAdapter();
            }

            @Override
            public void OnImageSelect(int possition) {
                // The position and the marker 1 tell onActivityResult which color receives the
                // cropped image; the crop screen returns with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                image_Position = possition;
                selectedImageNumber = 1;
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(MerchantProductEditActivity.this);
            }
        });
        // Without a key the spinners stay disabled and the save button is hidden, so the product
        // can only be viewed.
        if (key != null){
            processToEnableAllViews();
            buttonNext.setVisibility(View.VISIBLE);
        }else {
            buttonNext.setVisibility(View.GONE);
        }

        edMerchantGSTAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the tax figures from a GST percent, using the discount percent from
            // prefs. Example: price 1200, discount 10, GST 12 gives discount 120, taxable 1080,
            // GST 12960 / 100 = 129 after integer division, and a total of 1209. The taxable
            // amount field is not written here, and an empty percent or price leaves every field
            // as it was.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0 && edMerchantProductPrice.getText().toString().length() != 0) {
                    LogUtil.debug("Hellloo===>"+s.toString());
                    int discountAmt = (Integer.parseInt(edMerchantProductPrice.getText().toString()) *
                            Integer.parseInt(prefs.getDiscount())) / 100;
                    int taxableAmt = Integer.parseInt(edMerchantProductPrice.getText().toString()) - discountAmt;
                    int gstAmount = (Integer.parseInt(s.toString()) * taxableAmt) / 100;
                    edMerchantGSTInAmount.setText(String.valueOf(gstAmount));
                    int gstInAmt = taxableAmt + gstAmount;

                    edMerchantPurchaseIncludingTaxAmount.setText(String.valueOf(gstInAmt));


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edMerchantProductPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each price change recomputes discount, taxable amount, GST and total, choosing the
            // GST percent from the price before discount. Example with discount 10: price 800
            // gives 80, 720, GST 5 percent 36 and total 756; price 1500 gives 150, 1350, GST 12
            // percent 162 and total 1512. Writing the percent into edMerchantGSTAmount fires the
            // GST watcher, which reaches the same figures, and replaces any percent typed by hand.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    int discountAmt = (Integer.parseInt(s.toString()) * Integer.parseInt(prefs.getDiscount())) / 100;
                    edMerchantProductDiscountAmount.setText(String.valueOf(discountAmt));
                    int taxableAmt = Integer.parseInt(s.toString()) - discountAmt;
                    edMerchantPurchaseTaxAmount.setText(String.valueOf(taxableAmt));
                    if (Integer.parseInt(s.toString()) <= 1000) {
                        gst_per = 5;
                    } else {
                        gst_per = 12;
                    }
                    int gstAmount = (gst_per * taxableAmt) / 100;
                    int gstInAmt = taxableAmt + gstAmount;

                    edMerchantPurchaseIncludingTaxAmount.setText(String.valueOf(gstInAmt));
                    edMerchantGSTAmount.setText(String.valueOf(gst_per));
                    edMerchantGSTInAmount.setText(String.valueOf(gstAmount));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Attached after setData checked one of the buttons, so only later changes reach it; each
        // change rebuilds the size rows with the new mix flag.
        radioGroupProductColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radioMerPrcolorMix) {
                    isMixColorChecked = true;
                } else if (i == R.id.radioMerPrcolorInd) {
                    isMixColorChecked = false;

                }
                setQuantityAdapter();
            }
        });
        // Builds the size rows once for the loaded sizes and colors.
        setQuantityAdapter();
    }

    /**
     * Sends remove_color for this product with the color id and its stored image name; only the
     * server's message is shown.
     */
    private void processToRemoveColor(String id,String image) {

        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("product_id", product_Id);
        param.put("mode", "remove_color");
        param.put("color_id", id);
        param.put("color_image", image);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                showMessage(response.getMessage());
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
     * Sends remove_size for this product and size id, with the same message-only handling as
     * remove_color.
     */
    private void processToRemoveSize(String id) {

        showProgressDialog();
        Map<String, String> param = getParam();
        param.put("product_id", product_Id);
        param.put("mode", "remove_size");
        param.put("size_id", id);
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                showMessage(response.getMessage());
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

    @Override
    public void onClick(View v) {
        // Routes taps on the save button, the image label and the two picker labels registered in
        // onCreate.
        switch (v.getId()) {
            case R.id.buttonNext:
                processToEditData();
                break;
            case R.id.textViewMerchantProductImage:
                // The picker opens only when both storage checks pass; at most 15 photos can be
                // picked, and request code 233 is matched in onActivityResult.
                if (PermissionManager.checkStoragePermission(MerchantProductEditActivity.this)) {
                    if (PermissionManager.checkWriteStoragePermission(MerchantProductEditActivity.this)) {
                        filePaths.clear();//clear previously selected paths before picking
                        FilePickerBuilder.getInstance().setMaxCount(15)
                                .setSelectedFiles(filePaths)
                                .setActivityTheme(R.style.AppTheme)
                                .pickPhoto(MerchantProductEditActivity.this, 233);
                    }
                }
                break;
            case R.id.textViewProductColor:
                processToOpenColorDialog();
                break;
            case R.id.textViewProductSize:
                processToOpenSizeDialog();
                break;

        }
    }

    /**
     * Validates, then sends update_product as a multipart request with the form values, the size
     * and color lists as JSON strings and the files in uploadFiles. meta_description and
     * meta_keywords have no field on this screen and go out empty.
     */
    private void processToEditData() {
        if (!validation2()) {
            return;
        }
        showProgressDialog();
        // The screen is kept on while the upload runs. Any answer and the error path clear the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Map<String, String> param = getParam();
        param.put("mode", "update_product");
        param.put("product_id", product_Id);
        param.put("merchant_id", prefs.getUserId());
        // brand_id and third_category_id are read from the spinner positions, while the other
        // category ids come from the fields set in setData and by the spinner listeners.
        param.put("brand_id", brandDetailsList.get(spinnerBrand.getSelectedItemPosition()).id);
        param.put("deal_title", edMerchantProductTitle.getText().toString());
        param.put("deal_description", edMerchantProductDescription.getText().toString());
        param.put("meta_description", "");
        param.put("meta_keywords", "");
        param.put("category_id",mainCategoryId);
        param.put("sub_category_id",categoryId);
        param.put("sec_category_id",subCategoryId);
        param.put("third_category_id", secondSubCategoryList.get(spinnerSecondSubCategory.getSelectedItemPosition()).category_id);
        param.put("delivery_period", edMerchantDeliveryDays.getText().toString());
        param.put("price_excluding_gst", edMerchantProductPrice.getText().toString());
        param.put("discount_in", edMerchantDiscountINPer.getText().toString());
        param.put("discount_in_amount", edMerchantDiscountINAmount.getText().toString());
        param.put("gst_per", edMerchantGSTAmount.getText().toString());
        param.put("status", radioMerProductActive.isChecked() ? "Active" : "InActive");
        param.put("color_category", radioMerPrcolorMix.isChecked() ? "1" : "2");
        param.put("price_including_gst", edMerchantPurchaseIncludingTaxAmount.getText().toString());
        param.put("deal_key", deal_key);
        param.put("user_limit_quantity", edMerchantSizeQauntity.getText().toString());


        //Arrange size quantities here

        JSONArray sizeArray = new JSONArray();
        // Each assigned size becomes one object with product_size_id, qty and size_set_quantity; a
        // size with quantity "10" goes out with qty "10".
        for (int i = 0; i < temp_Product_sizes.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("product_size_id", temp_Product_sizes.get(i).size_id);
                object.put("qty", temp_Product_sizes.get(i).quantity);
                object.put("size_set_quantity", temp_Product_sizes.get(i).size_quantity);

            } catch (JSONException e) {
                // When a put fails, the partly filled object is still added to the array below.
                e.printStackTrace();
            }
            sizeArray.put(object);
        }
        param.put("product_size",sizeArray.toString());
        LogUtil.debug("JSon OF Size===>"+sizeArray.toString());
        JSONArray jsonArray = new JSONArray();
        // color_image is the stored name, or for a freshly cropped image the bare file name that
        // is also that file's key in uploadFiles. A color with no image gets no color_image key,
        // since JSONObject.put with a null value removes the name.
        for (int i = 0; i < temp_Product_colors.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("color_id", temp_Product_colors.get(i).id);
                object.put("color_image", temp_Product_colors.get(i).color_image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        LogUtil.debug("JSON OF COLOR===>"+jsonArray.toString());
        param.put("product_color", jsonArray.toString());

        // Only newly picked images (with a local uri) are uploaded
        int imagecount = 0;
        // Product images of an earlier attempt are dropped first, so a removed image is not sent.
        for (String key : new ArrayList<>(uploadFiles.keySet())) {
            if (key.startsWith("product_images[")) uploadFiles.remove(key);
        }
        // Numbering counts only new images: with three server images and two new picks the files
        // go out as product_images[0] and product_images[1].
        for (Spacecraft spacecraft : spacecrafts) {
            LogUtil.debug("SpaceCrafts Images===>" + spacecraft.getUri());
            if (spacecraft.getUri() != null) {
                uploadFiles.put("product_images[" + imagecount + "]", new File(spacecraft.getUri().getPath()));
                imagecount++;
            }
        }
        param.put("discount_in_amount", edMerchantDiscountINAmount.getText().toString());
        LogUtil.debug("Add Post Param==>" + param);
        LogUtil.debug("Images Param==>" + uploadFiles);
        // Must run before the request is queued, since both callbacks cancel through
        // notificationManager and notificationId, which it sets.
        normalNotification();
        BaseUploadHttpRequest<ResponseData> request = new BaseUploadHttpRequest<>(ServerHelper.Login, ResponseData.class, param, uploadFiles, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                // On success the local image state is dropped, the product list screen is started
                // and this screen finishes.
                if (response.getResult().equalsIgnoreCase("success")) {
                    spacecrafts.clear();
                    uploadFiles.clear();
                    showMessage("Product Update Successfully");
                    notificationManager.cancel(notificationId);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Intent intent = new Intent(MerchantProductEditActivity.this, MerchantProductViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // On a failed result the form and uploadFiles are kept, so the user can
                    // correct the form and save again.
                    notificationManager.cancel(notificationId);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                notificationManager.cancel(notificationId);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                showMessage("Network error,try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts an ongoing upload notification under a random id and keeps the manager and id in
     * fields for the upload callbacks to cancel it.
     */
    public void normalNotification() {
        NotificationCompat.Builder mBuilder = getNotificationBuilder(MerchantProductEditActivity.this.getApplicationContext());
        mBuilder.setContentTitle("Upload Product Images")
                .setContentText("Uploading...");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId = new Random().nextInt();
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Builds the upload notification on the channel named by the default_notification_channel_id
     * resource. setOngoing and setAutoCancel(false) keep it until the code cancels it, and
     * setProgress(0, 0, true) shows an indeterminate bar.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        String channelId = context.getString(R.string.default_notification_channel_id);

        return new NotificationCompat.Builder(context, channelId)
                .setOngoing(true)
                .setContentTitle("Upload Product Images")
                .setContentText("Uploading...")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Uploading Images...."))
                .setSmallIcon(R.drawable.logo_bg)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setProgress(0, 0, true);
    }

    /**
     * Runs every check without returning early, so the result is false if any one fails. Sizes and
     * colors share one else-if, so at most one of their two messages appears and the color message
     * only once a size is chosen. The image check counts server images and new picks alike.
     */
    private boolean validation2() {
        boolean isValid = true;
        if (!Validation.hasText(edMerchantProductTitle)) {
            isValid = false;
        }
        if (!Validation.hasText(edMerchantProductDescription)) {
            isValid = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerCategory)) {
            isValid = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerMainCategory)) {
            isValid = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerSubCategory)) {
            isValid = false;
        }
        if (!Validation.hasText(edMerchantDeliveryDays)) {
            isValid = false;
        }
        if (!Validation.hasText(edMerchantSizeQauntity)) {
            isValid = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerBrand)) {
            isValid = false;
        }
        if (temp_Product_sizes.size() == 0) {
            showMessage("Select Any Size");
            isValid = false;
        } else if (temp_Product_colors.size() == 0) {
            showMessage("Select Any Color");
            isValid = false;
        }
        if (!Validation.hasText(edMerchantProductPrice)) {
            isValid = false;
        }
        if (!Validation.hasText(edMerchantGSTAmount)) {
            isValid = false;
        }
        if (spacecrafts.size() == 0) {
            showMessage("Select Any Image");
            isValid = false;
        }

        return isValid;
    }

    /**
     * Opens the size picker over all sizes. Unchecking a size removes it from the product at once,
     * while checking only sets its flag; checked sizes are added when the dialog is dismissed,
     * whichever way it closes.
     */
    private void processToOpenSizeDialog() {

        final Dialog dialog = new Dialog(MerchantProductEditActivity.this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_merchant_item_selectsize);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        dialog.getWindow().setGravity(Gravity.CENTER);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        recyclerSizeSelection = dialog.findViewById(R.id.recyclerSizeSelection);

        selectSizeAdapter = new SelectSizeAdapter(product_sizeList, MerchantProductEditActivity.this, "2");


        // Four sizes per row. The dialog edits the product_sizeList objects in place, so their
        // is_selected flags persist between openings.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MerchantProductEditActivity.this, 4);
        recyclerSizeSelection.setLayoutManager(gridLayoutManager);
        recyclerSizeSelection.setAdapter(selectSizeAdapter);
        selectSizeAdapter.setSizeSelection(new SelectSizeAdapter.SizeSelection() {
            @Override
            public void selection(boolean is_checked, int position) {
                product_sizeList.get(position).is_selected = is_checked;
                if (!is_checked) {
                    temp_Product_sizes.remove(product_sizeList.get(position));
                }
                selectSizeAdapter.notifyDataSetChanged();
            }
        });
        // The size rows are rebuilt when the dialog opens; sizes unchecked while it is open vanish
        // from those rows only at the rebuild on dismiss.
        setQuantityAdapter();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A size is added only if it is checked and contains() does not already find it
                // among the product's sizes, so reopening and closing the dialog does not add it
                // twice.
                for (int i = 0; i < product_sizeList.size(); i++) {
                    if (!temp_Product_sizes.contains(product_sizeList.get(i))) {
                        if (product_sizeList.get(i).is_selected) {
                            temp_Product_sizes.add(product_sizeList.get(i));
                        }
                    }
                }
                setQuantityAdapter();
                setSelectSizeView(temp_Product_sizes);
            }
        });
        dialog.show();
    }



    /**
     * Opens the color picker over the unassigned colors only. Checking sets a flag; on dismiss the
     * checked colors are moved into the product's colors and taken out of the picker list.
     */
    private void processToOpenColorDialog() {
        final Dialog dialog = new Dialog(MerchantProductEditActivity.this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_merchant_item_selectcolor);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        dialog.getWindow().setGravity(Gravity.CENTER);

        recyclerColorSelection = dialog.findViewById(R.id.recyclerColorSelection);

        // product_colorList has already lost the assigned colors, in setData and at earlier closes
        // of this dialog.
        selectColorAdapter = new SelectColorMerchantAdapter(product_colorList, MerchantProductEditActivity.this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(MerchantProductEditActivity.this, 2);

        recyclerColorSelection.setLayoutManager(gridLayoutManager);
        recyclerColorSelection.setAdapter(selectColorAdapter);
        selectColorAdapter.setColorSelection(new SelectColorMerchantAdapter.ColorSelection() {
            @Override
            public void selection(boolean is_selected, int position) {
                product_colorList.get(position).is_selected = is_selected;
                selectColorAdapter.notifyDataSetChanged();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The snapshot lets checked colors be removed from product_colorList without the
                // loop skipping entries as that list shrinks.
                List<Product_color> temp_colors = new ArrayList<>(product_colorList);
                boolean is_selected = false;
                for (int i = 0; i < product_colorList.size(); i++) {
                    if (!temp_Product_colors.contains(product_colorList.get(i))) {
                        if (product_colorList.get(i).is_selected) {
                            temp_Product_colors.add(product_colorList.get(i));
                            is_selected = true;
                        }
                    }
                }
                for (int i = 0; i < temp_colors.size(); i++) {
                    if (temp_colors.get(i).is_selected) {
                        product_colorList.remove(temp_colors.get(i));
                    }
                }
                // The size rows and color grid are refreshed only when a color was added; the
                // selected label is updated in every case.
                if (is_selected) {
                    setQuantityAdapter();
                    colorImageViewAdapter.notifyDataSetChanged();

                }
                setSelectedColorView(temp_Product_colors);

            }
        });
        dialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two results: a cropped image for a color, and the photo picker's list of product
        // images.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Reading the bitmap can throw IOException, which is caught below and reported
                    // with its message.
                    Bitmap resource = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    if (selectedImageNumber == 1) {
                        temp_Product_colors.get(image_Position).color_images = resource;
                        // The real path is looked up for the name and again for the file. The name
                        // is the part after the last slash and the image name drops the last
                        // extension: /a/b/crop12.jpg gives fileName crop12.jpg and imageName
                        // crop12.
                        String fileName = getRealPathFromURI(resultUri).substring(getRealPathFromURI(resultUri).lastIndexOf('/') + 1);
                        LogUtil.debug("Selected Image===>" + fileName);
                        String imageName = "";
                        if (fileName.indexOf(".") > 0) {
                            imageName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        LogUtil.debug("Selected Image===>" + imageName);
                        File file = new File(getRealPathFromURI(resultUri));
                        // The file is keyed by the image name, the same string stored as the
                        // color's color_image and sent in product_color; a later crop with the
                        // same name replaces the earlier file in the map.
                        uploadFiles.put(imageName, file);
                        temp_Product_colors.get(image_Position).color_image = imageName;
                        colorImageViewAdapter.notifyItemChanged(image_Position);
                        setQuantityAdapter();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Error in selecting image" + e.getLocalizedMessage());
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error shows the library's error message; a cancelled crop matches neither
                // branch and changes nothing.
                showMessage("Error in selecting image " + result.getError().getLocalizedMessage());
            }

        }
        // The picker result replaces filePaths. Each path becomes an image entry with its file
        // name and a file uri, appended after the images already shown, so it is uploaded on save.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            try {
                for (String path : filePaths) {
                    Spacecraft spacecraft = new Spacecraft();
                    spacecraft.setName(path.substring(path.lastIndexOf("/") + 1));
                    spacecraft.setUri(Uri.fromFile(new File(path)));
                    spacecrafts.add(spacecraft);
                }
                merchantProductImageViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.debug("Erorrr==>" + e.getLocalizedMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the DATA column of the first row the content resolver gives for the uri, or the
     * uri's own path when the query returns no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String string = cursor.getString(dataIndex);
            cursor.close();
            return string;
        }

    }

    /**
     * Loads the categories under the chosen main category with category_list. On success the
     * category level is refilled under a prompt and both lower levels are reset to prompts; a
     * failure result shows No Record Found at all three levels; a network error leaves the lists
     * unchanged.
     */
    private void processToLoadCategoryData(String categoryId, boolean is_show_loader) {
        Map<String, String> param = getParam();
        param.put("mode", "category_list");
        param.put("category_id", categoryId);

        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        categoryList.clear();
                        categoryList.add(new Category("0", "Select Category"));
                        categoryList.addAll((List<Category>) response.getData());
                        // Any selection callback caused by these resets comes with position 0,
                        // which the listeners ignore, so no further loads start.
                        spinnerCategory.setSelection(0);
                        subCategoryList.clear();
                        subCategoryList.add(new Category("0", "Select SubCategory"));
                        secondSubCategoryList.clear();
                        secondSubCategoryList.add(new Category("0", "Select Second SubCategory"));
                        subCategoryArrayAdapter.notifyDataSetChanged();
                        secondSubCategoryAdapter.notifyDataSetChanged();
                        categoryArrayAdapter.notifyDataSetChanged();
                        spinnerCategory.setSelection(0);
                        spinnerSubCategory.setSelection(0);
                        spinnerSecondSubCategory.setSelection(0);

                    } else {
                        showMessage("No Record Found");
                    }
                } else {
                    categoryList.clear();
                    categoryList.add(new Category("0", "No Record Found"));
                    categoryArrayAdapter.notifyDataSetChanged();
                    subCategoryList.clear();
                    subCategoryList.add(new Category("0", "No Record Found"));
                    subCategoryArrayAdapter.notifyDataSetChanged();
                    secondSubCategoryList.clear();
                    secondSubCategoryList.add(new Category("0", "No Record Found"));
                    secondSubCategoryAdapter.notifyDataSetChanged();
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


    /**
     * Loads the next level with category_secsub, sending mainCategoryId and the chosen category id
     * as sub_category_id. The parameter hides the field of the same name, so the field is not read
     * here.
     */
    private void processToLoadSubCategoryData(String categoryId, boolean is_show_loader) {
        Map<String, String> param = getParam();
        param.put("mode", "category_secsub");
        param.put("main_category_id", mainCategoryId);
        param.put("sub_category_id", categoryId);


        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        // Only this level and the one below are reset; the category spinner keeps
                        // its choice.
                        subCategoryList.clear();
                        subCategoryList.add(new Category("0", "Select SubCategory"));
                        subCategoryList.addAll((List<Category>) response.getData());
                        secondSubCategoryList.clear();
                        secondSubCategoryList.add(new Category("0", "Select Second SubCategory"));
                        secondSubCategoryAdapter.notifyDataSetChanged();
                        subCategoryArrayAdapter.notifyDataSetChanged();
                        spinnerSubCategory.setSelection(0);
                        spinnerSecondSubCategory.setSelection(0);
                    } else {
                        showMessage("No Record Found");
                    }
                } else {

                    subCategoryList.clear();
                    subCategoryList.add(new Category("0", "No Record Found"));
                    subCategoryArrayAdapter.notifyDataSetChanged();
                    secondSubCategoryList.clear();
                    secondSubCategoryList.add(new Category("0", "No Record Found"));

                    secondSubCategoryAdapter.notifyDataSetChanged();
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


    /**
     * Loads the lowest level with category_third from mainCategoryId and the chosen sub-category
     * id, and refills only the second sub-category spinner.
     */
    private void processToLoadSecondSubCategoryData(String categoryId, boolean is_show_loader) {
        Map<String, String> param = getParam();
        param.put("mode", "category_third");
        param.put("main_category_id", mainCategoryId);
        param.put("secsub_category_id", categoryId);



        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    if (response.getData() != null) {
                        secondSubCategoryList.clear();
                        secondSubCategoryList.add(new Category("0", "Select Second SubCategory"));
                        secondSubCategoryList.addAll((List<Category>) response.getData());
                        secondSubCategoryAdapter.notifyDataSetChanged();
                        spinnerSecondSubCategory.setSelection(0);
                    } else {
                        showMessage("No Record Found");
                    }
                } else {

                    secondSubCategoryList.clear();
                    secondSubCategoryList.add(new Category("0", "No Record Found"));

                    secondSubCategoryAdapter.notifyDataSetChanged();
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




    /**
     * Shows the selected-colors label only while at least one color is assigned; the parameter
     * hides the field, and the caller passes the field itself.
     */
    private void setSelectedColorView(List<Product_color> temp_Product_colors) {
        if (temp_Product_colors.isEmpty()) {

            textViewSelectedColor.setVisibility(View.GONE);
        } else {

            textViewSelectedColor.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the selected-sizes label only while at least one size is assigned, with the same
     * field-hiding parameter as the color version.
     */
    private void setSelectSizeView(List<Product_size> temp_Product_sizes) {
        if (temp_Product_sizes.isEmpty()) {
            textViewSelectedSize.setVisibility(View.GONE);
        } else {
            textViewSelectedSize.setVisibility(View.VISIBLE);
        }
    }

}
