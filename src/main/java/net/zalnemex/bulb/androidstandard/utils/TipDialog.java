package net.zalnemex.bulb.androidstandard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources.NotFoundException;
import android.util.Log;

/**
 * Warning and Error detail Tips<br />
 * Real alert , just in worry.<br />
 * please don't try use this function to set other value<br />
 * eg:<br />
 * .setDefaultTitle("Warning").setDefaultMessage("the format error")<br />
 * setTitleResourceID(R.string.string_error_timeOutException)<br />
 * setMessageResourceID(R.string.string_error_timeOutException_content)<br />
 * .show(SettingTabEditAFisActivity.this)<br />
 *
 */
public class TipDialog {
	
	private final static String logTag = TipDialog.class.getSimpleName();
	
	/**
	 * default dialog message string title 
	 */
	private String default_title = "";
	
	/**
	 * default dialog message string value
	 */
	private String default_message = "";
	
	/**
	 * dialog default button's value
	 */
	private String default_button_ok = "OK";
	
	/**
	 * dialog title resource id
	 */
	private int titleResourceID;
	
	/**
	 * dialog message resource id
	 */
	private int messageResourceID;
	
	/**
	 * default button resource id.<br />
	 * please don't modify the value, test this just in the future.
	 */
	private int buttonValueResourceID;

	/**
	 * get self instance
	 * @return
	 */
	public static TipDialog getInstance() {
		// Each call gives a new builder, and the setters return it for chaining.
		return new TipDialog();
	}
	
	/**
	 * set default title String value
	 * @param default_title String value
	 * @return self
	 */
	public TipDialog setDefaultTitle(String default_title) {
		this.default_title = default_title;
		return this;
	}
	
	
	/**
	 * set default message string value
	 * 
	 * @param default_message string value
	 * @return self
	 */
	public TipDialog setDefaultMessage(String default_message) {
		this.default_message = default_message;
		return this;
	}
	
	/**
	 * set dialog's title resource ID<br />
	 * set the title message string value
	 * 
	 * @param titleResourceID resource id
	 * @return self
	 */
	public TipDialog setTitleResourceID(int titleResourceID) {
		this.titleResourceID = titleResourceID;
		return this;
	}
	
	/**
	 * set dialog's message resource ID<br />
	 * set message context's string value
	 * 
	 * @param messageResourceID resource id
	 * @return self
	 */
	public TipDialog setMessageResourceID(int messageResourceID) {
		this.messageResourceID = messageResourceID;
		return this;
	}

	/**
	 * click event have not something to be do
	 * 
	 * show the dialog
	 * 
	 * @param context
	 */
	public void show(Context context) {
		
		// Without a context nothing is shown.
		if (context == null) {
			Log.w(logTag, "no context");
			return;
		}
		
		String title;
		try {
			// An unset resource id stays 0, which getString rejects, so the default title is used.
			// A valid resource id takes precedence over setDefaultTitle.
			title = context.getResources().getString(titleResourceID);
		} catch(NotFoundException e) {
			title = this.default_title;
		}

		String message = null;
		try {
			message = context.getResources().getString(messageResourceID);
		} catch(NotFoundException e) {
			message = this.default_message;
		}
		
		String buttonValue = null;
		try {
			// buttonValueResourceID has no setter, so it stays 0 and the button always shows
			// default_button_ok.
			buttonValue = context.getResources().getString(buttonValueResourceID);
		} catch(NotFoundException e) {
			buttonValue = this.default_button_ok;
		}
		
		// The dialog needs an Activity context to show. The positive button does nothing beyond
		// closing the dialog, and back closes it too since the builder stays cancelable.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
		.setPositiveButton(buttonValue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}
		).show();
	}
}
