package com.sonyericsson.androidapp.footballdownloads;

/**
 * Receives scroll position changes of a {@link TopScrollView TopScrollView}.
 * 
 */
public interface ScrollViewListener
{
	/**
	 * Called when the {@link TopScrollView TopScrollView} is scrolled.
	 * 
	 * @param scrollView
	 *            ScrollView calling the change.
	 * @param l
	 *            Current horizontal scroll position.
	 * @param t
	 *            Current vertical scroll position.
	 * @param oldl
	 *            Previous horizontal scroll position.
	 * @param oldt
	 *            Previous vertical scroll position.
	 */
	void onScrollChanged(TopScrollView scrollView, int l, int t, int oldl, int oldt);
}
