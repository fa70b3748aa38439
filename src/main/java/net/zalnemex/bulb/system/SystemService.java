/*
 * Reads the device IMEI and IMSI from TelephonyManager on every call, without caching. Both calls
 * need the phone-state permission and may return null.
 */
package net.zalnemex.bulb.system;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemService implements ISystemService {
	private Context context;
	public SystemService(Context context){
		this.context = context;
	}
	
	@Override
	public String getIMEI() {
		return ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	@Override
	public String getIMSI() {
		return ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}
