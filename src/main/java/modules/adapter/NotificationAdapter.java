/*
 * Lists notifications, rendering each entry's event and msg as HTML and its send_date through
 * LogUtil.formatDate. Each row also shows a read or unread indicator chosen from read_status. The
 * list is the caller's own reference. A tap on a row whose read_status is "0" reports that row's
 * position to the NotificationInterface set through setNotificationInterface. Taps on other rows,
 * and taps when no listener is set, do nothing.
 */
package modules.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.NotificationDetails;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {


    /**
     * Receives the adapter position of the tapped row, not an id, so the host must index into the
     * same list it passed to the constructor.
     */
    public interface NotificationInterface {
        public void notificationClick(int position);
    }

    private NotificationInterface notificationInterface;

    public void setNotificationInterface(NotificationInterface notificationInterface) {
        this.notificationInterface = notificationInterface;
    }

    private Context context;
    private List<NotificationDetails> notificationDetailsList;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context, List<NotificationDetails> notificationDetailsList) {
        this.context = context;
        this.notificationDetailsList = notificationDetailsList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.items_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NotificationDetails details = notificationDetailsList.get(holder.getAdapterPosition());

        // Html.fromHtml parses the stored strings, so markup in event or msg is rendered rather
        // than shown as literal tags.
        holder.textViewNotificationTitle.setText(Html.fromHtml(details.event));
        holder.textViewMessage.setText(Html.fromHtml(details.msg));
        holder.textViewNotificationDate.setText(LogUtil.formatDate(details.send_date));

        // Only "1" counts as read; every other value, "0" included, gets the unread icon. Both
        // branches set an image, so a recycled holder never keeps the previous row's indicator.
        if (details.read_status.equalsIgnoreCase("1")) {
            holder.imageViewIndicator.setImageResource(R.drawable.read_notification);
        } else {
            holder.imageViewIndicator.setImageResource(R.drawable.ic_notification_unread);
        }

    }

    @Override
    public int getItemCount() {
        return notificationDetailsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewNotificationDate;
        TextView textViewNotificationTitle;
        ImageView imageViewOffer, imageViewIndicator;
        TextView textViewMessage;
        String status;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewNotificationDate = itemView.findViewById(R.id.textViewNotificationDate);
            textViewNotificationTitle = itemView.findViewById(R.id.textViewNotificationTitle);
            imageViewOffer = itemView.findViewById(R.id.imageViewOffer);
            textViewMessage = itemView.findViewById(R.id.textViewMessage);
            imageViewIndicator = itemView.findViewById(R.id.imageViewIndicator);

            // The listener is attached once per holder and finds its row at click time through
            // getAdapterPosition(), so it follows the holder through recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only unread notifications are reported
                    if (notificationDetailsList.get(getAdapterPosition()).read_status.equalsIgnoreCase("0")) {
                        // The position is read again here rather than kept from the check above;
                        // with no listener set, the tap is ignored.
                        if (notificationInterface != null)
                            notificationInterface.notificationClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
