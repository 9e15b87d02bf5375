/*
 * Shows wishlist entries read from the local database and lets the user remove them. Each database
 * read or delete is wrapped in dbHelper.open() and close(). Removing an item deletes it by deal
 * id, rereads the whole table into the shared list, updates the footer's count and notifies the
 * adapter. A FooterFragment is placed in footerContainer when the view is created.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.ArrayList;

import modules.adapter.WishListAdapter;
import modules.adapter.Wishlist;
import modules.base.FragmentBase;
import modules.base.LogUtil;
import modules.bean.ProductList;
import modules.bean.WishList;
import modules.db.TableWishList;

public class WishlistFragment extends FragmentBase {
    RecyclerView recyclerView_wishlist;
    WishListAdapter wishListAdapter;
    /**
     * Created in initComponents and passed to the adapter, so removals refill this same instance.
     */
    ArrayList<WishList> wishLists;


    public WishlistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView mainTitle = toolbar.findViewById(R.id.mainTitle);
        mainTitle.setText(getActivity().getResources().getString(R.string.my_wishlist));
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();
        // Must run before addAll below, because it creates wishLists.
        initComponents(view);
        dbHelper.open();
        // Reads between open() and close(), so the database is closed again once the rows are
        // copied.
        wishLists.addAll(TableWishList.getDetailList());
        dbHelper.close();
        // A login-with value of 1 marks a retailer, and the adapter gets that flag.
        boolean isRetailer = prefs.getLoginWith()==1;
        wishListAdapter = new WishListAdapter(getActivity(), wishLists,isRetailer);
        recyclerView_wishlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_wishlist.setAdapter(wishListAdapter);

        wishListAdapter.setWishlist(new Wishlist() {
            @Override
            public void addWishList(ProductList productList, float rating) {

            }

            @Override
            public void removeWishList(int dealId) {
                LogUtil.debug("CLick In Fragment===>");
                dbHelper.open();
                // Deletes by deal id and then reloads the full table rather than removing one row,
                // so the list matches the database.
                TableWishList.delete(dealId);
                wishLists.clear();
                wishLists.addAll(TableWishList.getDetailList());
                dbHelper.close();
                // The instanceof check also covers an empty container, where findFragmentById
                // returns null.
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.footerContainer);
                if (fragment instanceof FooterFragment) {
                    ((FooterFragment) fragment).setCount();
                }
                // The adapter is notified after the list is reloaded, so it redraws from the new
                // contents.
                wishListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initComponents(View view)
    {
        recyclerView_wishlist = view.findViewById(R.id.recyclerView_wishlist);
        wishLists = new ArrayList<>();
    }
}
