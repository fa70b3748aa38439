/*
 * A LinearLayout with no behaviour beyond its constructors; it only declares OnItemSelected, a
 * callback that receives the position of a selected item.
 */
package net.zalnemex.zhinengweiuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页头部广告区；选中某条广告时通过 OnItemSelected 通知页面
 */
public class HeaderAdViewView extends LinearLayout {

    /**
     * 广告选中回调
     */
    public interface OnItemSelected {
        void selected(int postion);
    }

    public HeaderAdViewView(Context context) {
        super(context);
    }

    public HeaderAdViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
