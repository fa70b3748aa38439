/*
 * Creates a new XiaoxiControlTesImp on every call while flag stays false, its only value here.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.control;

public class XiaoxiControlFactory {
	private static Boolean flag = false;
	public static XiaoxiControl getControl() {
		if (flag) {
			return null;
		}
		return new XiaoxiControlTesImp();
	}
}
