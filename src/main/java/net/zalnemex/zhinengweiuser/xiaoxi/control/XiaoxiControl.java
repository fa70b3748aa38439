/*
 * Declares four request operations, each overloaded for an Activity or a platform
 * android.app.Fragment host. Every call takes a callback name, the host and an already-encoded
 * request string, and returns nothing.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.control;

import android.app.Activity;

public interface XiaoxiControl {
	public void GetXiaoxizonghe(String callback, Activity activity,
			String data); public void GetXiaoxizonghe(String callback, android.app.Fragment activity,
			String data);

	public void Updingyuexiaoxi(String callback, Activity activity,
			String data); public void Updingyuexiaoxi(String callback, android.app.Fragment activity,
			String data);

	public void GetXiaoxiDetail(String callback, Activity activity,
			String data); public void GetXiaoxiDetail(String callback, android.app.Fragment activity,
			String data);

	public void DeleteXiaoxi(String callback, Activity activity, String data); public void DeleteXiaoxi(String callback, android.app.Fragment activity, String data);
}
