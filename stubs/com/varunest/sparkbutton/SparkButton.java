// Stand-in for the SparkButton library, which no registry serves: a checkable image button, drawn
// with the framework's star, that toggles on a tap and reports the new state to its
// SparkEventListener. There is no spark animation, so its start and end follow the event at once.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SparkButton extends AppCompatImageView {

    private boolean checked;
    private SparkEventListener eventListener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!checked);
                if (eventListener != null) {
                    eventListener.onEvent(SparkButton.this, checked);
                    eventListener.onEventAnimationStart(SparkButton.this, checked);
                    eventListener.onEventAnimationEnd(SparkButton.this, checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setEventListener(SparkEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
