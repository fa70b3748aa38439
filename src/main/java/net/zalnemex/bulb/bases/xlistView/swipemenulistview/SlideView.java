/*
 * A LinearLayout subclass that adds nothing beyond a code-only constructor.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 可左右滑动的列表条目（yuyueListAdapter 只留着一个这种类型的字段，没有用到它的任何方法）
 */
public class SlideView extends LinearLayout {

	public SlideView(Context context) {
		super(context);
	}
}
