/*
 * Lists a merchant's products on two pages, Active and InActive, shown as tabs over a ViewPager.
 * onCreate sets up the fragments and the pager, then reads the brand count extra. The floating
 * button checks that count before starting the add-product screen for a result. When a screen
 * started for a result returns RESULT_OK, the tabs and pager are rebuilt over the same two
 * fragment instances. The back key goes through a confirmation dialog that sends RESULT_OK to the
 * caller when confirmed.
 */
package com.zalrefen.android.Merchant.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrefen.android.Merchant.Fragment.ActiveProductFragment;
import com.zalrefen.android.Merchant.Fragment.InActiveProductFragment;
import com.zalrefen.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modules.adapter.MerchantProductListAdapter;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.MerchantProductViewList;

public class MerchantProductViewActivity extends ActivityBase implements View.OnClickListener {
    List<MerchantProductViewList> productLists;
    TabLayout tabsActiveInActiveProduct;
    ViewPager viewPager;
    public ActiveProductFragment activeProductFragment;
    public InActiveProductFragment inActiveProductFragment;
    EditText editTextSearch;
    FloatingActionButton floatingButton;
    MerchantProductListAdapter merchantProductListAdapter;
    /**
     * pageLoaded and status are the fixed arguments loadInactiveProduct passes to the InActive
     * fragment: page 0 and "Inactive".
     */
    int pageLoaded = 0;
    int backcount = 0;
    boolean load_status = true;
    /**
     * Empty unless the brandcount extra is present. Only the value "0", in any letter case, blocks
     * adding a product, so a missing extra lets the button through.
     */
    String brand_counter = "", status = "Inactive";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_product_view);
        initActionBar();
        initComponents();
        // Read after initComponents; the floating button only consults it on a later tap.
        if (getIntent().hasExtra("brandcount")) {
            brand_counter = getIntent().getExtras().getString("brandcount");
        }
    }

    private void initComponents() {
        floatingButton = findViewById(R.id.floatingButton);
        productLists = new ArrayList<>();
        floatingButton.setOnClickListener(this);
        activeProductFragment = new ActiveProductFragment();
        inActiveProductFragment = new InActiveProductFragment();
        // After a recreation the pager shows the fragments the manager restored, so the fields
        // take those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActiveProductFragment) activeProductFragment = (ActiveProductFragment) fragment;
            if (fragment instanceof InActiveProductFragment) inActiveProductFragment = (InActiveProductFragment) fragment;
        }
        processToSetFragement();
    }

    /**
     * Recreates both tabs and a new pager adapter over the same two fragment instances. Tab order
     * must match the order of addFrag, index 0 Active and index 1 InActive. The two listeners keep
     * the selected tab and the pager page in step; those of an earlier call are dropped first.
     */
    private void processToSetFragement() {
        tabsActiveInActiveProduct = findViewById(R.id.tabsActiveInActiveProduct);
        tabsActiveInActiveProduct.removeAllTabs();
        tabsActiveInActiveProduct.addTab(tabsActiveInActiveProduct.newTab().setText("Active"));
        tabsActiveInActiveProduct.addTab(tabsActiveInActiveProduct.newTab().setText("InActive"));
        viewPager =  findViewById(R.id.viewpager);
        // A new adapter is built on every call, holding the two fields in tab order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(activeProductFragment);
        adapter.addFrag(inActiveProductFragment);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        tabsActiveInActiveProduct.clearOnTabSelectedListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsActiveInActiveProduct));
        tabsActiveInActiveProduct.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void onBackPressed() {
        // While backcount is 0, the back key asks for confirmation. YES sends RESULT_OK with an
        // empty intent and finishes; NO or cancelling leaves the screen open.
        if (backcount == 0) {
            new AlertDialog.Builder(MerchantProductViewActivity.this)
                    .setTitle("Are you sure want to back ?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            // Set after finish so any later back press goes straight to the
                            // default handling.
                            backcount = 1;
                        }
                    })
                    .setCancelable(true)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();

        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingButton:
                // For example, a brandcount of "0" shows "Add Brand First", while "3" or no extra
                // at all (empty string) opens MerchantAddProductActivity with request code 1.
                if (!brand_counter.equalsIgnoreCase("0")){
                Intent intent = new Intent(this, MerchantAddProductActivity.class);
                startActivityForResult(intent, 1);}
                else{
                 showMessage("Add Brand First");
                }
                break;
        }
    }

    /**
     * Serves a fixed list of fragments in the order they were added; getItem returns the stored
     * instance and never creates one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("I Am Call===>");
        // Only the result code is checked, so any screen started for a result that returns
        // RESULT_OK triggers a rebuild of the tabs and pager.
        if (resultCode == RESULT_OK) {
            processToSetFragement();
        }
    }

    /**
     * Asks the InActive fragment to load page 0 with status "Inactive", passing true through
     * unchanged.
     */
    public void loadInactiveProduct() {
        inActiveProductFragment.processToLoadProductData(pageLoaded, status, true);
    }
}
