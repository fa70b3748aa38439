/*
 * Contract for sending one request whose reply goes to a named callback on a fragment.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.control;

import android.app.Fragment;

public interface DiaochawenjuanControl {


    void getQuestionnaire(String callbackName, Fragment cont, String param);

}
