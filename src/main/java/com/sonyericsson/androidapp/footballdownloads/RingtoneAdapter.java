/*
 * Lists ringtone titles and styles each row from static state in RingtonePicker. The row at its
 * selected index shows a highlight and a play or stop icon, depending on whether the picker's
 * media player is playing. Any row whose title equals the current default phone ringtone shows a
 * mark. Call updateCurrentRingtone after the ringtone changes so the mark moves.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.content.Context;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RingtoneAdapter extends ArrayAdapter<String> {
	private Context context;
	private String currentRingtone;

	public RingtoneAdapter(Context context, int textViewResourceId,	List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		updateCurrentRingtone();
	}

	public void updateCurrentRingtone(){
		try{
			// Any exception while looking up the default ringtone's title leaves an empty string,
			// so only an empty list entry could then be marked.
			currentRingtone = RingtoneManager.getRingtone(context, 
					RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)).getTitle(context);
		} catch(Exception e){
			currentRingtone = "";
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses the recycled row when one is given; otherwise inflates a new row with no parent.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ringtoneitem, null);
		}

		ImageView playpause = (ImageView) view.findViewById(R.id.playIcon);
		ImageView mark = (ImageView) view.findViewById(R.id.markIcon);
		ImageView backgroundimg = (ImageView) view.findViewById(R.id.test_image);
		if(position == RingtonePicker.selected ){
			backgroundimg.setVisibility(View.VISIBLE);
			playpause.setVisibility(View.VISIBLE);
			// If the player can't report its state, the icon keeps whatever image the reused row
			// last showed.
			try{
			playpause.setImageResource(RingtonePicker.mediaPlayer.isPlaying() ? R.drawable.menuitem_stopicon : R.drawable.menuitem_playicon);
			}catch(Exception e){
					
			}
		}else{
			backgroundimg.setVisibility(View.GONE);
			playpause.setVisibility(View.GONE);
		}

		// Compares against the picker's ringtones list at the same position, so that list must
		// line up with this adapter's items.
		if(RingtonePicker.ringtones.get(position).equals(currentRingtone)){
			mark.setVisibility(View.VISIBLE);
		}else{
			mark.setVisibility(View.GONE);
		}

		TextView text = (TextView)view.findViewById(R.id.itemText);
		text.setText(getItem(position));
		return view;
	}

}
