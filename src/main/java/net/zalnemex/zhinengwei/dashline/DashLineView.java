/*
 * Draws a vertical dashed line by stamping one drawable bitmap down the view's height. Copies
 * repeat at a step of the bitmap height plus a 5 dp gap. init loads the bitmap and converts the
 * gap to pixels through dipToPixel, which caches the screen density in a static field after first
 * use.
 */
package net.zalnemex.zhinengwei.dashline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import net.zalnemex.iemsbase.R;

public class DashLineView extends View{
	private int mSpace;
	private Bitmap mBmp;
	public DashLineView(Context context) {
		super(context);
		init();
	}
	public DashLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		mBmp = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.track_timeline_red)).getBitmap();
		mSpace =  dipToPixel(getContext(), 5);
	}
	public int getFixHeight(int h, boolean isFrist) {
		int count = (h) / (mBmp.getHeight()+mSpace);
		return h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a bitmap 6 px tall at density 2 gives a 10 px gap and a step of 16; a 50 px
		// view draws at y 0, 16, 32 and 48, and the last copy is clipped at the bottom edge.
		for(int i = 0 ; i < getHeight() ; i += (mBmp.getHeight()+mSpace)  ){
			canvas.drawBitmap(mBmp, 0, i, null);
		}
	}
	public static int dipToPixel(Context context, int dip) {
		// Zero means the density is not yet measured; the first call queries the default display
		// and later calls reuse the stored value. The product is truncated, so 5 dip at density
		// 1.5 gives 7.
		if(sDensity == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			sDensity  = outMetrics.density;
		}
	    return (int) (dip * sDensity);
	}
	private static float sDensity = 0;

}
