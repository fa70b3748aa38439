/*
 * Holds the application Context in a static field, set in onCreate, for code that has no Activity
 * at hand.
 */
package com.application;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局的 Application Context
 */
public class BaseApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
