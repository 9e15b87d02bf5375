/*
 * Shows transaction-id filter entries as checkbox rows, stores each user tick in the entry's
 * is_checked field, and reports it through OnChangeItem. Its nested OnChangeItem interface is also
 * the callback type used by the date and status filter adapters. The onBind flag lets
 * onBindViewHolder restore stored check states without that being taken as a user change.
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

public class MerchantTransactionDialogIdAdapter extends RecyclerView.Adapter<MerchantTransactionDialogIdAdapter.ViewHolder> {

    Context context;
    private List<MerchantOrderFilterDataDetails> transactionIdList;
    LayoutInflater inflater;
    private OnChangeItem onChangeItem;
    /**
     * True only inside onBindViewHolder, where it marks checkbox changes as coming from binding
     * and not from the user.
     */
    private boolean onBind = false;

    public MerchantTransactionDialogIdAdapter(final List<MerchantOrderFilterDataDetails> transactionIdList, final Context context) {
        this.context = context;
        this.transactionIdList = transactionIdList;
        inflater = LayoutInflater.from(context);
    }


    public void setOnChangeItem(OnChangeItem onChangeItem) {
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

        // setChecked calls onCheckedChanged when the state differs, so the flag must be raised
        // first or a recycled row would write stale data.
        onBind = true;
        holder.textView.setText(transactionIdList.get(holder.getAdapterPosition()).t);

        holder.chkCategory.setChecked(transactionIdList.get(holder.getAdapterPosition()).is_checked);

        // Reset so that later taps on this or other rows are saved.
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return transactionIdList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        TextView textView;
        CheckBox chkCategory;

        ViewHolder(final View itemView) {

            super(itemView);

            textView = itemView.findViewById(R.id.tvCategory);
            chkCategory = itemView.findViewById(R.id.chkCategory);
            // The holder is its own checkbox listener, set once and reused across bindings.
            chkCategory.setOnCheckedChangeListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean is_checked) {

            if (!onBind) {
                // Updates the caller's list item before notifying, so the list already holds the
                // new state when the callback runs.
                transactionIdList.get(getAdapterPosition()).is_checked = is_checked;
                if (onChangeItem != null) {
                    onChangeItem.OnChange(is_checked);
                }
            }

        }
    }

    /**
     * Receives only the new checked value; the caller reads the list to find which entries are
     * ticked.
     */
    public interface OnChangeItem {
        void OnChange(boolean is_checked);
    }
}
