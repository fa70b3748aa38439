package net.zalnemex.bulb.bases.url;

/**
 * Server endpoint URLs; UrlFactory picks the implementation. An implementation may return null for
 * an endpoint it does not build, so callers check before use.
 */
public interface ServicesURL {

	String loginUrl();

	/**
	 * 版本更新
	 *
	 * @return
	 */
	String checkVersion();

	String logOutURL();

	String regPushMsg();

	String getValidCode();

	String findPwd();

	String updatewjPwd();

	String setDefaultPart();

	String getLevelUrl();

	String updatePwd();

	String setGesture();

	String reg_user();

	String user_sign();

    /**
     * 车辆List
     * @return
     */
	String getDriverList();

    /**
     * 添加车辆
     * @return
     */
	String addDriver();

	String setUserImg();

    /**
     * 设置用户昵称
     * @return
     */
	String setNickName();

    /**
     * 删除电话号码
     * @return
     */
	String removePhone();

    /**
     * 编辑电话号码
     * @return
     */
	String updatePhone();

    /**
     * 子账号列表
     * @return
     */
	String getSubUserList();

    /**
     * 车辆可见性
     * @return
     */
	String updateDevList();

    /**
     * 验证电话号码
     * @return
     */
	String validPhone();

	String setDevList();

	/**
	 * 删除子账号
	 * @return
     */
	String deleteSubUser();

}
