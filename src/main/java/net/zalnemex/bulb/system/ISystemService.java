/*
 * Declares read access to the device's IMEI and IMSI identifier strings.
 */
package net.zalnemex.bulb.system;

public interface ISystemService {
	
	String getIMEI();
	
	String getIMSI();
}
