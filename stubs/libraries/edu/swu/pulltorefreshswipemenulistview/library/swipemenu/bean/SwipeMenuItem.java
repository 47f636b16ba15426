/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's SwipeMenuItem (served by no
 * registry): the same button as the stand-in com.baoyz SwipeMenuItem, under this library's name.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean;

import android.content.Context;

public class SwipeMenuItem extends com.baoyz.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
