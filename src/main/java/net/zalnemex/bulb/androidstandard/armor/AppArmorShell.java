/*
 * Application subclass whose onCreate installs the crash logger with the application context
 * before the app runs further.
 */
package net.zalnemex.bulb.androidstandard.armor;

import android.app.Application;
import android.util.Log;

/**
* 注        释： 魔甲之外壳<br>                                	     
*/

public class AppArmorShell extends Application {

	private final static String logTag = AppArmorShell.class.getSimpleName();
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppArmor.getInstance().register(this.getApplicationContext());
		Log.d(logTag, "put on armor");
		
	}
}
