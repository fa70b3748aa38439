/*
 * Slide-to-unlock control with three resting spots. The user drags a knob out of the start image,
 * and on release a Timer task steps it 2 px every 10 ms through mHandler toward the start, the
 * center or the right end, depending on which quarter of the track it was dropped in. Reaching a
 * spot resets the knob, vibrates, updates the center or right image, and posts 0, 1 or 2 to the
 * optional main handler. Track points are recomputed on each touch down, and marginLeftDis and
 * params are shared between the timer task and mHandler.
 */
package net.zalnemex.bulb.bases.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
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
 * 说明：滑动解锁自定义控件
 */
public class MySlideLockView extends RelativeLayout {
	private ImageView leftIv = null;
	private ImageView moveIv = null;
	private ImageView centerIv = null;
	private ImageView rightIv = null;
	/**
	 * Knob offset that the timer task steps by 2 each tick and mHandler applies as leftMargin.
	 */
	private int marginLeftDis;
	private int leftBoundar;
	private int centerBoundar;
	private int rightBoundar;
	/**
	 * Quarter and three-quarter points of the track, shifted by half the knob width; they decide
	 * where a released knob heads.
	 */
	private int leftPoint;
	private int rightPoint;
	private LayoutParams params;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Context mContext = null;
	private View conView = null;
	private Handler mainHandler = null;
	private boolean mIsSlide = true;
	private AnimationDrawable animatedw;

	public MySlideLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public MySlideLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MySlideLockView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/** 视图加载 **/
	private void init() {
		conView = LayoutInflater.from(this.mContext).inflate(
				R.layout.myslideview, this, true);
		leftIv = (ImageView) conView.findViewById(R.id.leftImage);
		moveIv = (ImageView) conView.findViewById(R.id.moveImage);
		centerIv = (ImageView) conView.findViewById(R.id.centerImage_grey);
		rightIv = (ImageView) conView.findViewById(R.id.rightImage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When sliding is off, touches get RelativeLayout's default handling and the knob cannot
		// be dragged.
		if (!this.mIsSlide) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the drag; returning false when the touch
			// misses the start image means the rest of that gesture is not delivered here.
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
			return true;
		}

	}

	/** 判断按下点是否作用于view */
	private boolean handleDownEvent(MotionEvent event) {
		Rect r = new Rect();
		leftIv.getHitRect(r);
		boolean isDown = r.contains((int) event.getX(),
				(int) event.getY());
		if (isDown) {
			leftBoundar = this.leftIv.getLeft();
			rightBoundar = this.rightIv.getRight();
			// Example: left 0, right 400 and a knob 40 wide give centerBoundar 180, leftPoint 80
			// and rightPoint 280; these are knob left positions, hence the half-width shift.
			centerBoundar = ((rightBoundar - leftBoundar) / 2) + leftBoundar
					- moveIv.getWidth() / 2;
			leftPoint = ((rightBoundar - leftBoundar) / 4) + leftBoundar
					- moveIv.getWidth() / 2;
			rightPoint = (((rightBoundar - leftBoundar) / 4) * 3) + leftBoundar
					- moveIv.getWidth() / 2;
			this.leftIv.setVisibility(View.INVISIBLE);
			this.moveIv.setVisibility(View.VISIBLE);
		}
		return isDown;
	}

	/** 按下移动view */
	private void moveViewWithFinger(MotionEvent event) {
		params = (LayoutParams) moveIv.getLayoutParams();
		params.leftMargin = (int) event.getX() - moveIv.getWidth() / 2;
		moveIv.setLayoutParams(params);
	}

