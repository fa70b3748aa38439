/*
 * Wraps one private SharedPreferences file, download_sp, in a singleton that is created lazily and
 * shared across the process. The typed put methods write with apply and return the same instance,
 * so calls can be chained. The get methods read a value and return the caller's default when the
 * key is absent. The apk name is the only key with its own accessors, and its getter has a fixed
 * fallback.
 */
package net.zalnemex.myplatform.appupdater.updater;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * The key under which setApkName stores the file name and getAPKName reads it back.
     */
    private final String APKNAME = "apkname";

    private static SpUtils instance;
    private SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both see null and build separate instances. The
     * application context is stored, so the static field holds no activity.
     */
    public synchronized static SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context.getApplicationContext());
        }
        return instance;
    }

    public SpUtils putInt(String key, int var) {
        sp.edit().putInt(key, var).apply();
        return this;
    }

    public int getInt(String key, int defVar) {
        return sp.getInt(key, defVar);
    }

    public SpUtils putLong(String key, long var) {
        sp.edit().putLong(key, var).apply();
        return this;
    }

    /**
     * The default is a boxed Long that gets unboxed, so passing null throws NullPointerException.
     */
    public long getLong(String key, Long defVar) {
        return sp.getLong(key, defVar);
    }

    public SpUtils putFloat(String key, float var) {
        sp.edit().putFloat(key, var).apply();
        return this;
    }

    public Float getFloat(String key, Float defVar) {
        return sp.getFloat(key, defVar);
    }

    public SpUtils putBoolean(String key, boolean var) {
        sp.edit().putBoolean(key, var).apply();
        return this;
    }

    public Boolean getBoolean(String key, boolean defVar) {
        return sp.getBoolean(key, defVar);
    }

    public SpUtils putString(String key, String var) {
        sp.edit().putString(key, var).apply();
        return this;
    }

    public String getString(String key, String defVar) {
        return sp.getString(key, defVar);
    }

    /**
     * When the key is absent, nothing is done and no editor is opened.
     */
    public void remove(String key) {
        if (isExist(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(key);
            edit.apply();
        }

    }

    public boolean isExist(String key) {
        return sp.contains(key);
    }

    //设置apk名字
    public void setApkName(String apkName) {
        sp.edit().putString(APKNAME, apkName).apply();
    }

    //获取apk名字
    public String getAPKName() {
        // Returns update.apk when no name has been stored.
        return sp.getString(APKNAME, "update.apk");
    }

}
