/*
 * Tests the ringtone picker against a host replaced in three places: an in-memory media store, a
 * media player whose tones last 400 ms, and an AsyncTask executor that runs work at once on the
 * caller's thread. Taps on list rows select, play and stop tones, and each tap is checked against
 * the player's state and the row icons. Set copies a tone to external storage, registers it in the
 * media store and makes it the default ringtone. The last tests check the errors shown when
 * storage is missing, blocked or fails partway through a copy.
 */
package com.sonyericsson.androidapp.footballdownloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowResources;

@RunWith(RobolectricTestRunner.class)
public class RingtonePickerTest {

    /** The device's media store: keeps the rows inserted into it and answers with their columns. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order, and a row's id is its index plus one, so the first
         * insert gets id 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new size becomes the id; for example, the third insert returns a URI ending in
            // 3, which query maps back to index 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers only single-row URIs that end in an inserted id: an id of 0 or above
            // rows.size() makes rows.get throw, and the projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _ID comes from the URI because the inserted values do not carry it; any other
                // column comes from the stored values, and a column never inserted gives null.
                values[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? ContentUris.parseId(uri) : row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports this same type, whatever row it names.
            return "audio/x-wav";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Raw tones that fail after their first 4096 bytes, as a copy does when the card goes partway. */
    @Implements(Resources.class)
    public static class CardPulledOut extends ShadowResources {
        @Implementation
        protected InputStream openRawResource(int id) {
            // Each read returns a zero byte until 4096 bytes have been read; the 4097th read
            // throws, so a copy of any tone fails after exactly 4096 bytes.
            return new InputStream() {
                int left = 4096;

                @Override
                public int read() throws IOException {
                    if (left-- == 0) {
                        throw new IOException("card removed");
                    }
                    return 0;
                }
            };
        }
    }

    private MediaStoreProvider mediaStore;

    @Before
    public void setUpHost() {
        // Every source reports a 400 ms duration and no prepare delay, so a started tone completes
        // after 400 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Registering under the media store's authority routes the app's inserts and queries on
        // media URIs to this in-memory provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Background work of each AsyncTask runs at once on the calling thread, so a Set has
        // finished its copy by the time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ActivityController<RingtonePicker> open() {
        return Robolectric.buildActivity(RingtonePicker.class, new Intent().putExtra("showMenu", true)).setup();
    }

    private static View row(RingtonePicker activity, int position) {
        // Idling first lets posted list updates lay out the rows before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.tonelist);
        // getChildAt counts only laid-out rows, starting from the first visible one, so the list
        // position is shifted by it; a row out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tap(RingtonePicker activity, int position) {
        ListView list = activity.findViewById(R.id.tonelist);
        // Calls the list's item-click listener directly with the row view, as a touch on that row
        // would.
        list.performItemClick(row(activity, position), position, position);
    }

