/*
 * Turns a touch on the palette ImageView into a pixel of its bitmap, stores that pixel's color in
 * the dialog's shared color field, and previews it on the test area and signal icon. Returning
 * true keeps the move events of the gesture coming, so the color follows the finger.
 */
package com.dalnenor.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ColorTouchListener implements View.OnTouchListener {

    final ColorPickerDialog dialog;

    private final TextView testArea;
    private final ImageView signalView;

    ColorTouchListener(ColorPickerDialog dialog, TextView testArea, ImageView signal) {
        this.dialog = dialog;
        this.testArea = testArea;
        this.signalView = signal;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float[] coords = new float[]{event.getX(), event.getY()};

        // Map the touch point into the bitmap's coordinate space.
        Matrix inverse = new Matrix();
        ((ImageView) v).getImageMatrix().invert(inverse);
        inverse.mapPoints(coords);

        int x = (int) coords[0];
        int y = (int) coords[1];

        // Get the bitmap from the ImageView.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) v)
                .getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        // Touches outside the drawn image map to negative or oversized coordinates, which getPixel
        // would reject, so they are clamped; on a 256-wide bitmap, x = -3 becomes 0 and x = 300
        // becomes 255.
        if (x < 0) {
            x = 0;
        } else if (x > bitmap.getWidth() - 1) {
            x = bitmap.getWidth() - 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > bitmap.getHeight() - 1) {
            y = bitmap.getHeight() - 1;
        }

        // Get the color of the pixel on which was clicked.
        int touchedRGB = bitmap.getPixel(x, y);

        // Written straight into the dialog so OK reports the last touched color.
        dialog.color = touchedRGB;

        testArea.setBackgroundColor(dialog.color);
        signalView.setColorFilter(dialog.color);

        return true;
    }
}
