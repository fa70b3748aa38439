/*
 * Downloads one file in the background and reports the result through an Android Message. The
 * first parameter is JSON whose img_url, file_type and index keys are read without regard to case.
 * When the network is up, img_url is replaced by the download result. onPostExecute then puts the
 * returned JSON in message.obj with arg1 set to 200 and sends it to the message's target.
 */
package net.zalnemex.bulb.bases.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.SendFactorynew;

import org.apache.commons.collections.MapUtils;

public class ShipinTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private Message message;
	private int STATE_FINISH = 200;
	private Activity activity;
	private Fragment fragment;
	private String callBackMethodName;

	public ShipinTask(Activity activity, Message message){
		this.message = message;
		this.activity = activity;
		this.context = activity;
	}

	public ShipinTask(Fragment fragment, Message message){
		this.message = message;
		this.fragment = fragment;
		this.context = fragment.getActivity();
	}

	@Override
	protected String doInBackground(String... params) {
		Map<String,Object> map1=new HashMap<String,Object>();;
		Map map= JsonUtils.fromJsonToCaseInsensitiveMap(params[0]);
		if (CommonUtils.isNetConn(context)) {
			//下载视频
			String ret="";
			String url=MapUtils.getString(map,"img_url","");
			String type=MapUtils.getString(map,"file_type","");
			// getIntValue gives 0 when index is absent or not numeric.
			int index=MapUtils.getIntValue(map,"index");
			try {
				SendFactorynew sendFactorynew=SendFactorynew.getInstance();
				ret=sendFactorynew.downLoadFile(context,url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the download throws, ret is still empty, so img_url comes back as an empty
			// string.
			map1.put("img_url",ret);
			map1.put("file_type",type);
			map1.put("index",index);
		}
		// Without a network connection map1 stays empty, so none of the three keys are returned.
		return JsonUtils.toJson(map1);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (message!=null){
			message.obj = result;
			message.arg1 = STATE_FINISH;
			message.sendToTarget();
		}
	}

}
