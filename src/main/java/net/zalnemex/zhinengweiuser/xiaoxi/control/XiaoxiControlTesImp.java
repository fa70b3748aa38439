/*
 * Implements every XiaoxiControl operation the same way. A SpringHttpsPostTask is built from the
 * callback name and the host Activity or Fragment, then executed with the request string as its
 * only argument. No method inspects or changes the data, so the kind of request is set entirely by
 * the encoded string the caller builds, such as the fun and ver fields DingyueliebiaoActivity
 * adds. Each call creates a new task, so requests share no state.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.control;

import android.app.Activity;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;

public class XiaoxiControlTesImp implements XiaoxiControl{

	@Override
	public void GetXiaoxizonghe(String callback, android.app.Fragment fragment,
			String data) {
		// The Fragment overloads pass the fragment itself to the task, not its activity.
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, fragment);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void Updingyuexiaoxi(String callback, Activity activity, String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, activity);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void GetXiaoxiDetail(String callback, Activity activity,
			String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, activity);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void DeleteXiaoxi(String callback, Activity activity, String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, activity);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void GetXiaoxizonghe(String callback, Activity activity,
			String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, activity);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void Updingyuexiaoxi(String callback, android.app.Fragment fragment,
			String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, fragment);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void GetXiaoxiDetail(String callback, android.app.Fragment fragment,
			String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, fragment);
		caswhttpsTask.execute(data);
		
	}

	@Override
	public void DeleteXiaoxi(String callback, android.app.Fragment fragment,
			String data) {
		SpringHttpsPostTask caswhttpsTask = new SpringHttpsPostTask(callback, fragment);
		caswhttpsTask.execute(data);
		
	}
	
}
