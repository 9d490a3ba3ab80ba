/*
 * Tests the wallpaper picker: its gallery of ten wallpapers, the preview frame shown only on wide
 * screens, and the Set button. Set applies the chosen wallpaper in background work, logs an event
 * and closes the picker. The wallpaper service is replaced by a shadow with static state, reset
 * before each test, that records the resource it is given or throws when told to refuse.
 * Background work either runs at once or is collected for the test to run, which lets a test look
 * at the screen while a set is under way.
 */
package com.sonyericsson.androidapp.footballdownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StyleWallpapersTest.HostWallpaperManager.class)
public class StyleWallpapersTest {

    /**
     * The host's wallpaper service, in place of Robolectric's, which cannot load on SDK 35: it
     * keeps the resource it is given, or refuses it when told to.
     */
    @Implements(WallpaperManager.class)
    public static class HostWallpaperManager {
        /**
         * Id of the last resource set; 0 means none was set.
         */
        static int resource;
        /**
         * When true, every set throws IOException instead of recording the resource.
         */
        static boolean refuse;

        @Implementation
        protected int setResource(int resid, int which) throws IOException {
            if (refuse) {
                throw new IOException("refused");
            }
            resource = resid;
            return 1;
        }
    }

    @Before
    public void resetHost() {
        // Static fields outlive a test, so without this reset a refusal or a recorded id would
        // leak into the next test.
        HostWallpaperManager.resource = 0;
        HostWallpaperManager.refuse = false;
    }

    private static StyleWallpapers open() {
        Intent intent = new Intent().putExtra("showMenu", true);
        return Robolectric.buildActivity(StyleWallpapers.class, intent).setup().get();
    }

    /**
     * A 480 by 800 dp screen is wide enough for the preview frame, while the default configuration
     * of the next test is not.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void galleryHoldsTenWallpapersAndTheSelectionMovesHighlightAndPreview() {
        StyleWallpapers activity = open();
        Gallery gallery = activity.findViewById(R.id.WallpaperBrowser);
        assertEquals(10, gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewframe).getVisibility());
        // the gallery holds the previews (60 px wide), not the full images
        assertEquals(60, ((Bitmap) gallery.getAdapter().getItem(0)).getWidth());

        // Selecting posts the gallery's listener, so the idle is needed before the preview and the
        // backgrounds reflect the choice.
        gallery.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.WallpaperView);
        assertSame(gallery.getAdapter().getItem(3), ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // The selected item turns white and the others gray; item 2 stands next to the selected
        // item 3.
        assertEquals(Color.WHITE, ((ColorDrawable) gallery.getSelectedView().getBackground()).getColor());
        assertEquals(Color.GRAY, ((ColorDrawable) gallery.getAdapter().getView(2, null, gallery).getBackground()).getColor());
    }

    @Test
    public void narrowScreenHidesThePreviewFrame() {
        StyleWallpapers activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.previewframe).getVisibility());
        Gallery gallery = activity.findViewById(R.id.WallpaperBrowser);
        // the full images (240 px wide) fill the gallery
        assertEquals(240, ((Bitmap) gallery.getAdapter().getItem(0)).getWidth());
    }

    @Test
    public void setAppliesTheChosenWallpaperLogsItAndCloses() {
        List<Runnable> background = new ArrayList<>();
        // Background work is only collected here, so the progress dialog can be checked while the
        // set is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        StyleWallpapers activity = open();
        ((Gallery) activity.findViewById(R.id.WallpaperBrowser)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.SetButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // the back key is ignored while the set is under way
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Runs the single collected task; the idle then delivers its result on the main thread,
        // which dismisses the progress dialog and finishes the activity.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Selection 4 applies net_1, and the event label uses the 1-based number 5 with the name
        // partner_red.
        assertEquals(R.drawable.net_1, HostWallpaperManager.resource);
        assertFalse(progress.isShowing());
        assertEquals("WALLPAPERS/SET/Wallpaper 5 partner_red set/1", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedSetShowsTheError() {
        HostWallpaperManager.refuse = true;
        // Here background work runs at once, so one idle after the click is enough for the error
        // dialog to show.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StyleWallpapers activity = open();
        activity.findViewById(R.id.SetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}
