/*
 * Shows the cart read from the local database as a checkout list, grouped by deal, and puts the
 * net total on a button. Tapping that button opens a bottom dialog with the full breakdown and up
 * to three tax-rate rows. The checkout button opens address entry only when the cart has items and
 * a non-zero stored total. Both summing methods share the total fields. The adapter holds the same
 * list instances this activity refills, so those lists are cleared and refilled in place and never
 * replaced.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modules.adapter.CheckoutAdapter;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.Product_color;
import modules.bean.TaxDetails;
import modules.db.TableCart;
import modules.db.TableColor;

public class CheckoutActivity extends ActivityBase {

    Button btnTotalAmount,btnCheckOut;
    RecyclerView recyclerCheckout;
    /**
     * Passed by reference to the adapter, so every reload clears and refills this instance and
     * then notifies the adapter.
     */
    List<CartDetails> cartDetailsList;
    CheckoutAdapter checkoutAdapter;
    /**
     * Also shared with the adapter; each summing loop overwrites its contents per deal, so after a
     * loop it holds the colors of the last deal in the cart.
     */
    List<Product_color> product_colors;
    List<CartDetails> merchantcartDetailsList;
    int countMerchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);
        initActionBar();
        initComponents();
    }

    private void initComponents() {
        cartDetailsList = new ArrayList<>();
        product_colors=new ArrayList<>();

        merchantcartDetailsList=new ArrayList<>();


        recyclerCheckout = findViewById(R.id.recyclerCheckout);
        btnTotalAmount = findViewById(R.id.btnTotalAmount);
        btnCheckOut = findViewById(R.id.btnCheckOut);


        btnTotalAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processToOpenDialog();
            }
        });

        addCallButton(recyclerCheckout);

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions depend on state that setTotalbtnAmount keeps current: the
                // reloaded list and total_final_amount.
                if (cartDetailsList.size()>0) {

                    // total_final_amount is the gross sum before discount, so a cart whose gross
                    // prices are all zero is rejected here.
                    if (total_final_amount==0.0) {
                        showMessage("Amount Must be More than 0.");
                    }
                    else {
                        Intent intent = new Intent(CheckoutActivity.this, AddNewAddressActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    showMessage("Your Cart is Empty Select Any Items");
                }
            }
        });

        // Must be created before setData runs, because setData calls notifyDataSetChanged on it.
        checkoutAdapter=new CheckoutAdapter(CheckoutActivity.this, cartDetailsList,product_colors);
        recyclerCheckout.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this));
        recyclerCheckout.setAdapter(checkoutAdapter);

        checkoutAdapter.setOnClickRemove(new CheckoutAdapter.OnClickRemove() {
            @Override
            public void onClick(int position, String cart_id) {

                // Removes every cart and color row for the tapped item's deal_id, then reloads the
                // whole grouped list rather than removing one position. The Table calls need the
                // helper opened first and closed after.
                dbHelper.open();
                TableCart.deleteDeal(cartDetailsList.get(position).deal_id);
                TableColor.deleteColor(cartDetailsList.get(position).deal_id);
                cartDetailsList.clear();
                cartDetailsList.addAll(TableCart.getDetailListGroupByDealID());
                dbHelper.close();
                // Recomputes the button total and total_final_amount from the reloaded list before
                // the adapter redraws.
                setTotalbtnAmount();
                checkoutAdapter.notifyDataSetChanged();

            }
        });

        setData();
    }

    /**
     * Running totals shared by both summing methods; each method zeroes them before it loops.
     */
    int total_qty=0;
    double total_final_amount=0,
            total_amount=0, total_discount=0,
            total_taxable_amount=0, total_gst=0, totalnetamount=0;

    /**
     * Writes into the dialog's text views, so it only works after processToOpenDialog has assigned
     * those fields; before that they are null. Unlike setTotalbtnAmount, it leaves the computed
     * totals in the fields.
     */
    private void setTotalAmount(){

        total_amount=0;
        total_qty=0;
        total_taxable_amount=0;
        total_discount=0;
        totalnetamount=0;
        total_gst=0;

        for (int i=0;i<cartDetailsList.size();i++){
            dbHelper.open();
            product_colors.clear();
            product_colors.addAll(TableColor.getDealColorDetailList(cartDetailsList.get(i).deal_id));
            dbHelper.close();

            // Cart values are stored as strings; a non-numeric value makes the parse throw.
            // Example: gross 100, qty 2, discount 10, gst_per 5 gives amount 200, discount 20,
            // taxable 180, gst 9, net 189.
            int quantity=Integer.parseInt(cartDetailsList.get(i).total_qty);
            double amount=Double.parseDouble(cartDetailsList.get(i).gross_amount)*quantity;
            double discount=Double.parseDouble(cartDetailsList.get(i).discount_amount)*quantity;
            double taxable_value=amount-discount;
            // gst_per is a percentage applied to the value after discount.
            double gst=(taxable_value*Double.parseDouble(cartDetailsList.get(i).gst_per))/100;

            total_amount=total_amount + amount;
            total_discount=total_discount+discount;
            total_taxable_amount=total_taxable_amount+taxable_value;

            totalnetamount=totalnetamount + taxable_value + gst;
            total_qty=total_qty+quantity;
            total_gst=total_gst+gst;
        }

        tvTotalAmount.setText("Rs. "+String.format("%.2f",total_amount));
        tvtotalDiscount.setText("Rs. "+String.format("%.2f",total_discount));
        tvTotalNetAmount.setText("Rs. "+String.format("%.2f",totalnetamount));
        tvTotalQuantity.setText(String.valueOf(total_qty)+" Pcs");
        tvtotalTaxableAmount.setText("Rs. "+String.format("%.2f",total_taxable_amount));

    }

    /**
     * Same per-deal arithmetic as setTotalAmount, but it only updates the button and
     * total_final_amount and then zeroes the other totals. With the example above, the button
     * shows 189.00 and total_final_amount becomes 200.
     */
    private void setTotalbtnAmount(){

        total_amount=0;
        total_qty=0;
        total_taxable_amount=0;
        total_discount=0;
        totalnetamount=0;
        total_gst=0;

        for (int i=0;i<cartDetailsList.size();i++){
            dbHelper.open();
            product_colors.clear();
            product_colors.addAll(TableColor.getDealColorDetailList(cartDetailsList.get(i).deal_id));
            dbHelper.close();

            int quantity=Integer.parseInt(cartDetailsList.get(i).total_qty);
            double amount=Double.parseDouble(cartDetailsList.get(i).gross_amount)*quantity;
            double discount=Double.parseDouble(cartDetailsList.get(i).discount_amount)*quantity;
            double taxable_value=amount-discount;
            double gst=(taxable_value*Double.parseDouble(cartDetailsList.get(i).gst_per))/100;

            total_amount=total_amount + amount;
            total_discount=total_discount+discount;
            total_taxable_amount=total_taxable_amount+taxable_value;

            totalnetamount=totalnetamount + taxable_value + gst;
            total_qty=total_qty+quantity;
            total_gst=total_gst+gst;
        }
        btnTotalAmount.setText("Total Amount - "+String.format("%.2f",totalnetamount));
        // Takes the gross amount, not the net amount shown on the button; the checkout check
        // relies on this value.
        total_final_amount=total_amount;
        total_amount=0;
        total_qty=0;
        total_taxable_amount=0;
        total_discount=0;
        totalnetamount=0;
        total_gst=0;
    }
    Button btnPayment;
    TextView tvTotalAmount,tvtotalDiscount,tvtotalTaxableAmount,tvTotalNetAmount,tvTotalQuantity,tvTotalTax;

    /**
     * Loads the grouped cart rows and all color rows in one open/close of the database. It then
     * refreshes the list and the button total.
     */
    private void setData() {
        dbHelper.open();
        cartDetailsList.clear();
        cartDetailsList.addAll(TableCart.getDetailListGroupByDealID());
        product_colors.clear();
        product_colors.addAll(TableColor.getDetailList());
        dbHelper.close();

        checkoutAdapter.notifyDataSetChanged();
        setTotalbtnAmount();

    }

    private void processToOpenDialog() {
        // A new dialog is built on every tap; the text-view fields below are reassigned to the
        // newest dialog's views.
        final Dialog dialog = new Dialog(this, R.style.DialogFragmentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_checkout_items);

        // Replaces the transparent ColorDrawable set above, and is applied after the content view
        // is set.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        TextView textViewTaxPer1 = dialog.findViewById(R.id.textViewTaxPer1);
        TextView textViewTaxPer2 = dialog.findViewById(R.id.textViewTaxPer2);
        TextView textViewTaxPer3 = dialog.findViewById(R.id.textViewTaxPer3);

        TextView tvTotalTax1 = dialog.findViewById(R.id.tvTotalTax1);
        TextView tvTotalTax2 = dialog.findViewById(R.id.tvTotalTax2);
        TextView tvTotalTax3 = dialog.findViewById(R.id.tvTotalTax3);

        LinearLayout linear_GST3 = dialog.findViewById(R.id.linear_GST3);
        LinearLayout linear_GST2 = dialog.findViewById(R.id.linear_GST2);

        btnPayment = dialog.findViewById(R.id.btnPayment);

        tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);
        tvtotalDiscount = dialog.findViewById(R.id.tvtotalDiscount);
        tvtotalTaxableAmount = dialog.findViewById(R.id.tvtotalTaxableAmount);
        tvTotalNetAmount = dialog.findViewById(R.id.tvTotalNetAmount);
        tvTotalQuantity = dialog.findViewById(R.id.tvTotalQuantity);

        // Per-rate tax sums are read from the cart table separately from the per-item arithmetic
        // in setTotalAmount.
        List<TaxDetails> taxDetailsList = new ArrayList<>();

        dbHelper.open();
        taxDetailsList.addAll(TableCart.getTaxDetailsList());
        dbHelper.close();

        // The first rate fills row one. A second or third rate also makes its row visible. Rates
        // after the third are logged but not shown.
        for (int j=0; j<taxDetailsList.size(); j++) {
            if (j==0) {
                textViewTaxPer1.setText("GSTIN @ " + taxDetailsList.get(j).tax_per + " %");
                tvTotalTax1.setText("Rs. "+String.format("%.2f",taxDetailsList.get(j).tax_sum));
            }
            else if (j==1) {
                linear_GST2.setVisibility(View.VISIBLE);
                textViewTaxPer2.setText("GSTIN @ " + taxDetailsList.get(j).tax_per + " %");
                tvTotalTax2.setText("Rs. "+String.format("%.2f",taxDetailsList.get(j).tax_sum));
            }
            else if (j==2) {
                linear_GST3.setVisibility(View.VISIBLE);
                textViewTaxPer3.setText("GSTIN @ "+ taxDetailsList.get(j).tax_per +" %");
                tvTotalTax3.setText("Rs. "+String.format("%.2f",taxDetailsList.get(j).tax_sum));
            }
            LogUtil.debug("Tax Details====>" + taxDetailsList.get(j).tax_per);
            LogUtil.debug("Tax Details====>" + taxDetailsList.get(j).tax_sum);
        }

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkout button's checks decide whether address entry opens.
                btnCheckOut.performClick();
            }
        });

        // Must run after the text-view fields above are assigned, because it writes the breakdown
        // into them.
        setTotalAmount();

        dialog.show();
    }

}
