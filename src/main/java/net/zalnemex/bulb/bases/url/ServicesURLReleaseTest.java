/*
 * Supplies the debug set of service addresses, which the factory picks when release is false.
 * Login, version check and logout join the prefix with test-specific string resources, and all
 * other endpoints return null.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.iemsbase.R;

public class ServicesURLReleaseTest implements ServicesURL {

	/**
	 * Prefix placed before each resource text; it is assigned only at declaration.
	 */
	private String urlPre = "";
	private Context ctx;

	public ServicesURLReleaseTest(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public String loginUrl() {
		// Reads R.string.login_success, unlike the R.string.loginin resource that the release and
		// beta sets use.
		return urlPre + ctx.getResources().getString(R.string.login_success);
	}

	@Override
	public String checkVersion() {
		return urlPre + ctx.getResources().getString(R.string.checkVersion_test);
	}

	@Override
	public String logOutURL() {
		return urlPre + ctx.getResources().getString(R.string.loginout_test);
	}

	/**
	 * Every getter from here returns null. Concatenating such a result gives the text "null"
	 * instead of an error, so callers must test for null before use.
	 */
	@Override
	public String addDriver() {
		return null;
	}

	@Override
	public String deleteSubUser() {
		return null;
	}

	@Override
	public String findPwd() {
		return null;
	}

	@Override
	public String getDriverList() {
		return null;
	}

	@Override
	public String getLevelUrl() {
		return null;
	}

	@Override
	public String getSubUserList() {
		return null;
	}

	@Override
	public String getValidCode() {
		return null;
	}

	@Override
	public String regPushMsg() {
		return null;
	}

	@Override
	public String reg_user() {
		return null;
	}

	@Override
	public String removePhone() {
		return null;
	}

	@Override
	public String setDefaultPart() {
		return null;
	}

	@Override
	public String setDevList() {
		return null;
	}

	@Override
	public String setGesture() {
		return null;
	}

	@Override
	public String setNickName() {
		return null;
	}

	@Override
	public String setUserImg() {
		return null;
	}

	@Override
	public String updateDevList() {
		return null;
	}

	@Override
	public String updatePhone() {
		return null;
	}

	@Override
	public String updatePwd() {
		return null;
	}

	@Override
	public String updatewjPwd() {
		return null;
	}

	@Override
	public String user_sign() {
		return null;
	}

	@Override
	public String validPhone() {
		return null;
	}

}
