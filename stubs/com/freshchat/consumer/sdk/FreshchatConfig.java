// Stand-in for the Freshchat SDK's config, which no registry serves: the app id and key and the
// attachment switches, kept as given.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    final String appId, appKey;
    boolean cameraCaptureEnabled, gallerySelectionEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }
}
