/*
 * Builds a dashboard with an auto-advancing image banner, page dots, four category tiles and a
 * footer. onViewCreated sets the toolbar, calls init and places a FooterFragment in the child
 * container, and onResume replaces that footer again. init wires the banner adapter, the dots and
 * the tile clicks, may show a guest sign-in dialog, and starts a Timer whose task posts a page
 * advance to the main thread every PERIOD_MS. onDestroyView cancels that timer. A tile click adds
 * a SubCategoryFragment with that tile's category on top of main_Container.
 */
package com.zalrefen.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrefen.android.AskSignUpSignInActivity;
import com.zalrefen.android.R;

import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import modules.adapter.SlidingImage_Adapter;
import modules.base.FragmentBase;

public class HomeFragment extends FragmentBase implements View.OnClickListener {
    TextView toolbarTitle;
    Toolbar toolbar;
    SlidingImage_Adapter adapter;
    ViewPager viewPager;
    ImageView imageViewDashBoardWomen, imageViewDashBoardGirls, imageViewDashBoardMen, imageViewDashBoardBoy;
    CircleIndicator indicator;
    /**
     * The next banner page to show. It is read and advanced only inside the Update runnable.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * The Timer's start delay and repeat interval in milliseconds: the first advance comes after
     * 0.5 s, then one every 3 s.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    /**
     * Six dot views, created in setupPagerIndidcatorDots and indexed by pager position in
     * onPageSelected.
     */
    private ImageView[] ivArrayDotsPager;
    private LinearLayout llPagerDots;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setHasOptionsMenu(true);
        init(view);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the cost is that the footer is not kept in that saved state.
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();

    }

    public void setToolbar() {

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.mainTitle);
        toolbarTitle.setText("DASHBOARD");


        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh FooterFragment replaces the previous one each time the fragment resumes.
        getChildFragmentManager().beginTransaction().replace(R.id.footerContainer, new FooterFragment()).commitAllowingStateLoss();
        if (toolbar != null) {
            toolbarTitle.setText("DASHBOARD");
        }

    }

    private void init(View view) {
        NestedScrollView nestedScrollView = view.findViewById(R.id.scrollView);
        addCallButton(view, nestedScrollView);


        viewPager = view.findViewById(R.id.viewPagerHomeImages);
        llPagerDots = view.findViewById(R.id.pager_dots);
        ivArrayDotsPager = new ImageView[6];
        // The banner adapter receives a single drawable.
        int imagesArray[] = {R.drawable.bbbb};
        adapter = new SlidingImage_Adapter(getActivity(), imagesArray);
        viewPager.setAdapter(adapter);


        imageViewDashBoardWomen = view.findViewById(R.id.imageViewDashBoardWomen);
        imageViewDashBoardGirls = view.findViewById(R.id.imageViewDashBoardGirls);
        imageViewDashBoardMen = view.findViewById(R.id.imageViewDashBoardMen);
        imageViewDashBoardBoy = view.findViewById(R.id.imageViewDashBoardBoy);

        imageViewDashBoardWomen.setOnClickListener(this);
        imageViewDashBoardGirls.setOnClickListener(this);
        imageViewDashBoardMen.setOnClickListener(this);
        imageViewDashBoardBoy.setOnClickListener(this);
        // Any login type other than 1 gets the guest prompt each time the view is created.
        if (prefs.getLoginWith() != 1) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guest, null);
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setView(dialogView);
            RelativeLayout relativeLayout = dialogView.findViewById(R.id.rl_dialog_guest);

            // A transparent window background, so only the dialog layout's own shape is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View btn_d_u_signin = dialogView.findViewById(R.id.btn_d_u_signin);
            btn_d_u_signin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sign-in screen and finishes the host activity, so Back does not
                    // return to this dashboard.
                    startActivity(new Intent(v.getContext(), AskSignUpSignInActivity.class));
                    getActivity().finish();
                    dialog.dismiss();
                }
            });
            View d_u_not_now = dialogView.findViewById(R.id.d_u_not_now);
            d_u_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        setupPagerIndidcatorDots();
        // The first dot is highlighted to match page 0 before any page change arrives.
        ivArrayDotsPager[0].setImageResource(R.drawable.page_indicator_selected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then highlights the one at position. Position indexes the dots
                // array directly, so it must stay below six.
                for (int i = 0; i < ivArrayDotsPager.length; i++) {
                    ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
                }
                ivArrayDotsPager[position].setImageResource(R.drawable.page_indicator_selected);

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // The Handler binds to the thread running init, the main thread. Timer tasks run on the
        // Timer's own thread, so they post Update here instead of touching the ViewPager.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // currentPage cycles from 0 to 5. The post-increment shows the current value and
                // then advances it, and 6 wraps to 0 before use. Example: at 5 it shows page 5 and
                // becomes 6, and the next tick resets it and shows page 0.
                if (currentPage == 6) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        // The timer keeps firing until onDestroyView cancels it.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

    }

    @Override
    public void onDestroyView() {
        // The banner timer goes with its view; onViewCreated starts a new one.
        timer.cancel();
        super.onDestroyView();
    }

    private void setupPagerIndidcatorDots() {

        for (int i = 0; i < ivArrayDotsPager.length; i++) {

            ivArrayDotsPager[i] = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are raw pixels, 5 on each side.
            params.setMargins(5, 0, 5, 0);

            ivArrayDotsPager[i].setLayoutParams(params);

            ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a dot only sets it to full opacity; it does not change the page.
                    v.setAlpha(1);
                }
            });
            llPagerDots.addView(ivArrayDotsPager[i]);

            // Raises the dot row above its sibling views in the parent's drawing order, so it
            // stays visible over the banner.
            llPagerDots.bringToFront();

        }

    }

    @Override
    public void onClick(View view) {
        // fragment is set only by the four tile ids this listener is registered on.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.imageViewDashBoardMen:
                fragment = new SubCategoryFragment();
                bundle.putString("category_id", "1");
                bundle.putString("category_name", "MEN");
                break;

            case R.id.imageViewDashBoardBoy:
                fragment = new SubCategoryFragment();
                bundle.putString("category_id", "10");
                bundle.putString("category_name", "BOY");
                break;

            case R.id.imageViewDashBoardGirls:
                fragment = new SubCategoryFragment();
                bundle.putString("category_id", "11");
                bundle.putString("category_name", "GIRL");
                break;

            case R.id.imageViewDashBoardWomen:
                fragment = new SubCategoryFragment();
                bundle.putString("category_id", "9");
                bundle.putString("category_name", "WOMEN");
                break;
        }
        fragment.setArguments(bundle);


        FragmentManager fragmentManager = getFragmentManager();
        // add rather than replace keeps the dashboard underneath, and addToBackStack lets Back
        // remove the subcategory screen and return here.
        fragmentManager.beginTransaction().add(R.id.main_Container, fragment).addToBackStack(null).commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
