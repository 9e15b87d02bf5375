// Stand-in for the PinchToZoom library, which no registry serves: a pinch on the touched ImageView
// scales its image matrix around the pinch's focus.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final ScaleGestureDetector scaleGestureDetector;
    private ImageView imageView;
    private boolean scaleEnabled = true;

    public ImageMatrixTouchHandler(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The matrix is read before the switch to MATRIX, so the fitted image is the start.
                Matrix matrix = new Matrix(imageView.getImageMatrix());
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!scaleEnabled) {
            return false;
        }
        imageView = (ImageView) view;
        return scaleGestureDetector.onTouchEvent(event);
    }
}
