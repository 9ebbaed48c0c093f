/*
 * Builds a non-cancelable alert dialog for picking a color by touching a palette image, previewing
 * the pick on a text area and a tinted icon. The pick lives in the package-visible color field:
 * ColorTouchListener overwrites it on each touch, and PositiveClickListener reads it when OK is
 * pressed to report colorKey and color to the ColorSelectionListener. Cancel reports nothing.
 */
package com.dalnenor.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenor.miuistatusbar.R;

public class ColorPickerDialog extends AlertDialog.Builder {

    /**
     * Current selection, starting as the initial color and shared with the touch and OK listeners.
     */
    int color;
    String colorKey;

    ColorSelectionListener listener;
    Context context;


    public ColorPickerDialog(Context context, Activity activity, ColorSelectionListener listener, String colorKey, String title, int color) {
        super(context);

        this.context = context;

        this.listener = listener;
        this.colorKey = colorKey;
        this.color = color;

        setCancelable(false);
        setTitle(title);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.statusbar_colorpicker_dialog, null);
        setView(layout);

        setPositiveButton(context.getResources().getString(R.string.ok_butt), new PositiveClickListener(this));

        setNegativeButton(context.getResources().getString(R.string.cancel_butt), new NegativeClickListener(this));


        TextView initArea = (TextView) layout.findViewById(R.id.init_area);
        TextView testArea = (TextView) layout.findViewById(R.id.test_area);

        // initArea keeps the starting color for comparison, while testArea is recolored on every
        // touch.
        initArea.setBackgroundColor(color);
        testArea.setBackgroundColor(color);

        ImageView signal = (ImageView) layout.findViewById(R.id.signal_test);
        signal.setColorFilter(this.color);

        ImageView colorTable = (ImageView) layout.findViewById(R.id.palette);

        colorTable.setOnTouchListener(new ColorTouchListener(this, testArea, signal));
    }

}
