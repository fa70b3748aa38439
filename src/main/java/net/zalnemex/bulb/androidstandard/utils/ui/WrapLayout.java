/*
 * Lays out children left to right in rows, wrapping when the next one would pass the right edge.
 * onMeasure first sizes every child at its own preferred size, then lets ViewGroup size the
 * container from its specs. onLayout uses those measured sizes with a 2 pixel gap.
 */
package net.zalnemex.bulb.androidstandard.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class WrapLayout extends ViewGroup {
	private static final String TAG = WrapLayout.class.getSimpleName();
	
	/**
	 * Gap in pixels before each child and above each row.
	 */
	private static final int VIEW_MARGIN = 2;
	
	public WrapLayout(Context context) {
		super(context);
	}

	public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写onMeasure通知所有子控件进行测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// A spec of 0 means UNSPECIFIED mode with size 0, so each child reports its natural
			// size, unlimited by the container width.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * onLayout：告诉所有自控件的位置
	 * changed           整个控件是否有改变参数，false代表和上次传的是一样
	 * left       控件所在容器左边的位置
	 * top        控件所在容器上边的位置
	 * right      控件所在容器右边的位置
	 * botom      控件所在容器下边的位置
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "changed = " + changed + " left = " + left + " top = " + top + " right = " + right + " botom = " + bottom);
		int childCount = getChildCount();
		// 控件可以占的宽度
		int currentCanUseWidth = right;
		int currentCanUseHeight;
		// 布局的行数
		int lineNum = 0;
		
		// 上一个控件的右边位置
		int preChildRight = left;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// 获取孩子的宽高
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			// Example with left 0, right 100 and width-40 children: right edges run 42 and 84, and
			// the third reaches 126 > 100, so it wraps and gets right edge 42 again.
			preChildRight = preChildRight + VIEW_MARGIN + childWidth;
			// Row height comes from the current child's height, so rows line up only when children
			// share one height. For height 30 in row 0 with top 0: 2 + 30 = 32, giving top 2 and
			// bottom 32.
			currentCanUseHeight = lineNum * (VIEW_MARGIN + childHeight) + VIEW_MARGIN + childHeight + top;
			if (preChildRight > currentCanUseWidth) {
				// 换行了,increment现在所占用的高度
				lineNum += 1;
				// After wrapping to row 1, 2 + 32 + 30 = 64, so that child spans 34 to 64.
				currentCanUseHeight = VIEW_MARGIN + lineNum * (VIEW_MARGIN + childHeight) + childHeight + top;
				// 新的孩子的右边位置
				preChildRight = VIEW_MARGIN + childWidth + left;
			}
			
			// 告诉每个孩子的位置，int l, int t, int r, int b:分别表示左上右下的坐标
			child.layout(preChildRight - childWidth - left, currentCanUseHeight - childHeight - top, 
					preChildRight - left, 
					currentCanUseHeight - top);
		}
	}
}
