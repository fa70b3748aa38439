/*
 * Keeps one app-wide, non-cancelable progress dialog in a static field, titled with the app name
 * from PackageManagerUtils. The show and create overloads build a new dialog only when none exists
 * or the current one is not showing, while hide dismisses it and clears the field.
 */
package net.zalnemex.bulb.androidstandard.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Progress Util
 */
public class ProgressUtil {
	
	/**
	 * Shared by every overload, so while a dialog is showing, further show calls do nothing.
	 */
	private static ProgressDialog dialog;
	
	public static void show(Context context, int id) {
		show(context, context.getResources().getString(id));
	}
	
	public static void show(Context context) {
		show(context, "loading ...");
	}
	
	public static void show(Context context, String message) {
	
		// A dialog that exists but is not showing, such as one from create that was never shown,
		// is replaced here.
		if (dialog == null || dialog.isShowing() == false) {
			String appName;
			appName = PackageManagerUtils.getInstance(context).getAppName();
		
			dialog = new ProgressDialog(context);
			dialog.setTitle(appName);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			
			dialog.show();
		}
	}

	/**
	 * @param context
	 * @param theme <br />
	 * 			eg:
	 * 			int theme = android.R.style.Theme_Panel<br />
	 * 			int theme = android.R.style.Theme_Dialog<br />
	 * 			int theme = android.R.style.Theme_InputMethod<br />
	 * 			int theme = android.R.style.Theme_Toast
	 */
	public static void show(Context context, int theme, String message) {
		if (dialog == null || dialog.isShowing() == false) {

			dialog = new ProgressDialog(context, theme);
		
			String appName = PackageManagerUtils.getInstance(context).getAppName();

			dialog.setTitle(appName);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			
			dialog.show();
		}
	}
	
	public static ProgressDialog create(Context context, int id) {
		return create(context, context.getResources().getString(id));
	}
	
	public static ProgressDialog create(Context context, String message) {
	
		if (dialog == null || dialog.isShowing() == false) {
			String appName;
			appName = PackageManagerUtils.getInstance(context).getAppName();

			dialog = new ProgressDialog(context);
			dialog.setTitle(appName);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			
			return dialog;
		} else {
			// Callers get null, not the existing dialog, while one is showing.
			return null;
		}
	}
	
	/**
	 * 关闭这个页面显示的加载框（页面销毁时）
	 */
	public static void hide(Context context) {
		// The dialog's context wraps the one it was built with, so a dialog opened from another
		// page stays up.
		if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context) {
			hide();
		}
	}

	public static void hide() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next show build a fresh dialog.
			dialog = null;
		}
	}
}
