/*
 * Chooses which ServicesURL set to hand out. getInstance makes a new factory on each call, and
 * getServicesURL builds a new address object each time. It returns the debug set when release is
 * false; otherwise it returns the beta set when the beta flag is 1 and the release set for any
 * other value.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.bulb.system.SystemConfigFactory;

public class UrlFactory {

	private boolean release = true;
	
	private Context ctx;

	private UrlFactory(Context ctx) {
		this.ctx=ctx;
	}
	
	public static UrlFactory getInstance(Context ctx) {
		return new UrlFactory(ctx);
	}
	
	public boolean isRelease() {
		return release;
	}


	/**
	 * service地址
	 */
	public ServicesURL getServicesURL() {
		if(isRelease()){
			int isBetaVersion = SystemConfigFactory.getInstance(ctx).getSystemConfig().getBetaVersion();
			// Only the exact value 1 selects beta; 0 or any other number falls through to the
			// release set.
			if (isBetaVersion == 1) {
				return getReleaseServicesBetaURL();
			}
			return getReleaseServicesURL();
		}else{
			return getDebugServicesURL();
		}
		
	}
	
	private ServicesURL getReleaseServicesURL(){
		return new ServicesURLRelease(ctx);
	}

	private ServicesURL getDebugServicesURL(){
		return new ServicesURLReleaseTest(ctx);
	}

	private ServicesURL getReleaseServicesBetaURL(){
		return new ServicesURLReleaseBeta(ctx);
	}

}
