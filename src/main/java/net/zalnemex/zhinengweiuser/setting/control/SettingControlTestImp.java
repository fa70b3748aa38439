/*
 * Alternative ISettingControl that SettingControlFactory returns when its flag is true. Of its
 * methods only delData has a body. Every other method is empty and sends no request and triggers
 * no callback.
 */
package net.zalnemex.zhinengweiuser.setting.control;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.database.DataBaseDAO;
import net.zalnemex.bulb.database.DataBaseTask;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class SettingControlTestImp implements ISettingControl {
	private static final String logTag = SettingControlTestImp.class.getSimpleName();

	@Override
	public void cleanData(String callBackMethodName, Activity act, String jsonParams) {
	}

	@Override
	public void driverData(String callBackMethodName, Activity act, String jsonParams) {
	}

	@Override
	public void addDriverData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void delData(String callBackMethodName, Activity act, String jsonParams) {
		// Keys are looked up without regard to case, so "TIME" or "DataType" in the JSON match as
		// well; a missing key yields "" through MapUtils.
		@SuppressWarnings("unchecked")
		Map<String, String> params = JsonUtils.fromJsonToCaseInsensitiveMap(jsonParams);
		String time = MapUtils.getString(params, "time", "");
		Map<String, Object> textParam = new CaseInsensitiveMap();
		// Appending " 23:59" turns a day value into the last minute of that day, so the bound
		// covers most of that day, not just its start; a missing time leaves only " 23:59".
		time = time + " 23:59";
		String dataType = MapUtils.getString(params, "dataType", "");
		String strSql = "";
		DataBaseTask task=new DataBaseTask(act, callBackMethodName);

		// Only dataType "1" builds a delete statement, and it compares accessTime against the time
		// string built above.
		if (dataType.equals("1")) {
			// 转义单引号，防止SQL注入
			strSql = "delete from  where  accessTime < '" + time.replace("'", "''") + "'";
		}
		// The statement is run directly through DataBaseDAO on the caller's activity, then logged
		// under this class's simple name.
		DataBaseDAO dao=new DataBaseDAO(act);
		dao.exeSQL(strSql);
		Log.d(logTag, "cleanData:" + strSql);
	}

	@Override
	public void nickNameData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void removePhoneData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void updatePhoneData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void subUserListData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void updateDevListData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void deleteSubUserData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void validPhoneData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void setDevListData(String callBackMethodName, Activity act, String jsonParams) {

	}

	@Override
	public void getVclNumListData(String callBackMethodName, Activity activity, String jsonParams) {

	}

	@Override
	public void userImgData(String callBackMethodName, Fragment fg, String jsonParams) {

	}
}
