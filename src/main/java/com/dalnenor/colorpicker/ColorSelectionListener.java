/*
 * Callback that receives the key and color the user confirmed in ColorPickerDialog.
 */
package com.dalnenor.colorpicker;

public interface ColorSelectionListener {

    public void onColorChosen(String colorKey, int color);

}
