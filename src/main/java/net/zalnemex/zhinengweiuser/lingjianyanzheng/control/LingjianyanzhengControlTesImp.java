/*
 * Sends every part-verification request through a new SpringHttpsPostTask built from the callback
 * name and the calling screen, then executed with the JSON request string.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;

/**
 * The scan and history methods have the same body; the server action is picked by the "fun" field
 * inside param, not by which method is called.
 */
public class LingjianyanzhengControlTesImp implements LingjianyanzhengControl {


    @Override
    public void scanPartQRCode(String callback, Activity caller, String param) {
        // callback is the name of the caller's reply handler as a string, for example
        // "scanPartQRCodeCallback".
        new SpringHttpsPostTask(callback, caller).execute(param);
    }

    @Override
    public void scanPartQRCode(String callback, Fragment caller, String param) {
        new SpringHttpsPostTask(callback, caller).execute(param);
    }
    @Override
    public void scanHistory(String callback, Fragment caller, String param) {
        new SpringHttpsPostTask(callback, caller).execute(param);
    }

    @Override
    public void scanHistory(String callback, Activity caller, String param) {
        new SpringHttpsPostTask(callback, caller).execute(param);
    }
}
