/*
 * Shows the shopping cart stored in the local database and works out its totals. Each time the
 * screen resumes it rebuilds the list, the adapter and the click handlers, then reloads the cart
 * and colour rows and sets the total button. When the adapter reports a removal or a quantity
 * change, the lists are reloaded and the total is worked out again. The summary dialog lists up to
 * three tax rates and shows the full breakdown. Every database access is wrapped in its own
 * dbHelper.open()/close() pair, so no method expects the database to be open already.
 */
package com.zalrefen.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.Merchant.Activity.MerchantDashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import modules.adapter.CartListAdapter;
import modules.base.ActivityBase;
import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.Product_color;
import modules.bean.TaxDetails;
import modules.db.TableCart;
import modules.db.TableColor;
import modules.blu.AppConstants;
import modules.utils.CountDrawable;

public class CartActivity extends ActivityBase {
    RecyclerView recyclerViewCart;
    Button btnCheckOut, btnContinueShopping;
    TextView textViewNoProductFound;
    /**
     * Both lists are also handed to CartListAdapter, so they are cleared and refilled in place
     * rather than replaced; that way the adapter sees the new rows after notifyDataSetChanged.
     */
    List<CartDetails> cartDetailsList;
    List<Product_color> product_colorLists;
    CartListAdapter cartListAdapter;

    Button btnTotalAmount, btnPayment;
    TextView tvTotalAmount, tvTotalTax, tvTotalNetAmount,tvTotalQuantity,tvtotalTaxableAmount,tvtotalDiscount;

