/*
 * Lets the user preview nine bundled audio clips in a list and install the chosen one as the
 * phone's default ringtone. Tapping a row loads that clip into the shared static MediaPlayer, or
 * plays and stops it if the row is already selected. The static index selected ties the list, the
 * player and the install step together. The Set button shows a progress dialog and runs
 * SetRingtoneTask, which copies the raw resource to external storage, registers it in MediaStore,
 * makes it the default ringtone and then finishes the activity; failures reach the UI thread
 * through a Handler that shows an alert. The player is released in onPause and onDestroy and
 * rebuilt in onResume, and an incoming call stops playback.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.apps.analytics.easytracking.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RingtonePicker extends TopMenuActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, AbsListView.OnScrollListener 
{
    /**
     * Display titles for the rows; the static block below fills it once, and it is static so every
     * instance shares the same nine titles that RingtoneAdapter is built over.
     */
    public static List<String> ringtones = new ArrayList<String>(8);
    /**
     * Raw audio resources, one per row; resources[i], saveNames[i] and ringtones.get(i) must
     * describe the same tone because the single index selected is used for all three.
     */
    private int[] resources = {
        R.raw.gooooooooooal,
        R.raw.euphoric_crowd,
        R.raw.hand_clap,
        R.raw.football_party,
        R.raw.ole_ole_ole,
        R.raw.penalty,
        R.raw.can_i_kick_it,
        R.raw.referee,
        R.raw.so_near
    };
    /**
     * File names written under the ringtones folder of external storage; a name that already
     * exists on disk is reused and not copied again.
     */
    private String[] saveNames = {
            ".gooooooooooal.m4a" ,
            ".euphoric_crowd.m4a",
            ".hand_clap.m4a",
            ".football_party.m4a",
            ".ole_ole_ole.m4a",
            ".penalty.m4a",
            ".can_i_kick_it.m4a",
            ".referee.m4a",
            ".so_near.m4a"
    };
    private ListView list;
    private RingtoneAdapter m_adapter;
    static {
        ringtones.add("Gooooooooooal");
        ringtones.add("Euphoric Crowd");
        ringtones.add("Hand Clap");
        ringtones.add("Football Party");
        ringtones.add("Ol\u00e9! Ol\u00e9! Ol\u00e9!");
        ringtones.add("Penalty");
        ringtones.add("Can I Kick It?");
        ringtones.add("Referee");
        ringtones.add("So Near");
    }
    /**
     * Index of the highlighted tone, read by onItemClick, onResume and SetRingtoneTask; being
     * static it outlives a single activity instance, so onCreate resets it.
     */
    public static int selected; 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ringtonepicker);
        this.setupTopMenu(2, 30);

        // Starting at 0 keeps selected in agreement with the player built from resources[0] on the
        // next line.
        selected = 0;
        mediaPlayer = MediaPlayer.create(this, resources[0]);
        mediaPlayer.setOnCompletionListener(this);
        
        // When the phone starts ringing, a playing preview is paused and rewound, so the next tap
        // on that row starts the clip from the beginning.
        phoneStateListener = new PhoneStateListener()
        {
          @Override
          public void onCallStateChanged(int state, String incomingNumber) 
          {
            switch (state) 
            {
                case TelephonyManager.CALL_STATE_RINGING:
                  if(mediaPlayer.isPlaying())
                  {
                  mediaPlayer.pause();
                  mediaPlayer.seekTo(0);
                  }
                  break;
                default:
                  break;
            }
            super.onCallStateChanged(state, incomingNumber);
          }
          
        };
        // The listener is registered only if the telephony service is available, and onDestroy
        // unregisters it under the same null check.
        mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) 
        {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        
        list = (ListView) this.findViewById(R.id.tonelist);
        // The adapter is built over the shared title list; onItemClick and onCompletion call
        // notifyDataSetChanged on it so the rows are redrawn after each change in selection or
        // playback.
        m_adapter = new RingtoneAdapter(this, android.R.layout.simple_list_item_1, ringtones);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(this);
        
        final Button set = (Button) this.findViewById(R.id.SetButton);
        set.setOnClickListener(this);
        
    }
    
    TelephonyManager mgr;
    PhoneStateListener phoneStateListener;
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // On the first resume, onCreate has just built the player and adapter; every later resume
        // follows an onPause that released the player, so a new player is created here.
        if(firstStart)
        {
            firstStart = false;
        }
        else
        {
            // updateCurrentRingtone is called before the redraw so the rows are rebuilt from the
            // adapter's refreshed state.
            RingtoneAdapter adapter = (RingtoneAdapter)this.list.getAdapter();
            adapter.updateCurrentRingtone();
            adapter.notifyDataSetChanged();
            // A fresh player is needed because onPause released the previous one. It loads
            // the tone that "selected" holds, so it stays in step with the highlight.
            mediaPlayer = MediaPlayer.create(this, resources[selected]);
            mediaPlayer.setOnCompletionListener(this);
        }
    }
    
    /**
     * Single player shared through a static field; code that replaces it first clears the
     * completion listener, stops it and releases it (onItemClick), or relies on onPause having
     * already released it (onResume).
     */
    public static MediaPlayer mediaPlayer;
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) 
    {
        ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
        // Tapping a different row swaps players. For example, if selected is 0 and row 3 is
        // tapped, the old player is stopped and released and a new one is created from
        // resources[3]; the new clip does not play until row 3 is tapped again.
        if(selected != position)
        {
            selected = position;
            // The listener is cleared first so the old player cannot call onCompletion while it is
            // torn down; MediaPlayer.stop throws IllegalStateException in some states, which the
            // empty catch absorbs so release still runs.
            mediaPlayer.setOnCompletionListener(null);
            try
            {
                mediaPlayer.stop();
            }
            catch(Exception e) {}
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, resources[selected]);
            mediaPlayer.setOnCompletionListener(this);
            ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
        }
        else
        {
            // Tapping the same row again toggles the clip: pause followed by seekTo(0) acts as a
            // stop that keeps the player prepared, so start() can be called again without a new
            // prepare.
            try
            {
                if(mediaPlayer.isPlaying() == true)
                {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                else
                {
                    mediaPlayer.start();
                }
                ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
            catch(Exception e)
            {
                
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View button) 
    {
        // SetRingtoneTask sets preventAction after a successful install; while the flag is set, a
        // click only clears it and starts no new task.
        if(this.preventAction)
        {
            this.preventAction = false;
        }
        else
        {
            // The dialog opens before the task starts, and the task or the handler dismisses it.
            this.showProgressDialog(R.string.setting_ringtone);
            new SetRingtoneTask().execute();
        }
    }

    /**
     * The alert currently on screen, or null; it is kept so the task, onPause and onDestroy can
     * dismiss it.
     */
    private AlertDialog alert = null;
    private boolean firstStart = true;
    private final DialogInterface.OnClickListener m_dismissClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(final DialogInterface dialog, final int id)
        {
            dialog.dismiss();
            alert = null;
        }
    };
    /**
     * The alert cannot be cancelled, so it closes only through its button; the listener passed in
     * here, m_dismissClickListener, also clears the alert field.
     */
    private void displayAlert(final int messageResource, final int buttonTextResource, final DialogInterface.OnClickListener listener)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageResource)
            .setCancelable(false)
            .setPositiveButton(buttonTextResource, listener);
        this.alert = builder.create();
        this.alert.show();
    }

    private ProgressDialog m_progress = null; 
    /**
     * Sets preventNavigation while the install runs, and dismissProgressDialog clears it; the
     * final true makes the progress indeterminate.
     */
    private void showProgressDialog(final int titleId) 
    {
        this.preventNavigation = true;
        final Context context = this.getBaseContext();
        final Resources res = context.getResources();
        this.m_progress = ProgressDialog.show(this, res.getText(titleId), res.getText(R.string.working), true);
    }
    /**
     * Also works when no dialog is shown, because the task, the handler, onPause and onDestroy can
     * all reach it for the same dialog.
     */
    private void dismissProgressDialog()
    { 
        if (m_progress != null)
        {
            m_progress.dismiss();
            m_progress = null;
        }
        
        this.preventNavigation = false;
    } 
       
    /**
     * Receives failure codes from SetRingtoneTask on the thread that created the activity: what 2
     * means no writable memory card was found, and any other value (the task sends 1) means the
     * directory or file could not be made or written; no alert is shown while preventAction is
     * set.
     */
    private Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(final Message msg) 
        {
            dismissProgressDialog();
                
            if(!RingtonePicker.this.preventAction)
            {
                if(msg.what == 2)
                {
                    displayAlert(R.string.ringtone_set_sdcard, R.string.ok, m_dismissClickListener);
                }
                else
                {
                    displayAlert(R.string.ringtone_set_error, R.string.ok, m_dismissClickListener);
                }
            }
        }
    };
    
    /**
     * Runs the install off the UI thread; success turns true only on the last step of
     * doInBackground, so onPostExecute closes the picker only after a full install, and failures
     * leave it open with the handler's alert.
     */
    private class SetRingtoneTask extends AsyncTask<Void, Void, Integer>
    {
        boolean success = false;
        
        @Override
        protected void onPostExecute(final Integer result) 
        {
            if(this.success)
            {
                RingtonePicker.this.finish();
            }
        }

        @Override
        protected Integer doInBackground(final Void... arg0) 
        {
            this.success = false;
            
            Log.v("path", Environment.getExternalStorageDirectory().toString());
            
            File path = null;
            // If external storage is not reported as mounted, a fixed mount path is tried instead,
            // and the task fails with code 2 when that directory is missing or not writable.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
            {
                File sdcard = new File("/mnt/sdcard/");
               
                if(!sdcard.exists() || !sdcard.canWrite())
                {
                    Log.e("ringtones", "No memory card");
                    RingtonePicker.this.handler.sendEmptyMessage(2);
                    return null;
                }
                else
                {
                    path = new File(sdcard, "media/audio/ringtones/");
                }
            }
            else
            {
                path = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/");
            }
            File file = new File(path, saveNames[selected]);
            
            // mkdirs also creates any missing parent folders; if it fails, the task stops with
            // code 1.
            if (!path.exists()) 
            {
                // See if the directory can be made
                if (!path.mkdirs()) 
                {
                    Log.e("ringtones", "Error creating file");
                    RingtonePicker.this.handler.sendEmptyMessage(1);
                    return null;
                }
            }
            
            // An existing file with this name is used as it is; only a newly created file is
            // filled from the raw resource.
            if (!file.exists()) 
            {
                // See if file can be created
                try 
                {
                    if (!file.createNewFile()) 
                    {
                        Log.e("ringtones", "Error creating file");
                        RingtonePicker.this.handler.sendEmptyMessage(1);
                        return null;
                    }
                } 
                catch (Exception e) 
                {
                    Log.e("ringtones", "Error creating file");
                    RingtonePicker.this.handler.sendEmptyMessage(1);
                    return null;
                }
                
                OutputStream outStream = null;
                InputStream inStream = null;
                try
                {
                    // create a file output stream to write the file
                    outStream = new FileOutputStream(file);

                    // open the selected ringtone from the raw resources
                    final Resources res = RingtonePicker.this.getResources();
                    inStream = res.openRawResource(resources[selected]);

                    // Copies in 4096-byte chunks and writes only readByte bytes each time; for
                    // example, a 10000-byte clip is written as 4096, 4096 and 1808 bytes.
                    final byte[] buffer = new byte[4096];
                    int readByte;

                    while((readByte = inStream.read(buffer)) != -1)
                    {
                        outStream.write(buffer, 0, readByte);
                    }
                    outStream.flush();
                }
                catch(Exception e) 
                {
                    Log.e("ringtones", "Error creating file");
                    // Remove the partial copy, so the next attempt copies the tone again.
                    file.delete();
                    RingtonePicker.this.handler.sendEmptyMessage(1);
                    return null;
                }
                finally
                {
                    // Both streams are closed in finally on success and on failure, and each close
                    // swallows its own exception so the other stream is still closed.
                    if(outStream != null)
                    {
                        try 
                        {
                            outStream.close();
                        } 
                        catch(Exception e) {}
                    }
                    
                    if(inStream != null)
                    {
                        try 
                        {
                            inStream.close();
                        } 
                        catch(Exception e) {}
                    }
                }
                
            }
            
            // The MediaStore row points at the copied file, takes its title from ringtones at the
            // same index and is flagged as a ringtone only, not as notification, alarm or music.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ringtones.get(selected));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "Xperia");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            
            // Reports the installed tone to the analytics tracker, with each label numbered one
            // above its index.
            switch(selected)
            {
            case 0:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 1 GOAL", 1);
                break;
            case 1:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 2 Euphoric Crowd", 1);
                break;
            case 2:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 3 Hand Clap", 1);
                break;
            case 3:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 4 Football Party", 1);
                break;
            case 4:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 5 Ole Ole Ole", 1);
                break;
            case 5:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 6 Penalty", 1);
                break;
            case 6:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 7 Can I Kick It", 1);
                break;
            case 7:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 8 Referee", 1);
                break;
            case 8:
                EasyTracker.getTracker().trackEvent("RINGTONES", "SET", "Ringtone 9 So Near", 1);
                break;
            default:
                break;
            }
            
            // Any existing row with the same file path is deleted before the insert, so installing
            // the same tone again does not leave duplicate entries; the URI of the new row becomes
            // the default ringtone.
            final Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            
            RingtonePicker.this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
            final Uri newUri = RingtonePicker.this.getContentResolver().insert(uri, values);
            
            RingtoneManager.setActualDefaultRingtoneUri(RingtonePicker.this, RingtoneManager.TYPE_RINGTONE, newUri);
            
            // Set before the task returns: the next click on Set only clears it, and the handler
            // shows no alert while it is set.
            RingtonePicker.this.preventAction = true;
            
            RingtonePicker.this.dismissProgressDialog();
            if(RingtonePicker.this.alert != null)
            {
                RingtonePicker.this.alert.dismiss();
                RingtonePicker.this.alert = null;
            }
            
            this.success = true;

            return null;
        }
        
    }

    @Override
    protected void onDestroy() 
    { 
        this.dismissProgressDialog();
        
        if(this.alert != null)
        {
            this.alert.dismiss();
            this.alert = null;
        }
        
        // Unregisters the call listener that onCreate registered when the telephony service was
        // available.
        if(mgr != null) 
        {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        
        // cleanup
        mediaPlayer.setOnCompletionListener(null);
        // stop() can throw in some player states; the empty catch lets release() still run.
        try
        {
            mediaPlayer.stop();
        }
        catch(Exception e) {}
        mediaPlayer.release();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() 
    {
        // Runs every time the activity leaves the foreground; the player released here is rebuilt
        // in onResume, which has no firstStart exemption after the first resume.
        this.dismissProgressDialog();
        
        if(this.alert != null)
        {
            this.alert.dismiss();
            this.alert = null;
        }
        
        // cleanup
        mediaPlayer.setOnCompletionListener(null);
        try
        {
            mediaPlayer.stop();
        }
        catch(Exception e) {}
        mediaPlayer.release();

        super.onPause();
    }

    /**
     * Redraws the rows when a preview plays to its end, as onItemClick does after it starts or
     * stops a clip.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ((BaseAdapter)this.list.getAdapter()).notifyDataSetChanged();
        
    }

    /**
     * Required by OnScrollListener; scrolling triggers no action here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
}
