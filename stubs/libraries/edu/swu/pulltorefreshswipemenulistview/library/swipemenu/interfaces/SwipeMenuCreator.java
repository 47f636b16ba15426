/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's SwipeMenuCreator (served by no
 * registry): fills the menu of a row.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
