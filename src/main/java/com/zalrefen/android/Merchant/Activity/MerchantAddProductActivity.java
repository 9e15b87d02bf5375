/*
 * Collects a new product across a two-page form and posts it, with its images, as one multipart
 * request. onCreate wires the views, and initComponents fills the spinners, attaches the price,
 * GST and category listeners, and starts the download of brands, colors and sizes. The category
 * spinners cascade: each non-placeholder pick loads the next level from the server into a shared
 * list that its ArrayAdapter reads. Colors and sizes are picked in dialogs that move items between
 * the server lists and the chosen lists. Product photos come from a file picker and color photos
 * from a crop screen. Submit turns all of this into form fields, JSON arrays and the files in
 * uploadFiles.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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

import modules.adapter.ColorImageViewAdapter;
import modules.adapter.MerchantProductImageViewAdapter;
import modules.adapter.OnRemoveItem;
import modules.adapter.SelectColorMerchantAdapter;
import modules.adapter.SelectSizeAdapter;
import modules.adapter.SizeQuantityAdapter;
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
 * The activity is its own click listener for the five views registered in onCreate, so onClick
 * tells them apart by view id.
 */
public class MerchantAddProductActivity extends ActivityBase implements View.OnClickListener {

    TextView textViewProductSize, textViewProductColor, textViewSelectedSize, textViewMerchantProductImage;
    TextView textViewSelectedColor;
    Spinner spinnerBrand, spinnerMainCategory, spinnerCategory, spinnerSubCategory, spinnerSecondSubCategory;
    RecyclerView sizeRecyclerView, colorRecyclerView, recyclerSizeSelection, recyclerViewPostImages;
    RecyclerView recyclerColorSelection;
    /**
     * Product photos picked in the file picker, kept in pick order. The image adapter shows this
     * same list, and submit turns each entry into a product_image[i] file.
     */
    ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
    MerchantProductImageViewAdapter merchantProductImageViewAdapter;
    private SizeQuantityAdapter sizeQuantityAdapter;
    /**
     * temp_Product_sizes holds the sizes chosen for the product and is shared with
     * SizeQuantityAdapter, whose callbacks edit its quantity strings. product_sizeList holds every
     * size from the server, and its is_selected flags carry the size dialog's state between
     * openings.
     */
    List<Product_size> temp_Product_sizes, product_sizeList;
    /**
     * product_colorList holds only the colors not yet chosen. Closing the color dialog moves
     * selected entries into temp_Product_colors, and removing a chosen color moves it back to the
     * end of product_colorList.
     */
    List<Product_color> temp_Product_colors, product_colorList;
    List<BrandDetails> brandDetailsList;
    /**
     * Each category list keeps a placeholder with id "0" at index 0. The spinner listeners ignore
     * position 0, so a placeholder never starts a load.
     */
    List<Category> categoryList, subCategoryList, mainCategoryList, secondSubCategoryList;
    ArrayAdapter<BrandDetails> brandDetailsAdapter;
    ArrayAdapter<Category> categoryArrayAdapter, subCategoryArrayAdapter, mainCategoryArrayAdapter, secondSubCategoryAdapter;
    ColorImageViewAdapter colorImageAdapter;
    SelectColorMerchantAdapter selectColorAdapter;
    EditText edMerchantProductTitle, edMerchantProductDescription, edMerchantDeliveryDays, edMerchantSizeQauntity;
    Button buttonNext, buttonBack;
    LinearLayout linearLayoutSecond, linearLayoutFirst;
    SelectSizeAdapter selectSizeAdapter;
    EditText edMerchantProductPrice, edMerchantGSTAmount, edMerchantPurchaseIncludingTaxAmount, edMerchantPurchaseTaxAmount, edMerchantProductDiscountAmount, edMerchantProductDiscount, edMerchantGSTInAmount;
    /**
     * Set to 1 just before the crop screen opens. onActivityResult stores a cropped image on a
     * color only when this is 1.
     */
    private int selectedImageNumber;
    /**
     * Files sent with the product: each cropped color image under its file name without extension,
     * and each product photo under the key product_image[i].
     */
    private Map<String, File> uploadFiles = new HashMap<>();
    /**
     * Paths chosen in the last picker run. The list is cleared before the picker opens and
     * replaced by the picker's result list.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Form page: 0 shows linearLayoutFirst, and 1 shows linearLayoutSecond with the Submit label
     * on buttonNext.
     */
    int view_status = 0;
    /**
     * Index into temp_Product_colors of the color whose image is being cropped. It is read back
     * when the crop result arrives.
     */
    int image_Position = 0;
    /**
     * Ids of the last non-placeholder pick in the main, category and sub-category spinners. Submit
     * and the next-level loads read these fields rather than the spinners.
     */
    String mainCategoryId = "", categoryId = "", subCategoryId = "", secondSubCategoryId = "";
    /**
     * GST percent set by the price watcher: 5 for an entered price up to 1000, 12 above it. Submit
     * sends it as gst_per.
     */
    int gst_per = 0;
    /**
     * Mirrors the color radio group, true for mix. It is passed to each new SizeQuantityAdapter.
     */
    private boolean isMixColorChecked = false;

