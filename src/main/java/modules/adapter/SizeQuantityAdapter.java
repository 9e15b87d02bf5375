/*
 * Edits the quantity ordered for each size. Every row shows the size name with its minimum piece
 * count, an editable quantity field and a remove icon, and all rows report to a single
 * OnRemoveItem listener. Whether rows can be edited is fixed for each adapter by edit_show_status,
 * which each ViewHolder reads when it is created. Typed quantities reach the listener through
 * OnQuantityChange, with the holder's current position. Taps on the remove icon go to
 * OnClickRemove unless only one size is left; in that case a toast is shown instead. The adapter
 * only reads product_sizeList and calls the listener.
 */
package modules.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.Product_size;

public class SizeQuantityAdapter extends RecyclerView.Adapter<SizeQuantityAdapter.ViewHolder> {

    Context context;
    private boolean isMixedColor;
    private int colorQty;
    /**
     * When true, rows show the remove icon and accept typing; when false, the field is disabled
     * and the icon is gone.
     */
    private boolean edit_show_status;
    LayoutInflater inflater;
    private List<Product_size> product_sizeList;

    /**
     * Non-static inner class, so its listeners can read the enclosing adapter's edit_show_status,
     * product_sizeList, context and onRemoveItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemSize;
        EditText editTextQuantity;
        Button buttonAddQuantity;
        ImageView imageViewRemoveSizeQuantity;


        ViewHolder(View view) {
            super(view);
            tvItemSize = view.findViewById(R.id.tvItemSize);
            imageViewRemoveSizeQuantity = view.findViewById(R.id.imageViewRemoveSizeQuantity);
            editTextQuantity = view.findViewById(R.id.editTextQuantity);
            // the tag marks whether the user has touched the field, so programmatic setText is ignored
            editTextQuantity.setTag(false);
            // nine digits always fit in an int, so the text watcher's parseInt can't overflow
            editTextQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            // The flag is set only in the constructors, so deciding it once per holder, rather
            // than on every bind, is enough.
            if (edit_show_status) {
                imageViewRemoveSizeQuantity.setVisibility(View.VISIBLE);
                editTextQuantity.setEnabled(true);

            } else {
                editTextQuantity.setEnabled(false);
                imageViewRemoveSizeQuantity.setVisibility(View.GONE);

            }
            // Any focus change, gaining or losing focus, sets the tag to true, and nothing sets it
            // back to false. Once a field has had focus, every later text change reaches the
            // listener, including setText from onBindViewHolder when the holder is recycled.
            editTextQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    editTextQuantity.setTag(true);

                }
            });
            editTextQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is skipped because Integer.parseInt("") throws
                    // NumberFormatException. The length filter keeps the text below 2147483647.
                    if ((boolean) editTextQuantity.getTag() && !s.toString().equalsIgnoreCase("")) {
                        // onRemoveItem is used here without a null check, so setOnRemoveItem must
                        // be called before a focused field can change. Typing "12" calls
                        // OnQuantityChange twice, first with 1 and then with 12.
                        onRemoveItem.OnQuantityChange(Integer.parseInt(editTextQuantity.getText().toString()), getAdapterPosition());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Logs the holder's position after every change; nothing else happens in this
                    // callback.
                    LogUtil.debug("Adapter Position===>" + getAdapterPosition());
                }
            });

            imageViewRemoveSizeQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With three sizes the request goes to the listener; with a single size, or
                    // with no listener set, the toast is shown instead and nothing is removed.
                    if (product_sizeList.size() != 1 && onRemoveItem != null) {
                        onRemoveItem.OnClickRemove(getAdapterPosition());
                    } else {
                        Toast.makeText(context, "At-least One Size is Required", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }


    /**
     * Both callbacks receive getAdapterPosition(), which is RecyclerView.NO_POSITION (-1) while
     * the holder has no current position, for example during a removal animation.
     */
    public interface OnRemoveItem {
        void OnClickRemove(int position);

        void OnQuantityChange(int quantity, int adapterPosition);
    }

    private OnRemoveItem onRemoveItem;

    public void setOnRemoveItem(OnRemoveItem onRemoveItem) {
        this.onRemoveItem = onRemoveItem;
    }

    /**
     * Constructor without colour details: colorQty stays 0 and isMixedColor stays false.
     */
    public SizeQuantityAdapter(Context context, List<Product_size> data, boolean edit_show_status) {
        this.context = context;
        this.edit_show_status = edit_show_status;
        this.product_sizeList = data;
        inflater = LayoutInflater.from(context);
    }

    public SizeQuantityAdapter(Context context, List<Product_size> data, boolean edit_show_status, int colorQty, boolean isMixedColor) {
        this.context = context;
        this.edit_show_status = edit_show_status;
        this.product_sizeList = data;
        this.colorQty = colorQty;
        this.isMixedColor = isMixedColor;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SizeQuantityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selectsizequantity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // size_name "XL" with size_quantity 6 gives "XL (Minimum 6PCS in this size)".
        holder.tvItemSize.setText(product_sizeList.get(holder.getAdapterPosition()).size_name + " (Minimum " + product_sizeList.get(holder.getAdapterPosition()).size_quantity + "PCS in this size)");
        // Writing the stored quantity into the field fires the text watcher. It reaches the
        // listener only once this holder's field tag has become true.
        holder.editTextQuantity.setText(product_sizeList.get(holder.getAdapterPosition()).quantity);
    }

    @Override
    public int getItemCount() {
        return product_sizeList.size();
    }
}
