/*
 * Makes the list measure its full content height, so it shows all of its rows instead of one
 * scrolled viewport.
 */
package net.zalnemex.bulb.bases.util;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

//重写listview，解决scrollview下listview固定高度的问题
public class ListViewForScrollView extends ListView {
	public ListViewForScrollView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// AT_MOST can carry.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