	/** 抬起view复位 */
	private void handleUpEvent() {
		params = (LayoutParams) moveIv.getLayoutParams();
		marginLeftDis = this.moveIv.getLeft() - leftBoundar;
		// Stops an earlier release's animation so only one task moves the knob.
		if (mTimer != null)
			mTimer.cancel();
		final Timer timer = new Timer();
		mTimer = timer;
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Dropped left of leftPoint: step back toward the start, and at an offset of 1 or
				// less reset locally and send 0 to the main handler.
				if (moveIv.getLeft() < leftPoint) {
					if (marginLeftDis > 1) {
						// 向左滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis - 2;
					} else {
						mHandler.obtainMessage(1).sendToTarget();
						if (mainHandler != null)
							mainHandler.obtainMessage(0).sendToTarget();
						// Cancels the captured timer, not mTimer, so an older task cannot stop a
						// newer release's timer.
						timer.cancel();
					}
				}
				// Between leftPoint and centerBoundar the knob steps right until within 1 px of
				// the center; with the example numbers a drop at 120 moves toward 180. Both center
				// cases send 2 locally and 1 to the main handler.
				if (moveIv.getLeft() >= leftPoint
						&& moveIv.getLeft() < centerBoundar) {
					if ((centerBoundar - moveIv.getLeft()) > 1) {
						// 向右滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis + 2;
					} else {
						mHandler.obtainMessage(2).sendToTarget();
						if (mainHandler != null)
							mainHandler.obtainMessage(1).sendToTarget();
						timer.cancel();
					}
				}
				// Between centerBoundar and rightPoint the knob steps back left to the center.
				if (moveIv.getLeft() >= centerBoundar
						&& moveIv.getLeft() < rightPoint) {
					if ((moveIv.getLeft() - centerBoundar) > 1) {
						// 向左滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis - 2;
					} else {
						mHandler.obtainMessage(2).sendToTarget();
						if (mainHandler != null)
							mainHandler.obtainMessage(1).sendToTarget();
						timer.cancel();
					}
				}
				if (moveIv.getLeft() >= rightPoint) {
					// Keeps stepping right until the knob's right edge is at least 8 px past
					// rightBoundar, then sends 3 locally and 2 to the main handler.
					if ((rightBoundar - moveIv.getRight()) > -8) {
						// 向右滑动
						mHandler.obtainMessage(0).sendToTarget();
						marginLeftDis = marginLeftDis + 2;
					} else {
						mHandler.obtainMessage(3).sendToTarget();
						if (mainHandler != null)
							mainHandler.obtainMessage(2).sendToTarget();
						timer.cancel();
					}
				}
			}
		};
		// The first tick runs at once, then every 10 ms on the Timer's background thread; views
		// are only changed through mHandler.
		mTimer.schedule(mTimerTask, 0, 10);
	}

	/**
	 * Bound to the constructing thread's looper. Message 0 applies marginLeftDis, 1 only resets, 2
	 * resets and lights the center, and 3 resets, lights the right image and greys the center.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				params.leftMargin = marginLeftDis;
				moveIv.setLayoutParams(params);
			} else if (msg.what == 1) {
				resetViewState();
				virbate();
			} else if (msg.what == 2) {
				resetViewState();
				virbate();
				centerIv.setImageResource(R.drawable.unfinish_light_but);
			} else if (msg.what == 3) {
				resetViewState();
				virbate();
				rightIv.setImageResource(R.drawable.finish_light_but);
				centerIv.setImageResource(R.drawable.unfinish_grey_but);
			}
		}
	};

	/** 恢复原始样式 */
	private void resetViewState() {
		// Puts the knob back at the track start and swaps it for the start image, using the params
		// from the last release.
		params.leftMargin = leftBoundar;
		moveIv.setLayoutParams(params);
		clearAnimation();
		moveIv.setVisibility(View.INVISIBLE);
		leftIv.setVisibility(View.VISIBLE);
	}

	/** 震动设备 */
	private void virbate() {
		Vibrator vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/** 设置回调handler */
	public void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	/** 设置成功按钮 */
	public void setFinishBut(int id) {
		// Ids of zero or below are ignored, keeping the image from the layout.
		if (id > 0) {
			rightIv.setImageResource(id);
		}

	}

	/** 设置未完成按钮 */
	public void setUnFinishBut(int id) {
		if (id > 0) {
			centerIv.setImageResource(id);
		}

	}

	/** 设置开始按钮 */
	public void setStartBut(int id) {
		if (id > 0) {
			leftIv.setImageResource(id);
		}

	}

	/** 设置移动按钮 */
	public void setMoveBut(int id) {
		if (id > 0) {
			moveIv.setImageResource(id);
		}

	}

	/** 设置是否是可以滑动 */
	public void setIsSlide(boolean isSlide) {
		mIsSlide = isSlide;
	}
}
