/*
 * Hosts one GestureDrawline filling a FrameLayout and forwards delayed-clear requests to it.
 * setParentView adds the frame to a container as a square.
 */
package net.zalnemex.bulb.fund.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码的输入区：一块正方形，放在界面给定的容器里
 */
public class GestureContentView extends FrameLayout {

    private final GestureDrawline drawline;

    /**
     * @param isVerify 是否是验证手势（否则是设置手势）
     * @param passWord 验证时的正确手势
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        drawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(drawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 放到容器里，边长为屏幕宽度
     */
    public void setParentView(ViewGroup parent) {
        // Uses the display width, not the container's, so the square's side does not depend on the
        // container.
        int side = getResources().getDisplayMetrics().widthPixels;
        parent.addView(this, new ViewGroup.LayoutParams(side, side));
    }

    /**
     * 延时清除连线
     */
    public void clearDrawlineState(long delayTime) {
        drawline.clearDrawlineState(delayTime);
    }
}
