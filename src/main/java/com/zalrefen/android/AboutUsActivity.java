/*
 * Shows the about screen: it loads its layout, sets up the action bar, then hands the page's
 * nested scroll view to the base class's addCallButton.
 */
package com.zalrefen.android;

import android.os.Bundle;

import androidx.core.widget.NestedScrollView;

import modules.base.ActivityBase;

public class AboutUsActivity extends ActivityBase
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initActionBar();
        initComponents();
    }

// initialization

    private void initComponents()
    {
        addCallButton((NestedScrollView)findViewById(R.id.nestedScrollViewAbout));
    }
}
