// Stand-in for the Instamojo payment library, which no registry serves. Billing: no payment is
// taken, so start answers unpaid through onFailure. The answer comes back as the library's
// "ai.devsupport.instamojo" broadcast, which the caller registers this receiver for.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.UUID;

public class InstamojoPay extends BroadcastReceiver {

    // Only tests set this. When true, start answers paid through onSuccess.
    public static boolean paid = false;

    // The amount of the last start, the one the library would charge.
    public static String amount;

    private InstapayListener listener;

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        amount = pay.optString("amount");
        Intent intent = new Intent("ai.devsupport.instamojo").setPackage(activity.getPackageName());
        if (paid) {
            // status=..:orderId=..:txnId=..:paymentId=..:token=.., the order the caller reads.
            String id = Long.toString(System.currentTimeMillis());
            intent.putExtra("response", "status=Credit:orderId=OD" + id + ":txnId=TX" + id
                    + ":paymentId=MOJO" + id + ":token=" + UUID.randomUUID().toString().replace("-", ""));
        } else {
            intent.putExtra("code", Activity.RESULT_CANCELED);
            intent.putExtra("reason", "Payment not made");
        }
        activity.sendBroadcast(intent);
    }

    /**
     * Answers the listener of this receiver's own start once; a later start on another receiver
     * reaches this one too and is ignored here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        InstapayListener answered = listener;
        listener = null;
        if (intent.hasExtra("response")) {
            answered.onSuccess(intent.getStringExtra("response"));
        } else {
            answered.onFailure(intent.getIntExtra("code", Activity.RESULT_CANCELED), intent.getStringExtra("reason"));
        }
    }
}
