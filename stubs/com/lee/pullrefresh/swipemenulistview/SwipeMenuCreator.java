/** Replacement for com.lee.pullrefresh (not served by any registry): builds the swipe menu of a list item. */
package com.lee.pullrefresh.swipemenulistview;

public interface SwipeMenuCreator {
    /** 往 menu 里加入菜单项（每个条目视图建一次） */
    void create(SwipeMenu menu);
}
