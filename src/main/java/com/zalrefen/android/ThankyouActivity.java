/*
 * Shows an order summary built from intent extras and sends the user to the dashboard on back or
 * continue.
 */
package com.zalrefen.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ThankyouActivity extends AppCompatActivity implements View.OnClickListener {
    TextView textViewContinueShpooing;
    TextView textViewOrderId, textViewTotalAmount, textViewNetAmount, textViewOfferAmount, textView_TotalQty;
    RelativeLayout relativeOfferAmount, relativeNetAmount;
    /**
     * Empty strings by default, so the labels show only their prefixes when no order data is
     * passed.
     */
    String total_amount = "", total_qty = "", order_id = "", total_discount = "", net_amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        // All five values are read only when total_price is present, which acts as the marker that
        // order data was passed.
        if (getIntent().hasExtra("total_price")) {
            total_amount = getIntent().getExtras().getString("total_price");
            total_qty = getIntent().getExtras().getString("total_qty");
            order_id = getIntent().getExtras().getString("order_id");
            total_discount = getIntent().getExtras().getString("discount");
            net_amount = getIntent().getExtras().getString("netamount");
        }

        initComponents();
    }

    private void initComponents() {
        relativeOfferAmount = findViewById(R.id.relativeOfferAmount);
        relativeNetAmount = findViewById(R.id.relativeNetAmount);
        textViewNetAmount = findViewById(R.id.textViewNetAmount);
        textViewOfferAmount = findViewById(R.id.textViewOfferAmount);
        textViewTotalAmount = findViewById(R.id.textViewTotalAmount);
        textView_TotalQty = findViewById(R.id.textView_TotalQty);
        textViewContinueShpooing = findViewById(R.id.textViewContinueShpooing);
        textViewOrderId = findViewById(R.id.textViewOrderId);
        // Example: total_qty 3 and total_price 450 show "3 Pcs" and "Rs.450".
        textView_TotalQty.setText(total_qty + " Pcs");
        textViewOrderId.setText("Order ID: " + order_id);
        textViewTotalAmount.setText("Rs." + total_amount);
        textViewOfferAmount.setText("Rs. " + total_discount);
        textViewNetAmount.setText("Rs." + net_amount);
        textViewContinueShpooing.setOnClickListener(this);

        // Only the exact text 0.0 hides the offer and net rows; 0, 0.00 and the empty default
        // still show them.
        if (total_discount.equalsIgnoreCase("0.0")) {
            relativeNetAmount.setVisibility(View.GONE);
            relativeOfferAmount.setVisibility(View.GONE);
        } else {
            relativeNetAmount.setVisibility(View.VISIBLE);
            relativeOfferAmount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. CLEAR_TOP then closes any screens above an existing
        // dashboard in the task instead of stacking another one.
        super.onBackPressed();
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewContinueShpooing:

                // Same move as back, so both exits land on the dashboard.
                Intent intent = new Intent(this, DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }

    }
}
