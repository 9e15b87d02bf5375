/*
 * Shows the signed-in user's account page. Name, contact details and photo come from stored
 * preferences, the wishlist count comes from the local database, and order totals, shipping and
 * limit figures come from a server request. onViewCreated sets the toolbar title, runs
 * initComponents for the local data and click wiring, then calls processToLoadMyAccountData, whose
 * success handler stores the response in myAcc and fills the remaining fields through setData.
 * onClick opens the related screens, and returning from the shipping editor triggers a fresh
 * server load. Logout wipes the stored user fields before going back to the sign-in choice screen.
 */
package com.zalrefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.AskSignUpSignInActivity;
import com.zalrefen.android.EditCustomerProfile;
import com.zalrefen.android.EditShippingInfoActivity;
import com.zalrefen.android.Merchant.Activity.MerchantChangedPasswordActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.WishListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modules.app.AppController;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.MyAccount;
import modules.bean.WishList;
import modules.db.TableWishList;
import modules.deserializer.BaseDeserializer;
import modules.http.BaseHttpRequest;
import modules.blu.ServerHelper;

public class MyAccountFragment extends FragmentBase implements View.OnClickListener {

    RelativeLayout relativeViewWishList, relativeViewOrder, relativeViewShippingInfo, relativeViewChangePassword;
    ImageView imageCustomer;
    Button buttonLogout;
    ImageView imageViewEditProfile;
    TextView textViewMyAccount_FirstName, textViewMyAccount_Mobile_No, textViewMyAccount_Email, textViewAvailblaBalance;
    TextView textviewMyAccountTotalWishlist, textViewMyAccount_Total_Amount, textViewMyAccount_Total_Orders;
    TextView textViewMyAccount_BusinessName, textViewMyAccount_BusinessAddress, textViewMyAccount_BusinessAddress2, textViewMyAccount_Zipcode;
    TextView textViewMyAccount_Transport, textViewMyAccount_BookingDetails, textViewMyAccount_Marka;

