/*
 * Wraps a Context to build SystemConfig objects. Nothing is cached: each getInstance and
 * getSystemConfig call creates a new object.
 */
package net.zalnemex.bulb.system;

import android.content.Context;

public class SystemConfigFactory {

	private Context context;

	public static SystemConfigFactory getInstance(Context context) {

    	return new SystemConfigFactory(context);
	}

	private SystemConfigFactory(Context context) {
    	this.context = context;
	}
	
	public ISystemConfig getSystemConfig(){

        return new SystemConfig(context);
    }
}
