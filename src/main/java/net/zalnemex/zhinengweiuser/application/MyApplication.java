/*
 * Sets up app-wide state when the process starts and offers helpers for push registration and for
 * starting the upload service. onCreate publishes the instance and sets the default
 * pull-to-refresh header. initUmeng stores the push token in ConstUtil, and startUpDataService
 * broadcasts a start request.
 */
package net.zalnemex.zhinengweiuser.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.BaseApplication;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.base.android.util.ConstUtil;

/**
 * 智能维用户端的 Application
 */
public class MyApplication extends BaseApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 下拉刷新列表（SmartRefreshLayout）的默认下拉头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
    }

    /**
     * 友盟推送注册，取得设备的推送 token
     */
    public void initUmeng(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Other code reads the token from ConstUtil; until registration succeeds, it keeps
                // its previous value.
                ConstUtil.PUSH_DEVICETOKEN = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * 开启上传数据服务（前后台切换时）
     */
    public void startUpDataService() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "start");
        Bundle bundle = new Bundle();
        // The extra holds the JSON string {"action":"start"} under the key "params". The receiver
        // registered for this action must parse it back.
        bundle.putSerializable("params", JsonUtils.toJson(params));
        sendBroadcast(new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr()).putExtras(bundle));
    }
}
