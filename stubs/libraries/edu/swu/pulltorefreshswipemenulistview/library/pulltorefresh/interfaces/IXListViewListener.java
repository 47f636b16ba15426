/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's IXListViewListener (served by no
 * registry): a pull down asks for a refresh, a pull up or reaching the end for more rows.
 */
package edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces;

public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
