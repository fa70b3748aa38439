/*
 * Login-stage controller in which every method creates a fresh request task and starts it at once.
 * Most methods pass the URL plus the calling Activity or Fragment to SpringHttpsPostTask and
 * execute it with the given string as the request body. Results go back through the task, not
 * through these void methods. No task object is reused between calls.
 */
package net.zalnemex.bulb.androidstandard.shared.login.control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Message;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.bases.http.task.SpringOauthTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

/**
 * 注       释： 登录阶段的Control层<br>                                	     
 */
public class LoginControl implements ILoginControl {

	@Override
	public void loginConService(String url,Activity activity, String servicePort) {
	}

	@Override
	public void loginAction(String url,Activity activity, String json) {
		// This is the only call here that passes a third constructor argument, 7.
		new SpringHttpsPostTask(url,activity, 7).execute(json);
	}

	@Override
	public void checkVersion(String url,Activity activity, String json) {
		new SpringHttpsPostTask(url, activity).execute(json);
	}

	@Override
	public void logout(String url,Fragment fragment, String json) {
		new SpringHttpsPostTask(url, fragment).execute(json);
	}

	@Override
	public void deleteAccountInfo(String url,Fragment fragment, String json) {
		new SpringHttpsPostTask(url, fragment).execute(json);
	}

	@Override
	public void getValidCode(String url,Activity activity, String json) {
		new SpringHttpsPostTask(url, activity).execute(json);
	}

	@Override
	public void findPwd(String url,Activity activity, String json) {
		new SpringHttpsPostTask(url, activity).execute(json);

	}

	@Override
	public void setDefaultPart(String url,Activity activity, String json) {
		// The services-URL setDefaultPart call runs first, before the request task is built and
		// started.
		UrlFactory.getInstance(activity).getServicesURL().setDefaultPart();

		new SpringHttpsPostTask(url, activity).execute(json);
	}

	@Override
	public void getLevelUrl(String url,Fragment fragment, String urlParam) {
		new SpringHttpsPostTask(url, fragment).execute(urlParam);
	}
	//修改密码
	@Override
	public void updatePwd(String url,Activity activity, String urlParam) {
		new SpringHttpsPostTask(url, activity).execute(urlParam);
	}

	@Override
	public void setGesture(String url,Activity activity, String urlParam) {
		new SpringHttpsPostTask(url, activity).execute(urlParam);
	}

	/**
	 * 会员注册
	 * @param urlParam
     */
	@Override
	public void reg_user(String url,Activity activity, String urlParam) {
		// As in setDefaultPart, the services-URL call runs first, before the registration request
		// starts.
		UrlFactory.getInstance(activity).getServicesURL().reg_user();
		new SpringHttpsPostTask(url, activity).execute(urlParam);
	}

	/**
	 * 签到
	 * @param urlParam
     */
	@Override
	public void user_sign(String url,Fragment fragment, String urlParam) {
		new SpringHttpsPostTask(url, fragment).execute(urlParam);
	}

	@Override
	public void groups(String url,Activity activity) {
		// Uses the OAuth task instead of the HTTPS post task and executes it with an empty string.
		new SpringOauthTask(url,activity).execute("");
	}

	@Override
	public void regPushMsg(Context context, Message message, String urlParam) {
		// No URL is passed here. The task is built from the context and the Message.
		new SpringHttpsPostTask(context, message).execute(urlParam);
	}

	@Override
	public void checkVersion(String url,Fragment fragment, String urlParam) {
		new SpringHttpsPostTask(url, fragment).execute(urlParam);
	}

	@Override
	public void getSignCalendar(String url,Activity activity, String urlParam) {
		new SpringHttpsPostTask(url, activity).execute(urlParam);
	}
}
