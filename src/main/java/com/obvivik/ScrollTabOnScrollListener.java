package com.obvivik;

import android.widget.ScrollView;

/**
 * Interface to be implemented by any object, that wishes to be notified 
 * of the scroll state of a particular child object
 * 
 *
 */
public interface ScrollTabOnScrollListener {

	/**
	 * Notifies listeners of a scroll in the child at position, with item counts and dy.
	 */
	void onScroll(ScrollView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int position, int dy);

}
