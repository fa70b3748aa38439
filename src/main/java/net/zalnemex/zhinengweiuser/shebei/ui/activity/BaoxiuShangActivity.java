/*
 * Shows the records stored in znw_upload and lets the user re-queue or delete each one. afterViews
 * binds the list to dataArray, loads it through getShuju, and registers a receiver so that a
 * broadcast of the upload action reloads it. A row click or swipe first sets the shared fields
 * inSetposition and _id. removeShuju or updateShuju then passes _id to ShebeiControl, and the
 * matching *Action method handles the JSON result by editing dataArray or reloading.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.swipemenulistview.SwipeMenu;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuCreator;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuListView;
import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.shebei.adapter.ShangchuanBaoxiuAdapter;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;

@EActivity(R.layout.activity_baoxiushang)
public class BaoxiuShangActivity extends BaseActivity implements View.OnClickListener, BaseInterface
        , SwipeMenuListView.OnMenuItemClickListener {

    @ViewById
    ExPullToRefreshListView Baoxiushangchuan_listview;
    @ViewById(R.id.title_layout_left)
    RelativeLayout title_left;
    @ViewById(R.id.title_topbar)
    TextView title_tobar;
    @ViewById(R.id.title_tv_right)
    TextView title_right;
    @ViewById(R.id.title_tv_menu)
    TextView title_tv_menu;

    /**
     * Built once in afterViews with this activity as its listener. onClick(DialogInterface, int)
     * maps the negative button to removeShuju and the positive button to updateShuju.
     */
    private Dialog upChuanCunDialog;
    ShangchuanBaoxiuAdapter adapter;
    /**
     * Backs the adapter. List positions and button tags index into it, so every change to it is
     * followed by a notifyDataSetChanged call.
     */
    List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
    /**
     * Row _id of the record picked last, kept as a String and handed to removeShuju and
     * updateShuju; inSetposition holds that row's list index for removeShujuAction.
     */
    private String _id = "";
    private int inSetposition = 0;

    public void afterViews() {
        IntentFilter filter = new IntentFilter(AppBroadcastConst.getUploadReceiverFilterActionStr());
        // Registered here and unregistered in onDestroy, so the list reloads on each upload
        // broadcast while this activity exists.
        registerReceiver(myBroadcastReceiver, filter);  /** 注册 Receiver **/
        title_tv_menu.setText(getString(R.string.goout));
        title_tobar.setText(getString(R.string.up_load1));
        adapter = new ShangchuanBaoxiuAdapter(this, dataArray);
        Baoxiushangchuan_listview.setAdapter(adapter);
        // The adapter is already attached, so getShujuAction fills dataArray in place.
        getShuju();

        upChuanCunDialog = DialogUtils.createDialog(this, this
                , this.getString(R.string.chongshi)
                , this.getString(R.string.delete)
                , this.getString(R.string.tishizhong)
                , this.getString(R.string.jinxingcaozuo) );

        title_left.setOnClickListener(this);

        Baoxiushangchuan_listview.setOnMenuItemClickListener(this);

        // Every row gets the same single 80dp delete item, which arrives as index 0 in
        // onMenuItemClick.
        Baoxiushangchuan_listview.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                Log.d("sunlei", "create");
                createMenu1(menu);
            }

            private void createMenu1(SwipeMenu menu) {
                Log.d("sunlei", "createMenu1");
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(getResources().getColor(R.color.as_red)));
                item1.setWidth(CommonUtils.dp2px(BaoxiuShangActivity.this, 80));
                item1.setTitle(getString(R.string.delete));
                item1.setTitleSize(20);
                item1.setTitleColor(getResources().getColor(android.R.color.white));
                menu.addMenuItem(item1);
            }
        });
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getShuju();
        }
    };

    public void getShuju() {
        ShebeiControlFactory.getControl().getShuju("getShujuAction", this);
    }

    /**
     * Rebuilds the list from scratch: the row maps under "select" replace all old entries. An
     * empty result still refreshes the adapter, so old rows disappear, and then a toast is shown.
     */
    public void getShujuAction(String str) {
        dataArray.clear();
        Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(str);
        List<Map<String, Object>> select = (List) MapUtils.getObject(resultMap, "select");
        if (select.size() <= 0) {
            adapter.notifyDataSetChanged(dataArray, false);
            ToastUtil.show(this, getString(R.string.zanwushuju));
        } else {
            dataArray.addAll(select);
            adapter.notifyDataSetChanged(dataArray, false);
        }
    }

    public void removeShuju() {
        ShebeiControlFactory.getControl().removeShuju("removeShujuAction", this, _id);
    }

    /**
     * Removes the local entry at inSetposition only after the database reports at least one
     * deleted row. The index must therefore still point at the row whose _id was sent. A missing
     * key defaults to -1 and counts as failure.
     */
    public void removeShujuAction(String str) {
        Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(str);
        Integer delete = MapUtils.getInteger(resultMap, "delete", -1);
        if (delete > 0) {
            dataArray.remove(inSetposition);
            adapter.notifyDataSetChanged(dataArray, false);
        } else {
            ToastUtil.show(this, getString(R.string.shanchushibai));
        }
    }

    public void updateShuju() {
        ShebeiControlFactory.getControl().updateShuju("updateShujuAction", this, _id);
    }

    public void updateShujuAction(String str) {
        Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(str);
        // Here the result key is "update"; getIntValue yields -1 when it is absent, which takes
        // the failure branch.
        Integer delete = MapUtils.getIntValue(resultMap, "update", -1);
        if (delete > 0) {
            // Once the row is reset, a broadcast carrying {"action":"start"} as a JSON string
            // under "params" requests the upload start, and the list is then reloaded to show the
            // new state.
            Intent broadcast = new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr());
            Bundle mBundle = new Bundle();
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "start");
            mBundle.putSerializable("params", "" + JsonUtils.toJson(params));
            broadcast.putExtras(mBundle);
            sendBroadcast(broadcast);
            getShuju();
        } else {
            ToastUtil.show(this, getString(R.string.shangchuanshibai));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == title_left) {
            this.finish();
        }

        // Row buttons carry their list position as the tag. Only records whose upstate is 1 open
        // the dialog; a missing upstate defaults to 10 and does nothing, as do 0 and any other
        // value.
        if (v.getId() == R.id.baoxiu_list_chongshi) {
            inSetposition = (Integer) v.getTag();
            Map<String, Object> map = dataArray.get(inSetposition);
            _id = MapUtils.getString(map, "_id", "");
            Integer uploadState = MapUtils.getIntValue(map, "upstate", 10);
            if (uploadState == 1) {
                upChuanCunDialog.show();
            }
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == upChuanCunDialog) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                removeShuju();
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                updateShuju();
            }
        }
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                inSetposition = position;
                Map<String, Object> map = dataArray.get(inSetposition);
                _id = MapUtils.getString(map, "_id", "");

                removeShuju();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication)getApplication()).startUpDataService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication)getApplication()).startUpDataService();
    }
}
