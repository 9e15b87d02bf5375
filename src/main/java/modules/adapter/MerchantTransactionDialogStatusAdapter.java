/*
 * Shows order-status filter entries as checkbox rows and keeps each entry's is_checked field
 * matched to what the user ticks. The onBind flag separates changes made by setChecked during
 * binding from real taps, so only real taps update the list and call the callback. The callback
 * uses the OnChangeItem type from MerchantTransactionDialogIdAdapter.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.bean.MerchantOrderFilterDataDetails;

public class MerchantTransactionDialogStatusAdapter extends RecyclerView.Adapter<MerchantTransactionDialogStatusAdapter.ViewHolder> {

    Context context;
    private List<MerchantOrderFilterDataDetails> orderStatusList;
    LayoutInflater inflater;
    /**
     * Declared with MerchantTransactionDialogIdAdapter.OnChangeItem, so callers pass an instance
     * of that interface, not the one nested here.
     */
    private MerchantTransactionDialogIdAdapter.OnChangeItem onChangeItem;
    /**
     * Guards against onCheckedChanged calls caused by onBindViewHolder itself.
     */
    private boolean onBind = false;

    public MerchantTransactionDialogStatusAdapter(final List<MerchantOrderFilterDataDetails> orderStatusList, final Context context) {
        this.context = context;
        this.orderStatusList = orderStatusList;
        inflater = LayoutInflater.from(context);
    }


    public void setOnChangeItem(MerchantTransactionDialogIdAdapter.OnChangeItem onChangeItem) {
        this.onChangeItem = onChangeItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.categorylisttextview, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        // setChecked fires the listener when the value changes, so the flag is set first to stop a
        // restored state from being written back or reported.
        onBind = true;
        holder.textView.setText(orderStatusList.get(holder.getAdapterPosition()).t);

        holder.chkCategory.setChecked(orderStatusList.get(holder.getAdapterPosition()).is_checked);

        // Cleared once binding is done, so the next user tap is handled.
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return orderStatusList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        TextView textView;
        CheckBox chkCategory;

        ViewHolder(final View itemView) {

            super(itemView);

            textView = itemView.findViewById(R.id.tvCategory);
            chkCategory = itemView.findViewById(R.id.chkCategory);
            // The listener is attached once here; it finds its list entry from the adapter
            // position each time it fires.
            chkCategory.setOnCheckedChangeListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean is_checked) {

            if (!onBind) {
                // The list item is changed in place, so the caller sees the new state through its
                // own list. The callback carries only the new boolean.
                orderStatusList.get(getAdapterPosition()).is_checked = is_checked;
                if (onChangeItem != null) {
                    onChangeItem.OnChange(is_checked);
                }
            }

        }
    }

    public interface OnChangeItem {
        void OnChange(boolean is_checked);
    }
}
