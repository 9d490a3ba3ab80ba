/*
 * Tests the scrolling top menu through the wallpaper picker that carries it. The tests cover which
 * choice is marked as current and the delayed switch to the ringtone picker, which passes the
 * scroll position on. They also check the edge arrows and fades, which show whether the menu can
 * scroll further each way.
 */
package com.sonyericsson.androidapp.footballdownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TopMenuActivityTest {

    private static StyleWallpapers open(int scrollPos) {
        Intent intent = new Intent().putExtra("showMenu", true).putExtra("scrollPos", scrollPos);
        StyleWallpapers a = Robolectric.buildActivity(StyleWallpapers.class, intent).setup().get();
        // Idling lets posted layout and the restored scroll position settle before a test reads
        // the menu.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void theCurrentChoiceIsMarkedAndTheOtherOpensAfterTheDelay() {
        StyleWallpapers activity = open(12);
        TextView current = activity.findViewById(R.id.choice1);
        assertEquals(R.drawable.topmenumarker, shadowOf(current.getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, current.getCurrentTextColor());
        assertNull(((TextView) activity.findViewById(R.id.choice2)).getBackground());

        View other = activity.findViewById(R.id.choice2button);
        // A click right after opening starts nothing; only after 500 ms of looper time does a
        // click start the other picker.
        other.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        other.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtonePicker.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showMenu", false));
        // The position given on opening, 12, is handed on so the next screen's menu keeps its
        // place.
        assertEquals(12, started.getIntExtra("scrollPos", -1));
        assertTrue(activity.isFinishing());
    }

    /**
     * At a width of 100 dp the menu is narrow enough to scroll both ways from 12.
     */
    @Test
    @Config(qualifiers = "w100dp")
    public void arrowsAndFadesFollowTheScroll() {
        StyleWallpapers activity = open(12);
        TopScrollView scroller = activity.findViewById(R.id.scroller);
        assertEquals(12, scroller.getScrollX());
        assertVisibility(activity, View.VISIBLE, View.VISIBLE);

        scroller.scrollTo(0, 0);
        // At the left end only the right arrow and fade show; scrollTo clamps 10000 to the right
        // end, where only the left ones show.
        assertVisibility(activity, View.INVISIBLE, View.VISIBLE);

        scroller.scrollTo(10000, 0);
        assertVisibility(activity, View.VISIBLE, View.INVISIBLE);
    }

    private static void assertVisibility(StyleWallpapers activity, int left, int right) {
        assertEquals(left, activity.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(left, activity.findViewById(R.id.left_fade).getVisibility());
        assertEquals(right, activity.findViewById(R.id.right_arrow).getVisibility());
        assertEquals(right, activity.findViewById(R.id.right_fade).getVisibility());
    }
}
