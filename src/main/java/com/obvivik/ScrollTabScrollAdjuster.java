package com.obvivik;

/**
 * This interface will be implemented by any object, that wishes to
 * adjust its scroll position when other scroll-able children
 * have been scrolled
 * 
 *
 */
public interface ScrollTabScrollAdjuster {

	/**
	 * Asks the implementer to line up its scroll with scrollHeight and scrollY.
	 */
	boolean adjustScroll(int scrollHeight, int scrollY);

}
