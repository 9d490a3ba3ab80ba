package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

/**
 * Stand-in for the analytics library's activity base, which no registry here serves: a plain
 * Activity that tracks nothing.
 */
public class TrackedActivity extends Activity {
}
