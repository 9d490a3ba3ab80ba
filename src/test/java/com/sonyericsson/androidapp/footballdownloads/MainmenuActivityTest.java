/*
 * Drives the main menu activity through Robolectric, launching it each time with the launcher
 * intent. The tests check the disclaimer dialog and the "showDisclaimer" preference it stores, the
 * two buttons that open the wallpaper and ringtone pickers, and the menu item that shows the
 * licence text. Dialogs are found through the shadows' record of the latest one shown. Button
 * clicks post their work, so the main looper is idled before results are read.
 */
package com.sonyericsson.androidapp.footballdownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainmenuActivityTest {

    /**
     * setup() runs create, start and resume, so the activity is on screen on return and any dialog
     * it shows in those steps already exists.
     */
    private static ActivityController<MainmenuActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainmenuActivity.class, launcher).setup();
    }

    /**
     * Gives null when no alert dialog has been shown since the last reset, which the first test
     * relies on to prove the disclaimer was skipped.
     */
    private static AlertDialog disclaimer() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void agreeingStoresTheFlagSoTheNextLaunchSkipsTheDisclaimer() {
        MainmenuActivity activity = launch().get();
        AlertDialog dialog = disclaimer();
        assertTrue(dialog.isShowing());
        assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be dismissed with back, so one of its two buttons is the only way past
        // it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks post their handlers to the main looper; without this idle the
        // preference would not be written yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // A default of true makes this pass only if agreeing explicitly wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showDisclaimer", true));
        assertFalse(activity.isFinishing());

        // Clearing the record of the first dialog means a null below proves the second launch
        // showed none, while the preference written above carries over within the test.
        ShadowAlertDialog.reset();
        launch();
        assertNull(disclaimer());
    }

    @Test
    public void disagreeingKeepsTheFlagAndClosesTheApp() {
        MainmenuActivity activity = launch().get();
        disclaimer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A default of false makes this pass only if the flag is still true, so disagreeing must
        // not write false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showDisclaimer", false));
    }

    @Test
    public void menuButtonsOpenThePickersWithTheMenuAndLogTheirEvents() {
        MainmenuActivity activity = launch().get();
        activity.findViewById(R.id.WallpaperButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleWallpapers.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showMenu", false));

        activity.findViewById(R.id.RingtoneButton).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtonePicker.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showMenu", false));

        // Each click logs one event through the analytics stub under the tag EasyTracker, so
        // exactly two entries also show that the launch itself logged nothing.
        assertEquals(2, ShadowLog.getLogsForTag("EasyTracker").size());
        assertEquals("MAIN MENU/MENU SELECTION/WALLPAPERS/1", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        assertEquals("MAIN MENU/MENU SELECTION/RINGTONES/1", ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
    }

    @Test
    public void licenceItemOpensTheAttributionWithClickableLinks() {
        MainmenuActivity activity = launch().get();
        // The item is picked by its id, 1, and the activity must report it as handled.
        assertTrue(shadowOf(activity).clickMenuItem(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.appText);
        assertTrue(text.getText().toString().contains("Google Analytics"));
        // The text needs exactly one link span and a link movement method before a tap on the link
        // does anything.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertNotNull(dialog.findViewById(R.id.appImg));
    }
}
