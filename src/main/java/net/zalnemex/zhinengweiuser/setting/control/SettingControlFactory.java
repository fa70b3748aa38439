/*
 * Chooses the ISettingControl implementation; flag is false and never changed here, so each call
 * returns a new SettingControl.
 */
package net.zalnemex.zhinengweiuser.setting.control;

public class SettingControlFactory {
	
	private static Boolean flag = false; 
	public static ISettingControl getControl(){
		if(flag){
			return new SettingControlTestImp();
		}else{
			return new SettingControl();
		}
	}
}
