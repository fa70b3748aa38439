/*
 * Declares the device operations that screens call through ShebeiControlFactory.getControl(). Each
 * takes a callback name and the Activity or Fragment that hosts the call, and each returns void,
 * so any result must reach the host through that named callback. In ShebeiControlTesImp, the
 * methods with a url parameter post to that url. The others read or write the local znw_upload and
 * znw_zizhu tables. Some operations have both an Activity form and a Fragment form, so either kind
 * of screen can call them.
 */
package net.zalnemex.zhinengweiuser.shebei.control;

import android.app.Activity;
import android.app.Fragment;

public interface ShebeiControl {

    public void confirmLog(String callback, Activity activity, String url);

    public void getContactsList(String callback, Activity activity, String url);

    public void getMaintainCycle(String callback, Activity activity, String url);

    public void getAnalyseList(String callback, Fragment activity, String url);

    public void getAntiTheftList(String callback, Fragment activity, String url);

    public void getWorkOrderProgress(String callback, Fragment activity, String url);

    public void getCustomService1(String callback, Activity activity, String url);

    public void getCustomServiceReport(String callback, Activity activity, String url);

    /**
     * The two getQuote overloads differ only in the host type, and the caller picks one by passing
     * a Fragment or an Activity.
     */
    public void getQuote(String callback, Fragment activity, String url);

    public void getQuote(String callback, Activity activity, String url);

    public void confirmQuote(String callback, Activity activity, String url);

    public void getFaultList(String callback, Fragment activity, String url);

    public void getEvaluate(String callback, Activity activity, String url);

    public void setEvaluate(String callback, Activity activity, String url);

    /**
     * Takes no url or key: the implementation queries every znw_upload row of type '1'.
     */
    public void getUpDatas(String callback, Fragment activity);

    /**
     * The id is a row _id, passed here as a String but as an int in both removeCaogao overloads.
     */
    public void removeShuju(String callback, Activity activity, String id);

    public void GetShebeiList(String callback, Fragment activity, String url);

    public void getCaogao(String callback, Fragment activity, String vclId);

    public void GetShebeiweihuList(String callback, Fragment activity, String url);

    public void getEvolveList(String callback, Activity activity, String url);

    public void shangChuan(String callback, Activity activity,
                           String datastr,
                           String imgdata,
                           String uidata);

    public void baoCun(String callback, Activity activity,
                       String datastr,
                       String imgdata,
                       String userid,
                       String vclId);

    public void updateShuju(String callback, Activity activity, String id);

    public void removeCaogao(String callback, Activity activity, int id);

    public void getShuju(String callback, Activity activity);

    public void removeCaogao(String callback, Fragment activity, int id);

    public void GetDuibiWebView(String callback, Fragment activity, String url);


    public void upremoveshebeiService(String callback, Fragment activity, String url);//设备保修取消
}
