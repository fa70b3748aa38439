/** Replacement for jfeinstein's SlidingMenu library (not served by any registry): a layout that holds the
 * activity's content above a menu; showMenu slides the content aside (all but the behind offset) to show the
 * menu, showContent slides it back. A horizontal swipe opens or closes it (per the touch mode), a tap on the
 * uncovered content closes it. Shadow and fade are kept as set but not drawn. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout mViewBehind;
    private final FrameLayout mViewAbove;
    private View mMenu;
    private View mContent;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private float mFadeDegree;
    private boolean mSlidingEnabled = true;
    private boolean mMenuShowing;

    private final int mTouchSlop;
    private final int mTouchMargin;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewBehind = new FrameLayout(context);
        mViewBehind.setVisibility(View.INVISIBLE);
        addView(mViewBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewAbove = new FrameLayout(context);
        addView(mViewAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 挂到活动上：SLIDING_CONTENT 取走内容视图（android.R.id.content 下的），SLIDING_WINDOW 取走整个窗口内容，
     * 自己放在原处，取走的视图放在菜单之上
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_WINDOW && slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be either SLIDING_WINDOW or SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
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
            setContent(content);
        }
    }

    public void setContent(int res) {
        setContent(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setContent(View view) {
        mViewAbove.removeAllViews();
        mContent = view;
        mViewAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showContent();
    }

    public View getContent() {
        return mContent;
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setMenu(View view) {
        mViewBehind.removeAllViews();
        mMenu = view;
        mViewBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return mMenu;
    }

    /** 菜单在左（LEFT）、右（RIGHT）；LEFT_RIGHT 这里按左边处理 */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        mMode = mode;
        updateBehindMargins();
        applyPosition();
    }

    public int getMode() {
        return mMode;
    }

    /** 在内容上怎样滑动打开：全屏、仅边缘（TOUCHMODE_MARGIN）或不能滑动 */
    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        mTouchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return mTouchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth((int) getContext().getResources().getDimension(resId));
    }

    public void setShadowWidth(int pixels) {
        mShadowWidth = pixels;
    }

    public int getShadowWidth() {
        return mShadowWidth;
    }

    /** 菜单打开时内容仍露出的宽度 */
    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getContext().getResources().getDimension(resId));
    }

    public void setBehindOffset(int pixels) {
        mBehindOffset = pixels;
        updateBehindMargins();
        applyPosition();
    }

    public int getBehindOffset() {
        return mBehindOffset;
    }

    public void setFadeDegree(float degree) {
        if (degree > 1.0f || degree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
    }

    public float getFadeDegree() {
        return mFadeDegree;
    }

    /** 关掉时不能滑动打开（仍可用 showMenu / toggle） */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }

    public void showMenu() {
        mMenuShowing = true;
        applyPosition();
    }

    public void showContent() {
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

    private void updateBehindMargins() {
        LayoutParams lp = (LayoutParams) mViewBehind.getLayoutParams();
        lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
        lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
        mViewBehind.setLayoutParams(lp);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /** 按是否打开摆放内容与菜单 */
    private void applyPosition() {
        int offset = mMenuShowing ? menuWidth() : 0;
        mViewAbove.setTranslationX(mMode == RIGHT ? -offset : offset);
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
        if (mMode == RIGHT) {
            return x <= getWidth() - menuWidth();
        }
        return x >= menuWidth();
    }

    /** 从这里按下能否滑动 */
    private boolean canSlideFrom(float x) {
        if (mMenuShowing) {
            return true;
        }
        if (!mSlidingEnabled || mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return mMode == RIGHT ? x >= getWidth() - mTouchMargin : x <= mTouchMargin;
    }

    private void trackMove(MotionEvent ev) {
        if (!mDragging && canSlideFrom(mDownX)) {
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
                return mMenuShowing || canSlideFrom(mDownX);
            case MotionEvent.ACTION_MOVE:
                trackMove(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dx = ev.getX() - mDownX;
                    boolean towardsMenu = mMode == RIGHT ? dx < 0 : dx > 0;
                    if (towardsMenu) {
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
