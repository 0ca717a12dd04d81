// Stand-in for the SwipeMenuListView library (not served by any registry here): builds the menu each row gets.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    /** Adds the row's buttons to the given empty menu. */
    void create(SwipeMenu menu);
}
