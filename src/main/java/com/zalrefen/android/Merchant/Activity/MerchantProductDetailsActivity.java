/*
 * Shows one product's details loaded from the server and lets the user browse its images, sizes
 * and colors. onCreate reads the product id and title from the intent extras. initComponents then
 * binds the views, attaches an empty selection list and starts processtoLoadProductDetails. That
 * method sends a Volley request whose success callback stores the response in pdls and fills the
 * page through setData and initSizeColorSelection. The image dialog and the size/color dialog read
 * the shared fields product_image and pdls, which only that callback fills. Before it succeeds,
 * product_image is empty and pdls is a freshly built ProductDetailList.
 */
package com.zalrefen.android.Merchant.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modules.adapter.ProductDetailsImageList;
import modules.adapter.ProductSizeColorSelectionAdapter;
import modules.adapter.SelectColorAdapter;
import modules.adapter.SelectSizeAdapter;
import modules.adapter.SlidingProductImageAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.ProductDetailList;
import modules.bean.Product_color;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.blu.ServerHelper;

/**
 * Acts as the single click listener for the main product image and the two select labels, routing
 * each by view id in onClick.
 */
public class MerchantProductDetailsActivity extends ActivityBase implements View.OnClickListener {
    SparkButton favButton;
    SlidingProductImageAdapter adapter;
    NestedScrollView nestedScrollView;
    ProductDetailsImageList productDetailsImageList;

