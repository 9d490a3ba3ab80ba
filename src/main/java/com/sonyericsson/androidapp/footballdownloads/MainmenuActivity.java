/*
 * Main menu screen that first asks the user to accept a disclaimer, then offers two buttons that
 * open the wallpaper and ringtone pickers, plus an options-menu entry that shows an attribution
 * dialog. The choice is stored in the default shared preferences under one boolean key: agreeing
 * stores false so later launches skip the disclaimer, and disagreeing stores true and finishes the
 * activity. The disclaimer field tracks a dialog still on screen so onDestroy can dismiss it
 * before the layout's drawables are detached. Each button tap logs an analytics event before
 * starting its picker.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;

public class MainmenuActivity extends TrackedActivity {
    SharedPreferences mPrefs;
    final String showDisclaimerNotice = "showDisclaimer";
    /**
     * Null when no disclaimer is open, or once either of its buttons has been pressed.
     */
    AlertDialog disclaimer = null;
	/**
	 * Id of the single options-menu item, also used as the dialog id.
	 */
	private static final int ABOUT_DIALOG = 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to true, so the first launch always shows the disclaimer.
        Boolean showDisclaimerScreen = mPrefs.getBoolean(showDisclaimerNotice, true);

        if(showDisclaimerScreen){

        	AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        	
        	builder.setMessage(Html.fromHtml(getResources().getString(R.string.disclaimer_text)));
        	builder.setTitle(Html.fromHtml(getResources().getString(R.string.somc_disclaimer_header)));
        	// Not cancelable, so the back key can't dismiss it and the user must agree or
        	// disagree.
        	builder.setCancelable(false);
        	builder.setPositiveButton(Html.fromHtml(getResources().getString(R.string.somc_agree)),
        			new AlertDialog.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					SharedPreferences.Editor ed = mPrefs.edit();
        					ed.putBoolean(showDisclaimerNotice, false);
        					disclaimer = null;
        					ed.commit();
        				}
        			});
        	builder.setNegativeButton(Html.fromHtml(getResources().getString(R.string.somc_disagree)),
        			new AlertDialog.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					SharedPreferences.Editor ed = mPrefs.edit();
        					ed.putBoolean(showDisclaimerNotice, true);
        					ed.commit();
        					disclaimer = null;
        					finish();
        				}
        			});

        	disclaimer = builder.create();
        	// The message view exists only after show(), so its link handling and text color are
        	// set after this call.
        	disclaimer.show();
        	((TextView)disclaimer.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance()); 
        	((TextView)disclaimer.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
        }

    	// The disclaimer is a separate dialog window, so the menu layout is set up whether or not
    	// it is showing.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu);

        View wallpaperButton = findViewById(R.id.WallpaperButton);
        wallpaperButton.setOnClickListener(wallpaperButtonListener);

        View ringtoneButton = findViewById(R.id.RingtoneButton);
        ringtoneButton.setOnClickListener(ringtoneButtonListener);       
    }

    @Override
    public void onDestroy(){
        if(disclaimer != null){
        	disclaimer.dismiss();
        }
        // Runs before super.onDestroy and clears drawable callbacks and child views, so the
        // drawables don't keep the destroyed views reachable.
        unbindDrawables(findViewById(R.id.MenuLayout));
        super.onDestroy();
    }
    
    /**
     * Walks the view tree depth first, so each child is unbound before its parent's children are
     * removed.
     */
    private void unbindDrawables(View view) {
        if (view != null){
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                ((ImageView) view).getDrawable().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                try{
                    ((ViewGroup) view).removeAllViews();
                }catch(UnsupportedOperationException e){ /* some view groups do not support removeAllViews */}
            }
        }
    }

    private final View.OnClickListener wallpaperButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			Intent wallpaperPickerIntent = new Intent(MainmenuActivity.this, StyleWallpapers.class);
			EasyTracker.getTracker().trackEvent("MAIN MENU", "MENU SELECTION", "WALLPAPERS", 1);  // Track event in the Analytics dashboard.
			// CLEAR_TOP closes any activities above an existing picker instance in the task, and
			// NO_HISTORY keeps the picker out of the back stack once the user leaves it.
			wallpaperPickerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			wallpaperPickerIntent.putExtra("showMenu", true);
			wallpaperPickerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(wallpaperPickerIntent);
		}
	};
	
	private final View.OnClickListener ringtoneButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			Intent ringtonePickerIntent = new Intent(MainmenuActivity.this, RingtonePicker.class);
			EasyTracker.getTracker().trackEvent("MAIN MENU", "MENU SELECTION", "RINGTONES", 1);  // Track event in the Analytics dashboard.
			ringtonePickerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ringtonePickerIntent.putExtra("showMenu", true);
			ringtonePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(ringtonePickerIntent);
		}
	};
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item id is passed on as a dialog id; since only ABOUT_DIALOG is added, this
		// always opens the attribution dialog.
		showDialog(item.getItemId());
		return true;
	}

	/**
	 * Builds the same attribution dialog for any id, and the switch adds nothing for ABOUT_DIALOG.
	 * showDialog keeps each dialog by id, so this runs once per id.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this);
		TextView tv;
		// The no-title feature must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.html_dialog);
		tv = (TextView)dialog.findViewById(R.id.appText);
		tv.setText(Html.fromHtml(getResources().getString(R.string.ga_easytracker_attribution)));
		tv.setBackgroundColor(Color.TRANSPARENT);
	    tv.setMovementMethod(LinkMovementMethod.getInstance()); 
	    tv.setTextColor(Color.WHITE);
		switch (id) {
		case ABOUT_DIALOG:
			break;
		}
		return dialog;
	}

	// Code for creating options menu	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, ABOUT_DIALOG, 0, R.string.somc_license_label);
		return true;
	}	
	
}
