/** Replacement for jfeinstein's SlidingMenu library (not served by any registry): a layout that holds the
 * activity's content above a menu on its left; the menu shows by sliding the content aside (all but the behind
 * offset) and hides by sliding it back. A horizontal swipe anywhere opens or closes it, a tap on the uncovered
 * content closes it. Only the left menu, full-screen swipe and content attachment the app asks for; shadow and
 * fade are not drawn. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_FULLSCREEN = 1;

    public static final int LEFT = 0;

    private final FrameLayout mViewBehind;
    private final FrameLayout mViewAbove;

    private int mBehindOffset;
    private boolean mSlidingEnabled = true;
    private boolean mMenuShowing;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mViewBehind = new FrameLayout(context);
        mViewBehind.setVisibility(View.INVISIBLE);
        addView(mViewBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewAbove = new FrameLayout(context);
        addView(mViewAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 挂到活动上（SLIDING_CONTENT）：取走内容视图（android.R.id.content 下的），自己放在原处，取走的视图放在菜单之上
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        // The slideStyle argument is ignored: the child of android.R.id.content is always moved,
        // as with SLIDING_CONTENT, whereas the library given SLIDING_WINDOW moves the window's
        // decor content, title or action bar included.
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            // 内容要盖住菜单：没有背景时用窗口背景
            if (content.getBackground() == null) {
                TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                int background = a.getResourceId(0, 0);
                a.recycle();
                if (background != 0) {
                    content.setBackgroundResource(background);
                }
            }
            mViewAbove.removeAllViews();
            mViewAbove.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showContent();
        }
    }

    public void setMenu(int res) {
        mViewBehind.removeAllViews();
        mViewBehind.addView(LayoutInflater.from(getContext()).inflate(res, null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 菜单在左（LEFT） */
    public void setMode(int mode) {
    }

    /** 在内容上任何地方都能滑动打开（TOUCHMODE_FULLSCREEN） */
    public void setTouchModeAbove(int touchMode) {
    }

    /** 阴影不画 */
    public void setShadowWidthRes(int resId) {
    }

    /** 菜单打开时内容仍露出的宽度 */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = (int) getContext().getResources().getDimension(resId);
        LayoutParams lp = (LayoutParams) mViewBehind.getLayoutParams();
        lp.rightMargin = mBehindOffset;
        mViewBehind.setLayoutParams(lp);
        applyPosition();
    }

    /** 渐暗不画 */
    public void setFadeDegree(float degree) {
    }

    /** 关掉时不能滑动打开（仍可用 toggle） */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /**
     * Private here, while the library's SlidingMenu offers showMenu() and showContent() as public
     * calls, which animate by default.
     */
    private void showMenu() {
        mMenuShowing = true;
        applyPosition();
    }

    private void showContent() {
        mMenuShowing = false;
        applyPosition();
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /** 按是否打开摆放内容与菜单 */
    private void applyPosition() {
        // The content jumps straight to its place; the library slides it there with an animation
        // on toggle, showMenu and showContent.
        mViewAbove.setTranslationX(mMenuShowing ? menuWidth() : 0);
        mViewBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyPosition();
    }

    // ---------------------------------------------------------------- 触摸

    /** 点在露出的那部分内容上 */
    private boolean isOnContent(float x) {
        return x >= menuWidth();
    }

    /** 能否滑动 */
    private boolean canSlide() {
        return mMenuShowing || mSlidingEnabled;
    }

    private void trackMove(MotionEvent ev) {
        if (!mDragging && canSlide()) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // 菜单打开时按在内容上：由这里处理（松开时收起）
                return mMenuShowing && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                trackMove(ev);
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return canSlide();
            case MotionEvent.ACTION_MOVE:
                trackMove(ev);
                return true;
            case MotionEvent.ACTION_UP:
                // The content does not follow the finger during a drag, unlike the library; only
                // the drag's direction at release opens or closes the menu.
                if (mDragging) {
                    if (ev.getX() - mDownX > 0) {
                        if (mSlidingEnabled) {
                            showMenu();
                        }
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing && isOnContent(ev.getX())) {
                    showContent();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
