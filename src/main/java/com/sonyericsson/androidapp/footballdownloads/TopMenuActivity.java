/*
 * Gives screens a horizontally scrolling top menu with two choices: one opens the wallpaper list
 * and the other the ringtone picker. onCreate reads from the launching intent whether the menu
 * shows and at what scroll offset, and subclasses then call setupTopMenu once their layout is set.
 * A task posted in onStart measures the scroller after layout, then either centres the items or
 * restores the offset. onScrollChanged keeps that offset and the edge arrows current. Tapping a
 * choice starts the other screen with the same extras and finishes this one, so the offset carries
 * across screens.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;

public abstract class TopMenuActivity extends TrackedActivity implements ScrollViewListener {

    protected boolean preventNavigation = false; //prevents following of links from the top menu.
    protected boolean preventAction = false; //prevents any action.
    /**
     * Largest scroll offset, the strip width minus the scroller width; it stays 0 until the task
     * posted in onStart has measured, and it is clamped to 0 when nothing scrolls.
     */
    private int scrollMax;
    /**
     * Horizontal offset of the menu; -1 means none was passed in, and setupTopMenu then replaces
     * it with its default.
     */
    private int currentScroll;
    private boolean showmenu; //should the menu be visible
    /**
     * Selection given to setupTopMenu; onDestroy uses it to pick which picker layout to unbind.
     */
    private int subtype;
    /**
     * Becomes true only when allowMenuClickRunnable runs, and false again in onDestroy; the click
     * listener ignores taps while it is false.
     */
    private boolean allowMenuClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            showmenu = getIntent().getExtras().getBoolean("showMenu", false);
            currentScroll = getIntent().getExtras().getInt("scrollPos", -1);
        } else {
            showmenu = false;
            currentScroll = -1;
        }

        /*
         * Reset in case the back button was pressed before navigating
         * to next page. Menu clicks are only allowed after a short delay.
         */
        preventAction = false;
        // Created on the UI thread, so the runnable also runs there; until it fires, taps on menu
        // choices do nothing.
        Handler myHandler = new Handler();
        myHandler.postDelayed(allowMenuClickRunnable, 500);
    }

    /**
     * Must run after the content view is set, since it looks up the menu views. A currentSelection
     * of 1 or 2 marks that choice and leaves it unclickable; any other value marks none and wires
     * both.
     */
    protected void setupTopMenu(int currentSelection, int defaultScrollPos) {
        if (!showmenu) {
            findViewById(R.id.topscroll).setVisibility(View.INVISIBLE);
        } else {
            LinearLayout scrollerlay = ((LinearLayout) this.findViewById(R.id.realcontent));

            //centre the content above API level 13, otherwise centre it vertically only
            if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
                // Build.VERSION.SDK is parsed from a string and HONEYCOMB_MR2 is 13, so only 14
                // and up reach this branch; the cast assumes realcontent's parent is a
                // FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollerlay.getLayoutParams();
                params.gravity = Gravity.CENTER;
                scrollerlay.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollerlay.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                scrollerlay.setLayoutParams(params);
            }

            // Only a missing offset falls back to the default; a passed-in 0 is kept.
            if (currentScroll == -1) {
                currentScroll = defaultScrollPos;
            }
            TopScrollView sc = (TopScrollView) this.findViewById(R.id.scroller);
            sc.setScrollViewListener(this);
            subtype = currentSelection;
            TextView t = null;
            if (currentSelection == 1) {
                t = (TextView) this.findViewById(R.id.choice1);
            } else {
                // only the choices other than the current one are clickable
                View v = this.findViewById(R.id.choice1button);
                v.setOnClickListener(this.menuButtonListener);
            }

            if (currentSelection == 2) {
                t = (TextView) this.findViewById(R.id.choice2);
            } else {
                // only the choices other than the current one are clickable
                View v = this.findViewById(R.id.choice2button);
                v.setOnClickListener(this.menuButtonListener);
            }

            // t stays null when currentSelection is neither 1 nor 2, so nothing is highlighted.
            if (t != null) {
                t.setBackgroundResource(R.drawable.topmenumarker);
                t.setTextColor(Color.BLACK);
            }
        }
    }

    /*
     * Posted to the scroller so that the views have been measured
     * before the scroll range is computed
     */
    @Override
    public void onStart() {
        super.onStart();
        if (showmenu) {
            TopScrollView scroll = ((TopScrollView) this.findViewById(R.id.scroller));
            // Posting defers the measurement until after layout, when the widths are no longer
            // zero.
            scroll.post(new Runnable() {
                public void run() {
                    TopScrollView tmpscroll = ((TopScrollView) findViewById(R.id.scroller));
                    // Example: a menu strip 900 px wide inside a 480 px scroller gives scrollMax
                    // 420.
                    scrollMax = tmpscroll.getChildAt(0).getWidth() - tmpscroll.getWidth();
                    if (scrollMax <= 0) {
                        // if below 0 there won't be any scrolling, so centre
                        // the items and hide the arrows
                        scrollMax = 0;

                        LinearLayout layout = (LinearLayout) tmpscroll.getChildAt(0);

                        // Total width the items take up, margins included.
                        int size = 0;
                        for (int i = 0; i < layout.getChildCount(); i++) {
                            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getChildAt(i)
                                    .getLayoutParams();
                            size += layout.getChildAt(i).getWidth();
                            size += p.leftMargin;
                            size += p.rightMargin;
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getChildAt(0)
                                .getLayoutParams();

                        // Half the spare width goes onto the first item's left margin; with a 480
                        // px scroller and 300 px of items, it grows by 90.
                        params.leftMargin += (tmpscroll.getWidth() - size) / 2;
                        layout.getChildAt(0).setLayoutParams(params);

                        findViewById(R.id.left_arrow).setVisibility(View.INVISIBLE);
                        findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
                        findViewById(R.id.left_fade).setVisibility(View.INVISIBLE);
                        findViewById(R.id.right_fade).setVisibility(View.INVISIBLE);

                    } else {
                        if (currentScroll == 0) {
                            // scroll away and back so that position 0 is
                            // applied
                            tmpscroll.scrollTo(1, 0);
                            tmpscroll.scrollTo(0, 0);
                        } else {
                            tmpscroll.scrollTo(currentScroll, 0);
                        }
                    }
                }
            });
        }
    }

    /*
     * Releases the drawable callbacks and child views of the picker layout
     */
    @Override
    protected void onDestroy() {
        // Only the layout matching the selection from setupTopMenu is released; subtype stays 0
        // when the menu is hidden, so nothing is unbound then.
        if (subtype == 1) {
            unbindDrawables(findViewById(R.id.WallpaperPickerLayout));
        } else if (subtype == 2) {
            unbindDrawables(findViewById(R.id.RingtonePickerLayout));
        }
        allowMenuClick = false;
        super.onDestroy();
    }

    /**
     * Walks the view tree depth first, detaching each background and image drawable callback
     * before removing a group's children.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                // Clearing the callback stops the drawable from holding a reference back to its
                // view.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                ((ImageView) view).getDrawable().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (UnsupportedOperationException e) {
                    // Adapter-backed groups such as list views reject removeAllViews; their
                    // children have already been unbound above.
                    return;
                }
            }
        }
    }

    private Runnable allowMenuClickRunnable = new Runnable() {
        public void run() {
            allowMenuClick = true;
        }
    };

    public void onScrollChanged(TopScrollView view, int x, int y, int oldx, int oldy) {
        // Stored so that a tap on a choice passes the current offset on to the next screen.
        currentScroll = x;
        // The arrows and fades show only where more content lies: the left pair hides at 0, and
        // the right pair hides at scrollMax.
        findViewById(R.id.left_arrow).setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.right_arrow).setVisibility(x == scrollMax ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.left_fade).setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.right_fade).setVisibility(x != scrollMax ? View.VISIBLE : View.INVISIBLE);
    }

    private View.OnClickListener menuButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Taps are dropped while navigation is blocked, or before 500 ms have passed since
            // onCreate.
            if (!preventNavigation && allowMenuClick) {

                Intent intent = null;
                // Set before starting so the screen is marked as leaving; the default branch
                // clears it again because nothing starts.
                preventAction = true;

                switch (v.getId()) {
                case R.id.choice1button:
                    intent = new Intent(TopMenuActivity.this, StyleWallpapers.class);
                    EasyTracker.getTracker().trackEvent("TOP MENU", "TOP MENU SELECTION", "WALLPAPERS", 1);
                    break;
                case R.id.choice2button:
                    intent = new Intent(TopMenuActivity.this, RingtonePicker.class);
                    EasyTracker.getTracker().trackEvent("TOP MENU", "TOP MENU SELECTION", "RINGTONES", 1);
                    break;
                default:
                    preventAction = false;
                    return;
                }
                // The new screen reads these in onCreate, so it shows the menu at the same offset.
                intent.putExtra("showMenu", true);
                intent.putExtra("scrollPos", currentScroll);
                // NO_HISTORY keeps the started screen off the back stack once it is left.
                // Finishing this one as well means menu screens replace each other instead of
                // piling up.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                TopMenuActivity.this.finish();
            }
        };
    };

    // the back key is ignored while navigation is prevented

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any other back press marks the screen as leaving before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preventNavigation) {
                return true;
            }
            preventAction = true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
