/** Replacement for com.lee.pullrefresh (not served by any registry): wraps a list's adapter so
 *  that each item sits in a SwipeMenuLayout with the menu the creator builds, and turns the
 *  list's horizontal drags into opening/closing that menu. Used by SwipeMenuListView (and by
 *  lists of the app that offer the same swipe menu). */
package com.lee.pullrefresh.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuClick {
    private final Context mContext;
    private final ListAdapter mAdapter;
    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;

    // 触摸状态
    private final int mTouchSlop;
    private SwipeMenuLayout mTouchLayout;
    private SwipeMenuLayout mOpenLayout;
    private float mDownX, mDownY;
    private int mStartOffset;
    private boolean mSwiping;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
        } else {
            layout = new SwipeMenuLayout(mContext, mAdapter.getView(position, null, parent));
        }
        if (layout == mOpenLayout) {
            mOpenLayout = null;
        }
        layout.setPosition(position);
        SwipeMenu menu = null;
        if (mMenuCreator != null) {
            // A new menu is built on every call, recycled rows included, whereas the library
            // builds a row's menu only once, when it creates the row.
            menu = new SwipeMenu(mContext);
            mMenuCreator.create(menu);
        }
        layout.setMenu(menu, this);
        if (mAdapter instanceof BaseSwipListAdapter) {
            layout.setSwipEnable(((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
        }
        return layout;
    }

    /** 菜单按钮被点：交给监听器，返回 false 时收起菜单 */
    @Override
    public void onClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) {
            layout.close();
            if (mOpenLayout == layout) {
                mOpenLayout = null;
            }
        }
    }

    /**
     * 列表的触摸事件先交给这里（onInterceptTouchEvent 与 onTouchEvent 都调）。
     * 返回 true 表示正在侧滑某个条目，列表不要再处理这个事件。
     */
    public boolean onTouch(AbsListView list, MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mTouchLayout = null;
            int position = list.pointToPosition((int) mDownX, (int) mDownY);
            if (position != AbsListView.INVALID_POSITION) {
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                if (child instanceof SwipeMenuLayout) {
                    mTouchLayout = (SwipeMenuLayout) child;
                    mStartOffset = mTouchLayout.getOffset();
                }
            }
            if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
                // 按到别的条目：先收起已打开的菜单
                mOpenLayout.close();
                mOpenLayout = null;
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mTouchLayout == null || !mTouchLayout.canSwipe()) {
                return false;
            }
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (!mSwiping) {
                if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
                    return false;
                }
                mSwiping = true;
                list.requestDisallowInterceptTouchEvent(true);
            }
            mTouchLayout.swipeTo((int) (mStartOffset - dx));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mSwiping) {
                return false;
            }
            mSwiping = false;
            // Only the distance dragged decides here, and the row jumps to open or closed; the
            // library also opens on a fast fling and scrolls there smoothly.
            if (mTouchLayout.getOffset() * 2 > mTouchLayout.getMenuWidth()) {
                mTouchLayout.open();
                mOpenLayout = mTouchLayout;
            } else {
                mTouchLayout.close();
                if (mOpenLayout == mTouchLayout) {
                    mOpenLayout = null;
                }
            }
            return true;
        default:
            return mSwiping;
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
