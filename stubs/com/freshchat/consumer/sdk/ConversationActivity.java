// Stand-in for the Freshchat SDK's conversation screen, which no registry serves: a plain screen,
// built in code, that names the user the chat is held under. No messages reach a support desk.
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FreshchatUser user = Freshchat.getInstance(this).getUser();
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("Support chat\n\n" + user.firstName + " " + user.lastName + "\n" + user.email
                + "\n+" + user.phoneCountryCode + " " + user.phone);
        setContentView(textView);
        setTitle("Support chat");
    }
}
