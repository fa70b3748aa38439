/*
 * Persists the app's login, device, version, permission and UI flags as separate key/value entries
 * in one private SharedPreferences file named by CONFIG_FILENAME. The constructor opens that file
 * once, and every accessor that touches storage goes through getSystemConfigSharedPreferences, so
 * replacing the store with its setter redirects all later reads and writes. Each setter opens an
 * editor, writes one key and commits it at once. Each getter returns a fixed default when its key
 * was never written. getFunctionPermissionList is the one method that derives a value: it parses
 * the JSON string saved by setjsonResult and pulls out its fun_list entry.
 */
package net.zalnemex.bulb.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.apache.commons.collections.MapUtils;

public class SystemConfig implements ISystemConfig {

	/**
	 * These strings are the keys stored on disk. Renaming one orphans whatever was saved under the
	 * old name, and the matching getter then sees only its default.
	 */
	private final static String STATE = "kaiguanji";
	private static final String DAIBANLAYOUTFLAG1 = "daibanlayoutflag1";
	private static final String DAIBANLAYOUTFLAG2 = "daibanlayoutflag2";
	private static final String AUTO_ISCHECK = "auto_ischeck";
	private static final String ISRECORDCHANGESTATE = "isrecordChangeState";
	private static final String GESTUREPWD = "gesturepwd";
	private static final String ISSETGESTUREPWD = "isSetGesturePwd";
	private static final String IS_FIRSTLOAD = "isFirstLoad";
	private static final String WARN_MALFUNCTION = "warn_malfunction";
	private static final String GERENLAYOUTFLAG = "gerenlayoutflag";
	private static final String GONGSILAYOUTFLAG = "gongsilayoutflag";
	private static final String DAIBANLAYOUTFLAG = "daibanlayoutflag";
	private static final String ISTRUCK = "isTruck";
	private static final String ISFIRSTLOGIN = "isfirstlogin";
	private static final String PASSWORD = "password";
	private static final String USERNAME = "username";
	private static final String DG_CompanyName = "DG_CompanyName";
	private static final String DG_Prefix = "DG_Prefix";
	private static final String DG_GroupID = "DG_GroupID";
	private static final String IMEI = "imei";
	private static final String IMSI = "imsi";
	private static final String ISCHECK = "ischeck";
	private static final String DATE = "date";
	private static final String USERMESSAGE = "usermessage";
	private static final String ISREMEBER = "isremeber";
	private static final String BAIDU_USERID = "baidu_userId";
	private static final String BAIDU_CHANNELID = "baidu_channelId";
	private static final String AUTOUPDATE = "autoUpdate";
	private static final String REMOTEVERSION = "remoteVersion";
	private static final String VERSION = "oldVersion";
	private static final String TOKEN = "token";
	private static final String NOWFIRST = "first";
	private static final String NOWTIME = "nowtime";

	private static final String USERID = "userid";
	private static final String USER_TYPE = "userType";

	private static final String IMAGPATH = "imagpath";
	/**
	 * NIKNAME and NICKNAME are different keys, so setNikName and setnickname keep independent
	 * values; USERNAME and UNAME are likewise separate.
	 */
	private static final String NIKNAME = "nikname";
	private static final String PHONENUMBER = "phonenumber";
	private static final String CHECKED = "checked";
	private static final String ISPTOMPT = "isprompt";
	private static final String BETA = "isBeta";
	private static final String BETAVERSION = "betaversion";
	private static final String JISHOUSET = "jishouset";
	private static final String PSWISERRORTIMES = "pswiserortimes";
	private static final String PARTID = "partid";
	private static final String NICKNAME = "nickname";
	private static final String UNAME = "uname";
	private static final String MYASLEID = "my_saleid";
	private static final String SALE_SUM = "sale_sum";
	private static final String RMMC = "remembermychoice";
	private static final String RMMC_WHAT = "remembermychoice_which";
	private static final String PUSHSTATE = "ispush";
	private static final String DIAN = "dian";
	/**
	 * Public, so code outside this class can open the same file by name and see every value stored
	 * here.
	 */
	public static final String CONFIG_FILENAME = "appbase";
	private static final String SN = "sn";
	private static final String JsonResult = "jsonResult";

