/*
 * Shows one product fetched from the server by deal id, lets the user choose a size set, colours
 * and a quantity in a dialog, and stores those choices as rows in the local cart and colour
 * tables. onResume reads the deal id from the launching intent, binds views and sends the details
 * request. The response fills pdls, builds the selection adapter, renders the product and reloads
 * this deal's cart rows. After each table write, cartDetailsList and product_colors are refilled
 * from the tables, and totals and the adapter are refreshed. Each table access sits between
 * dbHelper.open and dbHelper.close.
 */
package com.zalrefen.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import modules.adapter.ProductDetailsImageList;
import modules.adapter.ProductSizeColorSelectionAdapter;
import modules.adapter.SelectColorAdapter;
import modules.adapter.SelectColorAdapter_2;
import modules.adapter.SelectSizeAdapter;
import modules.adapter.SelectSizeAdapter_2;
import modules.adapter.SizeQuantityAdapter_2;
import modules.adapter.SlidingProductImageAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.ProductDetailList;
import modules.bean.ProductList;
import modules.bean.Product_color;
import modules.bean.TempCartDetails;
import modules.bean.WishList;
import modules.db.DBHelper;
import modules.db.TableCart;
import modules.db.TableColor;
import modules.db.TableWishList;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.utils.CountDrawable;
import modules.blu.ServerHelper;

/**
 * dbHelper, prefs, context, toolbar and helpers such as showMessage, shareImage, initActionBar and
 * addCallButton are not declared here, so they come from ActivityBase or its ancestors.
 */
