/*
 * A ListView that sizes itself to all its rows, for use inside a scrolling parent.
 */
package net.zalnemex.bulb.bases.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class List extends ListView{

	public List(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	/**
	 * 重写ListView，不限制高度显示列表（禁止listview滚动，放到ScrollView中直接显示在页面上）
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // A measure spec keeps its mode in the top two bits, so this is the largest size that
        // fits; AT_MOST lets the list report its full height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
	     //Integer.MAX_VALUE>>2 整型数右移2位
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
