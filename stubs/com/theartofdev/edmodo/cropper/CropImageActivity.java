// Stand-in for the Android Image Cropper library's crop screen, which no registry serves: it asks
// the system picker for an image, copies it into the app's cache dir and returns
// Uri.fromFile(copy) as the crop result (RESULT_OK), or the copy's failure with
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE. Leaving the picker cancels.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri picked = data.getData();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(picked));
        File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            result.putExtra(CropImage.EXTRA_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
