/** Replacement for com.lee.pullrefresh (not served by any registry): a vertical container with a
 *  refresh header, the refreshable view (e.g. a ListView) and a load-more footer. Pulling down at
 *  the top (or doPullRefreshing) calls onPullDownToRefresh; pulling up at the end, when pull-load
 *  is enabled and there is more data, calls onPullUpToRefresh. The caller ends each with
 *  onPullDownRefreshComplete()/onPullUpRefreshComplete(). */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉加载更多 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    /** 手指移动距离与头/尾拉开高度之比 */
    private static final float PULL_RATIO = 2f;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mRefreshHeight;
    private final int mTouchSlop;

    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled = false;
    private boolean mHasMoreData = true;
    private int mPullDownState = STATE_NONE;
    private int mPullUpState = STATE_NONE;
    private String mLastUpdatedLabel;

    // 手势
    private float mDownX, mDownY, mPullStartY;
    private boolean mIsHandledTouchEvent;
    private boolean mPullingDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The header and footer are plain text labels that grow in height; the library's loading
        // layouts also show an arrow and a progress indicator and are revealed by scrolling the
        // container.
        mHeaderView = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = createLabel(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    /** 建出被刷新的视图（不要把 attrs 里的 id 传给它） */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 被刷新的视图已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 被刷新的视图已到底部，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** false：已无更多数据，上拉只提示“没有更多数据了”，不再加载；下一次下拉刷新时恢复 */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    /** 延迟 delayMillis 后进入下拉刷新状态并回调 onPullDownToRefresh */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // smoothScroll is ignored: the header appears at full height at once, with none of the
        // library's scrolling animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** 下拉刷新结束：收起头部，记下更新时间 */
    public void onPullDownRefreshComplete() {
        if (mPullDownState == STATE_REFRESHING) {
            // The last-updated text is taken from the clock here; in the library the caller sets
            // it through setLastUpdatedLabel.
            mLastUpdatedLabel = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
        mPullDownState = STATE_NONE;
        // The header collapses at once, without the library's animated scroll back.
        setLabelHeight(mHeaderView, 0);
        updateHeaderText();
    }

    /** 上拉加载结束：收起尾部 */
    public void onPullUpRefreshComplete() {
        mPullUpState = STATE_NONE;
        setLabelHeight(mFooterView, 0);
        updateFooterText();
    }

    private void startRefreshing() {
        mPullDownState = STATE_REFRESHING;
        mHasMoreData = true; // 刷新从第一页重新加载
        mPullUpState = STATE_NONE;
        setLabelHeight(mFooterView, 0);
        setLabelHeight(mHeaderView, mRefreshHeight);
        updateHeaderText();
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mPullUpState = STATE_REFRESHING;
        setLabelHeight(mFooterView, mRefreshHeight);
        updateFooterText();
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void updateHeaderText() {
        String text;
        switch (mPullDownState) {
        case STATE_RELEASE_TO_REFRESH:
            text = "松开刷新";
            break;
        case STATE_REFRESHING:
            text = "正在刷新...";
            break;
        default:
            text = "下拉刷新";
            break;
        }
        if (mLastUpdatedLabel != null) {
            text += "\n最后更新：" + mLastUpdatedLabel;
        }
        mHeaderView.setText(text);
    }

    private void updateFooterText() {
        if (!mHasMoreData) {
            mFooterView.setText("没有更多数据了");
        } else if (mPullUpState == STATE_RELEASE_TO_REFRESH) {
            mFooterView.setText("松开加载更多");
        } else if (mPullUpState == STATE_REFRESHING) {
            mFooterView.setText("正在加载...");
        } else {
            mFooterView.setText("上拉加载更多");
        }
    }

    private static void setLabelHeight(TextView label, int height) {
        LayoutParams lp = (LayoutParams) label.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
    }

    private boolean isBusy() {
        return mPullDownState == STATE_REFRESHING || mPullUpState == STATE_REFRESHING;
    }

    /** 手指已移动足够距离时，判断是否开始下拉/上拉 */
    private boolean checkStartPull(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (isBusy() || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && isReadyForPullDown()) {
            mPullingDown = true;
        } else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
            mPullingDown = false;
        } else {
            return false;
        }
        mIsHandledTouchEvent = true;
        mPullStartY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mIsHandledTouchEvent = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsHandledTouchEvent) {
                checkStartPull(ev);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mIsHandledTouchEvent) {
                return false;
            }
            break;
        default:
            break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mIsHandledTouchEvent = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mIsHandledTouchEvent && !checkStartPull(ev)) {
                return true;
            }
            int distance = (int) ((ev.getY() - mPullStartY) / PULL_RATIO);
            if (mPullingDown) {
                int height = Math.max(0, distance);
                mPullDownState = height >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                setLabelHeight(mHeaderView, height);
                updateHeaderText();
            } else {
                int height = Math.max(0, -distance);
                mPullUpState = mHasMoreData && height >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                setLabelHeight(mFooterView, height);
                updateFooterText();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!mIsHandledTouchEvent) {
                return false;
            }
            mIsHandledTouchEvent = false;
            if (mPullingDown) {
                if (mPullDownState == STATE_RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    mPullDownState = STATE_NONE;
                    setLabelHeight(mHeaderView, 0);
                    updateHeaderText();
                }
            } else {
                if (mPullUpState == STATE_RELEASE_TO_REFRESH) {
                    startLoading();
                } else {
                    onPullUpRefreshComplete();
                }
            }
            return true;
        default:
            return mIsHandledTouchEvent;
        }
    }
}
