/*
 * Background task that does no work beyond logging. doInBackground hands back the callback method
 * name given to the constructor, and onPostExecute only defers to AsyncTask, so that name is not
 * passed on to the activity.
 */
package net.zalnemex.zhinengweiuser.setting.control;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

public class CleanDataTask extends AsyncTask<String, Integer, String>
{

	private int STATE_FINISH = 200;

	private final int DIALOG_DOWNLOAD_PROGRESS = 0;

	int m_count = 0;

	int id = 1;

	private Message message;

	private Context context;

	private Activity act;

	private String callBackMethodName;

	private String userId;

	public CleanDataTask(Activity act, String callBackMethodName)
	{
		this.callBackMethodName = callBackMethodName;
		this.act = act;
		this.context = act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	/**
	 * 后台执行，返回回调方法名
	 */
	@Override
	protected String doInBackground(String... params)
	{
		Log.d("loginTask", "doInBackground");
		return callBackMethodName;
	}
}
