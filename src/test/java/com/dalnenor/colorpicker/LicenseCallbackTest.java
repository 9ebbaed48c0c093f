/*
 * Checks which dialog a LicenseCallback shows for each answer, using a plain Robolectric activity
 * and a LicenseHelper built on it. shownMessage idles the main looper first so queued dialog work
 * has run, and pressOk idles after the click so the listener's effect on the activity is visible.
 */
package com.dalnenor.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalnenor.miuistatusbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseCallbackTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final LicenseHelper helper = new LicenseHelper(activity);
    final LicenseCallback callback = new LicenseCallback(helper);

    String shownMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowedStoresTheHashAndThanksOnce() {
        // Set by hand, as checkLicense would on a hash mismatch, so that a(256) should store
        // prefHash and show the thanks text.
        helper.saveHashOnAllow = true;
        callback.a(256);
        assertEquals(activity.getString(R.string.thanks_msg), shownMessage());
        assertNotNull(helper.prefs.getString("prefHash", null));
        pressOk();
        assertTrue(!activity.isFinishing());

        // Clearing the dialog record makes getLatestDialog null unless the second a(256) shows
        // something; the test expects that repeat call to show nothing.
        ShadowDialog.reset();
        callback.a(256);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void retryIsAnErrorAndOtherRefusalsAreNotLicensed() {
        // The dialog text carries the code with "P: " after calls to b and "E: " after c; b(291)
        // and c(3) are expected as error messages, b(561) as not licensed. OK is pressed only on
        // that last dialog, which must finish the activity.
        callback.b(291);
        assertEquals(activity.getString(R.string.error_msg) + " (P: 291)", shownMessage());
        callback.c(3);
        assertEquals(activity.getString(R.string.error_msg) + " (E: 3)", shownMessage());
        callback.b(561);
        assertEquals(activity.getString(R.string.not_licensed_msg) + " (P: 561)", shownMessage());
        pressOk();
        assertTrue(activity.isFinishing());
    }
}
