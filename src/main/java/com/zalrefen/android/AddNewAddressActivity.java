/*
 * Runs the checkout screen: it loads the country and state lists and the credit limit, pre-fills
 * billing fields from saved preferences, takes a payment mode and promo code, and submits the
 * order. Every click first validates the form and rebuilds the order JSON from the local cart and
 * color tables, so total_amount always reflects the cart at that moment. A payment radio records
 * payment_mode and asks the server for an automatic promo discount. Place Order then branches into
 * a credit-limit check, a bank-transfer reference dialog or the Instamojo gateway. Each path ends
 * in processToSubmitOrder, which posts the shared orderBody, clears the cart and opens
 * ThankyouActivity.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.app.AppController;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.Country;
import modules.bean.CreditAndCountryDetails;
import modules.bean.Product_color;
import modules.bean.PromoCodeDetails;
import modules.bean.State;
import modules.db.TableCart;
import modules.db.TableColor;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.http.ResponseData;
import modules.validation.Validation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import modules.blu.ServerHelper;

/**
 * Activity that handles its own clicks for the promo button, the place-order button and the three
 * payment radios; the state fields below are shared across the network callbacks, which all run
 * after the request that started them.
 */
public class AddNewAddressActivity extends ActivityBase implements View.OnClickListener {

    Button btnApplyPromoCode, btnPlaceOrder;
    TextView textViewPromocodeResult, textViewSameAsAbove;
    EditText edBusinessAddress, edBusinessAddress2, edTransportname, edBookingDetail,
            edMobileNo, edZipcode, edCity, edshippingCity, edPromocode;
    EditText edPhoneNo, edGstNo, edGstNoShipping, edRefNo, edBusinessName, edBusinessNameShipping,
            edBusinessNameShipping2;

    RadioButton radioCredit, radioOnline, radioNeft;
    RadioGroup radioGroupSelectPayment;

    SearchableSpinner spinnerCountry, spinnerState, spinnershippingCountry, spinnershippingState;
    /**
     * Index 0 of each list is a placeholder ("Select Country" / "Select State") added in
     * initComponents, which is why the spinner listeners ignore position 0.
     */
    List<Country> countryList = new ArrayList<>();
    List<State> stateList = new ArrayList<>();
    List<State> shippingStateList = new ArrayList<>();
    ArrayAdapter<Country> countryArrayAdapter;
    ArrayAdapter<State> stateArrayAdapter, shippingstateArrayAdapter;

    /**
     * Refilled from the cart tables on every proceedToPlaceOrder call; each list is cleared before
     * reloading so earlier rows never pile up.
     */
    List<CartDetails> cartDetailsList, merchantcartDetailsList, dealList;
    List<Product_color> product_colors;
    /**
     * total_amount is reset and summed again on every click; after_promo_code_discount_amount
     * comes from the promo responses and is subtracted from total_amount to give the net amount
     * charged online and shown on the thank-you screen.
     */
    double total_amount = 0, promo_code_dis = 0, after_promo_code_total_amount = 0, after_promo_code_discount_amount = 0;
    int total_qty = 0;
    int countMerchant;
    /**
     * Reused across clicks; put() overwrites existing keys, so each rebuild replaces the previous
     * address and merchant data, and the payment fields are added only at submit time.
     */
    JSONObject orderBody = new JSONObject();
    LinearLayout linearFooter;
    InstapayListener listener;

    /**
     * status, orderId, paymentId and token are filled from the gateway's success string (paymentId
     * also from the transfer reference) and sent with the order; order_id holds the id the server
     * returns after insertion.
     */
    String status = "", orderId = "", order_id = "", paymentId = "", token = "";
    Button btnOtpSubmit;
    /**
     * Empty until a payment radio is clicked; "credit", "neft" or "online" picks the Place Order
     * branch and is sent as the order's payment mode.
     */
    String payment_mode = "";

