package modules.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The sheet shown when the server has a newer version_code than the installed build. The screens
 * stop their start-up work when they show it, so it cannot be dismissed: the only way on is the
 * store page.
 */
public class UpdateMeeDialog {

    public void bottomSheetDialog(final Activity activity, final String packageName) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(activity);
        textView.setText("A new version of the app is available. Please update to continue.");
        layout.addView(textView);

        Button button = new Button(activity);
        button.setText("Update");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store app when there is one, else its web page.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        layout.addView(button);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
