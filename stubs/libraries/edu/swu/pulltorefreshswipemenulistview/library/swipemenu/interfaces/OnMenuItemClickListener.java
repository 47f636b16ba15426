/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's OnMenuItemClickListener (served by
 * no registry): a tap on a menu button, with the row's data position and the button's index.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {

    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
