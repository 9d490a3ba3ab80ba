/*
 * Supplies in-memory bitmaps to a gallery as framed image views, sized by a width value passed at
 * construction. Callers append bitmaps with addBitmap and mark one position with setSelected,
 * whose frame is drawn white while the others are gray. recycleBitmaps frees every bitmap and
 * empties the adapter.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Vector;

public class BitmapAdapter extends BaseAdapter {
	
	/**
	 * Position drawn with a white background; it is 0 until setSelected is called, so the first
	 * item starts highlighted.
	 */
	int selectedPosition;
	/**
	 * Only compared against 540, 480 and 320 in getView to pick the cell size and padding.
	 */
	int size;
	
	public BitmapAdapter(Context aContext, int width) {
        size = width;
    }

	private Vector<Bitmap> m_data = new Vector<Bitmap>();

    public void addBitmap(Bitmap aBitmap) {
       m_data.add(aBitmap);
    }

    @Override
    public int getCount() {
        return m_data.size();
    }

    public Object getItem(int aPosition)
    {
        // Out-of-range positions give null rather than throwing.
        return (aPosition >= 0 && aPosition < m_data.size() ? m_data.elementAt(aPosition) : null);
    }

    public long getItemId(int aPosition) {

        // Every item reports id 0.
        return 0;
    }

    public View getView(int aPosition, View aConvertView, ViewGroup aViewGroup) {
        ImageView imageView;
        if(aConvertView != null && aConvertView instanceof ImageView) {
            imageView = (ImageView)aConvertView;
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            imageView = new ImageView(aViewGroup.getContext());
            // Only new views get sizes, so a reused view keeps the padding and size it was created
            // with. For example, width 720 gives 274x274 cells with padding 10, while 400 matches
            // no case and gets 177x122 with padding 17.
            if (size > 540){
            	imageView.setPadding(10, 10, 10, 10);
            	imageView.setLayoutParams(new Gallery.LayoutParams(274, 274));
            }else if(size == 540){
            	imageView.setPadding(10, 10, 10, 10);
            	imageView.setLayoutParams(new Gallery.LayoutParams(252, 252));
            }else if(size == 480){
            	imageView.setPadding(10, 10, 10, 10);
            	imageView.setLayoutParams(new Gallery.LayoutParams(178, 166));
            } else if(size == 320){
            	imageView.setPadding(21, 21, 21, 21);
            	imageView.setLayoutParams(new Gallery.LayoutParams(246, 188));
            } else {
            	imageView.setPadding(17, 17, 17, 17);
            	imageView.setLayoutParams(new Gallery.LayoutParams(177, 122));
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if(aPosition >= 0 && aPosition < m_data.size())
        	imageView.setImageBitmap(m_data.elementAt(aPosition));
        
        if(aPosition == this.selectedPosition)
            imageView.setBackgroundColor(Color.WHITE);
        else
            imageView.setBackgroundColor(Color.GRAY);

        return imageView;
    }

	public void recycleBitmaps(){
		// Recycles and removes from the front until empty, so getCount becomes 0 and the gallery
		// must not draw these bitmaps again.
		while(!m_data.isEmpty()){
			m_data.elementAt(0).recycle();
			m_data.remove(0);
		}
	}
	
	/**
	 * Only affects later getView calls; it does not refresh the gallery itself.
	 */
	public void setSelected(int aSelectedPosition){
		this.selectedPosition = aSelectedPosition;
	}
}
