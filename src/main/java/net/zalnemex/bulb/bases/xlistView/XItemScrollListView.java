/*
 * Adds optional swipe-out row menus to XListView by wrapping the data adapter in a
 * SwipeMenuAdapter, which also gets each touch event first. The menu creator and click listener
 * are kept in fields, so they may be set before or after setAdapter, and each setter also updates
 * the current wrapper. When the wrapper reports an event as handled, the list's own handling is
 * cancelled for it.
 */
package net.zalnemex.bulb.bases.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.lee.pullrefresh.swipemenulistview.SwipeMenuAdapter;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;

/**
 * 条目可以左滑出菜单的 XListView（下拉刷新、加载更多同 XListView）。
 * 菜单由 setMenuCreator 的 SwipeMenuCreator 建，点了菜单按钮回调 OnMenuItemClickListener（position 为数据位置）。
 */
public class XItemScrollListView extends XListView {

	private SwipeMenuAdapter mSwipeAdapter;
	private SwipeMenuCreator mMenuCreator;
	private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;

	public XItemScrollListView(Context context) {
		super(context);
	}

	public XItemScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param canSwipe true：条目可左滑出菜单；false：普通列表
	 */
	public void setAdapter(ListAdapter adapter, boolean canSwipe) {
		// A null adapter or canSwipe false drops any earlier wrapper, which also switches off the
		// touch routing below.
		if (adapter == null || !canSwipe) {
			mSwipeAdapter = null;
			super.setAdapter(adapter);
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

	public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
		if (mSwipeAdapter != null) {
			mSwipeAdapter.setOnMenuItemClickListener(listener);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting once the wrapper handles an event keeps child views from receiving the rest
		// of the swipe.
		if (mSwipeAdapter != null && mSwipeAdapter.onTouch(this, ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mSwipeAdapter != null && mSwipeAdapter.onTouch(this, ev)) {
			// 正在侧滑：取消列表自己的按下/滚动/下拉
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
