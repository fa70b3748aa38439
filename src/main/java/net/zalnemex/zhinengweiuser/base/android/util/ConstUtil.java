package net.zalnemex.zhinengweiuser.base.android.util;

/**
 * 全局常量与运行时标志
 */
public class ConstUtil {

    /**
     * "1"：由推送的消息通知打开应用，消息中心打开后直接进入该类消息（用过即清空）
     */
    public static String XIAOXITAG = "";

    /**
     * 推送消息的类型（msg_type），XIAOXITAG 为 "1" 时由消息中心传给消息列表
     */
    public static String XIAOXITYPE = "";

    /**
     * 推送注册得到的设备号，登录后作为 channel_id 注册到后台
     */
    public static String PUSH_DEVICETOKEN = "";

    /**
     * 本次运行中今天已签到
     */
    public static boolean QIANDAO = false;
}
