/*
 * Lists the products saved in the local wishlist table and keeps that list, an empty-state message
 * and the footer's count in step when items are removed. initComponents reads the table into
 * wishLists and hands the list to WishListAdapter, together with whether prefs record login type
 * 1. It then shows either the list or the no-product text. The adapter reports removals through
 * the Wishlist callback, which deletes the row, reloads the list, updates the footer and redraws.
 */
package com.zalrefen.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.fragment.FooterFragment;

import java.util.ArrayList;

import modules.adapter.WishListAdapter;
import modules.adapter.Wishlist;
import modules.base.ActivityBase;
import modules.bean.ProductList;
import modules.bean.WishList;
import modules.db.TableWishList;

public class WishListActivity extends ActivityBase {
    RecyclerView recyclerView_wishlist;
    TextView textViewNoProductFound;
    WishListAdapter wishListAdapter;
    ArrayList<WishList> wishLists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        // commitAllowingStateLoss lets the footer be placed even if state was already saved;
        // removeWishList later finds the fragment again by this container id.
        getSupportFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();
        initActionBar();
        initComponents();
    }

    private void initComponents() {
        recyclerView_wishlist = findViewById(R.id.recyclerView_wishlist);
        textViewNoProductFound = findViewById(R.id.textViewNoProductFound);
        wishLists = new ArrayList<>();
        addCallButton(recyclerView_wishlist);
        // Table reads and deletes run only between dbHelper.open and close, both here and in
        // removeWishList.
        dbHelper.open();
        wishLists.addAll(TableWishList.getDetailList());
        dbHelper.close();
        boolean isLogin = prefs.getLoginWith() == 1;
        wishListAdapter = new WishListAdapter(this, wishLists, isLogin);
        recyclerView_wishlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_wishlist.setAdapter(wishListAdapter);
        if (wishLists.size() == 0) {
            textViewNoProductFound.setVisibility(View.VISIBLE);
            recyclerView_wishlist.setVisibility(View.GONE);
        }
        else {
            textViewNoProductFound.setVisibility(View.GONE);
            recyclerView_wishlist.setVisibility(View.VISIBLE);
        }


        wishListAdapter.setWishlist(new Wishlist() {
            @Override
            public void removeWishList(int id) {
                dbHelper.open();
                TableWishList.delete(id);
                // The list is refilled in place rather than replaced, so it stays the same object
                // that was passed to the adapter at construction.
                wishLists.clear();
                wishLists.addAll(TableWishList.getDetailList());
                dbHelper.close();

                if (wishLists.size() == 0) {
                    textViewNoProductFound.setVisibility(View.VISIBLE);
                    recyclerView_wishlist.setVisibility(View.GONE);
                }
                else {
                    textViewNoProductFound.setVisibility(View.GONE);
                    recyclerView_wishlist.setVisibility(View.VISIBLE);
                }

                Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.footerContainer);
                // instanceof also rejects null, so an empty container skips the count update.
                if ( mFragment instanceof FooterFragment) {
                    ( (FooterFragment) mFragment).setCount();
                }
                wishListAdapter.notifyDataSetChanged();
            }

            @Override
            public void addWishList(ProductList productList, float quantity) {

            }
        });
    }

}
