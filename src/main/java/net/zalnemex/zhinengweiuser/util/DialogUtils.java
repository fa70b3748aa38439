/*
 * Builds ready-made AlertDialog objects through static factory methods: message or custom-view
 * dialogs with one or two buttons, item lists, and titled confirm or notice dialogs. Each method
 * configures an AlertDialog.Builder and returns the created dialog without showing it, so the
 * caller must call show(). Several overloads delegate to a fuller overload, and the Activity
 * variants use the activity itself as the click listener.
 */
package net.zalnemex.zhinengweiuser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import net.zalnemex.zhinengweiuser.R;

public class  DialogUtils extends Dialog {
	/**
	 * Style codes for setDialog: one button reads buttonArrays[0], and two buttons also read
	 * buttonArrays[1], so the array needs that many entries or the indexing fails.
	 */
	public static final int STYLE_ONE_BUTTON=0;
	public static final int STYLE_TWO_BUTTON=1;
	/**
	 * Instances use the noTitleDialog theme; the static factories create plain AlertDialogs, not
	 * instances of this class.
	 */
	public DialogUtils(Context context) {
		super(context, R.style.noTitleDialog);
	}
	public static AlertDialog setDialog(Context context, int style, String msg, String[] buttonArrays,
								 DialogInterface.OnClickListener onclickListener) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CommonDialogStyle);
		switch (style) {
		case STYLE_ONE_BUTTON:
			builder.setMessage(msg);
			builder.setPositiveButton(buttonArrays[0], onclickListener);
			break;
		case STYLE_TWO_BUTTON:
			builder.setMessage(msg);
			builder.setPositiveButton(buttonArrays[0], onclickListener);
			// The same listener receives both buttons; it tells them apart by its which argument,
			// DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
			builder.setNegativeButton(buttonArrays[1], onclickListener);
			break;
		// Any other style sets neither message nor buttons, which gives an empty dialog.
		default:
			break;
		}
		AlertDialog dialog = builder.create();
		return dialog;
	}
	/**
	 * Works like the style version, but the body is the given view and the theme is the context's
	 * default; type 0 or 1 picks one or two buttons.
	 */
	public static AlertDialog setDialog(int type, View v, String[] buttonArrays,
										DialogInterface.OnClickListener onclickListener,Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		switch (type){
			case 0:
				builder.setView(v);
				builder.setPositiveButton(buttonArrays[0], onclickListener);
				break;
			case 1:
				builder.setView(v);
				builder.setPositiveButton(buttonArrays[0], onclickListener);
				builder.setNegativeButton(buttonArrays[1], onclickListener);
				break;
			default:
				break;
		}
		AlertDialog dialog = builder.create();
		return dialog;
	}



	public static Dialog createDialog( Activity activity, DialogInterface.OnClickListener onClickListener,
									int stringArrayResourceId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Each array item becomes a row; the listener gets the tapped row's index as which, and a
		// tap dismisses the dialog.
		builder.setItems(stringArrayResourceId, onClickListener);
		return builder.create();

	}

	/** 列表对话框，点击由 activity 处理 */
	public static Dialog createDialog(Activity activity, int stringArrayResourceId) {
		// The cast throws ClassCastException unless the activity implements
		// DialogInterface.OnClickListener.
		return createDialog(activity, (DialogInterface.OnClickListener) activity, stringArrayResourceId);
	}

	/** 两个按钮的对话框 */
	public static Dialog createDialog(Context context, DialogInterface.OnClickListener onClickListener,
									  String positive, String negative, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onClickListener)
				.setNegativeButton(negative, onClickListener).create();
	}

	/** 两个按钮的对话框，点击由 activity 处理 */
	public static Dialog createDialog(Activity activity, String positive, String negative, String title, String message) {
		return createDialog(activity, (DialogInterface.OnClickListener) activity, positive, negative, title, message);
	}

	/** 一个按钮的对话框 */
	public static Dialog createDialog(Context context, DialogInterface.OnClickListener onClickListener,
									  String positive, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onClickListener).create();
	}

	/** 提示对话框，按钮为“确定” */
	public static Dialog createDialog(Context context, DialogInterface.OnClickListener onClickListener,
									  String title, String message) {
		// The button label comes from the platform's own "OK" string, so it follows the device
		// language.
		return createDialog(context, onClickListener, context.getString(android.R.string.ok), title, message);
	}

}
