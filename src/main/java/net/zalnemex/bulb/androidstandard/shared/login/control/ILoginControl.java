package net.zalnemex.bulb.androidstandard.shared.login.control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Message;

/**
 * 注 释： 登录阶段的Control层的接口<br>
 */
public interface ILoginControl {

	/**
	 * 获取连接服务＋登录　（安装配置包激活之后进入）
	 * @param url
	 * servicePort 连接地址
     */
	void loginConService(String url,Activity activity, String servicePort);
	/**
	 * Every method except groups and regPushMsg takes the endpoint url first and the request body
	 * string last.
	 */
	void loginAction(String url,Activity activity, String json);

	/**
	 * checkVersion is overloaded: this form takes an Activity, the one further down a Fragment;
	 * implementations must provide both.
	 */
	void checkVersion(String url,Activity activity, String json);

	/**
	 * 清掉session信息
	 */
	void logout(String url,Fragment fragment, String json);

	/**
	 * 删除指定账号的本地登录信息
	 *
	 * @param url
	 * @param fragment
	 * @param json
     */
	void deleteAccountInfo(String url,Fragment fragment, String json);

	/**
	 * 获取动态验证码
	 */
	void getValidCode(String url,Activity activity, String json);

	/**
	 * 使用动态验证码找回密码
	 */
	void findPwd(String url,Activity activity, String json);

	/**
	 * 切换服务
	 */
	void setDefaultPart(String url,Activity activity, String json);

	/**
	 * 获取风险级别
	 * @param urlParam
	 */
	void getLevelUrl(String url,Fragment fragment, String urlParam);

	/**
	 * 修改密码
	 * @param urlParam
     */
	void updatePwd(String url,Activity activity, String urlParam);

	/**
	 * 设置手势密码
	 * @param urlParam
     */
	void setGesture(String url,Activity activity, String urlParam);

	/**
	 * 会员注册
	 * @param urlParam
     */
	void reg_user(String url,Activity activity, String urlParam);

	/**
	 * 签到
	 * @param urlParam
     */
	void user_sign(String url,Fragment fragment, String urlParam);

	/**
	 * 群组信息
	 */
	void groups(String url,Activity activity);

	/**
	 * 上传／获取集团
	 * @param context
	 * @param message
	 * @param urlParam
     */
	void regPushMsg(Context context, Message message, String urlParam);

	/**
	 *
	 * @param urlParam
     */
	void checkVersion(String url,Fragment fragment, String urlParam);

	/**
	 * 获取签到日历
	 * @param urlParam
     */
	void getSignCalendar(String url,Activity activity, String urlParam);
}
