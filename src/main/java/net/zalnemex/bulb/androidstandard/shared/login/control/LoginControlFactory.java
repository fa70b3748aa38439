/*
 * Hands out a new LoginControl on each getControl call, typed as ILoginControl.
 */
package net.zalnemex.bulb.androidstandard.shared.login.control;

/**
 * 注 释： 生产登录的控制层<br>
 */
public class LoginControlFactory {
	private static Boolean flag = true;

	public static ILoginControl getControl() {
		return new LoginControl();
	}

}