    /**
     * Running sums that the two total methods add into while they loop. Each method sets them back
     * to zero at its end, so the next pass starts clean. The only value kept between passes is
     * total_final_amount.
     */
    double total_amount = 0, totalnetamount = 0;
    double total_gst = 0, total_final_amount=0,total_discount=0,total_taxable_amount=0;
    int total_qty=0;
    private MenuItem itemCart;
    private MenuItem itemNotification;
    LayerDrawable icon;
    /**
     * Holds the number of cart rows, not the number of pieces, and is shown as the cart icon
     * badge.
     */
    int quantity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initActionBar();
        initComponents();
        processToLoadData();

    }

    public void initComponents() {
        cartDetailsList = new ArrayList<>();
        product_colorLists = new ArrayList<>();
        textViewNoProductFound = findViewById(R.id.textViewNoProductFound);
        recyclerViewCart = findViewById(R.id.recyclerViewCart);
        btnCheckOut = findViewById(R.id.btnCheckOut);
        btnTotalAmount = findViewById(R.id.btnTotalAmount);
        btnContinueShopping = findViewById(R.id.btnContinueShopping);
        // A login type of 1 counts as logged in; the same test decides whether checkout goes
        // ahead.
        boolean isLogin = prefs.getLoginWith() == 1;
        cartListAdapter = new CartListAdapter(CartActivity.this, cartDetailsList, product_colorLists, isLogin);
        recyclerViewCart.setLayoutManager(new LinearLayoutManager(CartActivity.this));
        recyclerViewCart.setAdapter(cartListAdapter);

        btnTotalAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processToOpenDialog();
            }
        });

        // Only customer accounts get the call button attached to the list.
        if (prefs.getClientType().equalsIgnoreCase(AppConstants.CUSTOMER))
            addCallButton(recyclerViewCart);

        btnContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Picks the dashboard by client type. finish() then takes the cart off the back
                // stack, so pressing back from the dashboard does not return here.
                if (prefs.getClientType().equalsIgnoreCase(AppConstants.MERCHANT)) {
                    intent = new Intent(context, MerchantDashBoardActivity.class);
                } else {
                    intent = new Intent(context, DashBoardActivity.class);
                }
                startActivity(intent);
                finish();
            }
        });

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.open();

                // Checks run in order: the cart must have rows, the user must be logged in, and
                // total_final_amount must be nonzero. That field is the gross amount set by the
                // last setTotalbtnAmount run. A user who is not logged in is sent to login with
                // the extra "fromcart".
                if (cartDetailsList.size() > 0) {
                    if (prefs.getLoginWith() == 1) {
                        if (total_final_amount == 0) {
                            showMessage("Amount Must be More than 0.");
                        } else {
                            Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        showMessage("You Have to Login first");
                        Intent intent = new Intent(CartActivity.this, CustomerLoginActivity.class);
                        intent.putExtra("key", "fromcart");
                        startActivity(intent);
                    }

                } else {
                    showMessage("Your Cart is Empty Select Any Items");
                }
                dbHelper.close();

            }
        });

        /*when a row removed from the adapter then the data cart list will again be updated*/
        cartListAdapter.setOnRemoveItem(new CartListAdapter.OnRemoveItem() {
            @Override
            public void OnClickRemove(int cart_id, String deal_id, int position) {
                // Deletes the row and its colour rows first, then reloads both lists from the
                // tables. The empty view, the totals and the badge therefore match what is
                // actually stored, not the adapter's old position.
                dbHelper.open();
                TableCart.delete(cart_id);
                // Looks up the deal id through position in the current list before that list is
                // cleared just below; reading it after the clear would fail.
                TableColor.delete(cart_id, deal_id, cartDetailsList.get(position).deal_id);
                cartDetailsList.clear();
                cartDetailsList.addAll(TableCart.getDetailList());
                // With no rows left, the list is hidden and the "no product" text is shown
                // instead; otherwise the reverse.
                if (cartDetailsList.size() == 0) {
                    textViewNoProductFound.setVisibility(View.VISIBLE);
                    recyclerViewCart.setVisibility(View.GONE);
                } else {
                    textViewNoProductFound.setVisibility(View.GONE);
                    recyclerViewCart.setVisibility(View.VISIBLE);
                }
                product_colorLists.clear();
                product_colorLists.addAll(TableColor.getDetailList());
                dbHelper.close();
                cartListAdapter.notifyDataSetChanged();
                setTotalbtnAmount();
                setQuantity();


            }

            @Override
            public void OnQuantityChange(int qty, int cart_id) {
                // A quantity change leaves the number of rows unchanged, so only the cart list is
                // reloaded. The colour list and the badge are not touched, and only the total
                // button is updated.
                dbHelper.open();
                // The adapter's cart_id is passed as-is to TableCart.update, and the quantity is
                // stored as a string.
                TableCart.update(cart_id, String.valueOf(qty));
                cartDetailsList.clear();
                cartDetailsList.addAll(TableCart.getDetailList());
                dbHelper.close();
                cartListAdapter.notifyDataSetChanged();
                setTotalbtnAmount();

            }
        });
    }

    private void processToOpenDialog() {

        // Builds an untitled dialog that fills the width and sits at the bottom of the screen. The
        // second setBackgroundDrawable call, made after the content is set, replaces the
        // transparent background set before it.
        Dialog dialogUpdateCartProducts = new Dialog(CartActivity.this, R.style.DialogFragmentTheme);
        dialogUpdateCartProducts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdateCartProducts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUpdateCartProducts.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialogUpdateCartProducts.setContentView(R.layout.dialog_cart_items);
        dialogUpdateCartProducts.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialogUpdateCartProducts.getWindow().setGravity(Gravity.BOTTOM);
        dialogUpdateCartProducts.setCanceledOnTouchOutside(true);

        TextView textViewTaxPer1, textViewTaxPer2, textViewTaxPer3, textViewTax1, textViewTax2, textViewTax3;
        LinearLayout linear_GST3, linear_GST2;

        textViewTaxPer1 = dialogUpdateCartProducts.findViewById(R.id.textViewTaxPer1);
        textViewTaxPer2 = dialogUpdateCartProducts.findViewById(R.id.textViewTaxPer2);
        textViewTaxPer3 = dialogUpdateCartProducts.findViewById(R.id.textViewTaxPer3);
        textViewTax1 = dialogUpdateCartProducts.findViewById(R.id.tvTotalTax1);
        textViewTax2 = dialogUpdateCartProducts.findViewById(R.id.tvTotalTax2);
        textViewTax3 = dialogUpdateCartProducts.findViewById(R.id.tvTotalTax3);
        linear_GST3 = dialogUpdateCartProducts.findViewById(R.id.linear_GST3);
        linear_GST2 = dialogUpdateCartProducts.findViewById(R.id.linear_GST2);

        btnPayment = dialogUpdateCartProducts.findViewById(R.id.btnPayment);
        tvTotalAmount = dialogUpdateCartProducts.findViewById(R.id.tvTotalAmount);
        tvtotalDiscount = dialogUpdateCartProducts.findViewById(R.id.tvtotalDiscount);
        tvtotalTaxableAmount = dialogUpdateCartProducts.findViewById(R.id.tvtotalTaxableAmount);
        tvTotalNetAmount = dialogUpdateCartProducts.findViewById(R.id.tvTotalNetAmount);
        tvTotalQuantity = dialogUpdateCartProducts.findViewById(R.id.tvTotalQuantity);

        // Each TaxDetails carries a rate (tax_per) and the tax summed for that rate (tax_sum). The
        // list is copied out so the database can be closed before the views are filled.
        List<TaxDetails> taxDetailsLists = new ArrayList<>();
        dbHelper.open();
        taxDetailsLists.addAll(TableCart.getTaxDetailsList());
        dbHelper.close();

        // The first three entries fill three fixed rows, and the second and third rows are made
        // visible only when those entries exist. Any entry from the fourth on matches no case and
        // is only logged.
        for (int i = 0; i < taxDetailsLists.size(); i++) {
            switch (i) {
                case 0:
                    textViewTaxPer1.setText("GSTIN @ " + taxDetailsLists.get(i).tax_per + " %");
                    // %.2f rounds to two decimals, so a tax_sum of 60.456 shows as "Rs. 60.46".
                    textViewTax1.setText("Rs. " + String.format("%.2f", taxDetailsLists.get(i).tax_sum));
                    break;
                case 1:
                    linear_GST2.setVisibility(View.VISIBLE);
                    textViewTaxPer2.setText("GSTIN @ " + taxDetailsLists.get(i).tax_per + " %");
                    textViewTax2.setText("Rs. " + String.format("%.2f", taxDetailsLists.get(i).tax_sum));
                    break;
                case 2:
                    linear_GST3.setVisibility(View.VISIBLE);
                    textViewTaxPer3.setText("GSTIN @ " + taxDetailsLists.get(i).tax_per + " %");
                    textViewTax3.setText("Rs. " + String.format("%.2f", taxDetailsLists.get(i).tax_sum));
                    break;
            }
            LogUtil.debug("Tax Details====>" + taxDetailsLists.get(i).tax_per);
            LogUtil.debug("Tax Details====>" + taxDetailsLists.get(i).tax_sum);

        }
        // The dialog's payment button opens CheckoutActivity directly.
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                startActivity(intent);
            }
        });
        // Must run after the findViewById calls above, because setTotalAmount writes into those
        // dialog fields and the total button.
        setTotalAmount();
        dialogUpdateCartProducts.show();
    }

    /**
     * Adds up every cart row and writes only the net total onto the total button. It also stores
     * the gross amount in total_final_amount for the checkout check.
     */
    private void setTotalbtnAmount() {
        dbHelper.open();
        for (int i = 0; i < cartDetailsList.size(); i++) {
            // In a mix-colour row ("1"), one set covers all colours, so pieces are size_set_qty ×
            // quantity. Example: a set of 6, quantity 2, gross 100, discount 10, gst 5 gives qty
            // 12, gross 1200, discount 120, taxable 1080, tax 60 and net 1140. Integer.parseInt
            // and Double.parseDouble throw NumberFormatException if a stored field is not numeric.
            if (cartDetailsList.get(i).is_mix_color.equalsIgnoreCase("1")) {//mix color
                int qty = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity);
                double temp_total_amount = qty * Double.parseDouble(cartDetailsList.get(i).gross_amount);
                double temp_discount = qty * Double.parseDouble(cartDetailsList.get(i).discount_amount);
                double temp_tax_sum = qty * Double.parseDouble(cartDetailsList.get(i).gst_amount);
                double temp_final_taxable_amount = 0;
                temp_final_taxable_amount = temp_total_amount - temp_discount;
                total_amount += temp_total_amount;//total amount
                total_gst += temp_tax_sum;//only tax
                total_discount += temp_discount;
                total_taxable_amount += temp_final_taxable_amount;
                totalnetamount += temp_tax_sum + temp_final_taxable_amount;
                total_qty += qty;
            } else {
                // Other rows are multiplied by the number of colour rows saved for this deal and
                // cart id. With the example above and 3 colours, qty is 36 and net is 3420. With
                // no colour rows, qty is 0 and the row adds nothing.
                int no_of_color = TableColor.getDetailListFromCart(cartDetailsList.get(i).deal_id, String.valueOf(cartDetailsList.get(i).cart_id)).size();
                int qty = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity) * no_of_color;
                double temp_total_amount = qty * Double.parseDouble(cartDetailsList.get(i).gross_amount);
                double temp_discount = qty * Double.parseDouble(cartDetailsList.get(i).discount_amount);
                double temp_tax_sum = qty * Double.parseDouble(cartDetailsList.get(i).gst_amount);
                double temp_final_taxable_amount = 0;
                temp_final_taxable_amount = temp_total_amount - temp_discount;
                total_amount += temp_total_amount;//total amount
                total_gst += temp_tax_sum;//only tax
                total_discount += temp_discount;
                total_taxable_amount += temp_final_taxable_amount;
                totalnetamount += temp_tax_sum + temp_final_taxable_amount;
                total_qty += qty;
            }

        }
        dbHelper.close();
        // The button shows the net figure (taxable plus tax), but total_final_amount keeps the
        // gross sum before discount and tax.
        btnTotalAmount.setText("Total Amount - " + String.format("%.2f", totalnetamount));
        total_final_amount = total_amount;
        // Resets the running sums so the next pass, by either total method, starts from zero.
        total_amount = 0;
        total_qty = 0;
        total_taxable_amount=0;
        total_discount=0;
        totalnetamount=0;
        total_gst = 0;
    }

    /**
     * Uses the same per-row arithmetic as setTotalbtnAmount but fills the dialog's breakdown
     * fields as well as the button. It does not update total_final_amount.
     */
    private void setTotalAmount() {

        dbHelper.open();

        for (int i = 0; i < cartDetailsList.size(); i++) {
            if (cartDetailsList.get(i).is_mix_color.equalsIgnoreCase("1")) {//mix color
                int qty = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity);
                double temp_total_amount = qty * Double.parseDouble(cartDetailsList.get(i).gross_amount);
                double temp_discount = qty * Double.parseDouble(cartDetailsList.get(i).discount_amount);
                double temp_tax_sum = qty * Double.parseDouble(cartDetailsList.get(i).gst_amount);
                double temp_final_taxable_amount = 0;
                temp_final_taxable_amount = temp_total_amount - temp_discount;
                total_amount += temp_total_amount;//total amount
                total_gst += temp_tax_sum;//only tax
                total_discount += temp_discount;
                total_taxable_amount += temp_final_taxable_amount;
                totalnetamount += temp_tax_sum + temp_final_taxable_amount;
                total_qty += qty;
            } else {//single color
                int no_of_color = TableColor.getDetailListFromCart(cartDetailsList.get(i).deal_id, String.valueOf(cartDetailsList.get(i).cart_id)).size();
                int qty = Integer.parseInt(cartDetailsList.get(i).size_set_qty) * Integer.parseInt(cartDetailsList.get(i).quantity) * no_of_color;
                double temp_total_amount = qty * Double.parseDouble(cartDetailsList.get(i).gross_amount);
                double temp_discount = qty * Double.parseDouble(cartDetailsList.get(i).discount_amount);
                double temp_tax_sum = qty * Double.parseDouble(cartDetailsList.get(i).gst_amount);
                double temp_final_taxable_amount = 0;
                temp_final_taxable_amount = temp_total_amount - temp_discount;
                total_amount += temp_total_amount;//total amount
                total_gst += temp_tax_sum;//only tax
                total_discount += temp_discount;
                total_taxable_amount += temp_final_taxable_amount;
                totalnetamount += temp_tax_sum + temp_final_taxable_amount;
                total_qty += qty;
            }

        }

        dbHelper.close();
        tvTotalAmount.setText("Rs. " + String.format("%.2f", total_amount));
        tvtotalDiscount.setText("Rs. " + String.format("%.2f", total_discount));
        tvtotalTaxableAmount.setText("Rs. " + String.format("%.2f", total_taxable_amount));
        // Shows the piece count, i.e. rows expanded by set size, quantity and colours, not the
        // number of cart rows.
        tvTotalQuantity.setText(String.valueOf(total_qty) +" Pcs");
        tvTotalNetAmount.setText("Rs. " + String.format("%.2f", totalnetamount));
        btnTotalAmount.setText("Total Amount - " + String.format("%.2f", totalnetamount));
        total_amount = 0;
        total_qty = 0;
        total_taxable_amount=0;
        total_discount=0;
        totalnetamount=0;
        total_gst = 0;
    }

    /**
     * Reloads both lists from the tables, switches between the empty text and the list, and then
     * sets the total button. The totals are computed only after this reload, because
     * setTotalbtnAmount reads cartDetailsList.
     */
    private void processToLoadData() {
        dbHelper.open();
        cartDetailsList.clear();
        cartDetailsList.addAll(TableCart.getDetailList());
        product_colorLists.clear();
        product_colorLists.addAll(TableColor.getDetailList());
        cartListAdapter.notifyDataSetChanged();
        if (cartDetailsList.size() == 0) {
            textViewNoProductFound.setVisibility(View.VISIBLE);
            recyclerViewCart.setVisibility(View.GONE);
        } else {
            textViewNoProductFound.setVisibility(View.GONE);
            recyclerViewCart.setVisibility(View.VISIBLE);
        }
        dbHelper.close();
        setTotalbtnAmount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The notification item is hidden on this screen, and the cart item shows the row count as
        // a badge as soon as the menu exists.
        itemCart = menu.findItem(R.id.ic_group);
        itemNotification = menu.findItem(R.id.ic_notification);
        itemNotification.setVisible(false);
        setQuantity();

        return true;
    }

    /**
     * Counts cart rows straight from the table, not from cartDetailsList, and passes the count on
     * as text for the badge.
     */
    public void setQuantity() {
        dbHelper.open();
        quantity = TableCart.getDetailList().size();
        dbHelper.close();
        setBadgeCount(String.valueOf(quantity));
    }

    public void setBadgeCount(String count) {
        // The cart icon is expected to be a LayerDrawable. An existing CountDrawable layer is
        // reused; otherwise a new one is made. Either way it is set into the ic_group_count layer.
        icon = (LayerDrawable) itemCart.getIcon();
        // Update LayerDrawable's BadgeDrawable
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group);
        CountDrawable badge;
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(CartActivity.this);
        }
        // mutate() gives this icon its own drawable state, so the badge change does not show up on
        // other users of the same icon resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        badge.setCount(count);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Tapping the cart icon starts a new CartActivity on top of this one; other items go to
        // the base class.
        if (id == R.id.ic_group) {
            startActivity(new Intent(this, CartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
