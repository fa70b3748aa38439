/*
 * Checks the server for a newer version, keeps the answer for the update view, and hands the
 * chosen download URL to the model. checkVersion fills netMsg, which showUploadFunList later
 * passes to the view, so checkVersion must run first. download goes straight to the model.
 */
package net.zalnemex.myplatform.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.myplatform.model.IUpdaterModel;
import net.zalnemex.myplatform.model.UpdateModel;
import net.zalnemex.myplatform.view.IUpdaterView;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 版本更新：向服务器查询新版本，交给界面显示，按用户的选择下载
 */
public class UpdaterPresenter {

    private Context context;
    private IUpdaterView view;
    private IUpdaterModel model = new UpdateModel();
    /**
     * 新版本信息（JSON），没有新版本时为空串
     */
    private String netMsg = "";

    public UpdaterPresenter(Context context, IUpdaterView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 查询版本（同步）
     *
     * @return 有新版本时返回新版本信息（JSON：version、whats_new、constraint、url），否则返回空串
     */
    public String checkVersion(Context context, String url, Map<String, Object> maps) {
        // Cleared first so that a failed or negative check never leaves the previous version's
        // data behind.
        netMsg = "";
        String response = model.getUploadFunList(context, url, maps);
        if (StringUtils.isBlank(response)) {
            return netMsg;
        }
        Map<String, Object> result;
        try {
            result = JsonUtils.fromJsonToCaseInsensitiveMap(response);
        } catch (RuntimeException e) {
            return netMsg;
        }
        // A missing status or data becomes an empty map, so a missing code reads as 0 and is
        // treated as no update.
        Map<String, Object> status = MapUtils.getMap(result, "status", new HashMap<String, Object>());
        Map<String, Object> data = MapUtils.getMap(result, "data", new HashMap<String, Object>());
        // For example, code 200 with version 2.1.0 stores the whole data map as JSON, while code
        // 200 with a blank version returns the empty string.
        if (MapUtils.getIntValue(status, "code") == 200 && StringUtils.isNotBlank(MapUtils.getString(data, "version"))) {
            netMsg = JsonUtils.toJson(data);
        }
        return netMsg;
    }

    /**
     * 显示新版本信息
     */
    public void showUploadFunList() {
        view.showUploadFunList(netMsg);
    }

    /**
     * 下载新版本
     */
    public void download(String url) {
        model.download(context, url);
    }
}
