package modules.bean;

import android.net.Uri;

/**
 * A product image in the merchant's product form: a picked file (uri set) or an image already on
 * the server (uri null, name only).
 */
public class Spacecraft {
    private String name;
    private Uri uri;

    public Spacecraft() {
    }

    public Spacecraft(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