	/** 是否接受隐私协议 */
	private static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";

	/**
	 * Assigned by the constructor and replaced only through setSystemConfigSharedPreferences. No
	 * accessor checks it for null, so storing null there makes every later read or write throw
	 * NullPointerException.
	 */
	private SharedPreferences systemConfigSharedPreferences;
	private Context context;
	/**
	 * Tag used by the Log.i call in setLoginDate.
	 */
	private static String LOGTAG = SystemConfig.class.getSimpleName();

	/**
	 * MODE_PRIVATE limits the file to this app. Android hands back the same SharedPreferences
	 * object for the same name within a process, so separate SystemConfig instances see each
	 * other's commits immediately.
	 */
	public SystemConfig(Context context) {
		this.context = context;
		setSystemConfigSharedPreferences(this.context
				.getSharedPreferences(CONFIG_FILENAME, Context.MODE_PRIVATE));
	}

	@Override
    public boolean hasAgreePrivacyAgreement() {
        // Defaults to false, so a fresh install reports the agreement as not accepted until
        // setAgreePrivacyAgreement(true) has been committed.
        return getSystemConfigSharedPreferences().getBoolean(KEY_PRIVACY_AGREEMENT, false);
    }

	@Override
	public void setAgreePrivacyAgreement(boolean agree) {
        // commit() writes to disk synchronously before returning. Its boolean success result is
        // not passed on, so the caller gets no signal if the write fails; every setter below uses
        // this same pattern.
        getSystemConfigSharedPreferences().edit().putBoolean(KEY_PRIVACY_AGREEMENT, agree).commit();
    }
	
	@Override
	public boolean isRememberPassword() {
		// Reads ISCHECK, a different key from AUTO_ISCHECK and CHECKED, so remembering the
		// password is tracked apart from auto login and the other checked flag.
		return getSystemConfigSharedPreferences()
				.getBoolean(ISCHECK, false);
	}

