/** Replacement for com.lee.pullrefresh (not served by any registry): a ListView whose items can be
 *  swiped left to show the menu the SwipeMenuCreator builds; a click on a menu button is reported
 *  to the OnMenuItemClickListener with the item's position and the button's index. */
package com.lee.pullrefresh.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Only the menu creator and the menu-click listener are offered; the library's list also has a
 * swipe listener, a swipe direction and smoothOpenMenu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return false：收起菜单；true：菜单保持打开 */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuAdapter mSwipeAdapter;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            mSwipeAdapter = null;
            super.setAdapter(null);
            return;
        }
        mSwipeAdapter = new SwipeMenuAdapter(getContext(), adapter);
        mSwipeAdapter.setMenuCreator(mMenuCreator);
        mSwipeAdapter.setOnMenuItemClickListener(mOnMenuItemClickListener);
        super.setAdapter(mSwipeAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (mSwipeAdapter != null) {
            mSwipeAdapter.setMenuCreator(menuCreator);
            invalidateViews(); // 已显示的条目重建菜单
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        if (mSwipeAdapter != null) {
            mSwipeAdapter.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeAdapter != null && mSwipeAdapter.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwipeAdapter != null && mSwipeAdapter.onTouch(this, ev)) {
            // 正在侧滑：取消列表自己的按下/滚动
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
