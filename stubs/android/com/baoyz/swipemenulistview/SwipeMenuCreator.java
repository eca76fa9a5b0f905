/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library, old API).
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	/** Adds the items of one row's menu. */
	void create(SwipeMenu menu);
}
