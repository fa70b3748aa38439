/*
 * Draws a list of bitmaps stacked at the view's top-left corner and reports which one was touched.
 * Both setters rebuild a shared scale matrix, 0.8 for bitmaps and 0.4 for resource ids, and scale
 * each image through scalImg before redrawing. On touch down, which() reports the index of the
 * first bitmap with a non-zero pixel under the finger, or -1 when the touch lies outside the first
 * bitmap.
 */
package net.zalnemex.bulb.bases.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class NavMapView extends View {
	private Context myContext;
	private java.util.List<Bitmap> mBitmaps;
	private Paint mBitPaint;
	private OnClickBitmapListener clickBitmapListener;
	private Matrix matrix;

	public NavMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.myContext = context;
		initView();
	}

	public NavMapView(Context context) {
		super(context);
		this.myContext = context;
		initView();
	}

	/** 初始化 **/
	private void initView() {
		matrix = new Matrix();
		mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBitPaint.setFilterBitmap(true);
		mBitPaint.setDither(true);
	}

	/** 设置bitmap图片 **/
	public final void setBitmaps(java.util.List<Bitmap> bitmaps) {
		mBitmaps = new ArrayList<Bitmap>();
		// The matrix must be replaced before the loop because scalImg reads it; an empty list
		// leaves it as identity and nothing is drawn.
		matrix = new Matrix();
		if (bitmaps.size() > 0) {
			matrix.postScale((float) 0.8, (float) 0.8); // 长和宽放大缩小的比例
		}
		for (Bitmap img_bitmap : bitmaps) {
			mBitmaps.add(scalImg(img_bitmap));
		}
		this.invalidate();
	}

	/** 设置bitmap图片 **/
	public final void setDrawIds(java.util.List<Map<String, Object>> drawIds) {
		mBitmaps = new ArrayList<Bitmap>();
		matrix = new Matrix();
		if (drawIds.size() > 0) {
			matrix.postScale((float) 0.4, (float) 0.4); // 长和宽放大缩小的比例
		}
		for (Map<String, Object> map : drawIds) {
			mBitmaps.add(scalImg(BitmapFactory.decodeResource(
					myContext.getApplicationContext().getResources(),
					MapUtils.getIntValue(map, "id", (int) 0))));
		}
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 循环绘制图片
		if (mBitmaps != null) {
			for (int i = 0; i < mBitmaps.size(); i++) {
				// Later bitmaps are drawn over earlier ones, all at (0,0), with no paint.
				canvas.drawBitmap(mBitmaps.get(i), 0, 0, null);
			}
		}
	}

	/** 按比例缩放图片 **/
	public Bitmap scalImg(Bitmap origin) {
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			which(event.getX(), event.getY());
			break;
		}
		// Always consumes the event so the view keeps receiving the gesture.
		return true;
	}

	public void which(float x, float y) {
		if (mBitmaps != null) {
			for (int i = 0; i < mBitmaps.size(); i++) {
				// The bounds check uses the first bitmap's size for every index, because getPixel
				// needs coordinates inside the bitmap; with a 200x100 first image, a touch at
				// (250, 40) reports -1.
				if ((int) x >= mBitmaps.get(0).getWidth()
						|| (int) y >= mBitmaps.get(0).getHeight()) {
					clickBitmapListener.ClickBitmap(-1);
					break;
				}
				int color = mBitmaps.get(i).getPixel((int) x, (int) y);
				// A pixel value of 0 is fully transparent. The lowest matching index wins, even
				// though higher indexes are drawn on top, and if none match no callback runs.
				if (color != 0) {
					clickBitmapListener.ClickBitmap(i);
					break;
				}
			}
		}
	}

	/** 设置监听 **/
	public final void setOnClickBitmapListener(
			OnClickBitmapListener listener) {
		clickBitmapListener = listener;
	}

	public interface OnClickBitmapListener {
		public void ClickBitmap(int index);
	}
}
