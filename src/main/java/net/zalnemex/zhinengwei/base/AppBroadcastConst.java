/*
 * Supplies the intent action strings used to register and send the app's broadcasts. Each pair has
 * a user and a factory variant, picked by AppCommonControl.appType: 1 selects the user string and
 * any other value the factory one. For the update-service, upload and upload-finish pairs both
 * variants hold identical text, so only the avatar-change action differs between the two app
 * types.
 */
package net.zalnemex.zhinengwei.base;

import net.zalnemex.zhinengwei.control.AppCommonControl;

/**
 * 系统广播常量类
 */
public class AppBroadcastConst {

    /**
     * 更新服务开启action
     */
    private static final String ACTION_UPDATA_SERVICE_USER = "NET.ZALNEMEX.ZHINENGWEI.USER.UPDATASERVICE";
    private static final String ACTION_UPDATA_SERVICE_FACTORY = "NET.ZALNEMEX.ZHINENGWEI.USER.UPDATASERVICE";

    /**
     * 更新服务开启广播 filter
     */
    public static String getOpenUpLoadServiceFilterActionStr() {
        // Reads shared static state, so the answer follows whatever appType holds at call time
        // rather than being fixed when the class loads.
        if (AppCommonControl.appType == 1) {
            return ACTION_UPDATA_SERVICE_USER;
        }
        return ACTION_UPDATA_SERVICE_FACTORY;
    }

    /**
     * 上传广播 filter
     */
    public static String getUploadReceiverFilterActionStr() {
        // The constants returned here are declared further down; as compile-time constants they
        // can be used before their textual position.
        if (AppCommonControl.appType == 1) {
            return ACTION_UPLOAD_RECEIVER_USER;
        } else {
            return ACTION_UPLOAD_RECEIVER_FACTORY;
        }
    }

    /**
     * 上传完成后广播
     */
    private static final String ACTION_UPLOADFINISH_RECEIVER_USER = "NET.ZALNEMEX.ZHINENGWEI.USER.UPLOADRFINISHECEIVER";
    private static final String ACTION_UPLOADFINISH_RECEIVER_FACTORY = "NET.ZALNEMEX.ZHINENGWEI.USER.UPLOADRFINISHECEIVER";

    public static String getUploadFinishReceiverFilterActionStr() {
        if (AppCommonControl.appType == 1) {
            return ACTION_UPLOADFINISH_RECEIVER_USER;
        } else {
            return ACTION_UPLOADFINISH_RECEIVER_FACTORY;
        }
    }

    private static final String ACTION_UPLOAD_RECEIVER_USER = "NET.ZALNEMEX.ZHINENGWEI.USER.UPLOADRECEIVER";
    private static final String ACTION_UPLOAD_RECEIVER_FACTORY = "NET.ZALNEMEX.ZHINENGWEI.USER.UPLOADRECEIVER";

    private static final String ACTION_TOUXIANGCHANGE_RECEIVER_USER = "NET.ZALNEMEX.ZHINENGWEI.USER.TOUXIANGCHANGE";
    /**
     * Unlike the other pairs, the factory avatar action has its own suffix, so user and factory
     * receivers filter on different avatar-change actions.
     */
    private static final String ACTION_TOUXIANGCHANGE_RECEIVER_FACTORY = "NET.ZALNEMEX.ZHINENGWEI.USER.TOUXIANGCHANGEFACTORY";

    /**
     * 头像更改广播 filter
     */
    public static String getimagechangeReceiverFilterActionStr() {
        if (AppCommonControl.appType == 1) {
            return ACTION_TOUXIANGCHANGE_RECEIVER_USER;
        } else {
            return ACTION_TOUXIANGCHANGE_RECEIVER_FACTORY;
        }
    }

    /**
     * 设备列表刷新广播
     */
    private static final String ACTION_SHEBEILIEBIAOSHUAXIN = "NET.ZALNEMEX.ZHINENGWEI.FACTORY.SHEBEILIEBIAO";

    /**
     * Device-list refresh has a single action whatever appType holds.
     */
    public static String getActionShebeiliebiaoshuaxin() {
        return ACTION_SHEBEILIEBIAOSHUAXIN;
    }
}
