/*
 * Static helpers that find the shared title-bar views by fixed resource id and set their text or
 * click handling. The Activity overloads search the activity's window, while the View overloads
 * search below the given parent.
 */
package net.zalnemex.zhinengwei;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalnemex.iemsbase.R;

public class TitleBarUtil {
	public static void  setTitle(View parent,String title){
		// findViewById returns null when the id is absent under parent, and setText then throws
		// NullPointerException; the cast throws ClassCastException if the view is not a TextView.
		TextView titleTopBar=(TextView)parent.findViewById(R.id.title_topbar);
		titleTopBar.setText(title);
	}
	public static void  setTitle(Activity parent,String title){
		TextView titleTopBar=(TextView)parent.findViewById(R.id.title_topbar);
		titleTopBar.setText(title);
	}
	public static void setBackClick(final Activity activity){
		ViewGroup vg=(ViewGroup)activity.findViewById(R.id.title_layout_left);
		vg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					activity.finish();
				}
		});
	}
	/**
	 * The view is looked up under parent, but a click still finishes the given activity.
	 */
	public static void setBackClick(final Activity activity,View parent){
		ViewGroup vg=(ViewGroup)parent.findViewById(R.id.title_layout_left);
		vg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					activity.finish();
				}
		});
	}
	public static void setRightText(Activity activity,String txt){
		TextView tv_right=(TextView)activity.findViewById(R.id.title_tv_right);
		tv_right.setText(txt);
	}
	/**
	 * Replaces any listener set earlier on the right text view; passing null leaves it with no
	 * listener.
	 */
	public static void setRightClick(Activity activity,final OnClickListener listener){
		TextView tv_right=(TextView)activity.findViewById(R.id.title_tv_right);
		tv_right.setOnClickListener(listener);
	}
}
