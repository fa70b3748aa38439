/*
 * Declares the part QR-code operations a UI screen can request: a scan lookup and a scan-history
 * query, each callable from an Activity or a Fragment with a callback name and a JSON request
 * string.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.control;

import android.app.Activity;
import android.app.Fragment;

public interface LingjianyanzhengControl {

    /**
     * 配件扫码
     */
    public void scanPartQRCode(String callback, Activity caller, String param);

    /**
     * 配件扫码
     */
    public void scanPartQRCode(String callback, Fragment caller, String param);
    /**
     * 配件扫码历史查询
     */
    public void scanHistory(String callback, Fragment caller, String param);
    /**
     * 配件扫码历史查询
     */
    public void scanHistory(String callback, Activity caller, String param);

}
