/*
 * Halves both fling velocities before passing them to RecyclerView, so a fling travels a shorter
 * distance.
 */
package net.zalnemex.zhinengweiuser.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 降低了惯性滑动速度的 RecyclerView（卡片一次只滑过一两张）
 */
public class SpeedRecyclerView extends RecyclerView {

    /**
     * 惯性滑动速度的比例
     */
    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The int cast truncates toward zero, so 3001 px/s becomes 1500 px/s. A halved speed below
        // RecyclerView's minimum fling speed gives no fling and returns false.
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
