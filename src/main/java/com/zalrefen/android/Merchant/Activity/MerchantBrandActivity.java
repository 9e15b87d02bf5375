/*
 * Shows the signed-in merchant's brands in a two-column grid, and lets the merchant add, edit or
 * remove brands through requests put on the shared Volley queue. The first load fills
 * brandDetailsList, and the adapter reads that same list, so every change clears, fills or removes
 * entries in place and then calls notifyDataSetChanged. Tapping the button opens the add dialog,
 * and the adapter's Edit callback opens it filled in. A logo chosen in the dialog comes back
 * through onActivityResult into uploadFiles and the dialog's preview image. Add and edit then send
 * the name and any picked logo, reload the grid and close the dialog.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalrefen.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.adapter.MerchantBrandAdapter;
import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.BrandDetails;
import modules.deserializer.BaseDeserializer;
import modules.deserializer.BaseDeserializerList;
import modules.http.BaseHttpRequest;
import modules.http.BaseUploadHttpRequest;
import modules.http.ResponseData;
import modules.blu.ServerHelper;

public class MerchantBrandActivity extends ActivityBase implements View.OnClickListener {
    FloatingActionButton floatingButton;
    RecyclerView recyclerView_Brands;
    /**
     * This single instance is handed to the adapter, so it must be changed in place and never
     * replaced, or the grid would keep showing the old list.
     */
    List<BrandDetails> brandDetailsList;
    MerchantBrandAdapter merchantBrandAdapter;
    EditText editTextBrandName;
    ImageView imageViewBrandLogo, imageViewUploadLogoOfBrand;
    TextView textViewUploadLogo;
    /**
     * Set to 1 when the logo area is tapped; onActivityResult stores a cropped image only while
     * this equals 1.
     */
    int selectedImageNumber;
      /**
       * Points to the most recently opened dialog; the add and edit response callbacks dismiss
       * whichever dialog this holds when the reply arrives.
       */
      Dialog dialog  ;
    /**
     * Holds the cropped logo under the "brand_image" key. Each dialog opens with it cleared, so
     * only a logo picked in that dialog goes with its add or edit request.
     */
    private Map<String, File> uploadFiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_brand);
        initActionBar();
        initComponents();
    }

    private void initComponents() {

        recyclerView_Brands = findViewById(R.id.recyclerView_Brands);
        floatingButton = findViewById(R.id.floatingButton);
        brandDetailsList = new ArrayList<>();
        merchantBrandAdapter = new MerchantBrandAdapter(brandDetailsList, this);
        recyclerView_Brands.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView_Brands.setAdapter(merchantBrandAdapter);
        // Both callbacks get an index into brandDetailsList: Edit opens the dialog filled from
        // that entry, and Remove sends the delete request for it.
        merchantBrandAdapter.setManipulation(new MerchantBrandAdapter.Manipulation() {
            @Override
            public void Edit(int postiton) {
                processToOpenAddBrandDialog(true, postiton);
            }

            @Override
            public void Remove(int postiton) {
                processToRemoveBrandData(true, postiton);
            }
        });
        floatingButton.setOnClickListener(this);
        // Runs once the adapter is attached, so the grid stays empty until the fetch response
        // arrives.
        processToLoadMerchantBrands();
    }
    String brand_counter;
    /**
     * Sends a remove_brand request for the brand at postiton. On success it deletes that same
     * index from the local list instead of fetching again, so the index must still match the row
     * that was tapped.
     */
    private void processToRemoveBrandData(final boolean status, final int postiton) {
        showProgressDialog();

        Map<String, String> param = getParam();
        param.put("merchant_id", prefs.getUserId());
        param.put("brand_id", brandDetailsList.get(postiton).id);
        param.put("mode", "remove_brand");
        BaseHttpRequest<ResponseData> bhr = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                // The result is compared without regard to case, so "Success" or "SUCCESS" also
                // count; any other result only shows the server's message and keeps the row.
                if (responseData.getResult().equalsIgnoreCase("success")) {
                    showMessage(responseData.getMessage());
                    brandDetailsList.remove(postiton);
                    merchantBrandAdapter.notifyDataSetChanged();

                } else {
                    showMessage(responseData.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");

            }
        }, new BaseDeserializer<ResponseData>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(bhr);

}

    /**
     * Fetches all brands for the merchant id. BaseDeserializerList is given BrandDetails.class, so
     * getData returns a list of BrandDetails, which is why the raw List cast below works.
     */
    private void processToLoadMerchantBrands() {
        Map<String, String> param = getParam();
        param.put("mode", "fetchmerchantbrand");
        param.put("merchant_id", prefs.getUserId());
        showProgressDialog();
        BaseHttpRequest<ResponseData> bhr = new BaseHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                param, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                if (responseData.getResult().equalsIgnoreCase("success")) {
                    // A null data field leaves whatever rows were shown before and only shows a
                    // message.
                    if (responseData.getData() != null) {
                        // Clearing first makes a reload replace the rows instead of appending
                        // duplicates after an add or edit.
                        brandDetailsList.clear();
                        brandDetailsList.addAll((List) responseData.getData());
                        merchantBrandAdapter.notifyDataSetChanged();

                    } else {
                        showMessage("No Record Found");
                    }
                } else {
                    showMessage(responseData.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + error.getLocalizedMessage());
                showMessage("Network Error,try again");

            }
        }, new BaseDeserializerList<ResponseData>(ResponseData.class, BrandDetails.class));
        AppController.getInstance().addToRequestQueue(bhr);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingButton:
                // In add mode the position argument is never read, so 0 is only filler.
                processToOpenAddBrandDialog(false, 0);
                break;
        }
    }


    /**
     * Builds a fresh dialog on every call and rebinds the shared view fields to it. With status
     * true it fills the name field and logo from brandDetailsList at position and then saves
     * through processToEditBrand; with status false it starts empty and saves through
     * processToAddBrand.
     */
    private void processToOpenAddBrandDialog(final boolean status, final int position) {
        // A new dialog is built on each open, with no logo picked yet. The field keeps the latest
        // one so the add and edit callbacks can dismiss it.
        uploadFiles.clear();
        dialog  = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_addbrands);
        imageViewBrandLogo = dialog.findViewById(R.id.imageViewBrandLogo);
        imageViewUploadLogoOfBrand = dialog.findViewById(R.id.imageViewUploadLogoOfBrand);
        textViewUploadLogo = dialog.findViewById(R.id.textViewUploadLogo);
        Button buttonAddBrand = dialog.findViewById(R.id.btnOtpSubmit);
        editTextBrandName = dialog.findViewById(R.id.editTextBrandName);
        linearUploadLogo = dialog.findViewById(R.id.linearUploadLogo);
        if (status) {
            editTextBrandName.setText(brandDetailsList.get(position).brand_name);
            // The logo URL is the brand image base path, then brand_image, then ".png". For a
            // brand_image of "b12", it loads the base path followed by "b12.png".
            Glide.with(this).load(ServerHelper.Image_Path_BRAND + brandDetailsList.get(position).brand_image + ".png").into(imageViewBrandLogo);
            // Only the upload hint text and icon are hidden; linearUploadLogo keeps its click
            // listener, so the logo can still be replaced while editing.
            textViewUploadLogo.setVisibility(View.GONE);
            imageViewUploadLogoOfBrand.setVisibility(View.GONE);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        buttonAddBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status) {
                    // The brand id is read when the button is pressed, using the position captured
                    // when the dialog opened.
                    processToEditBrand(brandDetailsList.get(position).id);
                } else {
                    processToAddBrand();
                }
            }
        });
        linearUploadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedImageNumber = 1;
                // Starting the cropper from this activity sends its result back to
                // onActivityResult with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(MerchantBrandActivity.this);

            }
        });

        dialog.show();
    }

    /**
     * Sends a multipart brand_edit request with the typed name and uploadFiles, which is empty
     * unless a logo was cropped in this dialog. Any server reply, accepted or rejected, shows its
     * message, reloads the grid and closes the dialog. A network error keeps the dialog open with
     * its input, so the user can press the button again.
     */
    private void processToEditBrand(String brandId) {
        Map<String, String> parAms = getParam();
        parAms.put("mode", "brand_edit");
        parAms.put("brand_name", editTextBrandName.getText().toString());
        parAms.put("brand_id", brandId);
        parAms.put("merchant_id", prefs.getUserId());
        showProgressDialog();
        BaseUploadHttpRequest<ResponseData> bhr = new BaseUploadHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                parAms, uploadFiles, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                showMessage(responseData.getMessage());
                processToLoadMerchantBrands();
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showMessage("Network error,try again");
            }
        }, new BaseDeserializer<ResponseData>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(bhr);
    }

    /**
     * Same flow as processToEditBrand, but with mode brand_insert and no brand_id, so the server
     * creates a new entry from the name and the optional logo.
     */
    private void processToAddBrand() {
        Map<String, String> parAms = getParam();
        parAms.put("mode", "brand_insert");
        parAms.put("brand_name", editTextBrandName.getText().toString());
        parAms.put("merchant_id", prefs.getUserId());
        showProgressDialog();
        BaseUploadHttpRequest<ResponseData> bhr = new BaseUploadHttpRequest<ResponseData>(ServerHelper.Login, ResponseData.class,
                parAms, uploadFiles, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissProgressDialog();
                showMessage(responseData.getMessage());
                processToLoadMerchantBrands();
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showMessage("Network error,try again");
            }
        }, new BaseDeserializer<ResponseData>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(bhr);
    }

    LinearLayout linearUploadLogo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The result is read before resultCode is checked because the error branch below
                // needs result.getError().
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // The bitmap is decoded only for the preview. If decoding throws
                        // IOException, nothing is put into uploadFiles and the error text is
                        // shown.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        if (selectedImageNumber == 1) {
                            // put replaces any earlier logo picked in the same dialog, so only the
                            // latest crop is uploaded.
                            uploadFiles.put("brand_image", new File(getRealPathFromURI(resultUri)));
                            imageViewBrandLogo.setImageBitmap(bm);
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage("Error in selecting image" + e.getLocalizedMessage());
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    showMessage("Error in selecting image " + result.getError().getLocalizedMessage());
                }

        }
    }

    /**
     * Turns a content URI into a file path for upload. It queries the content resolver and reads
     * the MediaStore DATA column of the first row. When the query returns no cursor, it falls back
     * to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // no content provider answered, use the uri's own path
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }
}