    Button btnAddToCart;
    /**
     * Full image URLs, built in setData by putting ServerHelper.Image_Path_Product in front of
     * each file name from the response. Index 0 is what the main image shows first, and the
     * carousel in the image dialog indexes this same list by page position.
     */
    ArrayList<String> product_image;
    RecyclerView recyclerViewProductImageList, recyclerColorSelection, recyclerSizeSelection;
    ImageView imageViewMainProductImage, imageViewZoom;
    RecyclerView recyclerView_selection;
    ProductSizeColorSelectionAdapter sizeColorSelectionAdapter;
    ArrayList<CartDetails> cartDetailsList;
    ArrayList<Product_color> product_colors;
    String deal_id;
    SelectColorAdapter selectColorAdapter;
    SelectSizeAdapter selectSizeAdapter;
    TextView textView_Select_Color, tvMerchantName, tvBrandName;
    TextView textView_Select_Size;
    TextView tvsubcategoryTitle, textView_GrossAmount, textView_Discount_Value, textView_GstAmount, textView_NetPrice,
            textViewTotalQty, tvSizeSetQty, textView_Discount_Percentage, textView_Gst_Percentage, textViewColorCategory;
    TextView tvNoOfColor, tvPackSize, tvTotalQuantity, tvTotalAmount;
    /**
     * Carousel position last tapped in the image dialog, used to pick which URL goes into the zoom
     * view.
     */
    int imageClick;
    TextView textView, tvProductTitle, tvProductPrice, tvProductDescription, textViewTotalAmount;
    /**
     * Backing list handed to every SelectColorAdapter built here. It is cleared and refilled from
     * pdls.color in place, so the page adapter and the dialog adapter share one list object with
     * the same contents.
     */
    List<Product_color> product_colorList = new ArrayList<>();
    /**
     * Holds the last successful details response; it starts as an empty instance so the field is
     * never null before the request returns.
     */
    ProductDetailList pdls = new ProductDetailList();
    /**
     * Starting totals written into the summary labels when the views are bound, both beginning at
     * 0.
     */
    int total_qty = 0;
    int total_amount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_product_details);
        initActionBar();
        // The title view lives inside the toolbar, so it is looked up after initActionBar and
        // before the extras are read into it.
        textView = toolbar.findViewById(R.id.textViewMainTitle);
        if (getIntent().getExtras() != null) {
            // With no extras, deal_id stays null and the details request below is still sent with
            // that value.
            deal_id = getIntent().getExtras().getString("product_id");
            textView.setText(getIntent().getExtras().getString("product_name"));
        }
        setSupportActionBar(toolbar);
        // Runs after deal_id is read because initComponents ends by starting the network load that
        // needs it.
        initComponents();
    }

    private void initComponents() {
        tvsubcategoryTitle = findViewById(R.id.tvsubcategoryTitle);
        textView_GrossAmount = findViewById(R.id.textView_GrossAmount);
        textView_Discount_Value = findViewById(R.id.textView_Discount_Value);
        favButton = findViewById(R.id.favButton);
        textView_GstAmount = findViewById(R.id.textView_GstAmount);
        textView_NetPrice = findViewById(R.id.textView_NetPrice);
        textView_Discount_Percentage = findViewById(R.id.textView_Discount_Percentage);
        textView_Gst_Percentage = findViewById(R.id.textView_Gst_Percentage);
        tvMerchantName = findViewById(R.id.tvMerchantName);
        tvBrandName = findViewById(R.id.tvBrandName);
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
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductDescription = findViewById(R.id.tvProductDescription);
        textViewColorCategory = findViewById(R.id.textViewColorCategory);
        recyclerSizeSelection = findViewById(R.id.recyclerSizeSelection);
        recyclerColorSelection = findViewById(R.id.recyclerColorSelection);
        textView_Select_Color.setOnClickListener(this);
        cartDetailsList = new ArrayList<>();
        product_colors = new ArrayList<>();
        product_image = new ArrayList<>();
        textView_Select_Size.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        imageViewMainProductImage.setOnClickListener(this);
        // The selection list starts with two new empty lists; the false flag is passed to the
        // adapter unchanged.
        sizeColorSelectionAdapter = new ProductSizeColorSelectionAdapter(MerchantProductDetailsActivity.this, cartDetailsList, product_colors, false);
        recyclerView_selection.setLayoutManager(new LinearLayoutManager(MerchantProductDetailsActivity.this));
        recyclerView_selection.setAdapter(sizeColorSelectionAdapter);

        // With the starting totals these read "Total Amount=0" and "Quantity=0".
        textViewTotalAmount.setText("Total Amount=" + total_amount);
        textViewTotalQty.setText("Quantity=" + total_qty);
        // Called last so every view the response callback writes to is already bound.
        processtoLoadProductDetails();
    }

    @Override
    public void onClick(View v) {
        // Both select labels open the same dialog, which shows the size list and the color list
        // together.
        switch (v.getId()) {
            case R.id.imageViewMainProductImage:
                processToOpenImageDialog();
                break;
            case R.id.textView_Select_Color:
                processToOpenSizeColorDialog();
                break;
            case R.id.textView_Select_Size:
                processToOpenSizeColorDialog();
                break;
        }
    }

    private void processtoLoadProductDetails() {
        // The progress dialog is dismissed as the first step of both the success and the error
        // callback.
        showProgressDialog();
        Map<String, String> param = getParam();
        // deal_id and mode=product_details are added on top of the base parameters from getParam.
        param.put("deal_id", deal_id);
        param.put("mode", "product_details");
        // BaseDeserializer parses the response body into ProductDetailList before it reaches
        // onResponse.
        BaseHttpRequest<ProductDetailList> request = new BaseHttpRequest<>(ServerHelper.Login,
                ProductDetailList.class, param, new Response.Listener<ProductDetailList>() {
            @Override
            public void onResponse(final ProductDetailList pdls) {
                dismissProgressDialog();
                // Only a result of "success", in any letter case, fills the page. Any other result
                // shows the server's message and leaves pdls as it was.
                if (pdls.getResult().equalsIgnoreCase("success")) {
                    // Stored in the field before the next two calls because initSizeColorSelection
                    // and the size/color dialog read this.pdls, not the parameter. Until then the
                    // field holds an empty ProductDetailList.
                    MerchantProductDetailsActivity.this.pdls = pdls;
                    setData(pdls);
                    initSizeColorSelection();
                } else {
                    showMessage(pdls.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                // A transport failure only shows a retry message; the page keeps its empty labels
                // and lists.
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializer<ProductDetailList>(ProductDetailList.class));
        // The request goes onto the app-wide Volley queue, so the callbacks run later, after
        // initComponents has returned.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void setData(ProductDetailList pdls) {
        tvProductTitle.setText(pdls.deal_title);
        // A missing price shows as 0. For example, null gives " Rs.0" in the price label and "0"
        // as the net price; the other amounts are set exactly as received.
        String product_price = pdls.deal_price == null ? "0" : pdls.deal_price;
        tvProductPrice.setText(" Rs." + product_price);
        // The description arrives as HTML markup and is rendered as styled text rather than shown
        // raw.
        tvProductDescription.setText(Html.fromHtml(pdls.deal_description));
        textView_GrossAmount.setText(pdls.gross_price);
        textView_Discount_Value.setText(pdls.discount_amount);
        textView_GstAmount.setText(pdls.tax_amount);
        textView_NetPrice.setText(product_price);
        textView_Discount_Percentage.setText("Discount @ " + pdls.discount_percentage + " %");
        textView_Gst_Percentage.setText("GST @ " + pdls.tax_percentage + " %");
        tvMerchantName.setText(pdls.merchant_businessname);
        tvBrandName.setText(pdls.brand_name);
        // URLs are appended to whatever product_image already holds, one per file name in the
        // response.
        for (int i = 0; i < pdls.product_image.size(); i++) {
            String image_url = ServerHelper.Image_Path_Product + pdls.product_image.get(i);
            product_image.add(image_url);
        }
        for (int i = 0; i < product_image.size(); i++) {
            LogUtil.debug("product-Image===>" + product_image.get(i));
        }
        // With no images, the main image and the thumbnail strip are left unset. Otherwise the
        // first URL loads into the main image, with the loading GIF shown as a thumbnail until it
        // arrives.
        if (product_image.size() != 0) {
            Glide.with(this).
                    load(product_image.get(0))
                    .thumbnail(Glide.with(context)
                            .load(R.drawable.loading_icon_gif))
                    .into(imageViewMainProductImage);
            // The horizontal strip shows every URL. Its OnImageChange callback loads the chosen
            // URL into the main image with the same loading thumbnail.
            productDetailsImageList = new ProductDetailsImageList(this, product_image);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewProductImageList.setLayoutManager(layoutManager);
            recyclerViewProductImageList.setAdapter(productDetailsImageList);
            productDetailsImageList.setOnImageChange(new ProductDetailsImageList.OnImageChange() {
                @Override
                public void onChangeImage(String image) {
                    Glide.with(MerchantProductDetailsActivity.this).
                            load(image)
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.loading_icon_gif))
                            .into(imageViewMainProductImage);
                }
            });
        }
    }

    /**
     * Opens a full-screen transparent dialog with a carousel over product_image and a hidden zoom
     * area. Tapping a page loads that image into the zoom view, hides the carousel and pauses it.
     * The close icon shows and restarts the carousel and hides the zoom area.
     */
    private void processToOpenImageDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_item_imagerotate);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final CarouselView customCarouselView = dialog.findViewById(R.id.carouselView);
        imageViewZoom = dialog.findViewById(R.id.imageViewZoom);
        ImageView imageViewClose = dialog.findViewById(R.id.imageViewClose);
        final RelativeLayout relativeLayoutImage = dialog.findViewById(R.id.relativeLayoutImage);
        // The page count must equal product_image.size() because setImageForPosition indexes that
        // list by position. With no images loaded, the carousel gets zero pages.
        customCarouselView.setPageCount(product_image.size());
        customCarouselView.setImageListener(new ImageListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void setImageForPosition(int position, ImageView imageView) {
                Glide.with(MerchantProductDetailsActivity.this)
                        .load(product_image.get(position))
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
                        .into(imageView);
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customCarouselView.setVisibility(View.VISIBLE);
                relativeLayoutImage.setVisibility(View.GONE);
                imageViewZoom = dialog.findViewById(R.id.imageViewZoom);
                new ImageMatrixTouchHandler(MerchantProductDetailsActivity.this).setScaleEnabled(false);
                customCarouselView.playCarousel();
            }
        });
        customCarouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // Stored in the field so the zoom load below uses the tapped position.
                imageClick = position;
                Glide.with(MerchantProductDetailsActivity.this)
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
                // Swaps the carousel for the zoom area and stops auto-advance while one image is
                // being viewed.
                customCarouselView.setVisibility(View.GONE);
                relativeLayoutImage.setVisibility(View.VISIBLE);
                customCarouselView.pauseCarousel();
            }
        });
        // imageViewZoom was reassigned to this dialog's view above, so the pinch-zoom handler
        // attaches to the zoom view of the dialog being opened.
        imageViewZoom.setOnTouchListener(new ImageMatrixTouchHandler(this));
        dialog.show();
    }

    /**
     * Opens a full-screen dialog with its own size and color lists built from pdls.
     * selectSizeAdapter, selectColorAdapter and both RecyclerView fields are reassigned to the
     * dialog's adapters and views. After it runs, those fields point at the dialog rather than the
     * page.
     */
    private void processToOpenSizeColorDialog() {
        final Dialog dialog = new Dialog(MerchantProductDetailsActivity.this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_item_selectcolorsize);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView textViewColorCategory = dialog.findViewById(R.id.textViewColorCategory);
        // A color_category of "1", in any case, labels the colors as mixed; every other value
        // labels them as individual. The same category string is passed to both adapters.
        textViewColorCategory.setText(pdls.color_category.equalsIgnoreCase("1") ? "Select Color ( Mix Color )" : "Select Color ( Individual Color )");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only closes the dialog; nothing is read back from the adapters here.
                dialog.dismiss();
            }
        });
        recyclerSizeSelection = dialog.findViewById(R.id.recyclerSizeSelection);
        recyclerColorSelection = dialog.findViewById(R.id.recyclerColorSelection);
        // Refilled in place rather than replaced, so the page's color adapter, which holds this
        // same list, keeps matching contents.
        product_colorList.clear();
        product_colorList.addAll(pdls.color);
        selectSizeAdapter = new SelectSizeAdapter(pdls.product_size, this, pdls.color_category);
        selectColorAdapter = new SelectColorAdapter(product_colorList, this, pdls.color_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerSizeSelection.setLayoutManager(linearLayoutManager);
        recyclerSizeSelection.setAdapter(selectSizeAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerColorSelection.setLayoutManager(linearLayoutManager1);
        recyclerColorSelection.setAdapter(selectColorAdapter);
        dialog.show();
    }

    /**
     * Fills the on-page size and color lists from a successful response. It uses the page's
     * textViewColorCategory and the two RecyclerViews bound in initComponents, so it must run
     * after those are bound and after pdls is set.
     */
    private void initSizeColorSelection() {
        textViewColorCategory.setText(pdls.color_category.equalsIgnoreCase("1") ? "Select Color ( Mix Color )" : "Select Color ( Individual Color )");
        product_colorList.clear();
        product_colorList.addAll(pdls.color);

        selectSizeAdapter = new SelectSizeAdapter(pdls.product_size, this, pdls.color_category);
        selectColorAdapter = new SelectColorAdapter(product_colorList, this, pdls.color_category);
        // Each RecyclerView gets its own horizontal LinearLayoutManager, because a layout manager
        // can be attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerSizeSelection.setLayoutManager(linearLayoutManager);
        recyclerSizeSelection.setAdapter(selectSizeAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerColorSelection.setLayoutManager(linearLayoutManager1);
        recyclerColorSelection.setAdapter(selectColorAdapter);
    }
}
