/*
 * Shows a service report (服务报告) with its content, expenses and parts list, and lets the user
 * confirm it. afterViews calls inSetData, which reads the user id and token and parses the
 * "baogao" extra for service_id and s_status. It then attaches a GridAdpater over dataArray. When
 * s_status is 1 it only shows the no-parts notice; otherwise it requests the report.
 * getCustomServiceReportAction fills the texts and parts, then labels the right button 确认 when
 * isconfirm is "0" or hides it otherwise. confirmLog sends the confirmation, and confirmLogAction
 * toasts and finishes. Each request opens a waiting indicator that its callback closes.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.GridAdpater;
import net.zalnemex.zhinengweiuser.shebei.bean.ReportBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.apache.commons.collections.MapUtils;

/**
 * ClassName : WeixiubaogaoActivity<br>
 */
public class WeixiubaogaoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * inSetData uses these views directly, so they must be assigned before afterViews runs.
     */
    TextView title_tv_menu, title_topbar,title_tv_right , baogao_tv_lianjiannull;// 顶部Bar相关
    ListView grid_listview;// 部件
    RelativeLayout title_layout_left;
    EditText baogao_edit_context, baogao_edit_feiyongs;// 服务内容,费用信息
    GridAdpater grid_adapter;
    // 变量设置
    private String userid = "", token = "", service_id = "", service_content = "",
            expenses = "";
    /**
     * Defaults to 0, so a missing or unparsable status leads to fetching the report.
     */
    private int s_status =0;
    private String isconfirm;
    /**
     * The same list object is handed to the adapter and refilled in place, so the adapter sees new
     * rows once notifyDataSetChanged runs.
     */
    List<ReportBean.PartList> dataArray = new ArrayList<ReportBean.PartList>();
    List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();

    public void afterViews() {
        inSetData();
    }

    /**
     * 默认信息设置
     */
    private void inSetData() {
        title_topbar.setText(getString(R.string.yonghubaogao));
        title_tv_menu.setText(getString(R.string.fanhui));
        userid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        // 附带数据获取
        if (getIntent().getExtras() != null) {
            // Case-insensitive map, so key case does not matter. getIntValue yields 0 when
            // s_status is absent.
            Map obj = JsonUtils.fromJsonToCaseInsensitiveMap(getIntent().getStringExtra("baogao"));
            service_id = MapUtils.getString(obj,"service_id","");
            s_status =MapUtils.getIntValue(obj,"s_status");

        }
        grid_adapter = new GridAdpater(this, dataArray);
        grid_listview.setAdapter(grid_adapter);
        // Sized here for the empty list and resized at 638 after the rows arrive.
        CommonUtils.setListViewHeightBasedOnChildren(grid_listview);
        // Status 1 skips the request and just shows the no-parts notice, leaving the texts and
        // right button untouched.
        if(s_status == 1){
            baogao_tv_lianjiannull.setVisibility(View.VISIBLE);
        } else {
           getCustomServiceReport();
        }
        // 事件监听设置
        title_tv_right.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == title_layout_left) {
            finish();
        }
        if(v == title_tv_right){
            confirmLog();
        }

    }

    /**
     * 获取客户服务报告
     */
    public void getCustomServiceReport() {
        // Paired with closeWaiting as the first step of each callback, so the indicator closes
        // even when parsing fails.
        showWaiting();
        Map<String, String> data = new HashMap<String, String>();
        data.put("userid", userid);
        data.put("service_id", service_id);
        //data 拼入 外部map
        Map<String, String> dateS = new HashMap<String, String>();
        dateS.put("fun", "getCustomServiceReport");
        dateS.put("vst", "3");
        dateS.put("ver", "1.1");
        dateS.put("token", token);
        dateS.put("data", JsonUtils.toJson(data));
        // The reply is routed by the method name string, so renaming getCustomServiceReportAction
        // breaks delivery.
        ShebeiControlFactory.getControl().getCustomServiceReport(
                "getCustomServiceReportAction",
                WeixiubaogaoActivity.this,
                JsonUtils.toJson(dateS));
    }

    public void getCustomServiceReportAction(String json) {
        closeWaiting();
        if (ParseJosnUtil.parseJson(json, WeixiubaogaoActivity.this)) {
            ReportBean report = (ReportBean)ParseJosnUtil.getBean(json, ReportBean.class);
            // Parts come from the separate "part_list" array and are attached to the report bean.
            List<ReportBean.PartList> array_object = ParseJosnUtil.getBeanList(json, "part_list", ReportBean.PartList.class);
            if(report!=null) {
                report.setPartListList(array_object);
                service_content = report.getService_content();
                expenses = report.getExpenses();
                baogao_edit_context.setText( service_content);
                baogao_edit_feiyongs.setText(expenses);
                isconfirm = report.getIsconfirm();
                // "0" means not yet confirmed. Any other value hides the button.
                if(isconfirm.equals("0")){
                    title_tv_right.setText("确认");
                } else {
                    title_tv_right.setVisibility(View.GONE);
                }
            }
            // A null parts list keeps the old rows and notice. An empty list hides the notice and
            // then shows it again.
            if (array_object!=null) {
                dataArray.clear();
                dataArray.addAll(array_object);
                CommonUtils.setListViewHeightBasedOnChildren(grid_listview);
                baogao_tv_lianjiannull.setVisibility(View.GONE);
                if(dataArray.size()<1){
                    baogao_tv_lianjiannull.setVisibility(View.VISIBLE);
                }
            }
            // Runs after every successful parse, even when the rows did not change.
            grid_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 确认报告
     */
    public void confirmLog() {
        showWaiting();
        Map<String, String> data = new HashMap<String, String>();
        // Carries userid under the key "acntid", unlike the report request, which sends "userid".
        data.put("acntid", userid);
        data.put("service_id", service_id);
        //data 拼入 外部map
        Map<String, String> dateS = new HashMap<String, String>();
        dateS.put("fun", "confirmLog");
        dateS.put("vst", "3");
        dateS.put("ver", "1.1");
        dateS.put("token", token);
        dateS.put("data", JsonUtils.toJson(data));
        ShebeiControlFactory.getControl().confirmLog(
                "confirmLogAction",
                WeixiubaogaoActivity.this,
                JsonUtils.toJson(dateS));
    }

    public void confirmLogAction(String json) {
        closeWaiting();
        if (ParseJosnUtil.parseJson(json, WeixiubaogaoActivity.this)) {

            ToastUtil.show(this, "已确认服务报告");
            // The screen closes only when parseJson accepts the reply. On failure it stays open.
            this.finish();

        }
    }

    /**
     * 等待提示
     */
    public void showWaiting() {
        ProgressUtil.show(this, R.string.loading);
    }

    /**
     * 关闭提示
     */
    public void closeWaiting() {
        ProgressUtil.hide();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
