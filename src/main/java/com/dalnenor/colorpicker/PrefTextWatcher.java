/*
 * Writes a field's whole text under one key after every edit; the two other callbacks exist only
 * because the interface requires them.
 */
package com.dalnenor.colorpicker;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves a field's text under its preference key each time it changes.
 */
public class PrefTextWatcher implements TextWatcher {

    private final String key;
    private final SharedPreferences.Editor editor;

    public PrefTextWatcher(String key, SharedPreferences.Editor editor) {
        this.key = key;
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.putString(key, s.toString());
        // commit writes synchronously on every change, so the file always holds the latest text,
        // including "" when the field is cleared; edits made earlier through the same editor are
        // committed with it.
        editor.commit();
    }
}
