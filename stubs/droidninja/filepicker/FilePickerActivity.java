// Stand-in for the FilePicker library's photo picker, which no registry serves: it asks the system
// picker for images, copies each into the app's cache dir and returns the copies' paths, after the
// already selected ones and up to the max count, as the "SELECTED_PHOTOS" list with RESULT_OK.
// Leaving the picker, or a copy that fails, cancels.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * onCreate launches the content picker only on a fresh start, and allows several picks when the
 * max count is above one. onActivityResult takes the uris from ClipData, or else the single data
 * uri. copyToCache then streams each one into a cache file named with the time and the pick index,
 * and the loop appends paths until the list reaches the max count.
 */
public class FilePickerActivity extends Activity {

    private static final int PICK_PHOTOS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1) > 1);
            startActivityForResult(intent, PICK_PHOTOS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                picked.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra(FilePickerBuilder.KEY_SELECTED_PHOTOS);
        int maxCount = getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1);
        try {
            for (int i = 0; i < picked.size() && paths.size() < maxCount; i++) {
                paths.add(copyToCache(picked.get(i), i).getPath());
            }
        } catch (IOException e) {
            Log.e("FilePicker", "Could not copy a picked photo", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePickerBuilder.KEY_SELECTED_PHOTOS, paths));
        finish();
    }

    private File copyToCache(Uri uri, int index) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(getCacheDir(), "photo" + System.currentTimeMillis() + "_" + index + "."
                + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
