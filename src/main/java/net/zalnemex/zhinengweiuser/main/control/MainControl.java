/*
 * Declares the one request for a home page background image, made for a fragment.
 */
package net.zalnemex.zhinengweiuser.main.control;

import android.app.Fragment;

public interface MainControl {


	/**
	 * 首页背景图
	 */
	void getAppHomeImg(String after, Fragment fragment, String data);

}
