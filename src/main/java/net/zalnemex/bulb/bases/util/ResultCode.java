/*
 * Holds integer result codes: small values for request outcomes, HTTP-style statuses, and a 900 to
 * 903 range.
 */
package net.zalnemex.bulb.bases.util;

public class ResultCode {
	// 以下是接口返回的错误码
	public static final int OK = 0;
	public final static int UNKNOWN = -1;
	public final static int ERROR_VERIFY = 1;
	public final static int ERROR_SERVER = 2;
	public final static int ERROR_NETWORK = 3;
	public final static int ERROR_PARAM = 4;
	public final static int NET_OK = 200;
	/**
	 * Shares the value 0 with OK, so a received 0 matches both constants.
	 */
	public static final int NET_NODATA = 0;
	public final static int NET_FAIL_PARAM = 400;
	public final static int NET_FAIL_TOKEN = 401;
	public final static int NET_FAIL_VERIFY = 403;
	public final static int NET_FAIL_NOTFOUND = 404;
	public final static int NET_FAIL_WORK = 901;
	public final static int NET_FAIL_SYS = 902;
	public final static int NET_FAIL_PERMISSION = 903;
	public final static int NET_FAIL_OTHER = 900;
}
