// Stand-in for the Android Image Cropper library's CropImageView, which no registry serves: only
// the guidelines setting the callers pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
