/** Replacement for com.lee.pullrefresh (not served by any registry): list adapter whose items
 *  may each allow or refuse the swipe menu. It is the app's CommonBaseAdapter (data refresh
 *  by notifyDataSetChanged(Collection, boolean)), plus the per-position switch. */
package com.lee.pullrefresh.swipemenulistview;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;

public abstract class BaseSwipListAdapter extends CommonBaseAdapter {

    /** 该位置的条目能否侧滑出菜单；列表在取得该位置的视图后立刻询问 */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
