package net.zalnemex.zhinengweiuser.setting.control;

import android.app.Activity;
import android.app.Fragment;

/**
 * Settings operations, obtained through SettingControlFactory. Every method takes a callback
 * method name, the Activity or Fragment that owns it, and the parameters as a JSON string, and it
 * returns void. userImgData is the only one bound to a Fragment rather than an Activity. An
 * implementation may leave a method empty, as SettingControl does with cleanData and delData.
 */
public interface ISettingControl {
	
	/**
	 * 清除数据
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	public void cleanData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 司机数据
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	public void driverData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 添加司机数据
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	public void addDriverData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 删除数据
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	public void delData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 修改用户昵称
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void nickNameData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 删除用户手机
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void removePhoneData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 修改手机号
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void updatePhoneData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 获取用户列表
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void subUserListData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 修改用户权限
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void updateDevListData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 删除用户
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void deleteSubUserData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 验证手机号
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void validPhoneData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 下发权限设置
	 * @param callBackMethodName
	 * @param act
	 * @param jsonParams
	 */
	void setDevListData(String callBackMethodName, Activity act, String jsonParams);

	/**
	 * 获取车牌号列表
	 * @param callBackMethodName
	 * @param activity
	 * @param jsonParams
	 */
    void getVclNumListData(String callBackMethodName, Activity activity, String jsonParams);

	/**
	 * 上传用户头像
	 * @param callBackMethodName
	 * @param fg
	 * @param jsonParams
	 */
    void userImgData(String callBackMethodName, Fragment fg, String jsonParams);
}
