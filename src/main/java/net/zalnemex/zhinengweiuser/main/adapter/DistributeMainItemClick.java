/*
 * Turns a module id picked on the main screen into an action: a toast, a shop-city route, a
 * questionnaire list, or a camera scanner that opens only after permission is granted. Before
 * dispatching, distributeClick passes positive ids other than 5 and 7 to addAppUseLog. The scanner
 * cases finish inside a permission callback, so the scanner may start after distributeClick has
 * returned.
 */
package net.zalnemex.zhinengweiuser.main.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.base.android.util.MipcaActivityCapture;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity.DiaoChaWenJuanListActivity;
import net.zalnemex.zhinengweiuser.shopcity.ShopCityUtils;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

/**
 * 功能模块点击事件分发类，统一处理
 */

public class DistributeMainItemClick {
    private int mMacheineId;
    private Dialog dia;
    /**
     * Activity used for every toast, config lookup, route call, permission request and activity
     * start made by this class.
     */
    private BaseActivity mContext;
    public DistributeMainItemClick(BaseActivity context){
        this.mContext = context;
    }
    public void distributeClick(int module_id,int type) {
        // Usage is logged only for positive ids other than coupons (5) and favorites (7). For
        // example, id 3 is logged, but ids 0 and 5 are not.
        if (module_id>0 && module_id!=5 && module_id!=7){
            addAppUseLog(module_id);
        }
        // Only case 4 uses this shared intent. The scanner cases build their own intent inside the
        // callback.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        switch (module_id) {
            case 0: {//更多
                ToastUtil.show(mContext, "敬请期待");
            }
            break;
            case 1: {//订单
                // The order page depends on the user type string. "2" opens the regular order list
                // and "1" opens the service variant. TextUtils.equals returns false for null
                // instead of throwing, so null or any other value opens nothing.
                String usrType = SystemConfigFactory.getInstance(mContext).getSystemConfig().getUserType();
                Log.i("tykxf","usrType: "+usrType);
                if (TextUtils.equals(usrType, "2")){
                    ShopCityUtils.orderListRoute(mContext);
                }else if (TextUtils.equals(usrType, "1")){
                    ShopCityUtils.orderListRouteService(mContext);
                }
            }
            break;
            case 2: {//我的积分
                ShopCityUtils.myScoreRoute(mContext);
            }
            break;
            case 3:{//扫零件
                // Storage and camera are requested together. The scanner starts only when the
                // callback reports isPass true; otherwise the user gets a camera-permission toast.
                PermissionsTool.requestPermiss(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsTool.PerMissionCallBack() {
                    @Override
                    public void permissIsPass(String[] permissions, boolean isPass) {
                        if (isPass) {
                            mContext.startActivity(new Intent(mContext, MipcaActivityCapture.class));
                        } else {
                            ToastUtil.show(mContext, "操作失败，没有相机权限");
                        }
                    }},mContext);
            }
            break;
            case 4: {//调查问卷
                intent.setClass(mContext, DiaoChaWenJuanListActivity.class);
                mContext.startActivity(intent);
            }
            break;
            case 5:{//优惠券
                ShopCityUtils.couponListRoute(mContext);
            }
            break;
            case 6:{//积分商城
                // The user type is only read and logged here. The gift list opens whatever its
                // value.
                String usrType = SystemConfigFactory.getInstance(mContext).getSystemConfig().getUserType();
                Log.i("tykxf","积分商城 usrType: "+usrType);
                ShopCityUtils.GiftListPage(mContext);
            }
            break;
            case 7:{//收藏
                ShopCityUtils.CollectListPage(mContext);
            }
            break;
            case 8:{//扫手册
                // Same permission flow as case 3, but the scanner intent carries the extra "from"
                // with value 2, which case 3 never sets.
                PermissionsTool.requestPermiss(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsTool.PerMissionCallBack() {
                    @Override
                    public void permissIsPass(String[] permissions, boolean isPass) {
                        if (isPass) {
                            Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                            intent.putExtra("from", 2);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtil.show(mContext, "操作失败，没有相机权限");
                        }
                    }},mContext);

            }
            break;
            // Unknown ids, including negative ones, do nothing. Negative ids are also never
            // logged.
            default:
                break;
        }
    }




    public void addAppUseLog(int module_id){

    }



}
