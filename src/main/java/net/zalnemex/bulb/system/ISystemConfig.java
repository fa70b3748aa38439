/*
 * Declares getter and setter pairs for application-wide values: user identity, token and password,
 * login and gesture-lock flags, version strings, device identifiers, counters, permission codes
 * and timestamps. No storage is defined here, so each implementation decides where the values live
 * and what a getter returns before its setter has been called.
 */
package net.zalnemex.bulb.system;

import java.util.List;

/**
 * Most values have a paired getter and setter that share a name and type. The permission list is
 * the exception, with only a getter.
 */
public interface ISystemConfig {

	String getUserId();

	void setUserId(String userId);

	//判断是否是第一次登陆
	boolean isFirstLogin();

	void setFirstLogin(boolean mFirstLogin);

	String getToken();

	void setToken(String mToken);

	String getUserMessage();

	void setUserMessage(String mUserMessage);

	String getUserName();

	void setUserName(String mUserName);

	String getPassword();

	void setPassword(String mPassword);

	String getGesturePwd();

	void setGesturePwd(String mGesturePwd);

	boolean isRememberPassword();

	void setRememberPassword(boolean mIsRememberPassword);

	boolean isAutoLogin();

	void setAutoLogin(boolean mIsAutoLogin);

	String getVersion();

	void setVersion(String mVersion);

	String getMysaleid();

	void setMysaleid(String mysaleid);

	/**
	 * A separate pair from getnickname/setnickname further down; they are distinct methods, so an
	 * implementation may keep two different values.
	 */
	String getNikName();

	void setNikName(String mNikName);

	/**
	 * Boolean accessors here use mixed prefixes (is, has, get, none), so a setter's matching
	 * reader has to be found by the value name rather than by the prefix.
	 */
	boolean getGestureLockState();

	void setGestureLockState(boolean mIsGestureLock);

	boolean isPushState();

	void setPushState(boolean mneedPush);

	boolean getDian();

	void setDian(boolean dian);

	boolean getshoushiChecked();

	void setshoushiChecked(boolean shoushiChecked);


	boolean getrbtbaoyang();

	void setrbtbaoyang(boolean rbtbaoyang);

	boolean gettingji();

	void settingji(boolean tingji);

	String getnickname();

	void setnickname(String nickname);

	String getlianxiren();

	void setlianxiren(String lianxiren);

	String getdianhua();

	void setdianhua(String dianhua);

	String getwenti();

	void setwenti(String wenti);

	String gettupian1();

	void settupian1(String tupian1);

	String gettupian2();

	void settupian2(String tupian2);

	String gettupian3();

	void settupian3(String tupian3);

	String gettupian4();

	void settupian4(String tupian4);

	String getuname();

	void setuname(String uname);

	String getjishouset();

	void setjishouset(String jishouset);

	String getguzhangbw();

	void setguzhangbw(String guzhangbw);

	String getguzhangsj();

	void setguzhangsj(String guzhangsj);

	boolean getrbtguzhang();

	void setrbtguzhang(boolean rbtguzhang);

	String getguzhangqiwang();

	void setguzhangqiwang(String guzhangqiwang);

	String getjsonResult();

	void setjsonResult(String jsonResult);

	String getImagPath();

	void setImagPath(String imagPath);

	boolean getisFirstLoad();

	void setisFirstLoad(boolean isFirstLoad);

	boolean getisFirstprompt();

	void setisFirstprompt(boolean isFirstprompt);


	String getremoteVersion();

	void setremoteVersion(String remoteVersion);

	/**
	 * The int reader paired with setSale_sum; unlike most readers it has no get prefix.
	 */
	int sale_sum();

	void setSale_sum(int sale);

	String getVerCheckTime();

	void setVerCheckTime(String verCheckTime);

	String getIMEI();

	void setIMEI(String imei);

	String getIMSI();

	void setIMSI(String imsi);

	boolean hasAgreePrivacyAgreement();

	void setAgreePrivacyAgreement(boolean agreePrivacyAgreement);

	boolean hasAccessToTrack();

	void setAccessToTrack(boolean accessToTrack);

	String getBaiDuChannelId();

	void setBaiDuChannelId(String baiDuChannelId);

	String getBaiDuUserId();

	void setBaiDuUserId(String baiDuUserId);

	String getPhoneNumber();

	void setPhoneNumber(String phoneNumber);

	String getState();

	void setState(String state);

	String getSN();

	void setSN(String sn);

	boolean getFaultState();

	void setFaultState(boolean faultState);

	/**
	 * The three DG_ setters are declared ahead of their getters, which follow directly below.
	 */
	void setDG_Prefix(String dG_Prefix);

	void setDG_GroupID(String dG_GroupID);

	void setDG_CompanyName(String dG_CompanyName);

	String getDG_Prefix();

	String getDG_GroupID();

	String getDG_CompanyName();

	boolean getIsBeta();

	void setIsBeta(boolean b);

	int getBetaVersion();

	void setBetaVersion(int version);

	String getLoginDate();

	void setLoginDate(String string);

	/**
	 * The int reader paired with setPswIsErrorTimes, again without a get prefix.
	 */
	int pswIsErrorTimes();

	void setPswIsErrorTimes(int pswIsErrorTimes);

	boolean getIsBreak();

	void setIsBreak(boolean IsBreak);

	String getUserType();

	void setUserType(String userType);

	boolean getRecordChangeState();
	void setRecordChangeState(boolean isRecordChange);

	String getPartID();

	void setPartID(String partID);

	boolean getNowFirst();

	/**
	 * Setter for the getNowFirst flag; its parameter name differs from the value name, but it sets
	 * the same flag.
	 */
	void setNowFirst(boolean isContainSafety);

	/**
	 * 获取功能权限code
	 */
	List<String> getFunctionPermissionList();

	/**
	 * 设置当前时间
	 */
	void setNowTime(String nowTime);

	/**
	 * 获取当前时间
	 */
    String getNowTime();
}
