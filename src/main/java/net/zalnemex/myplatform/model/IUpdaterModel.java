package net.zalnemex.myplatform.model;

import android.content.Context;

import java.util.Map;

/**
 * Update operations: fetch version info, open an app store, download an APK or view an update URL.
 */
public interface IUpdaterModel {

    /**
     * 请求版本更新信息
     *
     * @param context
     * @param url
     * @param maps
     * @return
     */
    String getUploadFunList(final Context context, final String url, final Map<String, Object> maps);

    /**
     * 跳转到应用市场
     *
     * @param context
     * @param storePackage 需要跳转到的应用市场包名
     * @param storeUrl
     * @param packageName
     */
    void jumpToStore(Context context, String storePackage, String storeUrl, String packageName);

    /**
     * Unlike updateFromUrl, this fetches the file itself.
     */
    void download(final Context context, final String url);

    /**
     * 更新方式为直接下载(url)
     *
     * @param context
     * @param url
     */
    void updateFromUrl(Context context, String url);
}
