package net.zalnemex.zhinengwei.dashline;

import android.view.View;

/**
 * 服务进展列表中报告链接的点击事件（被点的 View 的 tag 中是该条目的标识）
 */
public interface FuwuOnclickListener {
    /**
     * The item's identifier is read from v.getTag(), which the list sets when binding each row.
     */
    void fuwuOnClick(View v);
}
