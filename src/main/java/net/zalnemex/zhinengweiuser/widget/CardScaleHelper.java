/*
 * Attaches to one horizontal RecyclerView. A LinearSnapHelper settles the nearest card at the
 * center, and scroll and layout callbacks rescale each visible card by its distance from the
 * center.
 */
package net.zalnemex.zhinengweiuser.widget;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向卡片列表：滑动停下时居中对齐一张卡片，离中间越远的卡片缩得越小
 */
public class CardScaleHelper {

    /**
     * 两侧卡片的最小缩放
     */
    private static final float MIN_SCALE = 0.85f;

    private RecyclerView recyclerView;

    /**
     * Call this before any scaling runs, since scaleChildren reads the stored recyclerView. Attach
     * it only once per list, because a SnapHelper refuses a list that already has a fling
     * listener.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren();
            }
        });
        // Layout changes also rescale, so the cards are sized before the first scroll.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scaleChildren();
            }
        });
    }

    /**
     * 按卡片中心到列表中心的距离设置缩放
     */
    private void scaleChildren() {
        int center = recyclerView.getWidth() / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int width = child.getWidth();
            // Children that are not yet measured are skipped, so a width of 0 never becomes a
            // divisor.
            if (width <= 0) {
                continue;
            }
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            // Distance is measured in card widths and capped at 1. With a list width of 1080
            // (center 540) and a 600-wide card centered at 840, fraction = 300 / 600 = 0.5 and
            // scale = 1 - 0.15 * 0.5 = 0.925. A card one width or more away gets 0.85.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / (float) width);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
