/*
 * Reports each change of its scroll position to one optional listener, after the platform view has
 * handled the change itself. Setting a new listener replaces the old one, and passing null stops
 * the reports.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally scrolling view of the top menu. Every scroll change is handed to the
 * {@link ScrollViewListener ScrollViewListener} set with setScrollViewListener.
 */
public class TopScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener = null;

    public TopScrollView(Context context) {
        super(context);
    }

    public TopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolls still move the view but are reported to no one.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
