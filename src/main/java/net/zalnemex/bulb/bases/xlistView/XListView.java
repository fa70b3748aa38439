/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, and the heights of these
 * two text rows carry the state. The header grows as the finger drags down at the top, and starts
 * a refresh if released at mRefreshHeight or more. The footer, shown only when loading is enabled,
 * starts a load on tap, or after an upward drag of the same reach at the bottom. mPullRefreshing
 * and mPullLoading stay set until the owner calls stopRefresh, stopLoadMore or stop, and until
 * then they block new starts of the same kind.
 */
package net.zalnemex.bulb.bases.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 头部、底部是列表的 header/footer，setOnItemClickListener 收到的 position 已换算成数据的位置。
 */
public class XListView extends ListView {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private final LinearLayout mHeaderView;
	private final TextView mHeaderContent;
	private final LinearLayout mFooterView;
	private final TextView mFooterContent;
	/**
	 * 60dp in pixels, e.g. 120px at density 2. It is the header height that arms a refresh, the
	 * footer height when shown, and the upward pull needed to arm a load.
	 */
	private final int mRefreshHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mReadyToLoad = false;
	private String mRefreshTime;

	/**
	 * -1 means no previous position: the next event seeds it with its own raw Y, so a move whose
	 * down was not seen starts with zero delta.
	 */
	private float mLastY = -1;
	private float mPullUpDistance;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// 头部：外层随内容高度变化，内容高度为 0 时看不见
		mHeaderView = new LinearLayout(context);
		mHeaderContent = new TextView(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, and counted by getHeaderViewsCount, which the click wrapper subtracts.
		addHeaderView(mHeaderView, null, false);
		// 底部：开启加载更多时显示，点一下也加载
		mFooterView = new LinearLayout(context);
		mFooterContent = new TextView(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addFooterView(mFooterView, null, false);
		updateHeader();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否可下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			setContentHeight(mHeaderContent, 0);
		}
	}

	/** 是否可加载更多（显示底部） */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling drops any load in progress, so a later stopLoadMore does nothing.
		mPullLoading = false;
		mReadyToLoad = false;
		setContentHeight(mFooterContent, enable ? mRefreshHeight : 0);
		updateFooter();
	}

	/** 头部显示的最近更新时间 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeader();
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setContentHeight(mHeaderContent, 0);
			updateHeader();
		}
	}

	/** 加载更多完成 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/** 刷新、加载都结束，记下更新时间 */
	public void stop() {
		stopRefresh();
		stopLoadMore();
		setRefreshTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 去掉头部，换算成数据位置
				int dataPosition = position - getHeaderViewsCount();
				// Header and footer rows fall outside the range and are dropped. With one header,
				// ten data rows and the footer, getCount() is 12, so positions 1-10 become 0-9 and
				// 11 is ignored.
				if (dataPosition >= 0 && dataPosition < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					listener.onItemClick(parent, view, dataPosition, id);
				}
			}
		});
	}

	private void startRefresh() {
		// Without a listener the header just collapses and no refresh state is entered.
		if (mListViewListener == null) {
			setContentHeight(mHeaderContent, 0);
			return;
		}
		mPullRefreshing = true;
		setContentHeight(mHeaderContent, mRefreshHeight);
		updateHeader();
		mListViewListener.onRefresh();
	}

	private void startLoadMore() {
		mReadyToLoad = false;
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
			updateFooter();
			return;
		}
		mPullLoading = true;
		updateFooter();
		mListViewListener.onLoadMore();
	}

	private void updateHeader() {
		String text;
		if (mPullRefreshing) {
			text = "正在刷新...";
		} else if (mHeaderContent.getLayoutParams() != null
				&& mHeaderContent.getLayoutParams().height >= mRefreshHeight) {
			text = "松开刷新数据";
		} else {
			text = "下拉刷新";
		}
		if (mRefreshTime != null) {
			text += "\n最近更新：" + mRefreshTime;
		}
		mHeaderContent.setText(text);
	}

	private void updateFooter() {
		if (mPullLoading) {
			mFooterContent.setText("正在加载...");
		} else if (mReadyToLoad) {
			mFooterContent.setText("松开载入更多");
		} else {
			mFooterContent.setText("查看更多");
		}
	}

	private static void setContentHeight(View content, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			content.setLayoutParams(lp);
		}
	}

	private boolean isAtTop() {
		// Position 0 is the header row, so this holds only while the header is in view and not
		// scrolled partly off; an empty list also counts.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean isAtBottom() {
		// The footer counts as the last row, so this is true once the footer is in view.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderContent.getLayoutParams().height;
			// Once the header is open, moves in either direction keep resizing it, so dragging
			// back up can shrink it to 0. A 36px downward move adds 36 / 1.8 = 20px, so at density
			// 2 the 120px threshold needs 216px of finger travel.
			if (mEnablePullRefresh && !mPullRefreshing && isAtTop() && (headerHeight > 0 || deltaY > 0)) {
				// 在顶部下拉：拉开头部
				setContentHeight(mHeaderContent, Math.max(0, (int) (headerHeight + deltaY / OFFSET_RADIO)));
				updateHeader();
				// Keeps the list pinned at the top while the header grows; returning true skips
				// ListView's own scrolling for this move.
				setSelection(0);
				return true;
			}
			// deltaY is negative when moving up, so subtracting it adds distance: a 90px upward
			// move adds 50.
			if (mEnablePullLoad && !mPullLoading && isAtBottom() && (mPullUpDistance > 0 || deltaY < 0)) {
				// 在底部上拉：够远时松手加载
				mPullUpDistance = Math.max(0, mPullUpDistance - deltaY / OFFSET_RADIO);
				mReadyToLoad = mPullUpDistance >= mRefreshHeight;
				updateFooter();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手
			mLastY = -1;
			// On release, a header at or past the threshold starts a refresh, otherwise it
			// collapses; a refresh already running is left alone.
			if (!mPullRefreshing) {
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height >= mRefreshHeight) {
					startRefresh();
				} else {
					setContentHeight(mHeaderContent, 0);
					updateHeader();
				}
			}
			if (mReadyToLoad) {
				startLoadMore();
			}
			mPullUpDistance = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
