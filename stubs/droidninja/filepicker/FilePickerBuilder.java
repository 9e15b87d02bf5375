// Stand-in for the FilePicker library, which no registry serves: pickPhoto opens
// FilePickerActivity, which asks the system picker for images and returns the paths of their
// copies as the "SELECTED_PHOTOS" list.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private int maxCount = 9;
    private ArrayList<String> selectedFiles = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    // Already chosen paths come back first in the result.
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    // The stand-in's picker has no screen of its own to theme.
    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public void pickPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, new ArrayList<>(selectedFiles));
        activity.startActivityForResult(intent, requestCode);
    }
}