    /**
     * elapsedRealtime of the last accepted Place Order tap, used for the one-second debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Rebuilt before each gateway launch so the callbacks always submit through this activity's
     * current state.
     */
    private void initListener() {
        listener = new InstapayListener() {

            @Override
            public void onSuccess(String response) {
                LogUtil.debug("Response_INSTAMOJO==>" + response);
                // The success string is split on ':' into key=value pairs and only the value after
                // the first '=' is kept; for example "a=1:b=2" gives parts2 = ["1", "2"]. A pair
                // with no '=' throws ArrayIndexOutOfBoundsException at split("=")[1].
                String[] parts = response.split(":");
                String[] parts2 = new String[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    parts2[i] = parts[i].split("=")[1];
                }
                for (int i = 0; i < parts2.length; i++) {
                    LogUtil.debug("Response==>" + parts2[i]);
                }

                // Positions are fixed: 0 is status, 1 the order id, 3 the payment id, 4 the token,
                // and 2 is skipped, so fewer than five pairs throws before the order is submitted.
                orderId = parts2[1];
                paymentId = parts2[3];
                status = parts2[0];
                token = parts2[4];

                // Submission happens only here, after a successful gateway payment.
                processToSubmitOrder();
            }

            @Override
            public void onFailure(int code, String reason) {
                // Failure only shows the reason; payment_mode stays "online", so tapping Place
                // Order again restarts the payment.
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Registers a new InstamojoPay receiver for the gateway's broadcast action before starting the
     * payment, so the result can reach it; each call registers a fresh instance.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String name) {
        InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", name);
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            // A JSONException is only logged, so the gateway may start with an incomplete payment
            // object.
            e.printStackTrace();
        }
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        initActionBar();
        initComponents();
        processToLoadCountryState();
    }

    private void initComponents() {
        cartDetailsList = new ArrayList<>();
        merchantcartDetailsList = new ArrayList<>();
        product_colors = new ArrayList<>();
        dealList = new ArrayList<>();

        radioGroupSelectPayment = findViewById(R.id.radioGroupSelectPayment);
        radioOnline = findViewById(R.id.radioOnline);
        radioNeft = findViewById(R.id.radioNeft);
        radioCredit = findViewById(R.id.radioCredit);

        spinnerCountry = findViewById(R.id.spinnerCountry);
        spinnerState = findViewById(R.id.spinnerState);
        spinnershippingCountry = findViewById(R.id.spinnershippingCountry);
        spinnershippingState = findViewById(R.id.spinnershippingState);

        linearFooter = findViewById(R.id.linearFooter);
        // The country placeholder goes in before any server data so that real countries start at
        // index 1.
        countryList.add(new Country("0", "Select Country"));

        btnApplyPromoCode = findViewById(R.id.btnApplyPromoCode);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);

        textViewPromocodeResult = findViewById(R.id.textViewPromocodeResult);
        textViewSameAsAbove = findViewById(R.id.textViewSameAsAbove);
        edPromocode = findViewById(R.id.edPromocode);

        edBusinessNameShipping = findViewById(R.id.edBusinessNameShipping);
        edBusinessNameShipping2 = findViewById(R.id.edBusinessNameShipping2);
        edGstNoShipping = findViewById(R.id.edGstNoShipping);

        edBusinessName = findViewById(R.id.edBusinessName);
        edBusinessAddress = findViewById(R.id.edBusinessAddress);
        edBusinessAddress2 = findViewById(R.id.edBusinessAddress2);
        edCity = findViewById(R.id.edCity);
        edshippingCity = findViewById(R.id.edshippingCity);
        edZipcode = findViewById(R.id.edZipcode);
        edGstNo = findViewById(R.id.edGstNo);
        edMobileNo = findViewById(R.id.edMobileNo);
        edTransportname = findViewById(R.id.edTransportname);
        edBookingDetail = findViewById(R.id.edBookingDetail);

        btnApplyPromoCode.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);
        radioCredit.setOnClickListener(this);
        radioOnline.setOnClickListener(this);
        radioNeft.setOnClickListener(this);

        // Each state adapter wraps its list directly, so clearing and refilling the list and then
        // calling notifyDataSetChanged updates the spinner without a new adapter.
        stateList.add(new State("0", "Select State"));
        shippingStateList.add(new State("0", "Select State"));
        stateArrayAdapter = new ArrayAdapter<State>(this, R.layout.textview_spinner, stateList);
        shippingstateArrayAdapter = new ArrayAdapter<State>(this, R.layout.textview_spinner, shippingStateList);
        spinnerState.setAdapter(stateArrayAdapter);
        spinnershippingState.setAdapter(shippingstateArrayAdapter);

