package com.zalrefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrefen.android.CartActivity;
import com.zalrefen.android.CustomerLoginActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.WishListActivity;

import modules.base.FragmentBase;
import modules.db.TableCart;
import modules.db.TableWishList;

/**
 * Footer under the customer screens with the wish-list and cart counts, read from the local
 * tables. Tapping a count opens that list.
 */
public class FooterFragment extends FragmentBase implements View.OnClickListener {
    TextView textViewFooterWishList, textViewFooterCart;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_footer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewFooterWishList = view.findViewById(R.id.textViewFooterWishList);
        textViewFooterCart = view.findViewById(R.id.textViewFooterCart);
        textViewFooterWishList.setOnClickListener(this);
        textViewFooterCart.setOnClickListener(this);
        setCount();
    }

    /**
     * Re-reads both counts. The screens call it after they change the wish list or the cart, so it
     * needs the view to exist. The cart count is the number of cart rows, as on the toolbar badge.
     */
    public void setCount() {
        dbHelper.open();
        textViewFooterWishList.setText("Wish List (" + TableWishList.getDetailList().size() + ")");
        textViewFooterCart.setText("Cart (" + TableCart.getDetailList().size() + ")");
        dbHelper.close();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textViewFooterWishList) {
            startActivity(new Intent(getActivity(), WishListActivity.class));
        } else if (prefs.getLoginWith() == 1) {
            startActivity(new Intent(getActivity(), CartActivity.class));
        } else {
            // A guest is sent to the login screen, as the dashboard's cart icon does.
            showMessage("You Have to Login first");
            startActivity(new Intent(getActivity(), CustomerLoginActivity.class));
        }
    }
}
