// Stand-in for the Freshchat support-chat SDK, which no registry serves: it keeps the config and
// the user, and showConversations opens a plain conversation screen naming that user.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;

public class Freshchat {

    private static final Freshchat instance = new Freshchat();

    FreshchatConfig config;
    FreshchatUser user = new FreshchatUser();

    public static Freshchat getInstance(Context context) {
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public static void showConversations(Context context) {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
