/*
 * Wraps a Context to build SystemService objects. getInstance and getSystemService each return a
 * new object rather than a shared one.
 */
package net.zalnemex.bulb.system;

import android.content.Context;

public class SystemServiceFactory {

	private Context context;

	public static SystemServiceFactory getInstance(Context context) {
		return new SystemServiceFactory(context);
	}

	private SystemServiceFactory(Context context) {
		this.context = context;
	}

	public ISystemService getSystemService() {

		return new SystemService(context);
	}
}
