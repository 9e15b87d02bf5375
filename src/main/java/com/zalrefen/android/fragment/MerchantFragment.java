/*
 * Shows a merchant screen with six tappable images, each swapping places with an alternate view,
 * above a three-page image slider that advances itself on a timer. onViewCreated wires everything
 * in a fixed order: initComponents finds the views and sets the slider adapter,
 * setupPagerIndidcatorDots builds the dot row, then a page-change listener keeps the dots in step
 * with the slider. A Timer then posts page changes through a main-thread Handler. The slider's
 * page count, the dot count and the wrap point in the auto-advance Runnable all assume three
 * pages, so they must change together, and onDestroyView stops the timer started here.
 */
package com.zalrefen.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalrefen.android.R;

import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import modules.adapter.SlidingImage_Adapter;

public class MerchantFragment extends Fragment implements View.OnClickListener{

    /**
     * Container for the dots built by setupPagerIndidcatorDots; it is found in initComponents, so
     * that method must run first.
     */
    private LinearLayout llPagerDots;
    /**
     * Holds one dot per slider page; its length also bounds the loop in onPageSelected.
     */
    private ImageView[] ivArrayDotsPager;

    /**
     * Created fresh in each onViewCreated and cancelled in onDestroyView; a Timer runs its tasks
     * on its own background thread, not on the UI thread.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant, container, false);
    }

    ImageView imagemerchant1,imagemerchant2,imagemerchant3,imagemerchant4,imagemerchant5,imagemerchant6;
    ImageView imagemerchant1hover,imagemerchant2hover,imagemerchant3hover,imagemerchant4hover,imagemerchant5hover,imagemerchant6hover;

    SlidingImage_Adapter adapter;
    ViewPager viewPager;
    CircleIndicator indicator;
    /**
     * Index of the next page the auto-advance Runnable will show; only that Runnable reads or
     * writes it, and it always runs on the main thread through the Handler.
     */
    int currentPage = 0;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
        // Must come after initComponents, which sets llPagerDots, and before the first dot is
        // marked as selected just below.
        setupPagerIndidcatorDots();
        // No page change has happened yet and the listener is added only afterwards, so the dot
        // for the starting page 0 is highlighted by hand.
        ivArrayDotsPager[0].setImageResource(R.drawable.page_indicator_selected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then highlights the selected one; position comes from the
                // three-page adapter, so it stays within the three-entry dot array.
                for (int i = 0; i < ivArrayDotsPager.length; i++) {
                    ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
                }
                ivArrayDotsPager[position].setImageResource(R.drawable.page_indicator_selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // This Handler is created during onViewCreated on the main thread and is bound to that
        // thread's looper, so Runnables posted from the timer thread touch the ViewPager on the UI
        // thread.
        final Handler handler = new Handler();
        // advances the slider, wrapping back to the first page after the last one
        final Runnable Update = new Runnable() {
            public void run() {
                // Trace: each tick shows currentPage and then increments it, giving 0, 1, 2. After
                // page 2 the value is 3, so the next tick resets it to 0 and shows page 0 again.
                // The first tick shows page 0, which is already on screen, so the first visible
                // move comes on the second tick.
                if (currentPage == 3)
                {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };


        timer = new Timer();
        // The first post comes after DELAY_MS (500 ms) and the rest every PERIOD_MS (3000 ms), so
        // pages change at about 3500 ms, 6500 ms and so on. The task only posts, so no view work
        // runs on the timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);


    }

    @Override
    public void onDestroyView() {
        // The slider's timer goes with its view; onViewCreated starts a new one.
        timer.cancel();
        super.onDestroyView();
    }



    private void setupPagerIndidcatorDots() {
        // Fixed at three to match the three drawables handed to the slider adapter in
        // initComponents.
        ivArrayDotsPager = new ImageView[3];

        for (int i = 0; i < ivArrayDotsPager.length; i++) {

            // getActivity() supplies the context; this runs from onViewCreated, while the fragment
            // is attached.
            ivArrayDotsPager[i] = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so each dot gets 5 px on its left and right.
            params.setMargins(5, 0, 5, 0);


            ivArrayDotsPager[i].setLayoutParams(params);

            ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a dot only makes it fully opaque; it does not change the slider
                    // page.
                    view.setAlpha(1);
                }
            });
            llPagerDots.addView(ivArrayDotsPager[i]);
            // Raises the dot row above its siblings in the parent's drawing order; repeating it on
            // each pass has the same effect as calling it once.
            llPagerDots.bringToFront();
        }
    }


