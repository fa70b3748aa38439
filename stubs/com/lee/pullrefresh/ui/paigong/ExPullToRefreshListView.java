/** Replacement for com.lee.pullrefresh (not served by any registry): pull-to-refresh list whose
 *  items also have a swipe menu (the refreshable view is a SwipeMenuListView). */
package com.lee.pullrefresh.ui.paigong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;
import com.lee.pullrefresh.ui.PullToRefreshListView;

public class ExPullToRefreshListView extends PullToRefreshListView {

    public ExPullToRefreshListView(Context context) {
        super(context);
    }

    public ExPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        ((SwipeMenuListView) getRefreshableView()).setMenuCreator(menuCreator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        ((SwipeMenuListView) getRefreshableView()).setOnMenuItemClickListener(listener);
    }
}
