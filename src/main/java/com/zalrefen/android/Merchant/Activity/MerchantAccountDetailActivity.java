/*
 * Shows the signed-in merchant's profile, read entirely from prefs, and offers buttons to change
 * the password or edit the profile. onCreate sets the layout, then initComponents binds every
 * TextView and Button, registers the activity itself as the click listener for both buttons and
 * fills the fields through setData. onClick tells the buttons apart by view id and launches the
 * matching screen. Because onResume calls setData again, the first opening fills the fields twice,
 * and a return from either screen redisplays whatever prefs hold at that moment.
 */
package com.zalrefen.android.Merchant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrefen.android.R;

import modules.base.ActivityBase;

public class MerchantAccountDetailActivity extends ActivityBase implements View.OnClickListener {
    TextView textViewMerchantAccountName, textViewMerchantAccountEmail, textViewMerchantAccountAddress, textViewMerchantAccountCity,
            textViewMerchantAccountCountry, textViewMerchantAccountPhone, textViewMerchantAccountBusinessAddress, textViewMerchantAccountZipCode,
            textViewMerchantAccountBankName, textViewMerchantAccountBankAccountName, textViewMerchantAccountBankAccountNumber,
            textViewMerchantAccountBankIfscCode, textViewMerchantAccountDiscount, textViewMerchantAccountGstNo, textViewMerchantAccountBusinessAddress2;
    Button buttonMerchantEditProfile, buttonMerchantChangePassword;
    TextView textViewMerchantAccountMobile, textViewMerchantAccountMOrT, textViewMerchantAccountBrands;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_account_detail);
        initActionBar();
        initComponents();
    }

    private void initComponents() {
        buttonMerchantEditProfile = findViewById(R.id.buttonMerchantEditProfile);
        buttonMerchantChangePassword = findViewById(R.id.buttonMerchantChangePassword);
        textViewMerchantAccountName = findViewById(R.id.textViewMerchantAccountName);
        textViewMerchantAccountEmail = findViewById(R.id.textViewMerchantAccountEmail);
        textViewMerchantAccountAddress = findViewById(R.id.textViewMerchantAccountAddress);
        textViewMerchantAccountCity = findViewById(R.id.textViewMerchantAccountCity);
        textViewMerchantAccountCountry = findViewById(R.id.textViewMerchantAccountCountry);
        textViewMerchantAccountPhone = findViewById(R.id.textViewMerchantAccountPhone);
        textViewMerchantAccountBusinessAddress = findViewById(R.id.textViewMerchantAccountBusinessAddress);
        textViewMerchantAccountBusinessAddress2 = findViewById(R.id.textViewMerchantAccountBusinessAddress2);
        textViewMerchantAccountZipCode = findViewById(R.id.textViewMerchantAccountZipCode);
        textViewMerchantAccountBankName = findViewById(R.id.textViewMerchantAccountBankName);
        textViewMerchantAccountBankAccountName = findViewById(R.id.textViewMerchantAccountBankAccountName);
        textViewMerchantAccountBankAccountNumber = findViewById(R.id.textViewMerchantAccountBankAccountNumber);
        textViewMerchantAccountBankIfscCode = findViewById(R.id.textViewMerchantAccountBankIfscCode);
        textViewMerchantAccountDiscount = findViewById(R.id.textViewMerchantAccountDiscount);
        textViewMerchantAccountGstNo = findViewById(R.id.textViewMerchantAccountGstNo);
        textViewMerchantAccountBrands = findViewById(R.id.textViewMerchantAccountBrands);
        textViewMerchantAccountMobile = findViewById(R.id.textViewMerchantAccountMobile);
        textViewMerchantAccountMOrT = findViewById(R.id.textViewMerchantAccountMOrT);


        buttonMerchantChangePassword.setOnClickListener(this);
        buttonMerchantEditProfile.setOnClickListener(this);
        // Must stay after the findViewById calls, because setData writes into these fields and
        // would hit null references if called earlier.
        setData();
    }

    /**
     * Called from initComponents and again from onResume, so the fields show what an edit saved in
     * prefs after it.
     */
    private void setData() {
        // First and last name are joined with a single space, so an empty last name leaves a
        // trailing space.
        textViewMerchantAccountName.setText(prefs.getFirstName()+" "+prefs.getLastName());
        textViewMerchantAccountEmail.setText(prefs.getEmail());
        textViewMerchantAccountAddress.setText(prefs.getBusinessAddress());
        textViewMerchantAccountCity.setText(prefs.getCityName());
        textViewMerchantAccountCountry.setText(prefs.getCountry());
        textViewMerchantAccountPhone.setText(prefs.getPhoneNumber());
        textViewMerchantAccountBusinessAddress.setText(prefs.getBusinessAddress());
        textViewMerchantAccountBusinessAddress2.setText(prefs.getBusinessAddress2());
        textViewMerchantAccountZipCode.setText(prefs.getZipcode());
        textViewMerchantAccountBankName.setText(prefs.getBankName());
        textViewMerchantAccountBankAccountName.setText(prefs.getBankAccountName());
        textViewMerchantAccountBankAccountNumber.setText(prefs.getBankAccountNumber());
        textViewMerchantAccountBankIfscCode.setText(prefs.getBankIfsdCode());
        textViewMerchantAccountDiscount.setText(prefs.getDiscount());
        textViewMerchantAccountGstNo.setText(prefs.getGstno());
        textViewMerchantAccountMobile.setText(prefs.getMobileNumber());
        textViewMerchantAccountBrands.setText(prefs.getBrand());
        // A flag counts as set only when it equals "1", ignoring case. Both set gives
        // "Manufacturer & Traders", only the manufacturer flag gives "Manufacturers", and only the
        // trader flag gives "Traders". For example, manufacturer "1" with trader "0" takes the
        // second branch. Any other values, such as "0" or "true", clear the text.
        if (prefs.getManufacturer().equalsIgnoreCase("1") && prefs.getTrader().equalsIgnoreCase("1")) {
            textViewMerchantAccountMOrT.setText("Manufacturer & Traders");
        }
        else if (prefs.getManufacturer().equalsIgnoreCase("1")) {
            textViewMerchantAccountMOrT.setText("Manufacturers");
        }
        else if (prefs.getTrader().equalsIgnoreCase("1")) {
            textViewMerchantAccountMOrT.setText("Traders");
        }
        else {
            // Clearing the text matters because setData reruns on every resume; without it, a
            // label from an earlier pair of flags would remain.
            textViewMerchantAccountMOrT.setText("");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onClick(View view) {
        // Switches on the clicked view's id; an id that matches neither case does nothing.
        switch (view.getId()) {
            case R.id.buttonMerchantChangePassword: {
                Intent i = new Intent(this, MerchantChangedPasswordActivity.class);
                // Starts the screen for a result under request code 2001, which a result callback
                // would receive to tell this launch apart from others.
                startActivityForResult(i, 2001);
                break;
            }
            case R.id.buttonMerchantEditProfile: {
                Intent i = new Intent(this, EditMerchantProfileActivity.class);
                // The "key" extra is set to "edit". The screen starts without a result; onResume
                // shows what it saved.
                i.putExtra("key","edit");
                startActivity(i);
                break;
            }
        }
    }
}
