package net.zalnemex.zhinengweiuser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import net.zalnemex.zhinengweiuser.R;

public class  DialogUtils extends Dialog {
	public static final int STYLE_ONE_BUTTON=0;
	public static final int STYLE_TWO_BUTTON=1;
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
			builder.setNegativeButton(buttonArrays[1], onclickListener);
			break;
		default:
			break;
		}
		AlertDialog dialog = builder.create();
		return dialog;
	}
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



	public static Dialog createDialog( Activity activity, int stringArrayResourceId,
									DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(stringArrayResourceId, onClickListener);
		return builder.create();

	}

}
