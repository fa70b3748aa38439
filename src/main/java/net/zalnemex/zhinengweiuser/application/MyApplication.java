package net.zalnemex.zhinengweiuser.application;

import com.application.BaseApplication;

/**
 * 智能维用户端的 Application
 */
public class MyApplication extends BaseApplication {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
