/*
 * Shows a two-tab pager of how-it-works pages, one for customers and one for merchants.
 * onViewCreated sets the toolbar title and calls initComponents, which fills a ViewPagerAdapter
 * with the two child fragments, links the TabLayout to the pager and then labels the tabs.
 * onResume sets the title again.
 */
package com.zalrefen.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrefen.android.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modules.base.FragmentBase;

public class HowItWorkFragment extends FragmentBase {
    View view;
    private TabLayout tabLayout;
    ViewPager viewPager_HowItWorks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_how_it_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.mainTitle)).setText(getActivity().getResources().getString(R.string.how_it_works));
        initComponents(view);
        addCallButton(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens in this document write to the same activity toolbar title, so it is set
        // again on every resume.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.mainTitle)).setText(getActivity().getResources().getString(R.string.how_it_works));
    }

    private void initComponents(View view) {
        viewPager_HowItWorks = view.findViewById(R.id.viewPager_HowItWorks);
        tabLayout = view.findViewById(R.id.tabs);
        // The adapter must be set before setupWithViewPager, which builds tabs from the adapter's
        // page count. setupTabIcons then relies on tabs 0 and 1 existing.
        addTabs(viewPager_HowItWorks);
        tabLayout.setupWithViewPager(viewPager_HowItWorks);
        setupTabIcons();
    }

    @SuppressLint("ResourceType")
    private void setupTabIcons() {

        // With no getPageTitle override in the adapter, the tab labels are set here by index.
        tabLayout.getTabAt(0).setText("Customer");

        tabLayout.getTabAt(1).setText("Merchant");

    }

    private void addTabs(ViewPager viewPager) {
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new CustomerFragment(), "Customer");
        adapter.addFrag(new MerchantFragment(), "Merchant");
        viewPager_HowItWorks.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists that addFrag appends to together. getItem
     * returns the stored instance for a position, and getCount is the number of pages added, two
     * here.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
