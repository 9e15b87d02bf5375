/*
 * Lists cart lines, one for each CartDetails. Each line shows its size set, the colours chosen for
 * that line, a quantity spinner with values 1 to 200, the total pieces and the line price. A
 * line's colours are the Product_color entries whose cart_id, size_set and deal_id match the line.
 * They go into a nested horizontal SelectedColorListAdapter that is rebuilt on each bind. Quantity
 * changes and remove taps go to OnRemoveItem with the line's cart_id. The adapter never edits
 * cartDetailsList, so the listener has to update the list and notify before the rows change.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.List;

import modules.base.LogUtil;
import modules.bean.CartDetails;
import modules.bean.Product_color;

public class ProductSizeColorSelectionAdapter extends RecyclerView.Adapter<ProductSizeColorSelectionAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<CartDetails> cartDetailsList;
    private List<Product_color> product_colors;
    private ArrayList<Product_color> temp_Product_colors;
    private OnRemoveItem onRemoveItem;
    /**
     * Selects the pieces formula in onBindViewHolder. It stays false when the three-argument
     * constructor is used.
     */
    private boolean isMixColor;

    public void setOnRemoveItem(OnRemoveItem onRemoveItem) {
        this.onRemoveItem = onRemoveItem;
    }

    /**
     * Leaves isMixColor false, so totals use the per-colour formula.
     */
    public ProductSizeColorSelectionAdapter(Context context, List<CartDetails> cartDetailsList, List<Product_color> product_colors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cartDetailsList = cartDetailsList;
        this.product_colors = product_colors;
        this.temp_Product_colors = new ArrayList<>();
        LogUtil.debug("Cart Size===>" + cartDetailsList.size());
    }

    public ProductSizeColorSelectionAdapter(Context context, List<CartDetails> cartDetailsList, List<Product_color> product_colors,boolean isMixColor) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cartDetailsList = cartDetailsList;
        this.product_colors = product_colors;
        this.isMixColor =  isMixColor;
        this.temp_Product_colors = new ArrayList<>();
        LogUtil.debug("Cart Size===>" + cartDetailsList.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_selection_color_size, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CartDetails cartDetails = cartDetailsList.get(holder.getAdapterPosition());
        // For example, size_set "A" with size_set_qty "4" shows "A" on one line and "(4 pcs)"
        // below it.
        holder.textView_SizeSet.setText(cartDetails.size_set + "\n" + "(" + cartDetails.size_set_qty + " pcs" + ")");

        // temp_Product_colors is an adapter field. When product_colors is null, the count and the
        // quantity below use whatever list was last assigned to it: the list from an earlier bind,
        // or the empty list from the constructor.
        if (product_colors != null) {
            // Each row gets a list of its own for its colour adapter.
            temp_Product_colors = new ArrayList<>();
            for (int i = 0; i < product_colors.size(); i++) {
                // cart_id is compared as an int, and size_set and deal_id are compared ignoring
                // case. A colour is kept only when all three match.
                if (product_colors.get(i).cart_id == cartDetails.cart_id) {
                    if (product_colors.get(i).size_set.equalsIgnoreCase(cartDetails.size_set)) {
                        if (product_colors.get(i).deal_id.equalsIgnoreCase(cartDetails.deal_id)) {
                            temp_Product_colors.add(product_colors.get(i));
                        }
                    }
                }
            }
            holder.selectedColorListAdapter = new SelectedColorListAdapter(context, temp_Product_colors);
            holder.recyclerView_Selected_color.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.recyclerView_Selected_color.setAdapter(holder.selectedColorListAdapter);
        }

        holder.textView_TotalColor.setText(String.valueOf(temp_Product_colors.size()));

        int setQuantity;
        int sizeQuantity;
        LogUtil.debug("IS_MIX_COLOR====>>>"+isMixColor);
        // Mix colour: 4 pcs in a set with quantity "3" gives 4 × 3 = 12 pieces. Otherwise the set
        // pieces are first multiplied by the quantity and then by the number of matching colours,
        // so 4 × 3 with 2 colours gives 24.
        if(isMixColor){
            setQuantity = Integer.parseInt(cartDetails.size_set_qty);
            sizeQuantity = Integer.parseInt(cartDetails.quantity);
        }else {
            setQuantity = Integer.parseInt(cartDetails.size_set_qty) * Integer.parseInt(cartDetails.quantity);
            sizeQuantity = temp_Product_colors.size();
        }

        // Every input is parsed from a string, so a value that is not numeric throws during the
        // bind.
        int qty = setQuantity * sizeQuantity;
        holder.textView_TotalQty.setText(String.valueOf(qty));
        // With price "50" and 24 pieces, the row shows "1200.0", the default string form of a
        // double.
        holder.textView_Price.setText(String.valueOf((qty * Double.parseDouble(cartDetails.price))));

        // Spinner index i holds the value i + 1, so quantity "3" selects index 2. A quantity
        // outside 1 to 200 matches no entry, and the spinner keeps its current selection.
        for (int i = 0; i < holder.qty.length; i++) {
            if (cartDetails.quantity.equalsIgnoreCase(String.valueOf(holder.qty[i]))) {
                holder.spinnerSelectQty.setSelection(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartDetailsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_TotalColor, textView_Price, textView_TotalQty, textView_SizeSet;
        RecyclerView recyclerView_Selected_color;
        Spinner spinnerSelectQty;
        int check = 0;
        ImageView imageViewRemove;
        ArrayAdapter<Integer> adapter;
        /**
         * Filled with 1 to 200 in the constructor, and used as the spinner's data.
         */
        Integer[] qty = new Integer[200];
        SelectedColorListAdapter selectedColorListAdapter;

        ViewHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < 200; i++) {
                qty[i] = i + 1;
            }

            textView_TotalColor = itemView.findViewById(R.id.textView_TotalColor);
            textView_Price = itemView.findViewById(R.id.textView_Price);
            textView_TotalQty = itemView.findViewById(R.id.textView_TotalQty);
            textView_SizeSet = itemView.findViewById(R.id.textView_SizeSet);
            recyclerView_Selected_color = itemView.findViewById(R.id.recyclerView_Selected_color);
            spinnerSelectQty = itemView.findViewById(R.id.spinnerSelectQty);
            imageViewRemove = itemView.findViewById(R.id.imageViewRemove);

            adapter = new ArrayAdapter<Integer>(context, R.layout.textview_spinner_cart, qty);
            spinnerSelectQty.setAdapter(adapter);

            spinnerSelectQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The first onItemSelected call comes from the spinner's initial selection,
                    // not the user. It is skipped, and only later selections report a change. The
                    // counter belongs to the holder and is never reset, so a value equal to the
                    // row's quantity, as the bind sets on a recycled holder, is not reported.
                    check++;
                    if (check > 1) {
                        // A change is reported only when the chosen value differs from the line's
                        // stored quantity. The listener receives the parsed value and the line's
                        // cart_id.
                        if (onRemoveItem != null && !cartDetailsList.get(getAdapterPosition()).quantity.equals(spinnerSelectQty.getSelectedItem().toString())) {
                            onRemoveItem.OnQuantityChange(Integer.parseInt(spinnerSelectQty.getSelectedItem().toString()), cartDetailsList.get(getAdapterPosition()).cart_id);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Removal is left to the listener. It receives the line's cart_id, its size_set and
            // the position at the time of the tap.
            imageViewRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.debug("Position==>" + cartDetailsList.get(getAdapterPosition()).cart_id);
                    if (onRemoveItem != null) {
                        onRemoveItem.OnClickRemove(cartDetailsList.get(getAdapterPosition()).cart_id, cartDetailsList.get(getAdapterPosition()).size_set, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnRemoveItem {
        void OnClickRemove(int cartId, String size_set, int position);

        void OnQuantityChange(int quantity, int cartId);
    }
}
