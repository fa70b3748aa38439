/*
 * Opens the Flutter shop screen at a named route by packing the route, its parameters and the
 * signed-in user's details into one JSON string, which is passed as the urlpath extra of
 * ShopCityActivity. getJsonMap builds that JSON, and its overloads fill in missing maps. Each page
 * method feeds a fixed route name through getJsonMap into startStump. push does the same for a
 * pushed message, whose title entry becomes the payload.
 */
package net.zalnemex.zhinengweiuser.shopcity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.bases.util.LogShow;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.util.Json;

import org.json.JSONException;

public class ShopCityUtils {
    public static void startStump(Context context, String jsonMap) {
        LogShow.i("传入flutter 值",jsonMap);
        Intent intent = new Intent(context, ShopCityActivity.class);
        // NEW_TASK lets this start the activity from a non-Activity context such as the
        // application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlpath",jsonMap);
        context.startActivity(intent);
    }

    public static String getJsonMap(Context context, String path, Map<String, String> routeParams, Map otherParams) {
        // The result has the shape {route, routeParams, otherParams}; for getJsonMap(ctx,
        // "myScoreRoute"), routeParams is {} and otherParams holds only isGuest plus the values
        // read from the system config.
        Map map = new HashMap<String, Object>();
        map.put("route", path);
        if (routeParams == null) {
            routeParams = new HashMap();
        }
        map.put("routeParams", routeParams);
        // A caller-supplied otherParams map is written into directly, so after the call it also
        // holds the user keys added below.
        if (otherParams == null) {
            otherParams = new HashMap();
        }
        // A token the caller put in is kept; every other key below is always overwritten by this
        // method.
        if (otherParams.get("token")==null) {
            otherParams.put("token", SystemConfigFactory.getInstance(context).getSystemConfig().getToken());
        }
        otherParams.put("isGuest", "false");//是否是游客登录  true为游客
        otherParams.put("funList", SystemConfigFactory.getInstance(context).getSystemConfig().getFunctionPermissionList());
        otherParams.put("phoneNum", SystemConfigFactory.getInstance(context).getSystemConfig().getPhoneNumber());
        otherParams.put("userType", SystemConfigFactory.getInstance(context).getSystemConfig().getUserType());
        otherParams.put("userId", SystemConfigFactory.getInstance(context).getSystemConfig().getUserId());
        otherParams.put("userName",SystemConfigFactory.getInstance(context).getSystemConfig().getuname());
        map.put("otherParams", otherParams);
        // Gson writes the nested maps as JSON objects; key order follows HashMap iteration and is
        // not fixed.
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return json;
    }

    public static String getJsonMap(Context context, String path, Map<String, String> map) {
        return getJsonMap(context, path, map, null);
    }

    public static String getJsonMap(Context context, String path) {
        return getJsonMap(context, path, null, null);
    }

    /**
     * 订单列表
     *
     * @param context
     */
    public static void orderListRoute(Context context) {
        startStump(context, getJsonMap(context, "orderListRoute"));
    }

    public static void orderListRouteService(Context context) {
        startStump(context, getJsonMap(context, "orderListServiceRoute"));
    }

    /**
     * 我的积分
     *
     * @param context
     */
    public static void myScoreRoute(Context context) {
        startStump(context, getJsonMap(context, "myScoreRoute"));
    }

    /**
     * 优惠卷列表
     *
     * @param context
     */
    public static void couponListRoute(Context context) {
        startStump(context, getJsonMap(context, "couponListRoute"));
    }

    /**
     * 秒杀页面
     *
     * @param context
     */
    public static void spikeMerchandise(Context context) {
        startStump(context, getJsonMap(context, "SpikeMerchandisePage"));
    }

    /**
     * 我的收藏列表页面
     *
     * @param context
     */
    public static void CollectListPage(Context context) {
        startStump(context, getJsonMap(context, "CollectListPage"));
    }

    /**
     * 发票详情
     *
     * @param context
     */
    public static void InvoicePage(Context context) {
        startStump(context, getJsonMap(context, "InvoicePage"));
    }

    /**
     * 收货地址管理
     *
     * @param context
     */
    public static void receiveAddressRoute(Context context) {
        startStump(context, getJsonMap(context, "receiveAddressRoute"));
    }

    /**
     * 礼品订单列表
     *
     * @param context
     */
    public static void giftOrderListRoute(Context context) {
        startStump(context, getJsonMap(context, "giftOrderListRoute"));
    }


    /**
     * 我的提问页面
     *
     * @param context
     */
    public static void myGoodAskRoute(Context context) {
        startStump(context, getJsonMap(context, "myGoodAskRoute"));
    }

    /**
     * 商品评价页面
     *
     * @param context
     */
    public static void goodCommentListPage(Context context) {
        startStump(context, getJsonMap(context, "goodCommentListPage"));
    }

    public static void promotionPage(Context context) {
        startStump(context, getJsonMap(context, "promotionPage"));
    }

    public static void GiftListPage(Context context) {
        startStump(context, getJsonMap(context, "GiftListPage"));
    }

    /*周边小礼*/
    public static void GiftListServicePage(Context context) {
        startStump(context, getJsonMap(context, "GiftListServicePage"));
    }

    public static void mainShopCity(Context context) {
        startStump(context, getJsonMap(context, "main_page"));
    }
    /**
     * params become the routeParams of main_page.
     */
    public static void mainShopCity(Context context,Map params) {
        startStump(context, getJsonMap(context, "main_page", params));
    }

    public static void push(Context context, Object content) {
        LogShow.i("商城推送信息", "content " + content);
        try {
            Map map = null;

            // content may already be a Map, or text parsed as a JSON object; its title entry may
            // likewise be a map or JSON text, and that inner map is what Flutter receives.
            if (content instanceof Map) {
                map = (Map) content;
            } else {
                map = Json.getMap(content.toString());
            }
            Map msgMap;
            if (map.get("title") instanceof Map) {
                msgMap = (Map) map.get("title");
            } else {
                msgMap = Json.getMap(String.valueOf(map.get("title")));
            }
            // otherParams is new here, so the token check always passes; push adds only token,
            // isGuest, funList and phoneNum, not the user type, id or name that getJsonMap adds.
            Map otherParams = new HashMap<>();
            if (otherParams.get("token")==null) {
                otherParams.put("token", SystemConfigFactory.getInstance(context).getSystemConfig().getToken());
            }
            otherParams.put("isGuest", "false");//是否是游客登录  true为游客
            otherParams.put("funList", SystemConfigFactory.getInstance(context).getSystemConfig().getFunctionPermissionList());
            otherParams.put("phoneNum", SystemConfigFactory.getInstance(context).getSystemConfig().getPhoneNumber());

            //将消息体 处理 补充 ，压入 “otherParams”节点
            msgMap.put("otherParams",otherParams);
            Gson gson = new Gson();
            // Unlike the page methods, the top level here is the title map itself rather than a
            // {route, routeParams, otherParams} wrapper, with otherParams added as one of its
            // keys.
            String json = gson.toJson(msgMap);
            startStump(context,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
