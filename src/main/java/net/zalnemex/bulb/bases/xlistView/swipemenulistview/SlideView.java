package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可左右滑动的列表条目：左边是条目内容，右边藏着一个“删除”按钮，左滑露出、右滑收回。
 * 列表把触摸事件交给 onRequireTouchEvent，状态变化通过 OnSlideListener 通知（用于收起上一个打开的条目）。
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private final LinearLayout mViewContent;
	private final TextView mHolder;
	private final int mHolderWidth;
	private OnSlideListener mOnSlideListener;
	private float mLastX;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mHolderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		mViewContent = new LinearLayout(context);
		addView(mViewContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mHolder = new TextView(context);
		mHolder.setText("删除");
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setTextColor(Color.WHITE);
		mHolder.setBackgroundColor(Color.RED);
		addView(mHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容占满整行，按钮在行外右侧
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		setMeasuredDimension(width, getMeasuredHeight());
	}

	/** 放入条目内容 */
	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	/** 按钮（点击时删除等） */
	public View getHolder() {
		return mHolder;
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			notifySlide(OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	/** 列表把条目上的触摸事件交给这里 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			notifySlide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
			break;
		case MotionEvent.ACTION_MOVE:
			int newScrollX = (int) (getScrollX() + mLastX - x);
			scrollTo(Math.max(0, Math.min(newScrollX, mHolderWidth)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean on = getScrollX() * 2 > mHolderWidth;
			scrollTo(on ? mHolderWidth : 0, 0);
			notifySlide(on ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			break;
		default:
			break;
		}
		mLastX = x;
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}
}