	@Override
	public void setRememberPassword(boolean rmPsd) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISCHECK, rmPsd).commit();
	}

	@Override
	public void setUserName(String str) {
		// The editor treats a null value as a removal, so after setUserName(null) the next
		// getUserName returns the empty default rather than null.
		getSystemConfigSharedPreferences().edit()
				.putString(USERNAME, str).commit();

	}

	@Override
	public String getUserName() {
		// Returns an empty string, never null, when the key is unset, so callers test isEmpty() to
		// detect a missing name. The other string getters behave the same way, except getState and
		// getPartID, which default to "1".
		return getSystemConfigSharedPreferences().getString(USERNAME,
				"");
	}

	@Override
	public void setPassword(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(PASSWORD, str).commit();

	}

	@Override
	public String getPassword() {
		return getSystemConfigSharedPreferences().getString(PASSWORD,
				"");
	}

	@Override
	public void setDG_GroupID(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(DG_GroupID, str).commit();
	}

	@Override
	public String getDG_GroupID() {
		return getSystemConfigSharedPreferences().getString(
				DG_GroupID, "");
	}

	@Override
	public void setDG_Prefix(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(DG_Prefix, str).commit();

	}

	@Override
	public String getDG_Prefix() {
		return getSystemConfigSharedPreferences().getString(DG_Prefix,
				"");
	}

	@Override
	public void setDG_CompanyName(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(DG_CompanyName, str).commit();
	}

	@Override
	public String getDG_CompanyName() {
		return getSystemConfigSharedPreferences().getString(
				DG_CompanyName, "");
	}

	@Override
	public void setIMEI(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(IMEI, str).commit();

	}

	@Override
	public String getIMEI() {
		return getSystemConfigSharedPreferences().getString(IMEI, "");
	}

	@Override
	public void setIMSI(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(IMSI, str).commit();
	}

	@Override
	public String getIMSI() {
		return getSystemConfigSharedPreferences().getString(IMSI, "");
	}

	@Override
	public void setSN(String str) {
		getSystemConfigSharedPreferences().edit().putString(SN, str)
				.commit();

	}

	@Override
	public String getSN() {
		return getSystemConfigSharedPreferences().getString(SN, "");
	}

	@Override
	public boolean isFirstLogin() {
		// Defaults to true, so a device with no stored flag is treated as a first login until
		// setFirstLogin(false) is committed.
		return getSystemConfigSharedPreferences().getBoolean(
				ISFIRSTLOGIN, true);
	}

	@Override
	public void setFirstLogin(boolean isFirst) {

		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISFIRSTLOGIN, isFirst).commit();
	}

	@Override
	public void setremoteVersion(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(REMOTEVERSION, str).commit();
	}

	@Override
	public String getremoteVersion() {
		return getSystemConfigSharedPreferences().getString(REMOTEVERSION, "");
	}

	@Override
	public boolean isPushState() {
		return getSystemConfigSharedPreferences().getBoolean(
				PUSHSTATE, false);
	}

	@Override
	public void setPushState(boolean isFirst) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(PUSHSTATE, isFirst).commit();
	}
	
	@Override
	public void setUserId(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(USERID, str).commit();

	}
	

	@Override
	public void setUserType(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(USER_TYPE, str).commit();
	}

	@Override
	public String getUserType() {
		return getSystemConfigSharedPreferences().getString(
				USER_TYPE, "");
	}
	

	@Override
	public String getUserId() {
		return getSystemConfigSharedPreferences().getString(USERID, "");

	}
	
	@Override
	public void setToken(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(TOKEN, str).commit();
	}

	@Override
	public String getToken() {
		return getSystemConfigSharedPreferences()
				.getString(TOKEN, "");
	}

	
	@Override
	public boolean isAutoLogin() {
		// Reads AUTO_ISCHECK, separate from the ISCHECK flag behind isRememberPassword. Both
		// default to false and can be set independently.
		return getSystemConfigSharedPreferences()
				.getBoolean(AUTO_ISCHECK, false);
	}

	@Override
	public void setAutoLogin(boolean autoLogin) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(AUTO_ISCHECK, autoLogin).commit();
	}

	/**
	 * Public, so other code can edit keys directly without the typed accessors. If a key is
	 * written there with a different type, the matching getter here throws ClassCastException.
	 */
	public SharedPreferences getSystemConfigSharedPreferences() {
		return systemConfigSharedPreferences;
	}

	/**
	 * Affects only this instance. Values already in the old store are not copied into the new one.
	 */
	public void setSystemConfigSharedPreferences(
			SharedPreferences systemConfigSharedPreferences) {
		this.systemConfigSharedPreferences = systemConfigSharedPreferences;
	}

	@Override
	public int pswIsErrorTimes() {
		// The counter defaults to 0 and no method here increments it. A caller reads it here and
		// writes the new count with setPswIsErrorTimes, and those two steps are not atomic.
		return getSystemConfigSharedPreferences().getInt(PSWISERRORTIMES, 0);
	}

	@Override
	public void setPswIsErrorTimes(int times) {
		getSystemConfigSharedPreferences().edit()
				.putInt(PSWISERRORTIMES, times).commit();
	}

	@Override
	public String getLoginDate() {
		return getSystemConfigSharedPreferences().getString(DATE, "");
	}

	@Override
	public void setLoginDate(String Date) {
		// Logs the value at info level before saving it. The date is kept as an opaque string with
		// no format check.
		Log.i(LOGTAG, "logindate: " + Date);
		getSystemConfigSharedPreferences().edit().putString(DATE, Date)
				.commit();
	}

	@Override
	public String getUserMessage() {
		return getSystemConfigSharedPreferences().getString(USERMESSAGE,
				"");
	}

	@Override
	public void setUserMessage(String message) {
		getSystemConfigSharedPreferences().edit()
				.putString(USERMESSAGE, message).commit();
	}

	@Override
	public boolean getIsBreak() {
		// Reads ISREMEBER rather than ISCHECK, so it is independent of isRememberPassword.
		return getSystemConfigSharedPreferences().getBoolean(ISREMEBER,
				false);
	}

	@Override
	public void setIsBreak(boolean isCheked) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISREMEBER, isCheked).commit();

	}

	@Override
	public String getState() {
		// Defaults to the string "1" rather than empty, so a device that never called setState
		// reads "1".
		return getSystemConfigSharedPreferences().getString(STATE,
				"1");
	}

	@Override
	public void setState(String state) {
		getSystemConfigSharedPreferences().edit().putString(STATE, state)
				.commit();

	}

	@Override
	public String getBaiDuUserId() {
		return getSystemConfigSharedPreferences().getString(BAIDU_USERID,
				"");
	}

	@Override
	public String getBaiDuChannelId() {
		return getSystemConfigSharedPreferences().getString(
				BAIDU_CHANNELID, "");
	}

	@Override
	public void setBaiDuUserId(String userId) {
		getSystemConfigSharedPreferences().edit()
				.putString(BAIDU_USERID, userId).commit();
	}

	@Override
	public void setBaiDuChannelId(String channelId) {
		getSystemConfigSharedPreferences().edit()
				.putString(BAIDU_CHANNELID, channelId).commit();
	}

	@Override
	public void setVerCheckTime(String checkTime) {
		// Saved under AUTOUPDATE as the caller formatted it. No parsing happens here, so any
		// comparison with the current time is left to the caller.
		getSystemConfigSharedPreferences().edit()
				.putString(AUTOUPDATE, checkTime).commit();
	}

	@Override
	public String getVerCheckTime() {
		return getSystemConfigSharedPreferences().getString(AUTOUPDATE,
				"");
	}

	@Override
	public void setFaultState(boolean Fault) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(WARN_MALFUNCTION, Fault).commit();
	}

	@Override
	public boolean getFaultState() {
		return getSystemConfigSharedPreferences().getBoolean(WARN_MALFUNCTION,
				false);
	}

	@Override
	public void setisFirstLoad(boolean isFirst) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(IS_FIRSTLOAD, isFirst).commit();

	}

	@Override
	public boolean getisFirstLoad() {
		// Defaults to true until setisFirstLoad(false) is committed.
		return getSystemConfigSharedPreferences().getBoolean(IS_FIRSTLOAD,
				true);
	}

	@Override
	public void setGesturePwd(String str) {
		getSystemConfigSharedPreferences().edit()
				.putString(GESTUREPWD, str).commit();
	}

	@Override
	public String getGesturePwd() {
		return getSystemConfigSharedPreferences().getString(GESTUREPWD,
				"");
	}

	@Override
	public boolean getGestureLockState() {
		// Defaults to true even before any pattern has been saved. On a fresh install a caller
		// checking only this flag therefore sees true while getGesturePwd still returns an empty
		// string.
		return getSystemConfigSharedPreferences().getBoolean(
				ISSETGESTUREPWD, true);
	}

	@Override
	public void setGestureLockState(boolean isSetstate) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISSETGESTUREPWD, isSetstate).commit();
	}

	@Override
	public boolean getRecordChangeState() {
		return getSystemConfigSharedPreferences().getBoolean(
				ISRECORDCHANGESTATE, false);
	}

	@Override
	public void setRecordChangeState(boolean changeState) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISRECORDCHANGESTATE, changeState).commit();
	}

	@Override
	public String getVersion() {
		// VERSION and REMOTEVERSION are separate keys, so setVersion and setremoteVersion never
		// overwrite each other.
		return getSystemConfigSharedPreferences().getString(VERSION, "");
	}

	@Override
	public void setVersion(String version) {
		getSystemConfigSharedPreferences().edit()
				.putString(VERSION, version).commit();
	}

	@Override
	public boolean hasAccessToTrack() {
		// Reads ISTRUCK, which defaults to false, so access is off until setAccessToTrack(true) is
		// committed.
		return getSystemConfigSharedPreferences().getBoolean(ISTRUCK,
				false);
	}

	@Override
	public void setAccessToTrack(boolean isTruck) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISTRUCK, isTruck).commit();
	}

	@Override
	public boolean getIsBeta() {
		return getSystemConfigSharedPreferences().getBoolean(BETA, false);
	}

	@Override
	public void setIsBeta(boolean isBeta) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(BETA, isBeta).commit();
	}

	@Override
	public int getBetaVersion() {
		// Defaults to 1, not 0, when no beta version has been stored.
		return getSystemConfigSharedPreferences().getInt(BETAVERSION, 1);
	}

	@Override
	public void setBetaVersion(int betaversion) {
		getSystemConfigSharedPreferences().edit()
				.putInt(BETAVERSION, betaversion).commit();
	}
	@Override
	public void setisFirstprompt(boolean isFirstprompt) {
		getSystemConfigSharedPreferences().edit()
				.putBoolean(ISPTOMPT, isFirstprompt).commit();
	}

	@Override
	public boolean getisFirstprompt() {
		// Defaults to true until setisFirstprompt(false) is committed.
		return getSystemConfigSharedPreferences().getBoolean(ISPTOMPT,
				true);
	}

	@Override
	public boolean getshoushiChecked() {
		// Reads CHECKED, which defaults to true, unlike the ISCHECK and AUTO_ISCHECK flags that
		// default to false.
		return getSystemConfigSharedPreferences().getBoolean(CHECKED,
				true);
	}
	@Override
	public void setshoushiChecked(boolean isChecked) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(CHECKED, isChecked).commit();
	}

	@Override
	public void setNowTime(String string) {
		getSystemConfigSharedPreferences().edit()
		.putString(NOWTIME, string).commit();
	}

	@Override
	public String getNowTime() {
		return getSystemConfigSharedPreferences().getString(NOWTIME,
				"");
	}

	@Override
	public void setNowFirst(boolean isFirst) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(NOWFIRST, isFirst).commit();
	}

	@Override
	public boolean getNowFirst() {
		// Defaults to true until setNowFirst(false) is committed.
		return getSystemConfigSharedPreferences().getBoolean(NOWFIRST,
				true);
	}

	@Override
	public void setNikName(String string) {
		getSystemConfigSharedPreferences().edit()
		.putString(NIKNAME, string).commit();
	}

	@Override
	public String getNikName() {
		return getSystemConfigSharedPreferences().getString(NIKNAME, "");
	}

	@Override
	public void setImagPath(String string) {
		getSystemConfigSharedPreferences().edit()
		.putString(IMAGPATH, string).commit();
	}

	@Override
	public String getImagPath() {
		return getSystemConfigSharedPreferences().getString(IMAGPATH,
				"");
	}

	@Override
	public void setPhoneNumber(String string) {
		getSystemConfigSharedPreferences().edit()
		.putString(PHONENUMBER, string).commit();
	}

	@Override
	public String getPhoneNumber() {
		return getSystemConfigSharedPreferences().getString(PHONENUMBER,
				"");
	}

	@Override
	public void setjishouset(String jishouset) {
		getSystemConfigSharedPreferences().edit()
		.putString(JISHOUSET, jishouset).commit();
	}

	@Override
	public String getjishouset() {
		
		return getSystemConfigSharedPreferences().getString(JISHOUSET,
				"");
	}

	@Override
	public void setPartID(String str) {
		getSystemConfigSharedPreferences().edit()
		.putString(PARTID, str).commit();
	}

	@Override
	public String getPartID() {
		// Defaults to "1" rather than empty when no part id was stored.
		return getSystemConfigSharedPreferences().getString(PARTID,
				"1");
	}

	@Override
	public String getnickname() {
		return getSystemConfigSharedPreferences().getString(NICKNAME, "");
	}

	@Override
	public void setnickname(String nickname) {
		getSystemConfigSharedPreferences().edit()
		.putString(NICKNAME, nickname).commit();
	}

	@Override
	public String getuname() {
		return getSystemConfigSharedPreferences().getString(UNAME, "");
	}

	@Override
	public void setuname(String uname) {
		getSystemConfigSharedPreferences().edit()
		.putString(UNAME, uname).commit();
	}

	@Override
	public int sale_sum() {
		// Defaults to 10 when setSale_sum has never been called.
		return getSystemConfigSharedPreferences().getInt(SALE_SUM,10);
	}

	@Override
	public void setSale_sum(int i) {
		getSystemConfigSharedPreferences().edit()
		.putInt(SALE_SUM, i).commit();
	}

	@Override
	public void setMysaleid(String id) {
		getSystemConfigSharedPreferences().edit()
		.putString(MYASLEID, id).commit();
	}

	@Override
	public String getMysaleid() {
		return getSystemConfigSharedPreferences().getString(MYASLEID, "");
	}

	/**
	 * RMMC holds whether a choice is remembered, and RMMC_WHAT holds the chosen int. The two are
	 * written by separate methods, so a caller sets both.
	 */
	public boolean isRememberMyChoice() {
		return getSystemConfigSharedPreferences().getBoolean(RMMC, false);
	}

	public void setRememberMyChoice(boolean remember) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(RMMC, remember).commit();
	}
	
	public int getMapDialogChoice() {
		// Defaults to 1 when no choice has been stored.
		return getSystemConfigSharedPreferences().getInt(RMMC_WHAT, 1);
	}

	public void setgetMapDialogChoice(int which) {
		// Writes RMMC_WHAT, the same key getMapDialogChoice reads.
		getSystemConfigSharedPreferences().edit()
		.putInt(RMMC_WHAT, which).commit();
	}

	@Override
	public void setjsonResult(String result) {
		// Nothing is parsed or checked on write. A malformed string only shows up later, when
		// getFunctionPermissionList returns an empty list.
		getSystemConfigSharedPreferences().edit()
		.putString(JsonResult, result).commit();
	}

	@Override
	public String getjsonResult() {
		return getSystemConfigSharedPreferences().getString(JsonResult, "");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFunctionPermissionList() {
		// Starting from an empty list means any failure below still yields an empty, non-null
		// result.
		List<String> funList = new ArrayList<String>();
		try {
			String json = this.getjsonResult();
			Map jsonResultMap = JsonUtils.fromJsonToCaseInsensitiveMap(json);
			// MapUtils.getObject returns the supplied empty list when the map is null or has no
			// fun_list value. The cast checks only that the value is a List: any other type throws
			// ClassCastException, caught below. Non-String elements pass through and fail only
			// when a caller reads them as String.
			funList = (List<String>)MapUtils.getObject(jsonResultMap, "fun_list", new ArrayList<String>());
		} catch (Exception e) {
			// Any parse or cast failure is printed and swallowed. The assignment never happens, so
			// funList stays the empty list created before the try.
			e.printStackTrace();
		}
		
		return funList;
	}

	@Override
	public void setDian(boolean isTelComplain) {
		getSystemConfigSharedPreferences().edit()
		.putBoolean(DIAN, isTelComplain).commit();
	}

	@Override
	public boolean getDian() {
		// Defaults to true until setDian(false) is committed.
		return getSystemConfigSharedPreferences().getBoolean(DIAN, true);
	}

	@Override
	public String getdianhua() {
		return null;
	}

	@Override
	public String getguzhangbw() {
		return null;
	}

	@Override
	public String getguzhangqiwang() {
		return null;
	}

	@Override
	public String getguzhangsj() {
		return null;
	}

	@Override
	public String getlianxiren() {
		return null;
	}

	@Override
	public boolean getrbtbaoyang() {
		return false;
	}

	@Override
	public boolean getrbtguzhang() {
		return false;
	}

	@Override
	public boolean gettingji() {
		return false;
	}

	@Override
	public String gettupian1() {
		return null;
	}

	@Override
	public String gettupian2() {
		return null;
	}

	@Override
	public String gettupian3() {
		return null;
	}

	@Override
	public String gettupian4() {
		return null;
	}

	@Override
	public String getwenti() {
		return null;
	}

	@Override
	public void setdianhua(String str) {
	}

	@Override
	public void setguzhangbw(String str) {
	}

	@Override
	public void setguzhangqiwang(String str) {
	}

	@Override
	public void setguzhangsj(String str) {
	}

	@Override
	public void setlianxiren(String str) {
	}

	@Override
	public void setrbtbaoyang(boolean checked) {
	}

	@Override
	public void setrbtguzhang(boolean checked) {
	}

	@Override
	public void settingji(boolean checked) {
	}

	@Override
	public void settupian1(String str) {
	}

	@Override
	public void settupian2(String str) {
	}

	@Override
	public void settupian3(String str) {
	}

	@Override
	public void settupian4(String str) {
	}

	@Override
	public void setwenti(String str) {
	}
}
