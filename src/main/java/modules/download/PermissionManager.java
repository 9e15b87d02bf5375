package modules.download;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Each check returns true when the permission is already granted. Otherwise it asks for it and
 * returns false, and the user has to repeat the action after answering. From Android 13 (SDK 33)
 * the storage permissions are never granted to an app that targets it, and the system's photo
 * picker needs none, so the storage checks pass there.
 */
public class PermissionManager {

    public static boolean checkLocationPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 1);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 2);
    }

    public static boolean checkWriteStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
