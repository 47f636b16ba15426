/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's SwipeMenu (served by no
 * registry): the same menu as the stand-in com.baoyz SwipeMenu, handing out this library's items.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean;

public class SwipeMenu extends com.baoyz.swipemenulistview.SwipeMenu {

    public SwipeMenu(int viewType) {
        super(viewType);
    }

    @Override
    public SwipeMenuItem getMenuItem(int index) {
        return (SwipeMenuItem) super.getMenuItem(index);
    }
}
