/*
 * Carries out each MainControl request by creating a new HTTPS POST task with the action name and
 * fragment, then running it with the data.
 */
package net.zalnemex.zhinengweiuser.main.control;

import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;

public class MainControlImp implements MainControl {

	@Override
	public void getAppHomeImg(String actionName, Fragment fragment, String data) {
		SpringHttpsPostTask mainPostTask = new SpringHttpsPostTask(actionName,
				fragment);
		mainPostTask.execute(data);
	}

}
