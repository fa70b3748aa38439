/*
 * Slide button with two outcomes. The user drags a knob out of the start image, and on release a
 * Timer task steps the knob 2 px every 10 ms through mHandler, either back to the start or right
 * past the end of the track. The direction depends on whether the knob was dropped less than 300
 * px from the start. Both endings reset the knob and vibrate, and the main handler gets 0 for back
 * to start or 2 for reaching the end.
 */
package net.zalnemex.bulb.bases.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.iemsbase.R;

/**
 * 滑动按钮自定义控件
 */
public class SlideButView extends RelativeLayout {
	private ImageView startBut = null;
	private ImageView moveBut = null;
	private ImageView successBut = null;
	private int marginLeftDis;
	private int leftBoundar;
	private int rightBoundar;
	private LayoutParams params;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Context mContext = null;
	private View conView = null;
	private Handler mainHandler = null;
	private boolean mIsSlide = true;

	public SlideButView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public SlideButView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SlideButView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/** 视图加载 **/
	private void init() {
		conView = LayoutInflater.from(this.mContext).inflate(
				R.layout.slideview_layout, this, true);
		startBut = (ImageView) conView.findViewById(R.id.leftImage);
		moveBut = (ImageView) conView.findViewById(R.id.moveImage);
		successBut = (ImageView) conView.findViewById(R.id.rightImage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.mIsSlide) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return handleDownEvent(event);
		case MotionEvent.ACTION_MOVE:
			moveViewWithFinger(event);
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
			handleUpEvent();
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		default:
			// Other actions, such as cancel, get RelativeLayout's default handling.
			return super.onTouchEvent(event);
		}

	}

	/** 判断按下点是否作用于view */
	private boolean handleDownEvent(MotionEvent event) {
		Rect r = new Rect();
		startBut.getHitRect(r);
		boolean isDown = r.contains((int) event.getX(),
				(int) event.getY());
		if (isDown) {
			// Track ends are re-read on each touch down, so each release uses the current layout.
			leftBoundar = this.startBut.getLeft();
			rightBoundar = this.successBut.getRight();
			this.startBut.setVisibility(View.INVISIBLE);
			this.moveBut.setVisibility(View.VISIBLE);
		}
		return isDown;
	}

	/** 按下移动view */
	private void moveViewWithFinger(MotionEvent event) {
		params = (LayoutParams) moveBut.getLayoutParams();
		params.leftMargin = (int) event.getX() - moveBut.getWidth() / 2;
		moveBut.setLayoutParams(params);
	}

	/** 抬起view复位 */
	private void handleUpEvent() {
		params = (LayoutParams) moveBut.getLayoutParams();
		// Example: leftBoundar 10 and knob left 250 give 240, which is under 300, so the offset
		// steps 240, 238 and on down to 0, then the knob resets.
		marginLeftDis = this.moveBut.getLeft() - leftBoundar;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The 300 threshold is in raw pixels and does not depend on the track width.
				if (marginLeftDis < 300) {
					if (marginLeftDis > 1) {
						// 向左滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis - 2;
					} else {
						mHandler.obtainMessage(1).sendToTarget();
						// mainHandler is used without a null check, so setMainHandler must be
						// called before a release can finish.
						mainHandler.obtainMessage(0).sendToTarget();
						mTimer.cancel();
					}
				} else {
					// Keeps stepping right until the knob's right edge is at least 8 px past
					// rightBoundar.
					if ((rightBoundar - moveBut.getRight()) > -8) {
						// 向右滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis + 2;
					} else {
						mHandler.obtainMessage(1).sendToTarget();
						mainHandler.obtainMessage(2).sendToTarget();
						mTimer.cancel();
					}
				}
			}
		};
		// The first tick runs at once, then every 10 ms on the Timer thread; only mHandler touches
		// the views.
		mTimer.schedule(mTimerTask, 0, 10);
	}

	/**
	 * Bound to the constructing thread's looper. Message 0 applies the current offset as
	 * leftMargin, and 1 resets the knob and vibrates.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				params.leftMargin = marginLeftDis;
				moveBut.setLayoutParams(params);
			}
			if (msg.what == 1) {
				resetViewState();
				virbate();
			}
		}
	};

	/** 恢复原始样式 */
	private void resetViewState() {
		// Uses the params from the last release to put the knob back at the track start.
		params.leftMargin = leftBoundar;
		moveBut.setLayoutParams(params);
		clearAnimation();
		moveBut.setVisibility(View.INVISIBLE);
		startBut.setVisibility(View.VISIBLE);
	}

	/** 震动设备 */
	private void virbate() {
		Vibrator vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/** 设置回调handler */
	public void setMainHandler(Handler handler) {
		this.mainHandler = handler;
	}

	/** 设置成功按钮 */
	public void setSuccessBut(int id) {
		// Ids of zero or below are ignored, keeping the layout's image.
		if (id > 0) {
			this.successBut.setImageResource(id);
		}

	}

	/** 设置开始按钮 */
	public void setStartBut(int id) {
		if (id > 0) {
			this.startBut.setImageResource(id);
		}

	}

	/** 设置是否是可以滑动 */
	public void setIsSlide(boolean isSlide) {
		this.mIsSlide = isSlide;
	}
}
