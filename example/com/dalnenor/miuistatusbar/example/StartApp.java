/*
 * Starts one screen of the app under Robolectric and prints what it shows, driven only by system
 * properties. start builds the activity from an ACTION_MAIN intent, applies the taps and then the
 * typed text through view tags, and prints the view tree with print. It then accepts any alert
 * dialog that is showing and reports whether the screen closed. It reads the saved "prefs" file
 * last, so the printout holds what the taps, the typing and the dialog's button wrote.
 */
package com.dalnenor.miuistatusbar.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in Robolectric as the phone would and prints what the screen shows.
 * -Dscreen=statusbar.SettingsActivity starts that screen instead of the launcher entry;
 * -Dtap=tag,tag taps the views with those tags; -Dtype=tag=text types into a field;
 * -Dsave=file keeps the saved "prefs" file for the module example.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // With no screen given, the intent names the launcher alias and screen falls back to
        // MainSettingsActivity, so the class loaded below matches what the launcher entry opens.
        if (screen.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName("com.dalnenor.miuistatusbar", "com.dalnenor.miuistatusbar.MainSettingsActivity-Alias");
            screen = "MainSettingsActivity";
        }
        // screen is a class name relative to the app package, e.g. "statusbar.SettingsActivity"
        // loads com.dalnenor.miuistatusbar.statusbar.SettingsActivity; asSubclass throws
        // ClassCastException for a class that is no Activity.
        Class<? extends Activity> cls = Class.forName("com.dalnenor.miuistatusbar." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Splitting an empty property gives one empty string, which the isEmpty check skips; an
        // unknown tag makes findViewWithTag return null and the click throws.
        for (String tag : System.getProperty("tap", "").split(",")) {
            if (!tag.isEmpty()) root.findViewWithTag(tag).performClick();
        }
        String type = System.getProperty("type", "");
        // The tag is the part before the first '=' and the text is everything after it, so
        // -Dtype=power_config_lowBatteryWarningLevel=15 types "15"; with no '=' at all, indexOf
        // gives -1 and the whole value is typed into the field named by itself.
        if (!type.isEmpty()) {
            ((EditText) root.findViewWithTag(type.split("=")[0])).setText(type.substring(type.indexOf('=') + 1));
        }
        System.out.println("== " + activity.getClass().getName());
        print(root, "");
        // Only the most recent dialog is looked at; idling the main looper after the click lets
        // the button's handler run before isFinishing is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("== dialog: " + (message != null ? message.getText() : ""));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== after OK the screen is " + (activity.isFinishing() ? "closed" : "open"));
        }
        // getSharedPreferences("prefs") keeps its data in shared_prefs/prefs.xml under the app's
        // data directory, so this is the file the screens committed to.
        File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/prefs.xml");
        System.out.println("== saved prefs:");
        System.out.println(prefs.exists() ? new String(Files.readAllBytes(prefs.toPath())) : "(none)");
        String save = System.getProperty("save", "");
        // With nothing saved, no copy is made and an earlier file at the target stays as it was.
        if (!save.isEmpty() && prefs.exists()) {
            Files.copy(prefs.toPath(), new File(save).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Walks the tree depth first and skips an invisible or gone view together with all its
     * children. Each view gives at most one line and children keep the same indent, so the output
     * is a flat list in layout order; a ViewGroup prints itself only when it is a non-empty
     * TextView or a Spinner.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = null;
        // CompoundButton is tested first because it is also a TextView; the later branch would
        // print it without its checked state.
        if (view instanceof CompoundButton) {
            line = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText();
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = view.getClass().getSimpleName() + ": " + ((TextView) view).getText();
        } else if (view instanceof Spinner) {
            line = "Spinner: " + ((Spinner) view).getSelectedItem();
        } else if (view.getTag() != null && !(view instanceof ViewGroup)) {
            line = view.getClass().getSimpleName() + " " + view.getTag();
        }
        if (line != null) System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
