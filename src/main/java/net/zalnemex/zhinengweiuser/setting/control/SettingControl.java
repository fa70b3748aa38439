/*
 * Implements the settings operations by handing each request to SpringHttpsPostTask. Most methods
 * build a new task from the callback method name and the calling Activity or Fragment, then
 * execute it with the JSON parameter string unchanged. No task is kept, so every call makes its
 * own request object and shares no state with other calls. cleanData and delData have empty bodies
 * and do nothing.
 */
package net.zalnemex.zhinengweiuser.setting.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;

public class SettingControl implements ISettingControl {

	/**
	 * Empty: calling it sends nothing and triggers no callback.
	 */
	@Override
	public void cleanData(String callBackMethodName, Activity act, String jsonParams) {
	}

	@Override
	public void driverData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void addDriverData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	/**
	 * Like cleanData, delData does nothing here; the delData with a body is in
	 * SettingControlTestImp, which deletes from a local database.
	 */
	@Override
	public void delData(String callBackMethodName, Activity act, String jsonParams) {
	}

	@Override
	public void nickNameData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void removePhoneData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void updatePhoneData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void subUserListData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void updateDevListData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void deleteSubUserData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void validPhoneData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void setDevListData(String callBackMethodName, Activity act, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, act).execute(jsonParams);
	}

	@Override
	public void getVclNumListData(String callBackMethodName, Activity activity, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, activity).execute(jsonParams);
	}

	/**
	 * Unlike the other methods, this one passes a Fragment, not an Activity, to the task, so it
	 * uses a different SpringHttpsPostTask constructor.
	 */
	@Override
	public void userImgData(String callBackMethodName, Fragment fg, String jsonParams) {
		new SpringHttpsPostTask(callBackMethodName, fg).execute(jsonParams);
	}
}
