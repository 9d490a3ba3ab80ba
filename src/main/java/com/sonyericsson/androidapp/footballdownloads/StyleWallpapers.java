/*
 * Shows ten bundled background images in a Gallery and installs the selected one as the home
 * screen wallpaper. onCreate decodes each image once into BitmapAdapter: smaller previews on
 * screens 480 pixels wide or more, and the full images on narrower screens, where the preview
 * frame is also hidden. onItemSelected stores the position in currentResource and shows that
 * bitmap in the preview. The Set button shows a progress dialog and runs SetWallpaperTask, which
 * installs the full-size resource through Context.setWallpaper on releases before Eclair or
 * through WallpaperSetter otherwise, then finishes the activity; an IOException reaches a Handler
 * that shows an error alert.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.apps.analytics.easytracking.EasyTracker;

import java.io.IOException;
import java.io.InputStream;

public class StyleWallpapers extends TopMenuActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    /**
     * Full-size images installed as wallpaper; m_previews must hold the matching preview at the
     * same index, because one position indexes both arrays.
     */
    private final int[] m_bitmaps = {
            R.drawable.center,
            R.drawable.field,
            R.drawable.grass_2,
            R.drawable.moon,
            R.drawable.net_1,
            R.drawable.net_2,
            R.drawable.tracks,
            R.drawable.warp_1,
            R.drawable.warp_2,
            R.drawable.whiteline
    };
    
    private final int[] m_previews = {
            R.drawable.center_preview,
            R.drawable.field_preview,
            R.drawable.grass_2_preview,
            R.drawable.moon_preview,
            R.drawable.net_1_preview,
            R.drawable.net_2_preview,
            R.drawable.tracks_preview,
            R.drawable.warp_1_preview,
            R.drawable.warp_2_preview,
            R.drawable.whiteline_preview
    };
    Gallery gallery;
    private BitmapAdapter m_adapter;
    private Bitmap m_bitmap;
    private MediaScannerConnection m_scanner;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // inPurgeable and inInputShareable let the system drop decoded pixels under memory
        // pressure and decode them again from the shared input; every image is decoded with these
        // options.
        final BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inPurgeable = true;
        options.inInputShareable = true; 
      
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
        final Display d = wm.getDefaultDisplay();
        // The width in pixels picks the mode: below 480 the preview frame is removed and the
        // gallery shows full images, while at 480 or more it shows the smaller preview images.
        final int width = d.getWidth();
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wallpaperpicker);
        this.setupTopMenu(1, 0);
        
        if(width < 480)
        {
            this.findViewById(R.id.previewframe).setVisibility(View.GONE);
        }
        
        final Context context = getBaseContext();
        final Resources res = context.getResources();
        
        gallery = (Gallery) this.findViewById(R.id.WallpaperBrowser);
        
        // Index 0 is decoded on its own and also kept in m_bitmap, matching currentResource 0 and
        // the gallery selection made at the end of onCreate.
        this.m_bitmap = BitmapFactory.decodeResource(res, width >= 480 ? this.m_previews[0] : m_bitmaps[0], options);
        currentResource = 0;
        
        this.m_adapter = new BitmapAdapter(this, width);
        this.m_adapter.addBitmap(this.m_bitmap);
        
        // Decodes the remaining nine images in array order, so adapter position i matches
        // m_bitmaps[i].
        for(int i = 1; i < m_bitmaps.length; i++)
        {
            this.m_adapter.addBitmap(BitmapFactory.decodeResource(res, width >= 480 ? this.m_previews[i] : m_bitmaps[i], options));
        }
        
        gallery.setAdapter(this.m_adapter);
        gallery.setOnItemSelectedListener(this);
        
        final Button set = (Button) this.findViewById(R.id.SetButton);
        set.setOnClickListener(this);
        
        gallery.setSelection(0);
        // Makes onItemSelected fire while the gallery is still flinging, so the preview follows
        // the images as they pass.
        gallery.setCallbackDuringFling(true);
    }
    
    private AlertDialog alert = null;
   
    private void displayAlert(final int messageResource, final int buttonTextResource, final DialogInterface.OnClickListener listener)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageResource)
            .setCancelable(false)
            .setPositiveButton(buttonTextResource, listener);
        this.alert = builder.create();
        this.alert.show();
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
        
        // Disconnects the scanner only if one exists and is connected.
        if (this.m_scanner != null && this.m_scanner.isConnected()) 
        {
            this.m_scanner.disconnect();
        }
        
        // Frees the pixel memory of the current bitmap and then of every bitmap in the adapter;
        // the gallery cannot draw them after this.
        if(m_bitmap != null)
        {
            m_bitmap.recycle();
            m_bitmap = null;
        }
        
        this.m_adapter.recycleBitmaps();
        
        super.onDestroy();
    }
    
    @Override
    protected void onPause() 
    {
        this.dismissProgressDialog();
        
        if(this.alert != null)
        {
            this.alert.dismiss();
            this.alert = null;
        }

        super.onPause();
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
    }
    private int currentResource;
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View clickedView, final int position, final long id) 
    { 
        // currentResource is what SetWallpaperTask reads later, so the last selected position
        // decides which full-size image is installed; the preview view is checked for null before
        // use.
        this.m_adapter.setSelected(position);
        this.m_bitmap = (Bitmap) this.m_adapter.getItem(position);
        currentResource = position;
        final ImageView wallpaper = (ImageView) this.findViewById(R.id.WallpaperView); 
        
        if(this.m_bitmap != null && wallpaper != null)
        {
            wallpaper.setImageBitmap(this.m_bitmap);
        }
        
        ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) 
    {        
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View clickedView) 
    {
        // SetWallpaperTask sets preventAction after a successful install; while the flag is set, a
        // click only clears it and starts no new task.
        if(this.preventAction)
        {
            this.preventAction = false;
        }
        else
        {
            this.showProgressDialog(R.string.setting_wallpaper);
            new SetWallpaperTask().execute();
        }
    }

    private final DialogInterface.OnClickListener m_dismissClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(final DialogInterface dialog, final int id)
        {
            dialog.dismiss();
            alert = null;
        }
    };
    private ProgressDialog m_progress = null;

    private void showProgressDialog(final int titleId) 
    {
        // Sets preventNavigation while the install runs, and dismissProgressDialog clears it; the
        // dialog shows indeterminate progress.
        this.preventNavigation = true;
        final Context context = this.getBaseContext();
        final Resources res = context.getResources();
        this.m_progress = ProgressDialog.show(this, res.getText(titleId), res.getText(R.string.working), true);
    }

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
     * Only the IOException path sends a message (what 0), so every message here means failure; no
     * alert is shown while preventAction is set.
     */
    private Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(final Message msg) 
        {
            dismissProgressDialog();
                
            if(!StyleWallpapers.this.preventAction)
            {
                displayAlert(R.string.wallpaper_set_error, R.string.ok, m_dismissClickListener);
            }
        }
    };
    
    /**
     * Installs the wallpaper off the UI thread; success turns true only after the wallpaper call
     * returns, and onPostExecute closes the activity only in that case.
     */
    private class SetWallpaperTask extends AsyncTask<Void, Void, Integer>
    {
        boolean success = false;

        @Override
        protected Integer doInBackground(final Void... arg0) 
        {
            this.success = false;
            
            // Reports the chosen index to the analytics tracker; an index outside 0 to 9 sends
            // nothing.
            switch(currentResource)
            {
            case 0:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 1 apex set", 1);
                break;
            case 1:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 2 corner set", 1);
                break;
            case 2:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 3 corner_background set", 1);
                break;
            case 3:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 4 partner_black set", 1);
                break;
            case 4:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 5 partner_red set", 1);
                break;
            case 5:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 6 partner_blue set", 1);
                break;
            case 6:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 7 partner_orange set", 1);
                break;
            case 7:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 8 partner_green set", 1);
                break;
            case 8:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 9 partner_white set", 1);
                break;
            case 9:
                EasyTracker.getTracker().trackEvent("WALLPAPERS", "SET", "Wallpaper 10 side set", 1);
                break;
            }
            try 
            {       
                // Build.VERSION.SDK is the API level as a string; below Eclair, the raw image
                // stream is passed to Context.setWallpaper and closed in finally even if that call
                // throws, and otherwise WallpaperSetter receives the resource id.
                if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
                {
                    final InputStream wallpaper = StyleWallpapers.this.getResources().openRawResource(m_bitmaps[currentResource]);
                    try
                    {
                        StyleWallpapers.this.getBaseContext().setWallpaper(wallpaper);
                    }
                    finally
                    {
                        wallpaper.close();
                    }
                }
                else
                {
                    WallpaperSetter.setWallpaperFromResource(StyleWallpapers.this.getBaseContext(), m_bitmaps[currentResource] );
                }
                
                // Reached only if the wallpaper call did not throw; the flag makes the next click
                // on Set only clear it, and stops the handler from showing an alert.
                StyleWallpapers.this.preventAction = true;
                
                StyleWallpapers.this.dismissProgressDialog();
                if(StyleWallpapers.this.alert != null)
                {
                    StyleWallpapers.this.alert.dismiss();
                    StyleWallpapers.this.alert = null;
                }
                
                this.success = true;
            } 
            catch (IOException e) 
            {
                // String.valueOf avoids a null message in the log; code 0 tells the handler to
                // show the error alert, and success stays false, so the activity stays open.
                Log.d("setWallpaperTask", String.valueOf(e.getMessage()));
                handler.sendEmptyMessage(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Integer result) 
        {
            // Closes the picker only after a successful install; after a failure, the user stays
            // on the screen with the error alert.
            if(this.success)
            {
                StyleWallpapers.this.finish();
            }
        }
    }
}