    /**
     * Filled only so that its size can be shown as the wishlist total; the entries themselves are
     * not displayed here.
     */
    List<WishList> wishListList;
    /**
     * Holds the last successful account response; it stays null until the first request succeeds
     * and is passed as it stands to the shipping-info editor.
     */
    MyAccount myAcc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar belongs to the host activity, so that activity's layout must contain views
        // with the ids toolbar and mainTitle.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.mainTitle);
        title.setText(getActivity().getResources().getString(R.string.my_account));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // initComponents must run before the request so that the text views setData writes to have
        // already been found.
        initComponents(view);
        processToLoadMyAccountData();
    }

    private void initComponents(View view) {


        // Hands the scroll container of this layout to the FragmentBase helper addCallButton.
        addCallButton(view,((NestedScrollView)view.findViewById(R.id.nestedScrollViewMyAc)));
        wishListList = new ArrayList<>();

        buttonLogout = view.findViewById(R.id.buttonLogout);
        imageCustomer = view.findViewById(R.id.imageCustomer);
        imageViewEditProfile = view.findViewById(R.id.imageViewEditProfile);
        textViewMyAccount_FirstName = view.findViewById(R.id.textViewMyAccount_FirstName);
        textViewMyAccount_Mobile_No = view.findViewById(R.id.textViewMyAccount_Mobile_No);
        textViewMyAccount_Email = view.findViewById(R.id.textViewMyAccount_Email);
        textViewAvailblaBalance = view.findViewById(R.id.textViewAvailblaBalance);

        textviewMyAccountTotalWishlist = view.findViewById(R.id.textviewMyAccountTotalWishlist);
        textViewMyAccount_Total_Amount = view.findViewById(R.id.textViewMyAccount_Total_Amount);
        textViewMyAccount_Total_Orders = view.findViewById(R.id.textViewMyAccount_Total_Orders);

        textViewMyAccount_BusinessName = view.findViewById(R.id.textViewMyAccount_BusinessName);
        textViewMyAccount_BusinessAddress = view.findViewById(R.id.textViewMyAccount_BusinessAddress);
        textViewMyAccount_BusinessAddress2 = view.findViewById(R.id.textViewMyAccount_BusinessAddress2);
        textViewMyAccount_Zipcode = view.findViewById(R.id.textViewMyAccount_Zipcode);

        textViewMyAccount_Transport = view.findViewById(R.id.textViewMyAccount_Transport);
        textViewMyAccount_BookingDetails = view.findViewById(R.id.textViewMyAccount_BookingDetails);
        textViewMyAccount_Marka = view.findViewById(R.id.textViewMyAccount_Marka);

        relativeViewWishList = view.findViewById(R.id.relativeViewWishList);
        relativeViewChangePassword = view.findViewById(R.id.relativeViewChangePassword);
        relativeViewOrder = view.findViewById(R.id.relativeViewOrder);
        relativeViewShippingInfo = view.findViewById(R.id.relativeViewShippingInfo);
        // The wishlist table is read between open and close, and only the size of the result is
        // used.
        dbHelper.open();
        wishListList.clear();
        wishListList.addAll(TableWishList.getDetailList());
        dbHelper.close();
        textviewMyAccountTotalWishlist.setText(String.valueOf(wishListList.size()));
        // Name, phone and email come from stored preferences rather than the server response, so
        // they appear at once even if the request below fails.
        textViewMyAccount_FirstName.setText(prefs.getFirstName() + " " + prefs.getLastName());
        textViewMyAccount_Mobile_No.setText(prefs.getMobileNumber());
        textViewMyAccount_Email.setText(prefs.getEmail());
        // The URL is the server image path followed by the stored image name and ".png", so a
        // stored name of "u5" gives a URL ending in "u5.png". Glide shows the placeholder drawable
        // until loading finishes.
        String imageUrl = ServerHelper.Image_Path_User + prefs.getUserImage()+".png";
        Glide.with(getActivity())
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.cr_customer_signup_heading))
                .into(imageCustomer);

        relativeViewWishList.setOnClickListener(this);
        relativeViewOrder.setOnClickListener(this);
        imageViewEditProfile.setOnClickListener(this);
        relativeViewShippingInfo.setOnClickListener(this);
        relativeViewChangePassword.setOnClickListener(this);
        buttonLogout.setOnClickListener(this);
    }

    /**
     * The progress dialog is dismissed in both the response handler and the error handler, so
     * every request that opens it also closes it.
     */
    private void processToLoadMyAccountData() {
        showProgressDialog();
        // getParam comes from FragmentBase; user_id and mode are added to whatever it supplies.
        // The request goes to the same ServerHelper.Login address used elsewhere and is told apart
        // by the "usertransaction" mode.
        Map<String, String> param = getParam();
        param.put("user_id", prefs.getUserId());
        param.put("mode", "usertransaction");
        BaseHttpRequest<MyAccount> myAccountBaseHttpRequest = new BaseHttpRequest<MyAccount>(ServerHelper.Login,
                MyAccount.class, param, new Response.Listener<MyAccount>() {
            @Override
            public void onResponse(MyAccount response) {
                LogUtil.debug("Param==>" + String.valueOf(param));
                dismissProgressDialog();
                // The result is compared ignoring case, so "SUCCESS" also counts. Any other value
                // shows the server's message and leaves the earlier figures and myAcc unchanged.
                if (response.getResult().equalsIgnoreCase("success")) {
                    myAcc = response;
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
                // A network failure shows a fixed message; figures from any earlier load stay on
                // screen.
                showMessage("Network Error,Try again");
            }
        }, new BaseDeserializer<MyAccount>(MyAccount.class));
        AppController.getInstance().addToRequestQueue(myAccountBaseHttpRequest);
    }

    /**
     * Numbers are turned into text with String.valueOf. The transport, booking and marka lines get
     * a ": " prefix, so a transport of "Road" shows as ": Road", and the limit is labelled, for
     * example "Available Limit : 5000".
     */
    private void setData(MyAccount response) {
        textViewMyAccount_Total_Orders.setText(String.valueOf(response.noof_order));
        textViewMyAccount_Total_Amount.setText(String.valueOf(response.totalamount));
        textViewMyAccount_BusinessName.setText(response.businessname);
        textViewMyAccount_BusinessAddress.setText(response.ship_address1);
        textViewMyAccount_BusinessAddress2.setText(response.ship_address2);
        textViewMyAccount_Zipcode.setText(response.ship_zipcode);
        textViewMyAccount_Transport.setText(": " + response.transport);
        textViewMyAccount_BookingDetails.setText(": " + response.booking);
        textViewMyAccount_Marka.setText(": " + response.marka);
        textViewAvailblaBalance.setText("Available Limit : " + response.available_limit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeViewWishList:
                startActivity(new Intent(getActivity(), WishListActivity.class));
                break;
            case R.id.relativeViewOrder:
                // The order list is added on top of this fragment in main_Container and put on the
                // back stack, so Back removes it and shows this page again.
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved.
                ViewOrderFragment viewOrderFragment = new ViewOrderFragment();
                getFragmentManager().beginTransaction().add(R.id.main_Container, viewOrderFragment).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.relativeViewShippingInfo:
                Intent intent = new Intent(getActivity(), EditShippingInfoActivity.class);
                intent.putExtra("myacc", myAcc);
                // Request code 1001 is what onActivityResult checks to reload the figures after
                // editing.
                startActivityForResult(intent, 1001);
                break;
            case R.id.relativeViewChangePassword:
                startActivity(new Intent(getActivity(), MerchantChangedPasswordActivity.class));
                break;
            case R.id.imageViewEditProfile:
                Intent intentEditCustomer = new Intent(getActivity(), EditCustomerProfile.class);
                intentEditCustomer.putExtra("key", "editprofile");
                startActivity(intentEditCustomer);
                break;
            case R.id.buttonLogout:
                logout();
                // Stored user data is cleared first, then the sign-in choice screen is started and
                // the host activity is finished, so Back does not return to this account page.
                startActivity(new Intent(getActivity(), AskSignUpSignInActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1001, the shipping editor, triggers a reload, and it reloads whatever the
        // result code is, including when the user cancels.
        if (requestCode == 1001) {
            processToLoadMyAccountData();
        }
    }

    private void logout() {
        // clearUser runs first, then each field is also set to empty and the login type is set to
        // 0. ProductFromStoreFragment shows amounts only for login type 1, so this hides them.
        prefs.clearUser();
        prefs.setUserId("");
        prefs.setUserId("");
        prefs.setFirstName("");
        prefs.setLastName("");
        prefs.setBusinessName("");
        prefs.setBusinessAddress("");
        prefs.setBusinessAddress2("");
        prefs.setCountry("");
        prefs.setState("");
        prefs.setCityName("");
        prefs.setZipcode("");
        prefs.setMobileNumber("");
        prefs.setPhoneNumber("");
        prefs.setEmail("");
        prefs.setLoginWith(0);
    }
}