        textViewSameAsAbove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processToSetSameAsAbove();
            }
        });

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing the placeholder leaves the state list unchanged; a real country
                // replaces the list with the placeholder followed by that country's city_list, and
                // countries with a null city_list also leave it untouched.
                if (position != 0) {
                    if (countryList.get(position).city_list != null) {
                        stateList.clear();
                        stateList.add(new State("0", "Select State"));
                        stateList.addAll(countryList.get(position).city_list);
                        stateArrayAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinnershippingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same rebuild as the billing spinner, applied to the shipping state list and its
                // adapter.
                if (position != 0) {
                    if (countryList.get(position).city_list != null) {
                        shippingStateList.clear();
                        shippingStateList.add(new State("0", "Select State"));
                        shippingStateList.addAll(countryList.get(position).city_list);
                        shippingstateArrayAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Pre-fills the billing fields from preferences; country and state are selected later,
        // when setData runs.
        setDataIntoControls();
    }

    @Override
    public void onClick(View view) {
        // Any failed check clears the radio selection and stops, but payment_mode keeps its
        // earlier value.
        if (!firstValidation()) {
            radioGroupSelectPayment.clearCheck();
            return;
        }
        // Runs before the switch for every clicked view, so the promo checks and payments below
        // all see a total_amount freshly summed from the cart.
        proceedToPlaceOrder();
        switch (view.getId()) {

            case R.id.btnApplyPromoCode:
                // The promo code is validated per payment mode, so a mode must be chosen first.
                if (payment_mode.equalsIgnoreCase("")) {
                    showMessage("Select Payment Mode");
                } else {
                    processToCheckSpecificPromoCode(payment_mode);
                }
                break;
            case R.id.btnPlaceOrder:
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (payment_mode.equalsIgnoreCase("credit")) {
                    processToPerformCreditPayment();
                } else if (payment_mode.equalsIgnoreCase("neft")) {
                    processToOpenNeftDialog();
                } else if (payment_mode.equalsIgnoreCase("online")) {
                    // Charges the net amount, e.g. 1000.0 - 100.0 sends "900.0"; the payer name
                    // joins first and last name with no separator.
                    callInstamojoPay(prefs.getEmail(), prefs.getMobileNumber(), String.valueOf(total_amount - after_promo_code_discount_amount), "Bill_Pay", prefs.getFirstName() + prefs.getLastName());
                }
                break;

            case R.id.radioCredit:
                // Each payment radio enables Place Order, records the mode and asks for the promo
                // that applies automatically to that mode.
                radioCredit.setSelected(true);
                btnPlaceOrder.setEnabled(true);
                payment_mode = "credit";
                processToCheckCommonPromoCode("credit");
                break;

            case R.id.radioNeft:
                radioNeft.setSelected(true);
                btnPlaceOrder.setEnabled(true);
                payment_mode = "neft";
                processToCheckCommonPromoCode("neft");
                break;

            case R.id.radioOnline:
                radioOnline.setSelected(true);
                btnPlaceOrder.setEnabled(true);
                payment_mode = "online";
                processToCheckCommonPromoCode("online");
                break;
        }
    }

    /**
     * Checks the code typed in edPromocode for the chosen mode and total. Only a success result
     * with is_promocode == 1 changes the message and discount; a success with any other flag
     * leaves the previous discount in place, and a failure shows the server message.
     */
    private void processToCheckSpecificPromoCode(String paymentMode) {
        Map map = getParam();
        map.put("mode", "fetch_promocode_discount");
        map.put("user_id", prefs.getUserId());
        map.put("total_amount", String.valueOf(total_amount));
        map.put("payment_mode", paymentMode);
        map.put("promocode", edPromocode.getText().toString());
        LogUtil.debug("Param==>" + map);
        showProgressDialog();
        BaseHttpRequest<PromoCodeDetails> request = new BaseHttpRequest<>(ServerHelper.Login, PromoCodeDetails.class, map, new Response.Listener<PromoCodeDetails>() {
            @Override
            public void onResponse(PromoCodeDetails promoCodeDetails) {
                dismissProgressDialog();
                if (promoCodeDetails.getResult().equalsIgnoreCase("success")) {
                    if (promoCodeDetails.is_promocode == 1) {
                        textViewPromocodeResult.setText(promoCodeDetails.msg);
                        after_promo_code_total_amount = promoCodeDetails.total_net_amount_after_discount;
                        after_promo_code_discount_amount = promoCodeDetails.total_discount_amount;
                    }
                } else {
                    showMessage(promoCodeDetails.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + volleyError.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(PromoCodeDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Asks the server for the promo that applies automatically to this mode and total. If one
     * exists, its code is written into edPromocode and its discount stored. Otherwise the message
     * is shown and the code, text and discount are cleared to 0. A non-success result changes
     * nothing and shows no message.
     */
    private void processToCheckCommonPromoCode(String paymentMode) {
        Map map = getParam();
        map.put("mode", "check_promocode_discount");
        map.put("user_id", prefs.getUserId());
        map.put("total_amount", String.valueOf(total_amount));
        map.put("payment_mode", paymentMode);
        LogUtil.debug("Param==>" + map);
        showProgressDialog();
        BaseHttpRequest<PromoCodeDetails> request = new BaseHttpRequest<>(ServerHelper.Login, PromoCodeDetails.class, map, new Response.Listener<PromoCodeDetails>() {
            @Override
            public void onResponse(PromoCodeDetails promoCodeDetails) {
                dismissProgressDialog();
                if (promoCodeDetails.getResult().equalsIgnoreCase("success")) {
                    if (promoCodeDetails.is_promocode == 1) {
                        textViewPromocodeResult.setText(promoCodeDetails.msg);
                        edPromocode.setText(promoCodeDetails.promo_code);
                        after_promo_code_total_amount = promoCodeDetails.total_net_amount_after_discount;
                        after_promo_code_discount_amount = promoCodeDetails.total_discount_amount;
                    } else {
                        showMessage(promoCodeDetails.getMessage());
                        textViewPromocodeResult.setText("");
                        edPromocode.setText("");
                        after_promo_code_discount_amount = 0;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + volleyError.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(PromoCodeDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToSetSameAsAbove() {
        // Copies GST number, business name and city from the billing fields; the address lines are
        // not copied.
        edGstNoShipping.setText(edGstNo.getText().toString());
        edBusinessNameShipping.setText(edBusinessName.getText().toString());
        edshippingCity.setText(edCity.getText().toString());

        int countryPosition = 0;
        for (int i = 0; i < countryList.size(); i++) {
            // The shipping country is matched against the saved preference country, not against
            // the billing spinner's current choice; with no match countryPosition stays 0.
            if (countryList.get(i).country_name.equalsIgnoreCase(prefs.getCountry())) {
                spinnershippingCountry.setSelection(i);
                countryPosition = i;
                break;
            }
        }

        // Unlike the spinner listener, this fill adds no "Select State" placeholder, so index 0 is
        // a real state.
        shippingStateList.clear();
        shippingStateList.addAll(countryList.get(countryPosition).city_list);
        // The field is reassigned along with the adapter, so the shipping-country listener later
        // notifies the adapter that is actually attached.
        shippingstateArrayAdapter = new ArrayAdapter<State>(this, R.layout.textview_spinner, shippingStateList);
        spinnershippingState.setAdapter(shippingstateArrayAdapter);

        for (int j = 0; j < shippingStateList.size(); j++) {
            if (shippingStateList.get(j).city_name.equalsIgnoreCase(prefs.getState())) {
                spinnershippingState.setSelection(j);
                break;
            }
        }
    }


    /**
     * Asks the server whether the current cart total fits the user's credit limit; only a success
     * result submits the order, otherwise the server message is shown.
     */
    private void processToPerformCreditPayment() {
        showProgressDialog();
        Map map = getParam();
        map.put("mode", "check_credit_limit");
        map.put("user_id", prefs.getUserId());
        map.put("available_limit", String.valueOf(total_amount));
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, map, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // map is captured by the callback only for logging.
                LogUtil.debug("Param==>" + map);
                dismissProgressDialog();
                if (responseData.getResult().equalsIgnoreCase("success")) {
                    processToSubmitOrder();
                } else {
                    showMessage(responseData.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + volleyError.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void processToOpenNeftDialog() {
        // Dialog for entering a bank-transfer reference. It cannot be dismissed by an outside
        // touch, and it closes as soon as the check is queued, before the verification result
        // arrives.
        final Dialog dialog = new Dialog(this, R.style.WindowDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_neftpayment);
        // These fields are reassigned each time the dialog opens, so they always point at the
        // newest dialog's views.
        btnOtpSubmit = dialog.findViewById(R.id.btnOtpSubmit);
        edRefNo = dialog.findViewById(R.id.ed_opt);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        btnOtpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reference keeps the dialog open and sends nothing.
                if (!Validation.hasText(edRefNo)) {
                    return;
                }
                processToCheckRefNo(edRefNo.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Verifies the transfer reference against the cart total, and submits the order only when the
     * server reports success.
     */
    private void processToCheckRefNo(String refno) {
        showProgressDialog();
        Map map = getParam();
        map.put("mode", "verifypayment_id");
        map.put("payment_id", refno);
        map.put("user_id", prefs.getUserId());
        map.put("amount", String.valueOf(total_amount));
        // Stored before the response so the submitted order carries this reference as its payment
        // id.
        paymentId = refno;
        BaseHttpRequest<ResponseData> request = new BaseHttpRequest<>(ServerHelper.Login, ResponseData.class, map, new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                LogUtil.debug("Param==>" + map);
                dismissProgressDialog();
                if (responseData.getResult().equalsIgnoreCase("success")) {
                    processToSubmitOrder();
                } else {
                    showMessage(responseData.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtil.debug("Errorr===>" + volleyError.getLocalizedMessage());
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<>(ResponseData.class));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void proceedToPlaceOrder() {
        // Both totals are zeroed first because the loops below add into them and this method runs
        // on every click.
        total_amount = 0;
        total_qty = 0;
        // The order date is Unix time in whole seconds.
        Long tsLong = System.currentTimeMillis() / 1000;
        JSONObject shippinginfo = new JSONObject();
        JSONArray merchant_wise_order = new JSONArray();
        try {
            // The shipping_info object is filled from the billing-section fields and spinners plus
            // the promo code and current discount.
            shippinginfo.put("address1", edBusinessAddress.getText().toString());
            shippinginfo.put("address2", edBusinessAddress2.getText().toString());
            shippinginfo.put("city", edCity.getText().toString());
            shippinginfo.put("state", spinnerState.getSelectedItem().toString());
            shippinginfo.put("country", spinnerCountry.getSelectedItem().toString());
            shippinginfo.put("name", prefs.getFirstName());
            shippinginfo.put("postal_code", edZipcode.getText().toString());
            shippinginfo.put("phone", edMobileNo.getText().toString());
            shippinginfo.put("transport", edTransportname.getText().toString());
            shippinginfo.put("booking", edBookingDetail.getText().toString());
            shippinginfo.put("marka", "Abc");
            shippinginfo.put("promo_code", edPromocode.getText().toString());
            shippinginfo.put("offer_amount", after_promo_code_discount_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All cart reads happen between open and close: the merchant count, all cart rows, all
        // color rows and one row per merchant.
        dbHelper.open();
        countMerchant = TableCart.countMerchant();
        cartDetailsList.clear();
        cartDetailsList.addAll(TableCart.getDetailList());
        product_colors.clear();
        product_colors.addAll(TableColor.getDetailList());
        merchantcartDetailsList.clear();
        merchantcartDetailsList.addAll(TableCart.getMerchantList());
        dbHelper.close();

        List<CartDetails> list_size = new ArrayList<>();
        List<Product_color> list_color = new ArrayList<>();
        LogUtil.debug("Sizeeee===>>>>" + merchantcartDetailsList.size());

        JSONObject merchantOrder = new JSONObject();
        JSONObject sizeLine = new JSONObject();
        JSONObject dealOrder = new JSONObject();
        JSONArray dealOrders = new JSONArray();

        dbHelper.open();

        try {
            double amt = 0, discounted_price = 0, total_amt_before_gst = 0, deal_amount = 0;
            int deal_total_qty = 0;

            // Builds a nested payload: each merchant holds its deals, each deal holds its size
            // rows, and each size row lists its color ids.
            for (int i = 0; i < merchantcartDetailsList.size(); i++) {
                merchantOrder = new JSONObject();
                merchantOrder.put("merchant_id", merchantcartDetailsList.get(i).merchant_id);
                dealList.clear();
                dealList.addAll(TableCart.getDealList(merchantcartDetailsList.get(i).merchant_id));
                dealOrders = new JSONArray();
                for (int k = 0; k < dealList.size(); k++) {

                    LogUtil.debug("SizeSetFromCart===>" + dealList.get(k).deal_id);

                    list_size.clear();
                    // Size rows for this deal; list_size and list_color are reused across
                    // iterations and cleared before each refill.
                    list_size.addAll(TableCart.getSizeList(dealList.get(k).deal_id));
                    LogUtil.debug("SizeOfDeal+==>" + list_size.size());
                    // Size Color

                    JSONArray arrayColor = new JSONArray();
                    for (int j1 = 0; j1 < list_size.size(); j1++) {
                        list_color.clear();
                        LogUtil.debug("SizeSetId==>>" + list_size.get(j1).size_id);

                        // Colors are looked up by deal id together with the size row's cart_id, so
                        // each size row gets only the colors chosen for it.
                        list_color.addAll(TableColor.getDetailListFromCart(dealList.get(k).deal_id, String.valueOf(list_size.get(j1).cart_id)));
                        JSONArray arrColor = new JSONArray();
                        LogUtil.debug("ColorSize===>" + list_color.size());

                        for (int l1 = 0; l1 < list_color.size(); l1++) {
                            arrColor.put(list_color.get(l1).color_code_id);
                        }

                        sizeLine = new JSONObject();
                        sizeLine.put("product_size_id", list_size.get(j1).size_id);
                        sizeLine.put("product_color_id", arrColor);
                        sizeLine.put("size_set_quantity", list_size.get(j1).size_set_qty);
                        sizeLine.put("product_qty", list_size.get(j1).quantity);

                        int row_qty = 0;
                        // A mixed-color set counts size_set_qty × quantity pieces; otherwise the
                        // count is multiplied by the number of colors. For example set 4, quantity
                        // 2 and 3 colors gives 24 unmixed or 8 mixed. Non-numeric values throw
                        // NumberFormatException, which the JSONException handler does not catch.
                        if (list_size.get(j1).is_mix_color.equalsIgnoreCase("1")) {
                            row_qty = Integer.parseInt(list_size.get(j1).size_set_qty) * Integer.parseInt(list_size.get(j1).quantity);
                        } else {
                            row_qty = Integer.parseInt(list_size.get(j1).size_set_qty) * Integer.parseInt(list_size.get(j1).quantity) * list_color.size();
                        }
                        // amt is the row's price total (for example 24 × 50.0 = 1200.0);
                        // deal_amount separately sums row_qty × gross_amount across the deal's
                        // rows.
                        amt = row_qty * Double.parseDouble(list_size.get(j1).price);
                        deal_amount += row_qty * Double.parseDouble(list_size.get(j1).gross_amount);

                        deal_total_qty += row_qty;

                        total_amount = total_amount + amt;
                        total_qty = total_qty + row_qty;

                        sizeLine.put("total_qty", String.valueOf(row_qty));
                        sizeLine.put("product_total_amount", amt);
                        sizeLine.put("unit_price", list_size.get(j1).price);
                        arrayColor.put(sizeLine);
                    }
                    // Applies the deal's percentage discount to its price, e.g. 1200 with 10%
                    // gives 1080.
                    discounted_price = Double.parseDouble(dealList.get(k).price) - (Double.parseDouble(dealList.get(k).price) * Double.parseDouble(dealList.get(k).discount_out_percent) / 100);

                    String gstRate = "";
                    // The rate switches at a discounted price strictly above 1000: 1080 gives
                    // "12", while exactly 1000 gives "5".
                    if (discounted_price > 1000)
                        gstRate = "12";
                    else gstRate = "5";
                    dealOrder = new JSONObject();
                    dealOrder.put("product_id", dealList.get(k).deal_id);
                    dealOrder.put("amount", deal_amount);
                    // Uses the deal-level gross_amount times the deal's summed quantity, whereas
                    // "amount" sums each row's own gross_amount.
                    total_amt_before_gst = Double.parseDouble(dealList.get(k).gross_amount) * deal_total_qty;
                    dealOrder.put("amount_before_gst", total_amt_before_gst);
                    // This key carries the GST rate string, not a computed tax amount.
                    dealOrder.put("tax_amount", gstRate); //Tax Amount
                    dealOrder.put("quantity", deal_total_qty); //Total Quantity of Deal
                    dealOrder.put("product_size_color_data", arrayColor);
                    dealOrders.put(dealOrder);
                    // Per-deal accumulators are reset so the next deal starts from zero.
                    deal_amount = 0;
                    deal_total_qty = 0;
                }
                merchantOrder.put("merchant_product_data", dealOrders);
                merchant_wise_order.put(merchantOrder);
                deal_amount = 0;
                deal_total_qty = 0;
            }
            // Written after every merchant has been processed, so it holds the whole cart's price
            // total before any promo discount.
            shippinginfo.put("total_amount", total_amount);
            dbHelper.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The firstname key is given the saved business name.
            orderBody.put("user_id", prefs.getUserId());
            orderBody.put("firstname", prefs.getBusinessName());
            orderBody.put("order_date", String.valueOf(tsLong));
            orderBody.put("shipping_info", shippinginfo);
            orderBody.put("merchant_wise_order", merchant_wise_order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.debug("OrderBody===>" + orderBody.toString());

    }

    private void processToSubmitOrder() {
        // Uses a new Volley queue created here rather than the shared AppController queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);


        try {
            // Added at submit time so the values set by the chosen payment path are included; on
            // the credit path the gateway fields are still empty strings unless an earlier payment
            // set them.
            orderBody.put("payment_mode", payment_mode);
            orderBody.put("orderId", orderId);
            orderBody.put("status", status);
            orderBody.put("paymentId", paymentId);
            orderBody.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once here; getBody below sends exactly this snapshot.
        final String requestBody = orderBody.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerHelper.INSERT_ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.debug("Response===>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server message is always shown. A non-success result returns
                            // before the cart is touched, so the user can retry.
                            String message = jsonObject.getString("message");
                            showMessage(message);
                            if (!jsonObject.getString("result").equalsIgnoreCase("success")) {
                                return;
                            }
                            order_id = jsonObject.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable response is treated as a network error and also
                            // leaves the cart intact.
                            showMessage("Network Error,Try again");
                            return;
                        }
                        // The cart and color tables are emptied only after the server confirms the
                        // order and returns its id.
                        dbHelper.open();
                        TableCart.delete();
                        TableColor.delete();
                        dbHelper.close();
                        Intent intent = new Intent(AddNewAddressActivity.this, ThankyouActivity.class);
                        intent.putExtra("total_price", String.valueOf(total_amount));
                        intent.putExtra("total_qty", String.valueOf(total_qty));
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("discount", String.valueOf(after_promo_code_discount_amount));
                        // Net amount is total minus discount, e.g. 1000.0 - 100.0 passes "900.0";
                        // finish() keeps Back from returning to the submitted checkout.
                        intent.putExtra("netamount", String.valueOf((total_amount - after_promo_code_discount_amount)));
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY", error.toString());
                        showMessage("Network Error,Try again");
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mode", "insertneworder");
                return map;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the JSON snapshot as UTF-8 bytes in place of form-encoded parameters.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base request returns an immutable empty map, so it is replaced with a
                // HashMap before the token header is added.
                Map<String, String> headers = super.getHeaders();
                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<>();
                }
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Matches the JSON body sent by getBody.
                return "application/json; charset=utf-8";
            }

        };
        requestQueue.add(stringRequest);
        LogUtil.debug(orderBody.toString());
    }

    private void setDataIntoControls() {
        edBusinessName.setText(prefs.getBusinessName());
        edBusinessAddress.setText(prefs.getBusinessAddress());
        edBusinessAddress2.setText(prefs.getBusinessAddress2());
        edCity.setText(prefs.getCityName());
        edZipcode.setText(prefs.getZipcode());
        edMobileNo.setText(prefs.getMobileNumber());
        edGstNo.setText(prefs.getGstno());
    }

    /**
     * Every check runs even after one fails, instead of stopping at the first; the shipping
     * business name and city are required, but the shipping GST field is not checked.
     */
    private boolean firstValidation() {
        boolean flag = true;
        if (!Validation.hasText(edBusinessName)) {
            flag = false;
        }
        if (!Validation.hasText(edBusinessAddress)) {
            flag = false;
        }
        if (!Validation.hasText(edBusinessAddress2)) {
            flag = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerCountry)) {
            flag = false;
        }
        if (!Validation.hasSpinnerSelected(spinnerState)) {
            flag = false;
        }
        if (!Validation.hasSpinnerSelected(spinnershippingCountry)) {
            flag = false;
        }
        if (!Validation.hasSpinnerSelected(spinnershippingState)) {
            flag = false;
        }
        if (!Validation.hasText(edCity)) {
            flag = false;
        }
        if (!Validation.isZipCode(edZipcode, true)) {
            flag = false;
        }
        if (!Validation.isPhoneNumber(edMobileNo, true)) {
            flag = false;
        }
        if (!Validation.hasText(edBusinessNameShipping)) {
            flag = false;
        }
        if (!Validation.hasText(edshippingCity)) {
            flag = false;
        }
        return flag;
    }

    private void setData(List<Country> list) {
        // Server countries are appended after the placeholder, and one adapter is shared by both
        // country spinners.
        countryList.addAll(list);
        countryArrayAdapter = new ArrayAdapter<>(this, R.layout.textview_spinner, countryList);
        spinnerCountry.setAdapter(countryArrayAdapter);
        spinnershippingCountry.setAdapter(countryArrayAdapter);

        int countryPosition = 0;
        for (int i = 0; i < countryList.size(); i++) {
            // The billing country is chosen by the saved preference name; with no match the
            // position stays 0.
            if (countryList.get(i).country_name.equalsIgnoreCase(prefs.getCountry())) {
                spinnerCountry.setSelection(i);
                countryPosition = i;
                break;
            }
        }

        stateList.clear();
        // Fills the billing state list from the chosen country with no placeholder, so index 0 is
        // a real state here; the field is reassigned so the country listener notifies the new
        // adapter.
        stateList.addAll(countryList.get(countryPosition).city_list);
        stateArrayAdapter = new ArrayAdapter<>(this, R.layout.textview_spinner, stateList);
        spinnerState.setAdapter(stateArrayAdapter);

        // Selects the saved state by name; if none matches, the spinner keeps its default first
        // item.
        for (int j = 0; j < stateList.size(); j++) {
            if (stateList.get(j).city_name.equalsIgnoreCase(prefs.getState())) {
                spinnerState.setSelection(j);
                break;
            }
        }
    }

    /**
     * Fetches the country/state tree together with the user's credit limit; it uses a plain
     * HashMap instead of getParam().
     */
    private void processToLoadCountryState() {
        showProgressDialog();
        Map map = new HashMap();
        map.put("mode", "country_city_list_new");
        map.put("user_id", prefs.getUserId());
        BaseHttpRequest<CreditAndCountryDetails> request = new BaseHttpRequest(ServerHelper.Login, CreditAndCountryDetails.class, map, new Response.Listener<CreditAndCountryDetails>() {
            @Override
            public void onResponse(CreditAndCountryDetails creditAndCountryDetails) {
                dismissProgressDialog();
                if (creditAndCountryDetails.getResult().equalsIgnoreCase("success")) {
                    LogUtil.debug("CREDIT_BALANCE====>>>>" + creditAndCountryDetails.credit_limit);
                    // Credit payment is offered only when the limit is non-null, non-empty and not
                    // "0", and the label shows that limit.
                    if (creditAndCountryDetails.credit_limit != null && !creditAndCountryDetails.credit_limit.equalsIgnoreCase("") && !creditAndCountryDetails.credit_limit.equalsIgnoreCase("0")) {
                        radioCredit.setVisibility(View.VISIBLE);
                        radioCredit.setText("Credit Facility (Available Limit : " + creditAndCountryDetails.credit_limit + ")");
                    } else {
                        radioCredit.setVisibility(View.GONE);
                    }
                    // Spinners are populated only on a success result; a failure shows the server
                    // message and leaves just the placeholders.
                    setData(creditAndCountryDetails.country);
                } else {
                    showMessage(creditAndCountryDetails.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtil.debug("Errorr==>" + volleyError.getLocalizedMessage());
                showMessage("Network Error,try again");
            }
        }, new BaseDeserializer<>(CreditAndCountryDetails.class));
        AppController.getInstance().addToRequestQueue(request);
    }
}
