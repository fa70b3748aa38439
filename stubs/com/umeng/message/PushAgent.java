package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Umeng push (the served com.umeng.umsdk:push 6.0.1 does not load on a JVM: its classes fail
 * bytecode verification, and it needs Umeng's push service). It answers register, enable and disable at
 * once; no message is ever pushed.
 */
public class PushAgent {

    private static PushAgent instance;

    private String deviceToken;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Registers the device: answers at once with a device token of this install.
     */
    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
