/*
 * Returns a new MainControlImp on every call; nothing is cached.
 */
package net.zalnemex.zhinengweiuser.main.control;

public class MainControlFactory {

	public static MainControl getMainCtory() {
		return new MainControlImp();
	}

}
