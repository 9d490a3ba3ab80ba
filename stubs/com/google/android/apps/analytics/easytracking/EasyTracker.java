package com.google.android.apps.analytics.easytracking;

import android.util.Log;

/**
 * Stand-in for the analytics library's EasyTracker, which no registry here serves. It sends
 * nothing anywhere: each event it is given is written to the log under the tag "EasyTracker".
 */
public class EasyTracker {

    private static final EasyTracker TRACKER = new EasyTracker();

    public static EasyTracker getTracker() {
        return TRACKER;
    }

    public void trackEvent(String category, String action, String label, int value) {
        // Where the real tracker sends events to Google Analytics, this one only writes them as
        // category/action/label/value, for example "MAIN MENU/MENU SELECTION/WALLPAPERS/1".
        Log.i("EasyTracker", category + "/" + action + "/" + label + "/" + value);
    }
}