public class ProductDetailsActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Index of the carousel page last tapped in the image dialog; it picks which image is loaded
     * into the zoom view.
     */
    int imageClick;
    /**
     * Size and colour dialog most recently built by processToOpenSizeColorDialog. onStop checks it
     * together with dialogFlag.
     */
    private Dialog dialog;
    /**
     * Set to true just before the size and colour dialog is shown. Cancel and a successful submit
     * set it back to false. While it is true, onStop deletes every cart and colour row of this
     * deal.
     */
    public boolean dialogFlag;
    TextView tvsubcategoryTitle, textView_GrossAmount, textView_Discount_Value, textView_GstAmount,
            textView_NetPrice, textView_Discount_Percentage, textView_Gst_Percentage, tvMerchantName, tvBrandName;

    LinearLayout linearLayoutSelectedSizeColor;
    RecyclerView recyclerSizeSelection2, recyclerColorSelection2;
    RecyclerView recyclerColorSelection, recyclerSizeSelection;
    TextView textView, textViewValidationText;
    SparkButton favButton;
    RecyclerView sizeRecyclerView;
    LinearLayout linearFooter, linearLayoutAmount;
    private LinearLayout llPagerDots;
    RelativeLayout rvSelectSizeColor;
    SelectSizeAdapter_2 selectSizeAdapter_2;
    SelectColorAdapter_2 selectColorAdapter_2;
    private ImageView[] ivArrayDotsPager;
    SlidingProductImageAdapter adapter;
    ImageView imageViewMainProductImage, imageViewZoom;
    TextView textViewTotalQty, tvTotalQuantity, textViewTotalAmount, tvTotalAmount, tvPackSize, tvSizeSetQty, tvNoOfColor;
    RecyclerView recyclerViewProductImageList;
    ProductDetailsImageList productDetailsImageList;
    ViewPager viewPager;
    Button btnAddToCart;
    Timer timer;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    String sub_category = "";
    ImageView imageview_share;
    int currentPage = 0;
    ProductSizeColorSelectionAdapter sizeColorSelectionAdapter;
    SelectSizeAdapter selectSizeAdapter;
    SizeQuantityAdapter_2 sizeQuantityAdapter;
    SelectColorAdapter selectColorAdapter;
    ProductList productList;
    RecyclerView recyclerView_selection;
    /**
     * Colours listed in the dialog, refilled from pdls.color each time the dialog opens. addAll
     * copies references, so is_selected flags set through this list are the same flags that submit
     * reads from pdls.color.
     */
    List<Product_color> product_colorList = new ArrayList<>();
    /**
     * Product details from the last successful response. Until that response arrives it is an
     * empty instance, and the dialog, share, wishlist and cart code all read their values from it.
     */
    ProductDetailList pdls = new ProductDetailList();
    TextView tvProductPrice, tvProductDescription, tvProductTitle, textColorTitle, textView_Select_Color, textView_Select_Size;
    NestedScrollView nestedScrollView;
    int total_qty = 0, total_amount = 0;
    /**
     * deal_id comes from the intent extras. product_size_set and product_size_set_id hold the name
     * and id of the size chosen at submit; the runnable posted after a valid submit reads them
     * later.
     */
    String deal_id, product_size_set, product_size_set_id;
    /**
     * Set to false when the chosen size holds fewer pieces than there are colours. It is only
     * logged.
     */
    boolean isFlag = true;
    String validationMessage = "";
    boolean spinnerSelection = false;
    /**
     * Set during submit to whether this deal already has a cart row for the chosen size name;
     * cleared again when none of those rows holds all chosen colours.
     */
    boolean isSizeExist = false;
    boolean isColorExist = false;
    /**
     * Cart rows of this deal. The same list instance is handed to the selection adapter, which is
     * why it is always cleared and refilled in place rather than reassigned.
     */
    ArrayList<CartDetails> cartDetailsList;
    /**
     * Colours ticked at submit time, in pdls.color order. processToSetColor2 reads them by index
     * when it writes colour rows for the new cart row.
     */
    List<Product_color> temp_product_color_list = new ArrayList<>();
    /**
     * Full image URLs, built by prefixing the server image path to each name in the response.
     * Entry 0 is used for the main image and for sharing.
     */
    ArrayList<String> product_image;
    boolean isColorMatch = false;
    /**
     * True when the chosen size holds at least as many pieces as there are colours and the
     * category is not "2". Every colour is then pre-selected and colour taps are ignored.
     */
    boolean isAllSelect = false;
    /**
     * Every row of the colour table, for all deals, not only this one; shared with the selection
     * adapter.
     */
    ArrayList<Product_color> product_colors;
    /**
     * True when the product's color_category is "1". It selects the mix pricing formula in
     * setTotalAmount and the stricter colour-count check on submit.
     */
    private boolean isMixColorChecked;
    boolean isValidate;
    /**
     * Number of cart rows across all deals, shown on the cart badge.
     */
    int quantity;
    private MenuItem itemCart, itemNotification;
    LayerDrawable icon;


    /**
     * True only when prefs.getLoginWith() returns 1. It decides whether prices, the selection list
     * and the footer are shown, and whether the cart menu item opens the cart or the login screen.
     */
    boolean isAmountDisplay;
    /**
     * Index in pdls.product_size of the size found selected at submit; the posted runnable uses it
     * to build the cart row.
     */
    int sizePosition;
    /**
     * Quantity choices for the dialog spinner, 1 to 200; spinner index 0 holds 1.
     */
    Integer[] spinnerQuantities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view binding and the details request happen in onResume
        // through initComponents.
        setContentView(R.layout.activity_product_details);
    }

    /**
     * Binds views, recreates the working lists, shows zero totals, starts the asynchronous details
     * request and wires the wishlist toggle. Because onResume calls it, each return to the screen
     * rebinds the views and reloads the product, so product_image starts empty before setData
     * appends to it.
     */
    private void initComponents() {
        tvsubcategoryTitle = findViewById(R.id.tvsubcategoryTitle);
        textView_GrossAmount = findViewById(R.id.textView_GrossAmount);
        textView_Discount_Value = findViewById(R.id.textView_Discount_Value);
        favButton = findViewById(R.id.favButton);
        findViewById(R.id.imageview_share).setOnClickListener(this);
        textView_GstAmount = findViewById(R.id.textView_GstAmount);
        textView_NetPrice = findViewById(R.id.textView_NetPrice);
        textView_Discount_Percentage = findViewById(R.id.textView_Discount_Percentage);
        textView_Gst_Percentage = findViewById(R.id.textView_Gst_Percentage);
        tvMerchantName = findViewById(R.id.tvMerchantName);
        tvBrandName = findViewById(R.id.tvBrandName);
        linearLayoutSelectedSizeColor = findViewById(R.id.linearLayoutSelectedSizeColor);
        // These two grids use the same view ids as the dialog's lists, but are looked up in the
        // activity layout; they show the product's sizes and colours outside the dialog.
        recyclerSizeSelection2 = findViewById(R.id.recyclerSizeSelection);
        recyclerColorSelection2 = findViewById(R.id.recyclerColorSelection);
        sizeRecyclerView = findViewById(R.id.sizeRecyclerView);
        imageViewMainProductImage = findViewById(R.id.imageViewMainProductImage);
        textViewTotalAmount = findViewById(R.id.textViewTotalAmount);
        textViewTotalQty = findViewById(R.id.textViewTotalQty);
        recyclerViewProductImageList = findViewById(R.id.recyclerViewProductImageList);
        recyclerView_selection = findViewById(R.id.recyclerView_selection);
        textView_Select_Color = findViewById(R.id.textView_Select_Color);
        textView_Select_Size = findViewById(R.id.textView_Select_Size);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        tvProductTitle = findViewById(R.id.tvProductTitle);
        textColorTitle = findViewById(R.id.textColorTitle);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductDescription = findViewById(R.id.tvProductDescription);
        linearFooter = findViewById(R.id.linearFooter);
        linearLayoutAmount = findViewById(R.id.linearLayoutAmount);
        rvSelectSizeColor = findViewById(R.id.rvSelectSizeColor);
        textView_Select_Color.setOnClickListener(this);
        cartDetailsList = new ArrayList<>();
        product_image = new ArrayList<>();
        product_colors = new ArrayList<>();
        textView_Select_Size.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        imageViewMainProductImage.setOnClickListener(this);
        // Both totals are still 0 here; setTotalAmount overwrites these texts once the cart rows
        // are loaded.
        textViewTotalAmount.setText("Total Amount=" + total_amount);
        textViewTotalQty.setText("Quantity=" + total_qty);
        addCallButton(nestedScrollView);
        // Returns at once; pdls, the adapter and the cart lists are filled in the Volley response
        // listener.
        processtoLoadProductDetails();
        // A checked state stores a wishlist row built from pdls, and an unchecked state deletes
        // the row for this deal id.
        favButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean buttonState) {
                if (buttonState) {
                    processToAddWishList();
                } else {
                    removeWishList();
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean buttonState) {

            }
        });
    }

    /**
     * Rereads this deal's cart rows and the whole colour table, then recomputes totals, the badge,
     * panel visibility and the button label. It needs sizeColorSelectionAdapter to exist, which
     * the details response creates before calling it.
     */
    private void processToLoadCartData() {
        dbHelper.open();
        cartDetailsList.clear();
        // Only rows whose deal id matches the shown product.
        cartDetailsList.addAll(TableCart.getDetailList(pdls.deal_id));
        product_colors.clear();
        // Colour rows of every deal; setTotalAmount narrows them per cart row by cart id.
        product_colors.addAll(TableColor.getDetailList());
        dbHelper.close();
        setTotalAmount();
        // The adapter holds these same list instances, so notifying it is enough to show the
        // refilled data.
        sizeColorSelectionAdapter.notifyDataSetChanged();
        // The details can answer before the options menu exists; onCreateOptionsMenu then sets
        // the badge itself, as in onResume.
        if (itemCart != null) {
            setQuantity();
        }
        // Hides the chosen-items panel when the cart is empty or prices are hidden.
        setSizeColorView();

        // The label only reflects the rows; onClick checks the table itself to choose between
        // prompting and opening the cart.
        if (cartDetailsList.isEmpty()) {
            btnAddToCart.setText(getString(R.string.add_to_cart));
        } else {
            btnAddToCart.setText(getString(R.string.view_cart));
        }


        // Registered again on every reload, with callbacks that edit the tables and then refresh
        // the same lists, totals and label.
        sizeColorSelectionAdapter.setOnRemoveItem(new ProductSizeColorSelectionAdapter.OnRemoveItem() {
            @Override
            public void OnClickRemove(int cart_id, String size_set, int position) {

                LogUtil.debug("Cart_id==>" + cartDetailsList.size());
                dbHelper.open();
                // Deletes the cart row first, then its colour rows, matched by cart id, size set
                // and deal id, so no colours stay linked to a removed row.
                TableCart.delete(cart_id);
                TableColor.delete(cart_id, size_set, pdls.deal_id);
                cartDetailsList.clear();
                cartDetailsList.addAll(TableCart.getDetailList(pdls.deal_id));

                product_colors.clear();
                product_colors.addAll(TableColor.getDetailList());

                dbHelper.close();


                setTotalAmount();
                sizeColorSelectionAdapter.notifyDataSetChanged();

                setQuantity();
                setSizeColorView();

                if (cartDetailsList.isEmpty()) {
                    btnAddToCart.setText(getString(R.string.add_to_cart));
                } else {
                    btnAddToCart.setText(getString(R.string.view_cart));
                }
            }

            @Override
            public void OnQuantityChange(int quantity, int cart_id) {

                dbHelper.open();

                // Stores the new quantity as text. The colour table is not touched, so only the
                // cart list is reread before the totals are recomputed.
                TableCart.update(cart_id, String.valueOf(quantity));
                cartDetailsList.clear();
                cartDetailsList.addAll(TableCart.getDetailList(pdls.deal_id));

                dbHelper.close();
                setTotalAmount();
                sizeColorSelectionAdapter.notifyDataSetChanged();


            }
        });

    }

    private void setSizeColorView() {
        // Example: one cart row with isAmountDisplay false still hides the panel; both conditions
        // must pass to show it.
        if (cartDetailsList.size() == 0 || !isAmountDisplay) {
            linearLayoutSelectedSizeColor.setVisibility(View.GONE);

        } else {
            linearLayoutSelectedSizeColor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // The cart button goes to the cart only when the table holds a row for this deal;
        // otherwise it blinks the colour label and prompts. The badge is refreshed first.
        boolean isCart;
        switch (view.getId()) {
            case R.id.btnAddToCart:
                dbHelper.open();
                isCart = TableCart.isExist(pdls.deal_id);
                dbHelper.close();
                setQuantity();
                if (isCart) {
                    startActivity(new Intent(this, CartActivity.class));

                } else {
                    textView_Select_Color.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
                    showMessage("Please Select Size And Color For Product.");
                }
                break;
            case R.id.imageViewMainProductImage:
                processToOpenImageDialog();
                break;
            case R.id.imageview_share:
                processToShare(pdls);
                break;

            case R.id.textView_Select_Color:

                processToOpenSizeColorDialog();
                break;

            case R.id.textView_Select_Size:

                processToOpenSizeColorDialog();
                break;
        }
    }

    /**
     * With at least one image, Glide loads entry 0 as a bitmap on the application context and
     * shares it with title, price, merchant and description once ready. With no images, the text
     * is shared with a null bitmap.
     */
    private void processToShare(final ProductDetailList pdls) {

        if (pdls != null && !product_image.isEmpty()) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(product_image.get(0))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            shareImage(resource, pdls.deal_title, pdls.deal_price, pdls.merchant_businessname, pdls.deal_description);

                        }
                    });
        } else {
            shareImage(null, pdls.deal_title, pdls.deal_price, pdls.merchant_businessname, pdls.deal_description);

        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume: the action bar, title and components are set up again and the
        // product is fetched again.
        super.onResume();
        initActionBar();
        textView = toolbar.findViewById(R.id.textViewMainTitle);
        if (getIntent().getExtras() != null) {
            sub_category = getIntent().getExtras().getString("subcategory_name");
            deal_id = getIntent().getExtras().getString("deal_id");
            // Title reads category and subcategory joined by "--", for example "Men--Shirts".
            textView.setText(getIntent().getExtras().getString("category_name") + "--" + sub_category);
        }
        setSupportActionBar(toolbar);
        initComponents();
        // On first resume the options menu may not exist yet; onCreateOptionsMenu sets the badge
        // then.
        if (itemCart != null) {
            setQuantity();
        }


    }

    /**
     * Fills a wishlist row from the current user in prefs, the intent's category and pdls. It
     * stores the raw first image name from the response, not the prefixed URL, or "" when there is
     * none. Rating is fixed at 2.5.
     */
    private void processToAddWishList() {
        WishList wishList = new WishList();

        wishList.user_id = prefs.getUserId();
        wishList.user_name = prefs.getFirstName();
        wishList.category = getIntent().getStringExtra("category_name");
        wishList.subcategory = sub_category;
        wishList.deal_title = pdls.deal_title;
        wishList.deal_id = pdls.deal_id;
        wishList.brand_name = pdls.brand_name;
        LogUtil.debug("Price===>" + pdls.deal_price);

        wishList.deal_price = pdls.deal_price;
        if (!pdls.product_image.isEmpty()){
            wishList.product_image = pdls.product_image.get(0);
        }else {
            wishList.product_image = "";
        }
        wishList.my_rating = 2.5f;

        dbHelper.open();
        TableWishList.insert(wishList);
        showMessage("Item Add Successfully in WishList");
        dbHelper.close();
    }

    /**
     * Deletes by deal id parsed as an int; a non-numeric deal_id makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void removeWishList() {
        dbHelper.open();
        TableWishList.delete(Integer.parseInt(pdls.deal_id));
        showMessage("Item Remove Successfully in WishList");
        dbHelper.close();
    }

    /**
     * Posts deal_id and mode "product_details" with the base parameters to the ServerHelper.Login
     * endpoint and parses the reply into ProductDetailList with BaseDeserializer. The progress
     * dialog is dismissed in both the success and the error listener.
     */
    private void processtoLoadProductDetails() {
        showProgressDialog();
        Map<String, String> params = getParam();

        params.put("deal_id", deal_id);
        params.put("mode", "product_details");
        BaseHttpRequest<ProductDetailList> request = new BaseHttpRequest<>(ServerHelper.Login, ProductDetailList.class,
                params, new Response.Listener<ProductDetailList>() {
            @Override
            public void onResponse(ProductDetailList response) {
                dismissProgressDialog();
                // Any result other than "success", ignoring case, shows the server's message and
                // leaves pdls as it was.
                if (response.getResult().equalsIgnoreCase("success")) {
                    pdls = response;

                    // Only "1" means mix colour; any other category value is treated as single
                    // colour.
                    if (pdls.color_category.equalsIgnoreCase("1")) {
                        isMixColorChecked = true;
                    } else {
                        isMixColorChecked = false;
                    }

                    // Created before setData and processToLoadCartData because the latter notifies
                    // it. It shares cartDetailsList and product_colors by reference.
                    sizeColorSelectionAdapter = new ProductSizeColorSelectionAdapter(ProductDetailsActivity.this, cartDetailsList, product_colors, isMixColorChecked);
                    recyclerView_selection.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this));
                    recyclerView_selection.setAdapter(sizeColorSelectionAdapter);
                    setData(response);


                    processToLoadCartData();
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
        }, new BaseDeserializer<ProductDetailList>(ProductDetailList.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Renders the response: text fields, favourite state, images, the size and colour grids, and a
     * price section shown or hidden by login type. The description is parsed as HTML.
     */
    private void setData(final ProductDetailList response) {
        tvProductTitle.setText(response.deal_title);
        tvProductDescription.setText(Html.fromHtml(response.deal_description));

        textView_GrossAmount.setText(response.gross_price);
        textView_Discount_Value.setText(response.discount_amount);
        textView_GstAmount.setText(response.tax_amount);
        textView_Discount_Percentage.setText("Discount @ " + response.discount_percentage + " %");
        textView_Gst_Percentage.setText("GST @ " + response.tax_percentage + " %");
        tvMerchantName.setText(response.merchant_businessname);
        tvBrandName.setText(response.brand_name);
        if (isMixColorChecked) {
            textColorTitle.setText("Mix Color");
        } else {
            textColorTitle.setText("Single Color");

        }


        List<WishList> wishList = new ArrayList<>();

        // dbHelper may still be null on this path, so the singleton is fetched before opening.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(this);
        }
        dbHelper.open();
        wishList.clear();
        wishList.addAll(TableWishList.getDetailList());
        dbHelper.close();
        // Marks the favourite button when any stored wishlist deal id equals this product's,
        // ignoring case; the loop stops at the first hit.
        for (int i = 0; i < wishList.size(); i++) {
            if (wishList.get(i).deal_id.equalsIgnoreCase(pdls.deal_id)) {
                favButton.setChecked(true);
                break;
            }
        }

        for (int i = 0; i < response.product_image.size(); i++) {
            product_image.add(ServerHelper.Image_Path_Product + response.product_image.get(i));
        }

        for (int i = 0; i < product_image.size(); i++) {
            LogUtil.debug("product-Image===>" + product_image.get(i));
        }

        // With no images, the main image and the thumbnail strip are left unset.
        if (product_image.size() != 0) {
            Glide.with(this)
                    .load(product_image.get(0))
                    .thumbnail(Glide.with(context).load(R.drawable.loading_icon_gif))
                    .into(imageViewMainProductImage);

            productDetailsImageList = new ProductDetailsImageList(this, product_image);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


            recyclerViewProductImageList.setLayoutManager(linearLayoutManager);

            recyclerViewProductImageList.setAdapter(productDetailsImageList);
            // Tapping a thumbnail loads that URL into the main image, with the loading GIF as
            // thumbnail while it loads.
            productDetailsImageList.setOnImageChange(new ProductDetailsImageList.OnImageChange() {
                @Override
                public void onChangeImage(String image) {
                    Glide.with(ProductDetailsActivity.this).load(image)
                            .thumbnail(Glide.with(context).load(R.drawable.loading_icon_gif))
                            .into(imageViewMainProductImage);
                }
            });
        }

        selectSizeAdapter_2 = new SelectSizeAdapter_2(response.product_size, this, response.color_category);
        selectColorAdapter_2 = new SelectColorAdapter_2(response.color, this, response.color_category);
        // Sizes are laid out four per row and colours seven per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerSizeSelection2.setLayoutManager(gridLayoutManager);
        recyclerSizeSelection2.setAdapter(selectSizeAdapter_2);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 7);
        recyclerColorSelection2.setLayoutManager(gridLayoutManager2);
        recyclerColorSelection2.setAdapter(selectColorAdapter_2);
        setSizeColorView();

        // The adapter gets the colour count and mix flag alongside the sizes.
        sizeQuantityAdapter = new SizeQuantityAdapter_2(this, response.product_size, true, response.color.size(), isMixColorChecked);
        sizeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sizeRecyclerView.setAdapter(sizeQuantityAdapter);


        isAmountDisplay = (prefs.getLoginWith() == 1);


        if (isAmountDisplay) {

            String price;
            // A missing price is shown as "0" rather than "null".
            if (response.deal_price == null) {
                price = "0";
            } else {
                price = response.deal_price;
            }
            recyclerView_selection.setVisibility(View.VISIBLE);
            rvSelectSizeColor.setVisibility(View.VISIBLE);
            linearFooter.setVisibility(View.VISIBLE);
            linearLayoutAmount.setVisibility(View.VISIBLE);
            tvProductPrice.setText(" Rs." + price);
            textView_NetPrice.setText(price);
            tvProductPrice.setVisibility(View.VISIBLE);
            textView_Select_Color.setVisibility(View.VISIBLE);
        } else {
            recyclerView_selection.setVisibility(View.GONE);
            rvSelectSizeColor.setVisibility(View.GONE);
            linearFooter.setVisibility(View.GONE);
            linearLayoutAmount.setVisibility(View.GONE);
            tvProductPrice.setVisibility(View.GONE);
            textView_Select_Color.setVisibility(View.GONE);
            textView_NetPrice.setText("-");
        }
    }


    /**
     * Opens a full-screen carousel of all product images. Tapping a page hides the carousel, loads
     * that image into the zoomable view and pauses the carousel; the close button shows the
     * carousel again and restarts it.
     */
    private void processToOpenImageDialog() {

        final Dialog dialog2 = new Dialog(this, R.style.DialogFragmentTheme);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog2.setContentView(R.layout.dialog_item_imagerotate);
        dialog2.getWindow().setGravity(Gravity.CENTER);
        final CarouselView carouselView = dialog2.findViewById(R.id.carouselView);
        imageViewZoom = dialog2.findViewById(R.id.imageViewZoom);
        ImageView imageViewClose = dialog2.findViewById(R.id.imageViewClose);
        final RelativeLayout relativeLayoutImage = dialog2.findViewById(R.id.relativeLayoutImage);
        // One carousel page per entry in product_image; setImageForPosition indexes the same list.
        carouselView.setPageCount(product_image.size());

        carouselView.setImageListener(new ImageListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                Glide.with(ProductDetailsActivity.this)
                        .load(product_image.get(position))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide still set the loaded image, or the
                                // nophotofound error image, on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(new RequestOptions().error(R.drawable.nophotofound))
                        .into(imageView);
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carouselView.setVisibility(View.VISIBLE);
                relativeLayoutImage.setVisibility(View.GONE);
                imageViewZoom = dialog2.findViewById(R.id.imageViewZoom);
                ImageMatrixTouchHandler imageMatrixTouchHandler = new ImageMatrixTouchHandler(ProductDetailsActivity.this);
                imageMatrixTouchHandler.setScaleEnabled(false);
                carouselView.playCarousel();
            }
        });
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(final int position) {
                imageClick = position;
                Glide.with(ProductDetailsActivity.this)
                        .load(product_image.get(imageClick))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(new RequestOptions().error(R.drawable.nophotofound))
                        .into(imageViewZoom);
                carouselView.setVisibility(View.GONE);
                relativeLayoutImage.setVisibility(View.VISIBLE);
                carouselView.pauseCarousel();


            }
        });
        // Pinch and drag on the zoom view are handled by ImageMatrixTouchHandler.
        imageViewZoom.setOnTouchListener(new ImageMatrixTouchHandler(this));
        dialog2.show();

    }

    /**
     * Builds a fresh, non-cancellable dialog each time, so only Cancel or a successful Submit
     * closes it. The size list works directly on pdls.product_size and the colour list on
     * product_colorList, whose entries are pdls.color's objects. Submit reads those shared
     * selection flags.
     */
    private void processToOpenSizeColorDialog() {
        dialog = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_item_selectcolorsize);
        dialog.setCancelable(false);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView textViewColorCategory = dialog.findViewById(R.id.textViewColorCategory);
        textViewValidationText = dialog.findViewById(R.id.textViewValidationText);
        final Spinner spinnerSelectQty = dialog.findViewById(R.id.spinnerSelectQty);

        // Fills values 1..200 so the spinner's selected item text is the quantity itself, for
        // example index 4 gives "5".
        spinnerQuantities = new Integer[200];
        for (int i = 0; i < spinnerQuantities.length; i++) {
            spinnerQuantities[i] = i + 1;
        }
        // Cancel clears the size and colour flags, then deletes each cart row of this deal whose
        // size id has no colour rows for the deal. The lists are reloaded before the dialog is
        // dismissed.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    for (int i = 0; i < pdls.product_size.size(); i++) {
                        pdls.product_size.get(i).is_selected = false;

                    }
                    for (int i = 0; i < product_colorList.size(); i++) {
                        product_colorList.get(i).is_selected = false;
                    }
                    dbHelper.open();
                    List<CartDetails> qtyCartList = new ArrayList<>(TableCart.getDetailList(pdls.deal_id));
                    List<Product_color> colorList;
                    for (int i = 0; i < qtyCartList.size(); i++) {
                        colorList = new ArrayList<>(TableColor.getColorDetailList(qtyCartList.get(i).size_id, pdls.deal_id));
                        if (colorList.size() == 0) {
                            TableCart.delete(qtyCartList.get(i).cart_id);
                        }
                    }
                    dbHelper.close();
                    processToLoadCartData();
                    dialogFlag = false;
                    dialog.dismiss();
                }
            }
        });
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.textview_spinner, spinnerQuantities);
        spinnerSelectQty.setAdapter(arrayAdapter);
        // "1" labels the dialog as mix colour, any other value as individual colour.
        if (pdls.color_category.equalsIgnoreCase("1")) {
            textViewColorCategory.setText("Select Color ( Mix Color )");
        } else {
            textViewColorCategory.setText("Select Color ( Individual Color )");
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String size_name = "";
                String size_qty = "";
                boolean is_selected = false;
                // The size callback keeps at most one size selected, so the first flagged one is
                // the choice.
                for (int i = 0; i < pdls.product_size.size(); i++) {
                    if (pdls.product_size.get(i).is_selected) {
                        is_selected = true;
                        product_size_set = pdls.product_size.get(i).size_name;
                        product_size_set_id = pdls.product_size.get(i).product_size_id;
                        size_qty = pdls.product_size.get(i).size_quantity;
                        size_name = pdls.product_size.get(i).size_name;
                        break;
                    }
                }

                if (is_selected) {
                    for (int i = 0; i < pdls.product_size.size(); i++) {
                        if (pdls.product_size.get(i).is_selected) {
                            sizePosition = i;
                            LogUtil.debug("POSITIONNNNNN====>>>>" + i + " === " + pdls.product_size.get(i).product_size_id + " == " + pdls.product_size.get(i).size_name);

                            break;
                        }

                    }

                    temp_product_color_list.clear();

                    LogUtil.debug("PRODUCT_COLOR_SIZE====>>>>" + pdls.color.size());
                    // Chosen colours are gathered fresh on every submit, in pdls.color order.
                    for (int i = 0; i < pdls.color.size(); i++) {

                        if (pdls.color.get(i).is_selected) {
                            LogUtil.debug("PRODUCT_COLOR====>>>>" + i + " === " + pdls.color.get(i).is_selected + " === " + pdls.color.get(i).color_name + " === " + pdls.color.get(i).color_code_id);

                            temp_product_color_list.add(pdls.color.get(i));

                        }

                    }


                    // A size already in the cart only counts as a duplicate when one of its
                    // cart entries holds all of the currently chosen colours.
                    dbHelper.open();
                    isSizeExist = TableCart.isExist(pdls.deal_id, pdls.product_size.get(sizePosition).size_name);
                    LogUtil.debug("TEST_CAT_ID_IS_EXIST_FIRST===>>>" + isSizeExist);
                    List<CartDetails> cartList = new ArrayList<>();
                    List<Product_color> cartColorList = new ArrayList<>();
                    cartList.addAll(TableCart.getDetailList(pdls.deal_id, pdls.product_size.get(sizePosition).size_name));
                    if (isSizeExist) {
                        // For each existing cart row of this size, matchCount adds one for every
                        // pair where a chosen colour id equals a stored colour id, and is checked
                        // after each stored colour. Example: chosen {A,B} against stored {A,B,C}
                        // reaches 2 at B and matches; against {A} it stays 1 and does not. With no
                        // colours chosen, any row holding one colour matches at once.
                        for (int i = 0; i < cartList.size(); i++) {
                            isColorMatch = false;
                            cartColorList.clear();
                            cartColorList.addAll(TableColor.getDetailListFromCart(pdls.deal_id, String.valueOf(cartList.get(i).cart_id)));
                            int matchCount = 0;
                            for (int j = 0; j < cartColorList.size(); j++) {
                                for (Product_color product_color_cart : temp_product_color_list) {
                                    LogUtil.debug("TESTTTT_CART_DEAL====>>>" + pdls.deal_id + " CART_SIZE_SET-->" + product_size_set + " CART_ID-->" + cartList.get(i).cart_id + " CART_CODE_ID-->" + cartColorList.get(j).color_code_id + " TEMP_CODE_ID-->" + product_color_cart.color_code_id);
                                    if (product_color_cart.color_code_id.equals(cartColorList.get(j).color_code_id)) {
                                        matchCount++;
                                    }
                                }
                                if (matchCount == temp_product_color_list.size()) {
                                    isColorMatch = true;
                                    break;
                                }

                            }
                            if (isColorMatch) {
                                break;
                            }

                        }
                        // Once the loop finds no matching row, isSizeExist and isColorMatch are both
                        // false. The check below therefore only lets the selection through when no
                        // matching row exists.
                        if (!isColorMatch) {
                            isSizeExist = false;
                        }


                    }
                    dbHelper.close();

                    // Passes only when no cart row of this size holds all the chosen colours.
                    if (!isSizeExist && !isColorMatch) {

                        // For mix colour, the number of chosen colours must fit the size. Example:
                        // size quantity "6" with 4 colours listed needs all 4 chosen. With 8
                        // listed it needs exactly 6. Both checks compare the counts as text.
                        if (isMixColorChecked) {
                            boolean isValidate;
                            // size_qty must be integer text; Integer.parseInt throws otherwise.
                            if (product_colorList.size() < Integer.parseInt(size_qty)) {
                                String is_color_list = String.valueOf(product_colorList.size());
                                String is_color_qty = String.valueOf(temp_product_color_list.size());
                                LogUtil.debug("IS_COLOR_LIST_2====>>>" + is_color_list);
                                LogUtil.debug("IS_COLOR_QTY_2====>>>" + is_color_qty);
                                if (!is_color_list.equalsIgnoreCase(is_color_qty)) {
                                    LogUtil.debug("TEST_IS_COLOR_FIRST====>>>" + product_size_set);
                                    validationMessage = "* Please Select All Color For Product of " + size_name + " For Size of " + product_size_set;
                                    isValidate = false;
                                } else {
                                    isValidate = true;
                                }
                            } else {
                                if (!size_qty.equalsIgnoreCase(String.valueOf(temp_product_color_list.size()))) {
                                    LogUtil.debug("TEST_IS_COLOR_SECOND====>>>" + size_qty);
                                    validationMessage = "* Please Select " + size_qty + " Color For Product of " + size_name + " For Size of " + product_size_set;
                                    isValidate = false;
                                } else {
                                    isValidate = true;
                                }

                            }
                            // On success the flag is cleared and the dialog dismissed. The cart
                            // writes are posted to the scroll view so they run on the UI thread
                            // after this click finishes.
                            if (isValidate) {
                                dialogFlag = false;
                                dialog.dismiss();
                                nestedScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.fullScroll(View.FOCUS_DOWN);

                                        // The cart row is inserted first and then read back by
                                        // deal and size id, because its cart_id is needed to link
                                        // each colour row. processToSetColor2 then writes one
                                        // colour row per chosen colour.
                                        processToSetSize(sizePosition, true, spinnerSelectQty.getSelectedItem().toString());
                                        CartDetails cart_db = new CartDetails();
                                        dbHelper.open();
                                        cart_db = TableCart.getDetails(pdls.deal_id, product_size_set_id);
                                        dbHelper.close();
                                        for (int i = 0; i < temp_product_color_list.size(); i++) {
                                            processToSetColor2(i, product_size_set, pdls.deal_id, product_size_set_id, true, cart_db.cart_id);
                                        }
                                        processToLoadCartData();


                                        // Selection flags are cleared only after the writes, since
                                        // processToSetColor2 reads temp_product_color_list, not
                                        // these flags.
                                        for (int i = 0; i < pdls.product_size.size(); i++) {
                                            pdls.product_size.get(i).is_selected = false;
                                        }
                                        for (int i = 0; i < product_colorList.size(); i++) {
                                            product_colorList.get(i).is_selected = false;
                                        }
                                    }
                                });
                                // Runs before the posted runnable inserts the row; the badge is
                                // updated again by processToLoadCartData inside the runnable when
                                // the menu exists.
                                setQuantity();
                            } else {
                                textViewValidationText.setVisibility(View.VISIBLE);
                                textViewValidationText.setText(validationMessage);
                            }
                        } else {
                            // For individual colours any non-empty choice is enough, with no count
                            // rule.
                            boolean is_selected_color = false;

                            for (int j = 0; j < pdls.color.size(); j++) {
                                if (pdls.color.get(j).is_selected) {

                                    is_selected_color = true;

                                    break;

                                }
                            }
                            if (is_selected_color) {
                                dialogFlag = false;
                                dialog.dismiss();
                                nestedScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        processToSetSize(sizePosition, true, spinnerSelectQty.getSelectedItem().toString());
                                        CartDetails cart_db = new CartDetails();
                                        dbHelper.open();
                                        cart_db = TableCart.getDetails(pdls.deal_id, product_size_set_id);
                                        dbHelper.close();
                                        for (int i = 0; i < temp_product_color_list.size(); i++) {
                                            processToSetColor2(i, product_size_set, pdls.deal_id, product_size_set_id, true, cart_db.cart_id);
                                        }
                                        processToLoadCartData();


                                        for (int i = 0; i < pdls.product_size.size(); i++) {
                                            pdls.product_size.get(i).is_selected = false;
                                        }
                                        for (int i = 0; i < product_colorList.size(); i++) {
                                            product_colorList.get(i).is_selected = false;
                                        }
                                    }
                                });
                                setQuantity();
                            } else {
                                // The dialog stays open so the user can pick a colour.
                                showMessage("Please select any Product Color");

                            }

                        }


                    } else {
                        // A matching cart row already exists; the message is shown inside the
                        // dialog, which stays open.
                        textViewValidationText.setVisibility(View.VISIBLE);
                        textViewValidationText.setText("Product is Already Exist in Cart.");

                    }

                } else {
                    // Nothing is written until a size is chosen.
                    showMessage("Please select any Size");
                }

            }

        });
        recyclerSizeSelection = dialog.findViewById(R.id.recyclerSizeSelection);
        recyclerColorSelection = dialog.findViewById(R.id.recyclerColorSelection);
        // Refilled on each open so the list matches the current pdls.color entries.
        product_colorList.clear();
        product_colorList.addAll(pdls.color);
        // Built over pdls.product_size itself, so selection flags land on pdls and survive until
        // cleared.
        selectSizeAdapter = new SelectSizeAdapter(pdls.product_size, this, pdls.color_category);
        selectColorAdapter = new SelectColorAdapter(product_colorList, this, pdls.color_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerSizeSelection.setLayoutManager(linearLayoutManager);
        recyclerSizeSelection.setAdapter(selectSizeAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerColorSelection.setLayoutManager(linearLayoutManager2);
        recyclerColorSelection.setAdapter(selectColorAdapter);
        // Records the tapped size, clears the chosen colours and resets the spinner to 1. Outside
        // category "2", a size holding at least as many pieces as there are colours pre-selects
        // every colour and sets isAllSelect. Example: size quantity 6 with 5 colours selects all
        // five; size quantity 3 with 5 colours asks for any 3. For category "2" only the label
        // changes.
        selectSizeAdapter.setSizeSelection(new SelectSizeAdapter.SizeSelection() {
            @Override
            public void selection(final boolean is_selected, final int position) {
                LogUtil.debug("TEST_CAT_ID===>>>" + pdls.color_category);

                isAllSelect = false;
                pdls.product_size.get(position).is_selected = is_selected;
                temp_product_color_list.clear();
                spinnerSelection = false;
                spinnerSelectQty.setSelection(0);


                if (is_selected) {

                    if (pdls.color_category.equalsIgnoreCase("2")) {

                        if (pdls.color_category.equalsIgnoreCase("1"))
                            textViewColorCategory.setText("Choose Any " + pdls.product_size.get(position).size_quantity + " Color ");
                        else
                            textViewColorCategory.setText("Select Color ( Individual Color )");

                        dbHelper.open();
                        LogUtil.debug("SizeSet===>" + pdls.product_size.get(position).product_size_id);
                        LogUtil.debug("DealId===>" + pdls.deal_id);
                        List<Product_color> Colors = new ArrayList<>(TableColor.getColorDetailList(pdls.product_size.get(position).product_size_id, pdls.deal_id));
                        dbHelper.close();

                    } else {
                        dbHelper.open();
                        List<Product_color> Colors0 = new ArrayList<>(TableColor.getColorDetailList(pdls.product_size.get(position).product_size_id, pdls.deal_id));
                        dbHelper.close();

                        LogUtil.debug("Compare_QTY===>" + Integer.parseInt(pdls.product_size.get(position).size_quantity));
                        LogUtil.debug("Compare_2===>" + product_colorList.size());
                        // Example: size quantity 3 against 5 colours takes this branch, and the
                        // user picks colours by hand.
                        if (Integer.parseInt(pdls.product_size.get(position).size_quantity) < product_colorList.size()) {
                            if (pdls.color_category.equalsIgnoreCase("1"))
                                textViewColorCategory.setText("Choose Any " + pdls.product_size.get(position).size_quantity + " Color ");
                            else
                                textViewColorCategory.setText("Select Color ( Individual Color )");

                            isFlag = false;
                            LogUtil.debug("Compare_FLAG===>" + isFlag);

                        } else {

                            if (pdls.color_category.equalsIgnoreCase("1"))
                                textViewColorCategory.setText("Select Color ( Mix Color )");
                            else
                                textViewColorCategory.setText("Select Color ( Individual Color )");

                            // Pre-selecting through product_colorList sets the flags on pdls.color
                            // too, which submit reads.
                            for (int i = 0; i < product_colorList.size(); i++) {
                                product_colorList.get(i).is_selected = true;

                            }
                            isAllSelect = true;
                        }
                    }

                }
                // Clears every other size so only the tapped one can stay selected.
                for (int i = 0; i < pdls.product_size.size(); i++) {
                    if (position != i) {
                        pdls.product_size.get(i).is_selected = false;

                    }
                }
                selectColorAdapter.notifyDataSetChanged();
                selectSizeAdapter.notifyDataSetChanged();

            }
        });

        // Ignored while isAllSelect is true. Without a selected size it only prompts. For category
        // "1", a colour can always be unticked, but a new one is ticked only while fewer than the
        // size quantity are ticked. Example: size quantity 3 with 3 ticked rejects a fourth. Other
        // categories toggle freely.
        selectColorAdapter.setColorSelection(new SelectColorAdapter.ColorSelection() {
            @Override
            public void selection(final int position) {

                if (!isAllSelect) {

                    String size_name1 = "";
                    String product_size_id = "";
                    String size_qty1 = "";
                    boolean is_selected_size = false;
                    for (int i = 0; i < pdls.product_size.size(); i++) {
                        if (pdls.product_size.get(i).is_selected) {
                            is_selected_size = true;
                            size_name1 = pdls.product_size.get(i).size_name;
                            product_size_id = pdls.product_size.get(i).product_size_id;
                            size_qty1 = pdls.product_size.get(i).size_quantity;

                            break;
                        }

                    }
                    int selected_color_count = 0;
                    for (int j = 0; j < pdls.color.size(); j++) {
                        if (pdls.color.get(j).is_selected) {
                            selected_color_count = selected_color_count + 1;


                        }

                    }


                    if (is_selected_size) {


                        if (pdls.color_category.equalsIgnoreCase("1")) {
                            if (pdls.color.get(position).is_selected || Integer.parseInt(size_qty1) > selected_color_count) {
                                pdls.color.get(position).is_selected = !pdls.color.get(position).is_selected;
                                selectColorAdapter.notifyDataSetChanged();
                            } else {
                                showMessage("choose any " + size_qty1 + " color or so...as in size quntity");
                            }

                        } else {
                            pdls.color.get(position).is_selected = !pdls.color.get(position).is_selected;
                            selectColorAdapter.notifyDataSetChanged();
                        }

                    } else

                    {
                        showMessage("Please select any Size");

                    }


                }


            }
        });

        // Set before show so onStop knows a selection is in progress.
        dialogFlag = true;
        dialog.show();

    }

    /**
     * Walks product_colorList by index and reads pdls.color at the same index, so both lists must
     * have the same length and order, as they do after the dialog fills one from the other. One
     * Product_color object is reused, its fields overwritten before each insert. Deselecting
     * deletes by colour code and size set.
     */
    private void processToSetMixColor(String size_set, String deal_id, String size_set_id, boolean is_selected) {
        Product_color product_color = new Product_color();
        for (int i = 0; i < product_colorList.size(); i++) {
            product_color.size_set = size_set;
            product_color.deal_id = deal_id;
            product_color.size_set_id = size_set_id;
            product_color.color_name = pdls.color.get(i).color_name;
            product_color.color_code_id = pdls.color.get(i).color_code_id;
            product_color.color_code_name = pdls.color.get(i).color_code_name;


            dbHelper.open();

            if (is_selected) {
                TableColor.insert(product_color);
            } else {
                TableColor.deleteColor(pdls.color.get(i).color_code_id, size_set);

            }
            product_colorList.get(i).is_selected = is_selected;
            product_colors.clear();
            product_colors.addAll(TableColor.getDetailList());

            dbHelper.close();

            // Visibility is refreshed on each pass; totals and the adapter are updated once after
            // the loop.
            setSizeColorView();
        }
        setTotalAmount();
        sizeColorSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Writes or deletes a single colour row copied from pdls.color[position] for the given size
     * set; no cart id is set on it, so cart-id lookups in setTotalAmount do not see it.
     */
    private void processToSetColor(int position, String size_set, String deal_id, String size_id, boolean isSelected) {
        TempCartDetails tempCart = new TempCartDetails();

        tempCart.size_set = size_set;
        tempCart.deal_id = deal_id;
        tempCart.size_id = size_id;
        LogUtil.debug("Size Set==>" + size_set);
        LogUtil.debug("Is Select==>" + isSelected);
        Product_color product_color = new Product_color();
        product_color.size_set = size_set;
        product_color.deal_id = deal_id;
        product_color.size_set_id = size_id;
        product_color.color_name = pdls.color.get(position).color_name;
        LogUtil.debug("Position===>" + position);
        LogUtil.debug("Color Code Id===>" + pdls.color.get(position).color_code_id);

        product_color.color_code_id = pdls.color.get(position).color_code_id;
        product_color.color_code_name = pdls.color.get(position).color_code_name;


        dbHelper.open();

        if (isSelected) {
            TableColor.insert(product_color);
        } else {
            TableColor.deleteColor(pdls.color.get(position).color_code_id, size_set);
        }
        product_colors.clear();
        product_colors.addAll(TableColor.getDetailList());

        dbHelper.close();

        setTotalAmount();
        setSizeColorView();

        sizeColorSelectionAdapter.notifyDataSetChanged();

    }

    /**
     * Writes or deletes a colour row taken from temp_product_color_list[position] and tagged with
     * cart_id. That id lets setTotalAmount and the remove callback find the row. The position must
     * be within the chosen colours list.
     */
    private void processToSetColor2(int position, String size_set, String deal_id, String size_id, boolean isSelected, int cart_id) {

        LogUtil.debug("Size Set==>" + size_set);
        LogUtil.debug("Is Select==>" + isSelected);
        Product_color product_color = new Product_color();
        product_color.size_set = size_set;
        product_color.deal_id = deal_id;
        product_color.size_set_id = size_id;
        product_color.color_name = temp_product_color_list.get(position).color_name;
        product_color.cart_id = cart_id;
        LogUtil.debug("Position===>" + position);
        LogUtil.debug("Color Code Id===>" + temp_product_color_list.get(position).color_code_id);

        product_color.color_code_id = temp_product_color_list.get(position).color_code_id;
        product_color.color_code_name = temp_product_color_list.get(position).color_code_name;


        dbHelper.open();

        if (isSelected) {
            TableColor.insert(product_color);
        } else {
            TableColor.deleteColor(temp_product_color_list.get(position).color_code_id, size_set);

        }

        product_colors.clear();
        product_colors.addAll(TableColor.getDetailList());

        dbHelper.close();

        setTotalAmount();
        setSizeColorView();

        sizeColorSelectionAdapter.notifyDataSetChanged();

    }

    /**
     * Updates the quantity on the cart rows matching deal id and size set, then refreshes totals,
     * panel and adapter.
     */
    private void processToSetQuantity(String deal_id, String size_set, String qty) {

        LogUtil.debug("UPDATE SUCCESSFULLYYYY....1");
        dbHelper.open();
        TableCart.update_qty(deal_id, size_set, qty);
        dbHelper.close();
        setTotalAmount();
        setSizeColorView();
        sizeColorSelectionAdapter.notifyDataSetChanged();
        LogUtil.debug("UPDATE SUCCESSFULLYYYY....2");
    }

    /**
     * Builds a cart row from pdls and the size at position, with quantity taken from the spinner
     * text. user_id is fixed at "1", is_mix_color is "1" or "2", a null price becomes "0", and
     * image_url is the raw first name or "". The row is inserted only when isNew; both lists are
     * then reread.
     */
    private void processToSetSize(final int position, boolean isNew, final String quantity) {
        CartDetails cartDetails = new CartDetails();
        cartDetails.deal_id = pdls.deal_id;
        cartDetails.user_id = "1";
        cartDetails.deal_title = pdls.deal_title;
        cartDetails.brand_name = pdls.brand_name;
        cartDetails.size_id = pdls.product_size.get(position).product_size_id;
        cartDetails.merchant_id = pdls.merchant_id;
        cartDetails.firstname = pdls.firstname;
        cartDetails.size_set = pdls.product_size.get(position).size_name;
        cartDetails.size_set_qty = pdls.product_size.get(position).size_quantity;

        cartDetails.discount_amount = pdls.discount_amount;
        cartDetails.discount_out_percent = pdls.discount_percentage;
        cartDetails.quantity = quantity;

        cartDetails.gst_amount = pdls.tax_amount;
        cartDetails.gross_amount = pdls.gross_price;
        cartDetails.gst_per = pdls.tax_percentage;
        // Parsing and reformatting normalises the text, for example "06" becomes "6"; non-numeric
        // text makes Integer.parseInt throw.
        cartDetails.total_quantity = String.valueOf(Integer.parseInt(pdls.product_size.get(position).size_quantity));


        if (pdls.deal_price == null) {
            cartDetails.price = "0";
        } else {
            cartDetails.price = pdls.deal_price;
        }

        if (pdls.product_image.size() == 0) {
            cartDetails.image_url = "";
        } else {
            cartDetails.image_url = pdls.product_image.get(0);
        }

        cartDetails.firstname = pdls.firstname;
        if (isMixColorChecked) {
            cartDetails.is_mix_color = "1";
        } else {
            cartDetails.is_mix_color = "2";

        }
        dbHelper.open();

        if (isNew) {
            TableCart.insert(cartDetails);
        }

        cartDetailsList.clear();
        cartDetailsList.addAll(TableCart.getDetailList(pdls.deal_id));

        product_colors.clear();
        product_colors.addAll(TableColor.getDetailList());

        dbHelper.close();
        setTotalAmount();
        sizeColorSelectionAdapter.notifyDataSetChanged();
    }


    /**
     * Sums pieces and amount over this deal's cart rows. Example: size_set_qty 6, quantity 2,
     * price 150 and 3 linked colours give 12 pieces and 1800.00 as mix, or 36 pieces and 5400.00
     * as single colour.
     */
    private void setTotalAmount() {
        dbHelper.open();
        double quantity, price;
        double total = 0, amount = 0;
        double totalAmount = 0, totalQty = 0;
        for (int i = 0; i < cartDetailsList.size(); i++) {
            LogUtil.debug("DealIdCart===>" + cartDetailsList.get(i).deal_id);
            LogUtil.debug("DealIdProduct===>" + pdls.deal_id);

            List<Product_color> colorList = new ArrayList<>();
            colorList.clear();
            colorList.addAll(TableColor.getDetailListFromCart(pdls.deal_id, String.valueOf(cartDetailsList.get(i).cart_id)));

            for (int k = 0; k < product_colors.size(); k++) {
                if (cartDetailsList.get(i).size_set.equalsIgnoreCase(product_colors.get(k).size_set)) {
                    if (product_colors.get(k).deal_id.equalsIgnoreCase(pdls.deal_id)) {

                    }
                }
            }
            // Mix colour sets are priced per set; single colour sets are priced per chosen colour.
            if (isMixColorChecked) {
                // size_set_qty and quantity must be integer text and price numeric text, or the
                // parse throws.
                total = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity);
                quantity = total;
                price = Double.parseDouble(cartDetailsList.get(i).price);
                amount = price * quantity;
                LogUtil.debug("Price==>" + amount);
                LogUtil.debug("Quantity==>" + total);
            } else {
                // Colour rows are counted by cart id, so only rows written through
                // processToSetColor2 contribute.
                total = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity) * TableColor.getDetailListFromCart(pdls.deal_id, String.valueOf(cartDetailsList.get(i).cart_id)).size();
                quantity = total;
                price = Double.parseDouble(cartDetailsList.get(i).price);
                amount = price * quantity;
                LogUtil.debug("Price==>" + amount);
                LogUtil.debug("Quantity==>" + total);
            }

            totalAmount += amount;
            totalQty += total;

        }


        dbHelper.close();

        // The amount is shown with two decimals in the default locale. The quantity is a double,
        // so 12 pieces prints as "12.0".
        textViewTotalAmount.setText("Total Amount=" + String.format("%.2f", totalAmount));
        textViewTotalQty.setText("Total Quantity=" + totalQty);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // itemCart must be set before setQuantity, which reads its icon.
        itemCart = menu.findItem(R.id.ic_group);
        itemNotification = menu.findItem(R.id.ic_notification);
        itemNotification.setVisible(false);
        setQuantity();
        return true;

    }

    /**
     * Counts cart rows of every deal, not just this product. setBadgeCount dereferences itemCart,
     * so the options menu must already exist.
     */
    public void setQuantity() {
        dbHelper.open();
        quantity = TableCart.getDetailList().size();
        dbHelper.close();
        setBadgeCount(String.valueOf(quantity));
    }

    /**
     * Reuses an existing CountDrawable found under the ic_group layer or creates one, mutates the
     * icon so the change does not spread to other users of the same drawable, and puts the badge
     * in the ic_group_count layer.
     */
    public void setBadgeCount(String count) {
        icon = (LayerDrawable) itemCart.getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group);
        CountDrawable badge;
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(this);
        }
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        badge.setCount(count);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Users without price display are sent to customer login instead of the cart.
        if (item.getItemId() == R.id.ic_group) {
            if (isAmountDisplay) {
                startActivity(new Intent(this, CartActivity.class));
            } else {
                startActivity(new Intent(this, CustomerLoginActivity.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the selection dialog was open when the activity stops, every cart and colour row for this
     * deal is deleted, not only the pending choice, and the dialog is dismissed before
     * super.onStop runs.
     */
    @Override
    protected void onStop() {
        if (dialogFlag) {
            if (dialog != null) {
                dbHelper.open();
                TableCart.deleteDeal(pdls.deal_id);
                TableColor.deleteColor(pdls.deal_id);
                dbHelper.close();
                dialog.dismiss();
                LogUtil.debug("Delete Record Successfully...");
            }
        }
        super.onStop();
    }
}
