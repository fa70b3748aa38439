/*
 * Implements ShebeiControl in two ways. Each url-based method builds a fresh SpringHttpsPostTask
 * with the callback name and host, then executes it with the url, so calls share nothing. The
 * other methods build a DataBaseTask against the local znw_upload table (upload records) or the
 * znw_zizhu table. Each registers one select, insert, delete or update through addSql and executes
 * it with an empty argument. The callback string names a method on the host: BaoxiuShangActivity,
 * for example, passes "getShujuAction" and reads the outcome from the result map under the same
 * key given to addSql.
 */
package net.zalnemex.zhinengweiuser.shebei.control;

import android.app.Activity;
import android.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.database.DataBaseTask;

public class ShebeiControlTesImp implements ShebeiControl {

    @Override
    public void GetShebeiList(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void GetShebeiweihuList(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void upremoveshebeiService(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getAntiTheftList(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getFaultList(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getAnalyseList(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void GetDuibiWebView(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getEvolveList(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getUpDatas(String callback, Fragment activity) {
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sql", "select * from znw_upload where type = '1' ");
        // The rows come back as a list of maps under the key "select", which is where
        // getShujuAction reads them.
        task.addSql(param, "select", "select");
        task.execute("");
    }

    @Override
    public void setEvaluate(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getEvaluate(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }


    @Override
    public void getCaogao(String callback, Fragment activity
            , String vclId
    ) {
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        // quotes are doubled so the value cannot end the SQL literal
        param.put("sql", "select * from znw_zizhu where vcl_id='" + String.valueOf(vclId).replace("'", "''") + "'");
        task.addSql(param, "select", "select");
        task.execute("");
    }


    @Override
    public void getQuote(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getCustomService1(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }


    @Override
    public void getCustomServiceReport(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getWorkOrderProgress(String callback, Fragment activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getQuote(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void confirmQuote(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void confirmLog(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getContactsList(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void getMaintainCycle(String callback, Activity activity, String url) {
        new SpringHttpsPostTask(callback, activity).execute(url);
    }

    @Override
    public void shangChuan(
            String callback, Activity activity,
            String datastr,
            String imgdata,
            String uidata) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("datastr", datastr);
        param.put("imgdata", imgdata);
        param.put("updataurl", "applyService");
        param.put("upimgurl", "uploadServiceImg");
        param.put("type", "1");
        // A new record starts with upstate 0; BaoxiuShangActivity opens its dialog only for rows
        // whose upstate is 1.
        param.put("upstate", 0);
        param.put("uidata", uidata);

        DataBaseTask task = new DataBaseTask(activity, callback);
        // The outer map names the target table and holds the column values under "data".
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("tableName", "znw_upload");
        mapParam.put("data", param);
        task.addSql(mapParam, "insert", "insert");
        task.execute("");
    }

    @Override
    public void baoCun(String callback, Activity activity, String datastr, String imgdata, String userid, String vclId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("datastr", datastr);
        param.put("imgdata", imgdata);
        param.put("userid", userid);
        param.put("vcl_id", vclId);
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("tableName", "znw_zizhu");
        mapParam.put("data", param);
        task.addSql(mapParam, "insert", "insert");
        task.execute("");
    }

    @Override
    public void getShuju(String callback, Activity activity) {

        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sql", "select * from znw_upload where type = '1' ");
        task.addSql(param, "select", "select");
        task.execute("");
    }

    @Override
    public void removeShuju(String callback, Activity activity, String id) {
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", "znw_upload" );
        param.put("clause", " _id = " + id );
        // BaoxiuShangActivity reads the deleted-row count under "delete" and treats any value
        // above zero as success.
        task.addSql(param, "delete", "delete");
        task.execute("");
    }

    @Override
    public void updateShuju(String callback, Activity activity, String id) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("upstate", "0");

        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("tableName", "znw_upload");
        taskParam.put("data", param );
        taskParam.put("clause", " _id = " + id);
        // The activity reads the affected-row count under "update"; above zero it broadcasts a
        // start request and reloads the list.
        task.addSql(taskParam, "update", "update");
        task.execute("");
    }

    @Override
    public void removeCaogao(String callback, Activity activity, int id) {
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", "znw_zizhu" );
        param.put("clause", " _id = " + id );
        task.addSql(param, "delete", "delete");
        task.execute("");
    }

    @Override
    public void removeCaogao(String callback, Fragment activity, int id) {
        DataBaseTask task = new DataBaseTask(activity, callback);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", "znw_zizhu" );
        param.put("clause", " _id = " + id );
        task.addSql(param, "delete", "delete");
        task.execute("");
    }

}
