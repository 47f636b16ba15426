/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (the swipe-menu list library is served by
 * no registry): fills the menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