    /**
     * Each of the six images and its hover counterpart gets this fragment as its click listener,
     * and onClick tells them apart by view id.
     */
    private void initComponents(View view) {

        imagemerchant1= view.findViewById(R.id.imagemerchant1);
        imagemerchant1hover= view.findViewById(R.id.imagemerchant1hover);
        imagemerchant2= view.findViewById(R.id.imagemerchant2);
        imagemerchant2hover= view.findViewById(R.id.imagemerchant2hover);
        imagemerchant3= view.findViewById(R.id.imagemerchant3);
        imagemerchant3hover= view.findViewById(R.id.imagemerchant3hover);
        imagemerchant4= view.findViewById(R.id.imagemerchant4);
        imagemerchant4hover= view.findViewById(R.id.imagemerchant4hover);
        imagemerchant5= view.findViewById(R.id.imagemerchant5);
        imagemerchant5hover= view.findViewById(R.id.imagemerchant5hover);
        imagemerchant6= view.findViewById(R.id.imagemerchant6);
        imagemerchant6hover= view.findViewById(R.id.imagemerchant6hover);
        imagemerchant1.setOnClickListener(this);
        imagemerchant1hover.setOnClickListener(this);
        imagemerchant2.setOnClickListener(this);
        imagemerchant2hover.setOnClickListener(this);
        imagemerchant3.setOnClickListener(this);
        imagemerchant3hover.setOnClickListener(this);
        imagemerchant4.setOnClickListener(this);
        imagemerchant4hover.setOnClickListener(this);
        imagemerchant5.setOnClickListener(this);
        imagemerchant5hover.setOnClickListener(this);
        imagemerchant6.setOnClickListener(this);
        imagemerchant6hover.setOnClickListener(this);

        viewPager = view.findViewById(R.id.viewPagerHomeImages);

        llPagerDots = view.findViewById(R.id.pager_dots);

        // Three slider pages; the dot array size and the wrap at 3 in the auto-advance Runnable
        // rely on this count.
        int[] imageArray = {R.drawable.merchant_step1, R.drawable.merchant_step2, R.drawable.merchant_step3};

        adapter = new SlidingImage_Adapter(getActivity(), imageArray);

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
         // Each pair acts as a toggle: tapping the plain image hides it and shows its hover view,
         // and tapping the hover view reverses that. After any tap, exactly one view of the pair
         // is visible.
         switch (view.getId()){

             case R.id.imagemerchant1 :
                 imagemerchant1hover.setVisibility(view.VISIBLE);
                 imagemerchant1.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant1hover :
                 imagemerchant1hover.setVisibility(view.GONE);
                 imagemerchant1.setVisibility(view.VISIBLE);
                 break;
             case R.id.imagemerchant2 :
                 imagemerchant2hover.setVisibility(view.VISIBLE);
                 imagemerchant2.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant2hover :
                 imagemerchant2hover.setVisibility(view.GONE);
                 imagemerchant2.setVisibility(view.VISIBLE);
                 break;
             case R.id.imagemerchant3 :
                 imagemerchant3hover.setVisibility(view.VISIBLE);
                 imagemerchant3.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant3hover :
                 imagemerchant3hover.setVisibility(view.GONE);
                 imagemerchant3.setVisibility(view.VISIBLE);
                 break;

             case R.id.imagemerchant4:
                 imagemerchant4hover.setVisibility(view.VISIBLE);
                 imagemerchant4.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant4hover:
                 imagemerchant4hover.setVisibility(view.GONE);
                 imagemerchant4.setVisibility(view.VISIBLE);
                 break;
             case R.id.imagemerchant5:
                 imagemerchant5hover.setVisibility(view.VISIBLE);
                 imagemerchant5.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant5hover:
                 imagemerchant5hover.setVisibility(view.GONE);
                 imagemerchant5.setVisibility(view.VISIBLE);
                 break;
             case R.id.imagemerchant6:
                 imagemerchant6hover.setVisibility(view.VISIBLE);
                 imagemerchant6.setVisibility(view.GONE);
                 break;
             case R.id.imagemerchant6hover:
                 imagemerchant6hover.setVisibility(view.GONE);
                 imagemerchant6.setVisibility(view.VISIBLE);
                 break;
         }
    }
}