    private static int icon(RingtonePicker activity, int position) {
        // Gives the resource id the play icon's drawable was made from, which tells the play icon
        // from the stop icon.
        return shadowOf(((ImageView) row(activity, position).findViewById(R.id.playIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapsSelectLoadPlayAndStopATone() {
        RingtonePicker activity = open().get();
        ListView list = activity.findViewById(R.id.tonelist);
        // Nine tones are listed; the first row's label shows that titles are bound to rows.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Gooooooooooal", ((TextView) row(activity, 0).findViewById(R.id.itemText)).getText().toString());

        // A first tap on a row only selects it and loads its tone without playing it. Its
        // highlight shows and the other rows' highlights are hidden.
        tap(activity, 2);
        assertEquals(R.raw.hand_clap, shadowOf(RingtonePicker.mediaPlayer).getSourceResId());
        assertFalse(RingtonePicker.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.test_image).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.test_image).getVisibility());
        assertEquals(R.drawable.menuitem_playicon, icon(activity, 2));

        // A second tap on the selected row starts the tone and swaps its icon to stop; a third tap
        // stops it again.
        tap(activity, 2);
        assertTrue(RingtonePicker.mediaPlayer.isPlaying());
        assertEquals(R.drawable.menuitem_stopicon, icon(activity, 2));

        tap(activity, 2);
        assertFalse(RingtonePicker.mediaPlayer.isPlaying());
        assertEquals(R.drawable.menuitem_playicon, icon(activity, 2));
    }

    @Test
    public void theEndOfPlaybackAndAnIncomingCallStopTheTone() {
        RingtonePicker activity = open().get();
        tap(activity, 0);
        // One second of looper time is more than the 400 ms every tone lasts here, so any playback
        // the tap started has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(RingtonePicker.mediaPlayer.isPlaying());
        assertEquals(R.drawable.menuitem_playicon, icon(activity, 0));

        tap(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Robolectric passes the ringing state to listeners registered with this telephony
        // service. The idle lets the app respond, after which the tone must be stopped and rewound
        // to 0.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RingtonePicker.mediaPlayer.isPlaying());
        assertEquals(0, RingtonePicker.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void afterPauseAndResumeTheHighlightedTonePlays() {
        ActivityController<RingtonePicker> controller = open();
        tap(controller.get(), 4);
        // Pausing and resuming must leave the selected tone loaded, so the next tap on the same
        // row plays it rather than only selecting it.
        controller.pause().resume();
        assertEquals(R.raw.ole_ole_ole, shadowOf(RingtonePicker.mediaPlayer).getSourceResId());
        tap(controller.get(), 4);
        assertTrue(RingtonePicker.mediaPlayer.isPlaying());
    }

    @Test
    public void setCopiesTheToneAndMakesItTheDefaultRingtone() throws IOException {
        // Without a mounted state the Set is refused, as the next test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RingtonePicker activity = open().get();
        tap(activity, 2);
        activity.findViewById(R.id.SetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The copy goes under the external storage root in media/audio/ringtones, named after the
        // raw resource with a leading dot and an .m4a ending.
        File copy = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/.hand_clap.m4a");
        try (InputStream tone = activity.getResources().openRawResource(R.raw.hand_clap)) {
            // The copy must match the raw tone byte for byte.
            assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // Exactly one row is inserted; being the first, its id is 1, which the default ringtone
        // URI below must end in.
        assertEquals(1, mediaStore.rows.size());
        assertEquals("Hand Clap", mediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(copy.getAbsolutePath(), mediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), 1),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        // The label joins the 1-based row number with the tone's title, so list position 2 is
        // logged as Ringtone 3.
        assertEquals("RINGTONES/SET/Ringtone 3 Hand Clap/1", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        // A successful set closes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = CardPulledOut.class)
    public void failedSetsShowTheirErrors() throws IOException {
        // Storage is not marked mounted yet, so this first press must fail with the sdcard
        // message. No row is tapped, so every press here acts on the first tone.
        RingtonePicker activity = open().get();
        activity.findViewById(R.id.SetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ringtone_set_sdcard),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // storage is there, but a file stands where the ringtones folder must go
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File media = new File(Environment.getExternalStorageDirectory(), "media/audio");
        media.mkdirs();
        new File(media, "ringtones").createNewFile();
        activity.findViewById(R.id.SetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ringtone_set_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the folder is made, but the card goes while the tone is copied: no partial copy stays
        new File(media, "ringtones").delete();
        activity.findViewById(R.id.SetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ringtone_set_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The partial copy would carry the first tone's name, since no row was tapped.
        assertFalse(new File(media, "ringtones/.gooooooooooal.m4a").exists());
        // The picker stays open after each failed set.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDefaultRingtonesRowIsMarked() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, "Hand Clap");
        // As the first insert this gets id 1, and that URI is then made the default ringtone.
        Uri tone = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone);

        RingtonePicker activity = open().get();
        // The default's row holds only a title, so any other column the picker asks for comes back
        // null.
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.markIcon).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.markIcon).getVisibility());
    }
}
