/*
 * Lists order-filter date entries as checkbox rows and keeps each entry's is_checked field in step
 * with its checkbox. A user tick writes the new state into the shared list item and then calls the
 * registered callback with the new value. The onBind flag is true only while onBindViewHolder
 * restores a row's stored state. This keeps a recycled row from being saved or reported as a
 * change when its checkbox is reset.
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

public class MerchantTransactionDialogDateAdapter extends RecyclerView.Adapter<MerchantTransactionDialogDateAdapter.ViewHolder> {


    Context context;
    private List<MerchantOrderFilterDataDetails> orderDateList;
    LayoutInflater inflater;
    /**
     * Typed as the OnChangeItem declared in MerchantTransactionDialogIdAdapter, not the one
     * declared in this class, so setOnChangeItem accepts only that type.
     */
    private MerchantTransactionDialogIdAdapter.OnChangeItem onChangeItem;
    private boolean onBind = false;

    public MerchantTransactionDialogDateAdapter(final List<MerchantOrderFilterDataDetails> orderDateList, final Context context) {
        this.context = context;
        this.orderDateList = orderDateList;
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

        // Raised before setChecked, because setChecked fires onCheckedChanged when the value
        // changes, and the listener must ignore that call.
        onBind = true;
        holder.textView.setText(orderDateList.get(holder.getAdapterPosition()).t);

        holder.chkCategory.setChecked(orderDateList.get(holder.getAdapterPosition()).is_checked);

        // Lowered after binding so that later taps by the user are saved and reported.
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return orderDateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        TextView textView;
        CheckBox chkCategory;

        ViewHolder(final View itemView) {

            super(itemView);

            textView = itemView.findViewById(R.id.tvCategory);
            chkCategory = itemView.findViewById(R.id.chkCategory);
            // Registered once per holder; it finds its item by the current adapter position at the
            // moment the check changes.
            chkCategory.setOnCheckedChangeListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean is_checked) {

            if (!onBind) {
                // Writes into the caller's list item in place. The callback gets only the new
                // state, not which date changed.
                orderDateList.get(getAdapterPosition()).is_checked = is_checked;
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
