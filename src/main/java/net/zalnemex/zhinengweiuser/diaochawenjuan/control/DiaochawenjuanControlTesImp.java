/*
 * Fulfils the control contract by building a new SpringHttpsPostTask from the callback name and
 * fragment, then executing it with the JSON parameter string.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.control;

import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;

public class DiaochawenjuanControlTesImp implements DiaochawenjuanControl{

    @Override
    public void getQuestionnaire(String callbackName, Fragment cont, String param) {
        new SpringHttpsPostTask(callbackName, cont).execute(param);

    }



}
