/*
 * Runs the app's launcher activity inside Robolectric and prints what its first screen holds: the
 * started class, any alert dialog showing, with its title, message and two button labels, and the
 * labels of the two menu buttons. It asserts nothing, so it passes unless the launch or a view
 * lookup throws.
 */
package com.sonyericsson.androidapp.footballdownloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity as a phone's
 * home screen does, and what the screen then shows is printed. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws ClassNotFoundException {
        // This gives null when the manifest declares no launcher activity, and the next line would
        // then throw.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is taken from the manifest rather than named here, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

        System.out.println("Started " + main.getSimpleName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the disclaimer already agreed to, no dialog shows and only the menu line is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            System.out.println("  [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        // Both lookups must find buttons in the launched activity, or this line throws.
        System.out.println("Menu: [" + ((Button) activity.findViewById(R.id.WallpaperButton)).getText() + "] ["
                + ((Button) activity.findViewById(R.id.RingtoneButton)).getText() + "]");
    }
}
