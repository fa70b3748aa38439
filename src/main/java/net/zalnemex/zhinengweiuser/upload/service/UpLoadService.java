/*
 * Drives the upload queue as a chain of asynchronous steps on a Handler bound to the main looper.
 * Each database or HTTPS task gets a message whose what code names the step that handles its
 * result in handleMessage. The fields item and images hold the current row and its unsent images
 * across steps, so only one row is in flight at a time, and running keeps a second start from
 * opening a parallel chain. Per row the order is select, mark, send data, save service_id, then
 * send and save each image, then delete. A failed data or image send records the error and moves
 * on to the next row.
 */
package net.zalnemex.zhinengweiuser.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.database.DataBaseTask;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 上传服务：把本地库 znw_upload 中排队的数据逐条发给服务器。
 * 每条先发数据（datastr，方法 updataurl），得到 service_id 后逐张发图片（imgdata 的 img，方法 upimgurl），
 * 发完即从库中删除；失败时记下 upstate（1 数据失败，2 图片失败）和 rescode，等用户在上传列表里重试。
 * upstate 为空或 0 的是待上传的。每次状态变化发上传广播，一条发完再发上传完成广播。
 * 由 UpLoadServiceReceiver 收到开启广播（params 的 action 为 start）时启动。
 */
public class UpLoadService extends Service implements Handler.Callback {
    /**
     * Message codes, each naming the step just finished; handleMessage chooses the follow-up from
     * it.
     */
    private static final int SELECTED = 1;
    private static final int MARKED = 2;
    private static final int DATA_SENT = 3;
    private static final int ID_SAVED = 4;
    private static final int IMG_SENT = 5;
    private static final int IMG_SAVED = 6;
    private static final int DELETED = 7;
    private static final int FAILED = 8;