    RadioButton radioMerPrcolorInd, radioMerPrcolorMix;
    RadioGroup radioGroupProductColor;
    /**
     * Stays 0 until the user confirms leaving, so the first back press shows the confirmation
     * dialog.
     */
    int backcount = 0;

    @Override
    public void onBackPressed() {
        // With backcount at 0 the press only opens a dialog. YES sets RESULT_OK with an empty
        // Intent and finishes; NO or cancelling the dialog leaves the form as it is.
        if (backcount == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Are you sure want to back ?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent myIntent = new Intent();
                            setResult(Activity.RESULT_OK, myIntent);
                            finish();
                            // Set after finish(), so any later back press that still reaches this
                            // activity goes to the default handling in the else branch.
                            backcount = 1;
                        }
                    })
                    .setCancelable(true)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both fields are set by normalNotification before each upload request is queued. The response
     * and error callbacks use them to cancel the upload notification.
     */
    NotificationManager notificationManager;
    int notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponents, whose findViewById calls would otherwise
        // return null. initComponents must also run before the listeners below are attached,
        // because it assigns these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_add_product);
        initActionBar();
        initComponents();
        textViewProductColor.setOnClickListener(this);
        textViewProductSize.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        textViewMerchantProductImage.setOnClickListener(this);
    }

    /**
     * Binds every view, seeds the lists with their placeholders and attaches adapters and
     * listeners. It ends by requesting brand, color and size data from the server.
     */
    private void initComponents() {
        textViewSelectedColor = findViewById(R.id.textViewSelectedColor);
        textViewSelectedSize = findViewById(R.id.textViewSelectedSize);
        textViewMerchantProductImage = findViewById(R.id.textViewMerchantProductImage);
        edMerchantGSTInAmount = findViewById(R.id.edMerchantGSTInAmount);
        textViewProductSize = findViewById(R.id.textViewProductSize);
        textViewProductColor = findViewById(R.id.textViewProductColor);
        spinnerBrand = findViewById(R.id.spinnerBrand);
        spinnerMainCategory = findViewById(R.id.spinnerMainCategory);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        spinnerSubCategory = findViewById(R.id.spinnerSubCategory);
        spinnerSecondSubCategory = findViewById(R.id.spinnerSecondSubCategory);
        sizeRecyclerView = findViewById(R.id.sizeRecyclerView);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        buttonBack = findViewById(R.id.buttonBack);
        buttonNext = findViewById(R.id.buttonNext);
        linearLayoutFirst = findViewById(R.id.linearLayoutFirst);
        linearLayoutSecond = findViewById(R.id.linearLayoutSecond);
        recyclerViewPostImages = findViewById(R.id.recyclerViewPostImages);
        edMerchantProductTitle = findViewById(R.id.edMerchantProductTitle);
        edMerchantProductDescription = findViewById(R.id.edMerchantProductDescription);
        edMerchantDeliveryDays = findViewById(R.id.edMerchantDeliveryDays);
        edMerchantSizeQauntity = findViewById(R.id.edMerchantSizeQauntity);
        edMerchantProductPrice = findViewById(R.id.edMerchantProductPrice);
        edMerchantGSTAmount = findViewById(R.id.edMerchantGSTAmount);
        edMerchantPurchaseTaxAmount = findViewById(R.id.edMerchantPurchaseTaxAmount);
        edMerchantProductDiscountAmount = findViewById(R.id.edMerchantProductDiscountAmount);
        edMerchantPurchaseIncludingTaxAmount = findViewById(R.id.edMerchantPurchaseIncludingTaxAmount);
        edMerchantProductDiscount = findViewById(R.id.edMerchantProductDiscount);

        radioMerPrcolorMix = findViewById(R.id.radioMerPrcolorMix);
        radioMerPrcolorInd = findViewById(R.id.radioMerPrcolorInd);
        radioGroupProductColor = findViewById(R.id.radioGroupProductColor);

        // The discount percent comes from prefs as a string. Both price watchers parse the same
        // value with Integer.parseInt.
        edMerchantProductDiscount.setText(prefs.getDiscount());
        temp_Product_sizes = new ArrayList<>();
        temp_Product_colors = new ArrayList<>();
        product_sizeList = new ArrayList<>();
        product_colorList = new ArrayList<>();
        brandDetailsList = new ArrayList<>();
        mainCategoryList = new ArrayList<>();
        categoryList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        secondSubCategoryList = new ArrayList<>();
        // The ArrayAdapters below keep these same list objects. Later, a clear-and-add on a list
        // followed by notifyDataSetChanged is what refreshes its spinner.
        categoryList.add(new Category("0", "Select Category"));
        subCategoryList.add(new Category("0", "Select Sub-Category"));
        secondSubCategoryList.add(new Category("0", "Select Select Sub-Category"));
        // Main categories are fixed here with ids 1, 9, 10 and 11. Only the lower levels come from
        // the server.
        mainCategoryList.add(new Category("0", "Select Main Category"));
        mainCategoryList.add(new Category("1", "Men"));
        mainCategoryList.add(new Category("9", "Women"));
        mainCategoryList.add(new Category("10", "Boys"));
        mainCategoryList.add(new Category("11", "Girls"));


        mainCategoryArrayAdapter = new ArrayAdapter(MerchantAddProductActivity.this, R.layout.textview_spinner_merchant_product, mainCategoryList);
        spinnerMainCategory.setAdapter(mainCategoryArrayAdapter);
        categoryArrayAdapter = new ArrayAdapter(MerchantAddProductActivity.this, R.layout.textview_spinner_merchant_product, categoryList);
        spinnerCategory.setAdapter(categoryArrayAdapter);
        subCategoryArrayAdapter = new ArrayAdapter(MerchantAddProductActivity.this, R.layout.textview_spinner_merchant_product, subCategoryList);
        spinnerSubCategory.setAdapter(subCategoryArrayAdapter);

        // Product photos scroll horizontally in a single row, backed directly by spacecrafts.
        merchantProductImageViewAdapter = new MerchantProductImageViewAdapter(MerchantAddProductActivity.this, spacecrafts, true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MerchantAddProductActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPostImages.setLayoutManager(horizontalLayoutManager);
        recyclerViewPostImages.setAdapter(merchantProductImageViewAdapter);

        secondSubCategoryAdapter = new ArrayAdapter(MerchantAddProductActivity.this, R.layout.textview_spinner_merchant_product, secondSubCategoryList);
        spinnerSecondSubCategory.setAdapter(secondSubCategoryAdapter);

        brandDetailsAdapter = new ArrayAdapter<>(MerchantAddProductActivity.this, R.layout.textview_spinner_merchant_product, brandDetailsList);
        spinnerBrand.setAdapter(brandDetailsAdapter);

        // Chosen colors show in a two-column grid backed directly by temp_Product_colors.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MerchantAddProductActivity.this, 2);
        colorImageAdapter = new ColorImageViewAdapter(MerchantAddProductActivity.this, temp_Product_colors, true);
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        colorRecyclerView.setAdapter(colorImageAdapter);

        radioGroupProductColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between mix and individual colors rebuilds the size-quantity list,
                // because SizeQuantityAdapter receives the flag only through its constructor.
                if (checkedId == R.id.radioMerPrcolorMix) {

                    isMixColorChecked = true;
                } else if (checkedId == R.id.radioMerPrcolorInd) {
                    isMixColorChecked = false;
                }
                setQuantityAdapter();
            }
        });

        // Removing a photo edits spacecrafts directly. Submit rebuilds the product_image files
        // from spacecrafts, so a removed photo is not uploaded.
        merchantProductImageViewAdapter.setRemoveitem(new MerchantProductImageViewAdapter.Removeitem() {
            @Override
            public void onremove(int pos) {
                spacecrafts.remove(pos);
                merchantProductImageViewAdapter.notifyDataSetChanged();
            }
        });



        spinnerMainCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder. A real pick stores its id and loads the
                // categories of that main category.
                if (position != 0) {
                    mainCategoryId = mainCategoryList.get(spinnerMainCategory.getSelectedItemPosition()).category_id;
                    processToLoadCategoryData(mainCategoryList.get(spinnerMainCategory.getSelectedItemPosition()).category_id);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the pick as categoryId and loads its sub-categories. mainCategoryId from
                // the first spinner is sent along with it.
                if (position != 0) {
                    categoryId = categoryList.get(spinnerCategory.getSelectedItemPosition()).category_id;

                    processToLoadSubCategoryData(categoryId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the pick as subCategoryId and loads the third level into
                // spinnerSecondSubCategory. That spinner has no listener, so submit reads its
                // position directly.
                if (position != 0) {
                    subCategoryId = subCategoryList.get(spinnerSubCategory.getSelectedItemPosition()).category_id;
                    processToLoadSecondSubCategoryData(subCategoryId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Queued after all adapters exist, so the response can fill brandDetailsList,
        // product_colorList and product_sizeList and notify the brand adapter.
        processToLoadBrandData();

        // Recomputes the tax amount and final price whenever the GST percent changes. It uses the
        // current price and the stored discount percent; calculatedPrice and discount are fields
        // of this watcher only.
        edMerchantGSTAmount.addTextChangedListener(new TextWatcher() {
            int calculatedPrice, discount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must be non-empty before parsing. Example with price 1500, discount
                // 10 and GST 12: discount = 1500*10/100 = 150, calculatedPrice = 1350, totalGstAmt
                // = 12*1350/100 = 162, final price 1512. All the arithmetic is integer, so each
                // division truncates.
                if (s.toString().length() != 0 && edMerchantProductPrice.getText().length() != 0) {
                    LogUtil.debug("Hellloo===>" + s.toString());
                    discount = Integer.parseInt(edMerchantProductPrice.getText().toString()) * Integer.parseInt(prefs.getDiscount()) / 100;
                    calculatedPrice = Integer.parseInt(edMerchantProductPrice.getText().toString()) - discount;
                    int totalGstAmt = Integer.parseInt(s.toString()) * calculatedPrice / 100;
                    edMerchantGSTInAmount.setText(String.valueOf(totalGstAmt));
                    edMerchantPurchaseIncludingTaxAmount.setText(String.valueOf(calculatedPrice + totalGstAmt));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Derives the discount amount, the price after discount, the GST percent and the final
        // price from the entered price. Its last step writes the GST field, which fires the GST
        // watcher above and recomputes the same tax figures.
        edMerchantProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    // Integer division truncates. Price 999 with discount 10 gives 9990/100 = 99,
                    // so the price after discount is 900.
                    int discount = Integer.parseInt(s.toString()) * Integer.parseInt(prefs.getDiscount()) / 100;
                    edMerchantProductDiscountAmount.setText(String.valueOf(discount));
                    int calculatedPrice = Integer.parseInt(s.toString()) - discount;
                    edMerchantPurchaseTaxAmount.setText(String.valueOf(calculatedPrice));
                    int totalGST;
                    // The slab is chosen on the entered price before discount: 1000 gives 5 and
                    // 1001 gives 12. Continuing the example above, 900 at 5 percent gives 900 + 45
                    // = 945.
                    if (Integer.parseInt(s.toString()) <= 1000) {
                        gst_per = 5;
                    } else {
                        gst_per = 12;
                    }
                    totalGST = calculatedPrice + calculatedPrice * gst_per / 100;
                    edMerchantPurchaseIncludingTaxAmount.setText(String.valueOf(totalGST));
                    edMerchantGSTAmount.setText(String.valueOf(gst_per));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new SizeQuantityAdapter over the shared temp_Product_sizes list with the current
     * color count and mix flag, then rebinds sizeRecyclerView. Callers run it whenever the chosen
     * sizes, the chosen colors or the mix flag change.
     */
    private void setQuantityAdapter() {
        sizeQuantityAdapter = new SizeQuantityAdapter(MerchantAddProductActivity.this, temp_Product_sizes, true, temp_Product_colors.size(), isMixColorChecked);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(MerchantAddProductActivity.this);
        sizeRecyclerView.setLayoutManager(verticalLayoutManager);
        sizeRecyclerView.setAdapter(sizeQuantityAdapter);

        sizeQuantityAdapter.setOnRemoveItem(new SizeQuantityAdapter.OnRemoveItem() {
            @Override
            public void OnClickRemove(int position) {
                // Removes the entry by position from the shared list, which the adapter also
                // displays.
                temp_Product_sizes.remove(position);
                sizeQuantityAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnQuantityChange(int quantity, int position) {
                // Quantities are stored back on the size object as strings. Submit sends them as
                // qty.
                temp_Product_sizes.get(position).quantity = String.valueOf(quantity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Next and Submit share buttonNext, and its label tells them apart.
        switch (v.getId()) {
            case R.id.buttonNext:
                // The label is the page state. processToShowNextView sets it to "Submit" on page
                // 1, and the back path resets it to the next string, so changing either label
                // changes which branch runs here.
                if (buttonNext.getText().toString().equalsIgnoreCase("submit")) {
                    if (!validation2()) {
                        return;
                    }
                    processToSendProductData();
                } else {
                    processToShowNextView();
                }
                break;
            case R.id.buttonBack:
                processToShowBackView();
                break;
            case R.id.textViewProductColor:
                processToOpenColorDialog();
                break;
            case R.id.textViewProductSize:
                // Sizes need at least one chosen color, because the size-quantity list is built
                // with the chosen color count.
                if (temp_Product_colors.isEmpty()) {
                    showMessage("Please Select First Product Color.");
                } else {
                    processToOpenSizeDialog();
                }
                break;
            case R.id.textViewMerchantProductImage:
                // Both storage permissions must already be granted; otherwise the click does
                // nothing further here.
                if (PermissionManager.checkStoragePermission(MerchantAddProductActivity.this)) {
                    if (PermissionManager.checkWriteStoragePermission(MerchantAddProductActivity.this)) {
                        // Clearing filePaths makes the picker open with nothing preselected. Each
                        // run allows up to 15 photos, and 233 is the request code that
                        // onActivityResult matches.
                        filePaths.clear();
                        FilePickerBuilder.getInstance().setMaxCount(15)
                                .setSelectedFiles(filePaths)
                                .setActivityTheme(R.style.AppTheme)
                                .pickPhoto(MerchantAddProductActivity.this, 233);
                    }
                }
                break;


        }
    }

    /**
     * Builds the insert request from both form pages, shows an ongoing notification and queues a
     * multipart upload. The caller checks validation2 before this runs.
     */
    private void processToSendProductData() {
        showProgressDialog();
        // The screen stays on while the upload runs. The flag is cleared on any answer and on
        // network error.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every request in this class posts to ServerHelper.Login. The requests differ only by
        // their mode value and fields.
        Map<String, String> param = getParam();

        param.put("mode", "insertproduct");
        param.put("merchant_id", prefs.getUserId());
        // The brand id and the third-level id are read from the spinner's current position in the
        // shared list, so index 0 yields the placeholder id "0".
        param.put("brand_id", brandDetailsList.get(spinnerBrand.getSelectedItemPosition()).id);
        param.put("deal_title", edMerchantProductTitle.getText().toString());
        param.put("deal_description", edMerchantProductDescription.getText().toString());
        param.put("meta_description", "");
        param.put("meta_keywords", "");
        // Field names shift one level: the main category goes as category_id, spinnerCategory as
        // sub_category_id, spinnerSubCategory as sec_category_id and the second sub-category
        // spinner as third_category_id.
        param.put("category_id", mainCategoryId);
        param.put("sub_category_id", categoryId);
        param.put("sec_category_id", subCategoryId);
        param.put("third_category_id", secondSubCategoryList.get(spinnerSecondSubCategory.getSelectedItemPosition()).category_id);
        param.put("delivery_period", edMerchantDeliveryDays.getText().toString());
        param.put("price_excluding_gst", edMerchantProductPrice.getText().toString());
        param.put("discount_in", edMerchantProductDiscount.getText().toString());
        param.put("discount_in_amount", edMerchantProductDiscountAmount.getText().toString());
        param.put("gst_per", String.valueOf(gst_per));
        // Every product added here is sent with status InActive.
        param.put("status", "InActive");
        param.put("price_including_gst", edMerchantPurchaseIncludingTaxAmount.getText().toString());
        // Sends 1 when the mix radio button is checked and 2 otherwise. The value is read from the
        // button, not from isMixColorChecked.
        param.put("color_category", radioMerPrcolorMix.isChecked() ? "1" : "2");

        JSONArray jsonArray = new JSONArray();
        // Builds one JSON object per chosen size with product_size_id, qty and size_set_quantity.
        // If a put throws, the rest of that object is skipped, but the object is still added to
        // the array.
        for (int a = 0; a < temp_Product_sizes.size(); a++) {
            JSONObject object = new JSONObject();
            try {
                object.put("product_size_id", temp_Product_sizes.get(a).size_id);
                object.put("qty", temp_Product_sizes.get(a).quantity);
                object.put("size_set_quantity", temp_Product_sizes.get(a).size_quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        param.put("product_size", jsonArray.toString());

        LogUtil.debug("JSon OF Size===>" + jsonArray.toString());


        // Only the color id goes into this array. A color's image travels separately in
        // uploadFiles, under the name stored in its color_image.
        JSONArray colorArray = new JSONArray();
        for (int a = 0; a < temp_Product_colors.size(); a++) {
            JSONObject object = new JSONObject();
            try {
                object.put("color_id", temp_Product_colors.get(a).id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            colorArray.put(object);
        }


        LogUtil.debug("JSON OF COLOR===>" + colorArray.toString());
        param.put("product_color", colorArray.toString());
        int num_images = 0;
        // Product images of an earlier attempt are dropped first, so a removed image is not sent.
        for (String key : new ArrayList<>(uploadFiles.keySet())) {
            if (key.startsWith("product_image[")) uploadFiles.remove(key);
        }
        // Keys are numbered from 0 in spacecrafts order, so three photos become product_image[0]
        // to product_image[2]. Color image entries already in uploadFiles are kept.
        for (Spacecraft spacecraft:spacecrafts
             ) {
            uploadFiles.put("product_image[" + num_images + "]", new File(spacecraft.getUri().getPath()));
            num_images++;
        }

        param.put("user_limit_quantity", edMerchantSizeQauntity.getText().toString());


        LogUtil.debug("Add Post Param==>" + param);
        LogUtil.debug("Images Param==>" + uploadFiles);

        // Posted before the request is queued, so notificationManager and notificationId are set
        // by the time either callback runs.
        normalNotification();
        BaseUploadHttpRequest request = new BaseUploadHttpRequest<>(ServerHelper.Login, ResponseData.class, param, uploadFiles, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissProgressDialog();
                // On success, both image collections are emptied and the notification is removed.
                // MerchantProductViewActivity is then started with CLEAR_TOP and CLEAR_TASK, and
                // this activity finishes.
                if (response.getResult().equalsIgnoreCase("success")) {
                    spacecrafts.clear();
                    uploadFiles.clear();
                    notificationManager.cancel(notificationId);
                    showMessage("Product Add Successfully");
                    MerchantAddProductActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Intent intent = new Intent(MerchantAddProductActivity.this, MerchantProductViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    notificationManager.cancel(notificationId);
                    MerchantAddProductActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the form and images in place, as a rejected result
                // does, and clears the same notification and screen flag.
                dismissProgressDialog();
                notificationManager.cancel(notificationId);
                MerchantAddProductActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                showMessage("Network error,try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Creates the channel first, because from Android 8 onward a notification posted to a channel
     * that does not exist is not shown. A fresh random id is drawn for each upload.
     */
    public void normalNotification() {
        createAChannelAndConfigureSound(getApplicationContext());
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(getApplicationContext());
        notificationBuilder.setContentTitle("Upload Product Images")
                .setContentText("Uploading...");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Random().nextInt() can return any int, negative ones included. The id only has to match
        // between this notify call and the later cancel.
        notificationId = new Random().nextInt();
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Acts only on API 26 and later, where channels exist. Creating a channel whose id already
     * exists does not change its importance or sound; Android updates only the name and
     * description. So changes to the settings here reach existing installs only under a new
     * channel id.
     */
    protected static void createAChannelAndConfigureSound(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotifyManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager == null) {
                return;
            }
            // These attributes apply to the default notification sound set on the channel below.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            final String id = context.getString(R.string.default_notification_channel_id);
            final String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);
            mNotifyManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * The builder targets the same channel id that createAChannelAndConfigureSound registers.
     * Ongoing, no auto-cancel and an indeterminate progress bar (max 0, indeterminate true) keep
     * the notification up until cancel(notificationId) is called.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
        builder.setOngoing(true)
                .setContentTitle("Upload Product Images")
                .setContentText("Uploading...")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Uploading Images...."))
                .setSmallIcon(R.drawable.logo_bg)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setProgress(0, 0, true);
        return builder;
    }

    /**
     * Steps the form back one page. From page 1 it restores page one, hides Back and resets the
     * button label, so onClick treats the button as Next again.
     */
    private void processToShowBackView() {
        switch (view_status) {
            case 1:
                buttonBack.setVisibility(View.GONE);
                linearLayoutFirst.setVisibility(View.VISIBLE);
                linearLayoutSecond.setVisibility(View.GONE);
                buttonNext.setText(getResources().getString(R.string.next));
                view_status--;
                break;
            case 2:
                buttonBack.setVisibility(View.VISIBLE);
                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.VISIBLE);
                buttonNext.setText(getResources().getString(R.string.next));
                view_status--;
                break;
        }
    }

    /**
     * Only page 0 moves forward, and only after validation1 passes. On page 1 the button reads
     * Submit, and onClick does not call this method.
     */
    private void processToShowNextView() {
        switch (view_status) {
            case 0:
                if (!validation1()) {
                    return;
                }
                buttonBack.setVisibility(View.VISIBLE);
                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.VISIBLE);
                buttonNext.setText("Submit");
                view_status++;

                break;

        }
    }

    /**
     * Every check runs even after one fails, and the result is true only when all of them pass.
     * The second sub-category spinner is not checked here.
     */
    private boolean validation1() {
        boolean valid = true;
        if (!Validation.hasText(edMerchantProductTitle))
            valid = false;
        if (!Validation.hasText(edMerchantProductDescription))
            valid = false;

        if (!(Validation.hasSpinnerSelected(spinnerCategory)))
            valid = false;
        if (!(Validation.hasSpinnerSelected(spinnerMainCategory)))
            valid = false;
        if (!(Validation.hasSpinnerSelected(spinnerSubCategory)))
            valid = false;
        if (!Validation.hasText(edMerchantProductPrice))
            valid = false;
        if (!Validation.hasText(edMerchantGSTAmount))
            valid = false;
        return valid;
    }

    /**
     * Delivery days and brand are checked first. The color, size and photo checks are chained with
     * else-if, so only the first failing one shows a message.
     */
    private boolean validation2() {
        boolean valid = true;

        if (!Validation.hasText(edMerchantDeliveryDays))
            valid = false;
        if (!Validation.hasSpinnerSelected(spinnerBrand))
            valid = false;


        if (temp_Product_colors.size() == 0) {
            valid = false;
            showMessage("Select Any Color");
        } else if (temp_Product_sizes.size() == 0) {
            valid = false;
            showMessage("Select Any Size");
        } else if (spacecrafts.size() == 0) {
            valid = false;
            showMessage("Select Any Image");
        }

        return valid;
    }

    private boolean validation3() {
        boolean valid = true;
        return valid;
    }

    /**
     * Opens a new size dialog over the full product_sizeList on each call. Toggles change
     * is_selected at once, but chosen sizes are appended to temp_Product_sizes only when the
     * dialog closes.
     */
    private void processToOpenSizeDialog() {

        final Dialog dialog = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_merchant_item_selectsize);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        dialog.getWindow().setGravity(Gravity.CENTER);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        recyclerSizeSelection = dialog.findViewById(R.id.recyclerSizeSelection);
        selectSizeAdapter = new SelectSizeAdapter(product_sizeList, this, "2");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerSizeSelection.setLayoutManager(gridLayoutManager);
        recyclerSizeSelection.setAdapter(selectSizeAdapter);

        selectSizeAdapter.setSizeSelection(new SelectSizeAdapter.SizeSelection() {
            @Override
            public void selection(boolean isSelected, int position) {
                // Deselecting removes the same size object from the chosen list at once. Selecting
                // is deferred to the dismiss listener.
                product_sizeList.get(position).is_selected = isSelected;
                if (!isSelected)
                    temp_Product_sizes.remove(product_sizeList.get(position));
                selectSizeAdapter.notifyDataSetChanged();
            }
        });
        // Rebinds sizeRecyclerView before the dialog opens, so sizeQuantityAdapter is non-null and
        // current when the dismiss listener notifies it.
        setQuantityAdapter();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Appends each selected size that is not already chosen, in product_sizeList
                // order. Example: with sizes S, M and L and M already chosen, selecting S and L
                // and closing gives M, S, L.
                for (int i = 0; i < product_sizeList.size(); i++) {
                    if (!temp_Product_sizes.contains(product_sizeList.get(i))) {
                        if (product_sizeList.get(i).is_selected)
                            temp_Product_sizes.add(product_sizeList.get(i));
                    }
                }
                sizeQuantityAdapter.notifyDataSetChanged();
                setSelectSizeView(temp_Product_sizes);
            }
        });
        dialog.show();
    }

    private void setSelectSizeView(List<Product_size> temp) {
        if (temp.isEmpty()) {
            textViewSelectedSize.setVisibility(View.GONE);
        } else {
            textViewSelectedSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a new color dialog over the colors not yet chosen. It also installs the remove and
     * image-pick listener on colorImageAdapter; chosen colors only come from this dialog, so that
     * listener is in place whenever the grid has items.
     */
    private void processToOpenColorDialog() {

        final Dialog dialog = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_merchant_item_selectcolor);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        dialog.getWindow().setGravity(Gravity.CENTER);

        recyclerColorSelection = dialog.findViewById(R.id.recyclerColorSelection);
        selectColorAdapter = new SelectColorMerchantAdapter(product_colorList, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerColorSelection.setLayoutManager(gridLayoutManager);
        recyclerColorSelection.setAdapter(selectColorAdapter);

        selectColorAdapter.setColorSelection(new SelectColorMerchantAdapter.ColorSelection() {
            @Override
            public void selection(boolean isSelected, int position) {
                // Only the flag changes while the dialog is open. Entries move between the lists
                // on dismiss.
                product_colorList.get(position).is_selected = isSelected;
                selectColorAdapter.notifyDataSetChanged();
            }
        });

        colorImageAdapter.setOnRemoveItem(new OnRemoveItem() {
            @Override
            public void OnClickRemove(int position) {
                // Remove from the added colors and put back into the selectable colors
                temp_Product_colors.get(position).is_selected = false;
                // The color goes back at the end of the selectable list, outside the name order
                // set when the list was loaded.
                product_colorList.add(temp_Product_colors.get(position));

                // Clearing the bitmap and the image name means a color chosen again starts without
                // an image.
                temp_Product_colors.get(position).color_images = null;
                temp_Product_colors.get(position).color_image = null;

                temp_Product_colors.remove(position);
                colorImageAdapter.notifyItemRemoved(position);
                // The chosen color count has changed, so the size-quantity list is rebuilt.
                setQuantityAdapter();
            }

            @Override
            public void OnImageSelect(int position) {
                // The crop result comes back through onActivityResult, which uses these two fields
                // to find the color to update.
                image_Position = position;
                selectedImageNumber = 1;
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(MerchantAddProductActivity.this);
            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The copy is walked while entries are removed from product_colorList, so no entry
                // is skipped when the indexes shift.
                List<Product_color> temp = new ArrayList<>(product_colorList);
                boolean isAdded = false;
                // The first pass appends each newly selected color to the chosen list, and the
                // second pass drops every selected color from the selectable list. Example:
                // selecting Red and Blue moves both into temp_Product_colors and leaves them out
                // of the next dialog.
                for (int i = 0; i < product_colorList.size(); i++) {
                    if (!temp_Product_colors.contains(product_colorList.get(i))) {
                        if (product_colorList.get(i).is_selected) {
                            temp_Product_colors.add(product_colorList.get(i));
                            isAdded = true;
                        }
                    }
                }
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).is_selected)
                        product_colorList.remove(temp.get(i));
                }
                // The grid and the size-quantity list are rebuilt only when a color was added.
                // Removals are handled in OnClickRemove instead.
                if (isAdded) {
                    colorImageAdapter.notifyDataSetChanged();
                    setQuantityAdapter();
                }
                setSelectedColorView(temp_Product_colors);
            }
        });
        dialog.show();
    }

    private void setSelectedColorView(List<Product_color> temp) {
        if (temp.isEmpty()) {
            textViewSelectedColor.setVisibility(View.GONE);
        } else {
            textViewSelectedColor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles two results: a cropped color image, and the file picker's photo list under request
     * code 233.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // The cropped bitmap is kept on the color for display, and its file is queued for
            // upload.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    if (selectedImageNumber == 1) {
                        temp_Product_colors.get(image_Position).color_images = bitmap;
                        // The upload key is the file name without its extension: a path ending in
                        // /crop_42.jpg gives fileName crop_42.jpg and imageName crop_42. The same
                        // name is stored as the color's color_image, which ties the color to its
                        // file in uploadFiles.
                        String fileName = getRealPathFromURI(resultUri).substring(getRealPathFromURI(resultUri).lastIndexOf('/') + 1);
                        LogUtil.debug("Selected Image===>" + fileName);
                        String imageName = "";
                        // The check skips names whose first dot is the first character.
                        // lastIndexOf keeps everything before the final dot, so a.b.jpg becomes
                        // a.b.
                        if (fileName.indexOf(".") > 0) {
                            imageName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        LogUtil.debug("Selected Image===>" + imageName);
                        uploadFiles.put(imageName, new File(getRealPathFromURI(resultUri)));
                        temp_Product_colors.get(image_Position).color_image = imageName;

                        colorImageAdapter.notifyDataSetChanged();
                        setQuantityAdapter();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Error in selecting image" + e.getLocalizedMessage());
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error the library's exception message is shown and no color changes.
                Exception error = result.getError();
                showMessage("Error in selecting image " + error.getLocalizedMessage());
            }
        }
        // data must be non-null, because the picker's paths arrive in it as the SELECTED_PHOTOS
        // extra.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            try {

                // New photos are appended to spacecrafts, so several picker runs add up. Each
                // entry's name is the last path segment, and its Uri is a file Uri.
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
     * Returns the Uri's own path when the resolver gives no cursor. Otherwise it reads the DATA
     * column of the first row and closes the cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Requests this merchant's brands, together with all colors and sizes, once from
     * initComponents.
     */
    private void processToLoadBrandData() {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("mode", "fetch_merchant_data");
        param.put("merchant_id", prefs.getUserId());
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, MerchantProductDetailList.class, param,
                new Response.Listener<MerchantProductDetailList>() {
                    @Override
                    public void onResponse(MerchantProductDetailList response) {
                        dismissProgressDialog();
                        // Brands get a placeholder at index 0. Colors are sorted by name, ignoring
                        // case, before they fill the selectable list.
                        if (response.getResult().equalsIgnoreCase("success")) {
                            brandDetailsList.clear();
                            brandDetailsList.add(new BrandDetails("0", "Select Brand"));
                            brandDetailsList.addAll(response.all_merchant_brand);

                            product_colorList.clear();
                            Collections.sort(response.all_color, new Comparator<Product_color>() {
                                @Override
                                public int compare(Product_color o1, Product_color o2) {
                                    return o1.color_name.compareToIgnoreCase(o2.color_name);
                                }
                            });
                            product_colorList.addAll(response.all_color);
                            product_sizeList.clear();
                            product_sizeList.addAll(response.all_size);
                            // Only the brand spinner needs a notify here. The color and size lists
                            // are read by new adapters each time their dialogs open.
                            brandDetailsAdapter.notifyDataSetChanged();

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
        }, new BaseDeserializer<>(MerchantProductDetailList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the categories of the chosen main category into categoryList.
     */
    private void processToLoadCategoryData(String cateId) {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("mode", "category_list");
        param.put("category_id", cateId);
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            // When data is present, the list is rebuilt with its placeholder and
                            // the three lower spinners are moved to position 0. Their listeners
                            // ignore position 0, so no further load starts.
                            if (response.getData() != null) {
                                categoryList.clear();
                                categoryList.add(new Category("0", "Select Category"));
                                categoryList.addAll((List) response.getData());
                                categoryArrayAdapter.notifyDataSetChanged();
                                spinnerCategory.setSelection(0);
                                spinnerSubCategory.setSelection(0);
                                spinnerSecondSubCategory.setSelection(0);

                            } else {
                                showMessage("No Record Found");
                            }
                        } else {
                            // A non-success result replaces all three lower lists with a single
                            // "No Record Found" entry of id 0. Nothing below can then be picked
                            // until another main category loads.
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
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, Category.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads sub-categories, sending mainCategoryId together with the chosen category id.
     */
    private void processToLoadSubCategoryData(String subCatId) {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("mode", "category_secsub");
        param.put("main_category_id", mainCategoryId);
        param.put("sub_category_id", subCatId);
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        if (response.getResult().equalsIgnoreCase("success")) {
                            // Rebuilds subCategoryList with its placeholder and returns both lower
                            // spinners to position 0.
                            if (response.getData() != null) {
                                subCategoryList.clear();
                                subCategoryList.add(new Category("0", "Select SubCategory"));
                                subCategoryList.addAll((List) response.getData());
                                subCategoryArrayAdapter.notifyDataSetChanged();
                                spinnerSubCategory.setSelection(0);
                                spinnerSecondSubCategory.setSelection(0);
                            } else {
                                showMessage("No Record Found");
                            }
                        } else {
                            // A failure clears this level and the one below it and leaves the
                            // category level untouched.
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
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializerList<>(ResponseData.class, Category.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the third level for the chosen sub-category, sent as secsub_category_id together with
     * mainCategoryId.
     */
    private void processToLoadSecondSubCategoryData(String secsubCatId) {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("mode", "category_third");
        param.put("main_category_id", mainCategoryId);
        param.put("secsub_category_id", secsubCatId);
        BaseHttpRequest request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, param,
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissProgressDialog();
                        // Only spinnerSecondSubCategory is refreshed. Its placeholder id "0" is
                        // what submit sends if no item is picked.
                        if (response.getResult().equalsIgnoreCase("success")) {
                            if (response.getData() != null) {
                                secondSubCategoryList.clear();
                                secondSubCategoryList.add(new Category("0", "Select Second SubCategory"));
                                secondSubCategoryList.addAll((List) response.getData());
                                secondSubCategoryAdapter.notifyDataSetChanged();
                                spinnerSecondSubCategory.setSelection(0);
                            } else {
                                showMessage("No Record Found");
                            }
                        } else {
                            // A failure leaves one "No Record Found" entry with id "0", which
                            // submit then sends as third_category_id.
                            secondSubCategoryList.clear();
                            secondSubCategoryList.add(new Category("0", "No Record Found"));
                            secondSubCategoryAdapter.notifyDataSetChanged();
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

}