    private Handler handler;
    /**
     * Set on start and cleared only when the select finds no pending row.
     */
    private boolean running;
    /** 正在上传的一条 */
    private Map<String, Object> item;
    /** 这一条还没发的图片 */
    private List<Map<String, Object>> images;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every step, and every access to item and images, runs on the main thread, one message at
        // a time.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String params = intent == null ? null : intent.getStringExtra("params");
        // params is a JSON string; a null intent or blank params gives an empty action, and
        // nothing starts.
        String action = StringUtils.isBlank(params) ? "" : MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(params), "action", "");
        // A start while running is ignored; the running chain still reaches rows queued later,
        // because each row ends with a new select.
        if ("start".equals(action) && !running) {
            running = true;
            next();
        }
        // START_NOT_STICKY means the system does not restart a killed service; unfinished rows
        // stay in the table until a later start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 取下一条待上传的 */
    private void next() {
        Map<String, Object> sql = new HashMap<String, Object>();
        // Oldest pending row first by _id. Rows marked 1 or 2 do not match, so a failed row is not
        // picked up again by this query.
        sql.put("sql", "select * from znw_upload where upstate is null or upstate = '' or upstate = '0' order by _id limit 1");
        database(SELECTED, sql, "select");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the finished task's JSON result string.
        Map<String, Object> result = JsonUtils.fromJsonToCaseInsensitiveMap((String) msg.obj);
        switch (msg.what) {
            case SELECTED:
                // restag is the key that database() registered for the query result.
                List<Map<String, Object>> list = (List<Map<String, Object>>) MapUtils.getObject(result, "restag");
                if (list == null || list.isEmpty()) {
                    running = false;
                    stopSelf();
                    break;
                }
                item = list.get(0);
                Map<String, Object> imgdata = StringUtils.isBlank(MapUtils.getString(item, "imgdata"))
                        ? new HashMap<String, Object>() : JsonUtils.fromJsonToCaseInsensitiveMap(MapUtils.getString(item, "imgdata"));
                // A row without imgdata, or without an img list in it, gets an empty list, so
                // sendImage goes straight to the delete.
                images = (List<Map<String, Object>>) MapUtils.getObject(imgdata, "img", new ArrayList<Map<String, Object>>());
                // Turns a null or empty upstate into 0; the finished write continues the chain at
                // MARKED.
                update(MARKED, "upstate", "0");
                break;
            case MARKED:
                broadcast(AppBroadcastConst.getUploadReceiverFilterActionStr());
                // A row that already has a service_id skips the data post and resumes with
                // whatever images imgdata still holds.
                if (StringUtils.isBlank(MapUtils.getString(item, "service_id"))) {
                    // No data is passed, so datastr is posted with only fun and token replaced.
                    post(DATA_SENT, MapUtils.getString(item, "updataurl"), null, null);
                } else {
                    sendImage();
                }
                break;
            case DATA_SENT:
                // answer returns null on any failure, and MapUtils then gives the default "", so a
                // missing id marks the row with upstate 1.
                String serviceId = MapUtils.getString(answer(result), "service_id", "");
                if (StringUtils.isBlank(serviceId)) {
                    fail("1", result);
                } else {
                    // Also kept in item, because sendImage and broadcast read it from item rather
                    // than reloading the row.
                    item.put("service_id", serviceId);
                    update(ID_SAVED, "service_id", serviceId);
                }
                break;
            case ID_SAVED:
            case IMG_SAVED:
                sendImage();
                break;
            case IMG_SENT:
                if (answer(result) == null) {
                    fail("2", result);
                } else {
                    // The first image is removed only after success, and the rest is written back
                    // before the next send. Example: with 3 images, a failure on the second leaves
                    // imgdata holding 2 and upstate 2.
                    images.remove(0);
                    Map<String, Object> rest = new HashMap<String, Object>();
                    // Saved under img, the key that SELECTED reads back.
                    rest.put("img", images);
                    update(IMG_SAVED, "imgdata", JsonUtils.toJson(rest));
                }
                break;
            case DELETED:
                broadcast(AppBroadcastConst.getUploadReceiverFilterActionStr());
                broadcast(AppBroadcastConst.getUploadFinishReceiverFilterActionStr());
                next();
                break;
            case FAILED:
                broadcast(AppBroadcastConst.getUploadReceiverFilterActionStr());
                next();
                break;
            default:
                // False reports the code as unhandled to the Handler.
                return false;
        }
        return true;
    }

    /** 发下一张图片；都发完了就从库中删除这一条 */
    private void sendImage() {
        if (images.isEmpty()) {
            Map<String, Object> sql = new HashMap<String, Object>();
            sql.put("tableName", "znw_upload");
            // Deletes only the current row; a successful delete continues at DELETED.
            sql.put("clause", " _id = " + MapUtils.getString(item, "_id"));
            database(DELETED, sql, "delete");
            return;
        }
        Map<String, Object> image = images.get(0);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("service_id", MapUtils.getString(item, "service_id"));
        // Missing values default to img_type 0 and file_type 2.
        data.put("img_type", MapUtils.getIntValue(image, "img_type", 0));
        data.put("file_type", MapUtils.getIntValue(image, "file_type", 2));
        post(IMG_SENT, MapUtils.getString(item, "upimgurl"), JsonUtils.toJson(data), MapUtils.getString(image, "path", ""));
    }

    /** 发给服务器：datastr 的各项（data、img 给出时替换），令牌用当前登录的 */
    private void post(int what, String fun, String data, String img) {
        // datastr is the row's stored request; fun, data, img and token override its entries. When
        // data is null, img is not put either.
        Map<String, Object> params = JsonUtils.fromJsonToCaseInsensitiveMap(MapUtils.getString(item, "datastr"));
        if (StringUtils.isNotBlank(fun)) {
            params.put("fun", fun);
        }
        if (data != null) {
            params.put("data", data);
            params.put("img", img);
        }
        // The token is read at send time, so the current login's token is used; a blank one leaves
        // whatever datastr held.
        String token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        if (StringUtils.isNotBlank(token)) {
            params.put("token", token);
        }
        // The task's result comes back as a message with the given what code.
        new SpringHttpsPostTask(this, handler.obtainMessage(what)).execute(JsonUtils.toJson(params));
    }

    /** 服务器应答成功时它的 data，否则 null */
    private static Map<String, Object> answer(Map<String, Object> result) {
        String content = MapUtils.getString(result, "resultContent", "");
        // Success needs both task resultCode 0 with a non-empty body and status.code 200 inside
        // it. Example: resultCode 0 with status.code 500 gives null; a missing status counts as 0
        // and also gives null.
        if (MapUtils.getIntValue(result, "resultCode", -1) != 0 || StringUtils.isBlank(content)) {
            return null;
        }
        Map<String, Object> answer = JsonUtils.fromJsonToCaseInsensitiveMap(content);
        int code = MapUtils.getIntValue(MapUtils.getMap(answer, "status", new HashMap<String, Object>()), "code", 0);
        // A successful answer without data yields an empty map, not null, which IMG_SENT counts as
        // success.
        return code == 200 ? MapUtils.getMap(answer, "data", new HashMap<String, Object>()) : null;
    }

    /** 记下失败：upstate 和服务器的状态码（联网失败时为任务的结果码） */
    private void fail(String upstate, Map<String, Object> result) {
        String content = MapUtils.getString(result, "resultContent", "");
        String rescode = MapUtils.getString(result, "resultCode", "");
        // With a body, rescode becomes the server's status.code, e.g. "500"; otherwise it keeps
        // the task's own resultCode.
        if (StringUtils.isNotBlank(content) && MapUtils.getIntValue(result, "resultCode", -1) == 0) {
            rescode = MapUtils.getString(MapUtils.getMap(JsonUtils.fromJsonToCaseInsensitiveMap(content), "status",
                    new HashMap<String, Object>()), "code", "");
        }
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("upstate", upstate);
        values.put("rescode", rescode);
        // The write continues at FAILED, which broadcasts and then selects the next row.
        write(FAILED, values);
    }

    private void update(int what, String column, String value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(column, value);
        write(what, values);
    }

    private void write(int what, Map<String, Object> values) {
        Map<String, Object> sql = new HashMap<String, Object>();
        sql.put("tableName", "znw_upload");
        sql.put("data", values);
        // Every write is limited to the current row by its _id.
        sql.put("clause", " _id = " + MapUtils.getString(item, "_id"));
        database(what, sql, "update");
    }

    private void database(int what, Map<String, Object> sql, String type) {
        // The task reports to the handler with the given code and stores its result under restag.
        DataBaseTask task = new DataBaseTask(handler.obtainMessage(what), this);
        task.addSql(sql, "restag", type);
        task.execute("");
    }

    /** 上传状态广播：params 带这一条的 _id 和 service_id */
    private void broadcast(String action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_id", MapUtils.getString(item, "_id"));
        // service_id is empty until the data send has been accepted.
        params.put("service_id", MapUtils.getString(item, "service_id", ""));
        Bundle bundle = new Bundle();
        // The receiver gets the JSON string under the params extra.
        bundle.putSerializable("params", JsonUtils.toJson(params));
        sendBroadcast(new Intent(action).putExtras(bundle));
    }
}
