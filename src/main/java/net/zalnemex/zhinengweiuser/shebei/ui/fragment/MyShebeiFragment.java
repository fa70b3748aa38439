/*
 * Lists the user's devices in a pull-to-refresh list fed page by page from a remote list request,
 * and lets the user open detail or location screens, call a driver, see lock details and pick
 * devices to compare. Pull-down resets page to 1 and pull-up advances it; getshebeiListCallback
 * then replaces or appends dataArray and closeWaiting ends the refresh. All row and title-bar
 * clicks arrive in onClick(View), told apart by view id and by the row position held in the view
 * tag. Comparison picks live as is_check flags on the items, counted in count_duibi, and
 * duibi_list is rebuilt from them after each checkbox change.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.base.android.util.SuochexiangqingPopupWindow;
import net.zalnemex.zhinengweiuser.shebei.adapter.MyshebeiListAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieLocationActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiActivity_;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

public class MyShebeiFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, BaseInterface {

    PullToRefreshListView MyShebeiActivity_listview;
    RelativeLayout title_layout_left;
    TextView title_topbar;
    TextView title_tv_menu;

    TextView title_tv_right;
    RelativeLayout relative_duibi;
    TextView tv_duibi;
    TextView tv_xuanzeshebei;

    /**
     * Number of items the last response returned; closeWaiting compares it with page_size to
     * decide whether more pages exist.
     */
    int hasjiazai = 0;
    Map<String, Object> IntentMap = new HashMap<String, Object>();
    private MyshebeiListAdapter myshebeiListAdapter;
    /**
     * 1-based page requested next; page 1 means the response replaces dataArray instead of being
     * appended to it.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * How many rows are currently ticked for comparison; reaching 2 slides the compare bar in and
     * dropping back to 1 slides it out.
     */
    private int count_duibi = 0;
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged
     * so the rows match.
     */
    List<VclListItem> dataArray = new ArrayList<VclListItem>();
    List<String[]> locklist = new ArrayList<>();
    /**
     * Vehicle ids of the ticked rows, emptied and rebuilt from the is_check flags after each
     * checkbox change and sent to the comparison screen.
     */
    List<String> duibi_list = new ArrayList<String>();
    List<VclListItem.VclPosition> vcl_position = new ArrayList<>();
    boolean isShowLoading = false;
    private Dialog suoche_dialog;
    SuochexiangqingPopupWindow suochexiangqingPopupWindow;
    int screenWidth, screenHeight;
    String fangfa = "", fangfabanben = "";
    Dialog tel_dialog;
    String tel_number;
    String vcl_id;
    String userId, token;

    /**
     * Runs once the view fields are bound; credentials are read first because the list request
     * built later needs userId and token.
     */
    void ini() {
        getdataFromParent();
        init();

    }

    void getdataFromParent() {
        userId = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getToken();

    }

    void init() {
        // Method name and version sent in the header of every list request.
        fangfa = getString(R.string.getVclList);
        fangfabanben = getString(R.string.getVclList_ver);
        title_topbar.setText(getString(R.string.wodeshebei));
        title_layout_left.setVisibility(View.GONE);
        title_tv_right.setText(getString(R.string.duibifenxi));

        //设置刷新模式为双向刷新
        MyShebeiActivity_listview.setPullLoadEnabled(true);
        //设置刷新监听事件
        MyShebeiActivity_listview.setOnRefreshListener(this);
        MyShebeiActivity_listview.setOnItemClickListener(this);
        //设置数据适配器
        myshebeiListAdapter = new MyshebeiListAdapter(this, dataArray, title_tv_right.getText().toString(), new MyshebeiListAdapter.OnClickViewListener() {

            //跳转到设备的定位地图
            @Override
            public void onLocationClick(int position, VclListItem data) {
                // The item is read from dataArray by position and serialised to JSON so the
                // location screen receives it as a string extra.
                VclListItem shebeiNewsinfo = dataArray.get(position);
                Intent intent = SheBieLocationActivity_.intent(getActivity()).get();
                intent.putExtra("intentData", ParseJosnUtil.BeantoJson(shebeiNewsinfo));
                startActivity(intent);

            }
        });
        MyShebeiActivity_listview.setAdapter(myshebeiListAdapter);
        // Begins a pull-down refresh in code, delayed by 500 ms, so the first page loads without a
        // user gesture.
        MyShebeiActivity_listview.doPullRefreshing(true, 500);
    }

    @Override
    public void onClick(View v) {
        // Row views carry their list position in the tag; each branch checks it against
        // dataArray.size() so a stale position cannot index past the list.
        switch (v.getId()) {

            //跳转到设备详情
            case R.id.rl_xiufuzhuangtai:

            // Both ids share this branch and open the detail screen with tag 3 and the item as
            // JSON.
            case R.id.rl_zuijinfuwu:
                if (v.getTag() != null) {
                    Integer position = (Integer) v.getTag();
                    if (position < dataArray.size()) {
                        VclListItem shebeiNewsinfo = dataArray.get(position);
                        Intent intent = SheBieXiangqingActivity_.intent(getActivity()).get();
                        intent.putExtra("tag", 3);
                        intent.putExtra("intentData", ParseJosnUtil.BeantoJson(shebeiNewsinfo));
                        startActivity(intent);
                    }
                }
                break;

            case R.id.linearlayout_tel:
                if (v.getTag() != null) {
                    Integer position = (Integer) v.getTag();
                    if (position < dataArray.size()) {

                        // An empty phone string ends the click with no dialog; the number is kept
                        // in tel_number for the dialog's positive button.
                        tel_number = dataArray.get(position).getDriver().getDriver_phone();
                        if ("".equals(tel_number))
                            return;
                        // This fragment is handed to the dialog; its onClick(DialogInterface, int)
                        // compares against tel_dialog to act on the buttons.
                        tel_dialog = DialogUtils.createDialog(getActivity(), this, this.getString(R.string.ok), this.getString(R.string.cancel),
                                getString(R.string.shifouhujiao), tel_number);
                        tel_dialog.show();

                    }
                }
                break;
            //popupwindow里面的关闭按钮事件
            case R.id.tv_guanbi:
                // Either the dialog or the popup may be showing, so each is dismissed only if it
                // has been created.
                if (suoche_dialog != null)
                    suoche_dialog.dismiss();
                if (suochexiangqingPopupWindow != null)
                    suochexiangqingPopupWindow.dismiss();
                break;

            //设备对比
            case R.id.iv_suochexiangqing:
                if (v.getTag() != null) { // 列表中的锁：锁车详情
                    Map<String, Object> lockMap = new HashMap<String, Object>();
                    // The item's lock array is copied into a list under the key vcl_lock, and that
                    // map is what the popup receives.
                    lockMap.put("vcl_lock", new ArrayList<Object>(Arrays.asList(dataArray.get((Integer) v.getTag()).getVcl_lock())));
                    suochexiangqingPopupWindow = new SuochexiangqingPopupWindow(this, lockMap);
                    suochexiangqingPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    break;
                }

            case R.id.title_tv_right:
                // The title text doubles as the compare-mode flag: showing duibifenxi means off,
                // so a click turns compare mode on and switches the text to quxiaoduibi.
                if (getString(R.string.duibifenxi).equals(title_tv_right.getText().toString())) {
                    title_tv_right.setText(getString(R.string.quxiaoduibi));
                    myshebeiListAdapter.setduibi(true);
                    myshebeiListAdapter.notifyDataSetChanged();
                    // Picks persist in duibi_list while compare mode is off, so the bar reappears
                    // at once if two or more were already chosen.
                    if (duibi_list.size() > 1)
                        relative_duibi.setVisibility(View.VISIBLE);
                } else {
                    title_tv_right.setText(getString(R.string.duibifenxi));
                    myshebeiListAdapter.setduibi(false);
                    relative_duibi.setVisibility(View.GONE);
                    myshebeiListAdapter.notifyDataSetChanged();
                }
                break;

            //开始对比设备
            case R.id.tv_duibi:
                //判断是否大于5个设备一起对比
                if (count_duibi > 5) {
                    // The limit is checked on count_duibi, so six or more ticks block the
                    // comparison screen while five or fewer open it.
                    Toast.makeText(getActivity(), getString(R.string.qingchongxinxuanze), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = ShebeiduibiActivity_.intent(getActivity()).get();
                    // The picked ids go into IntentMap and travel as one JSON string under the
                    // extra login, with vcl_id alongside.
                    IntentMap.put("duibi_list", duibi_list);
                    intent.putExtra("login", JsonUtils.toJson(IntentMap));
                    intent.putExtra("vcl_id", vcl_id);
                    startActivity(intent);
                }
                // continues into the selection handling below

            case R.id.ck_duibi:
                if (v.getTag() != null) {
                    Integer position = (Integer) v.getTag();
                    if (position < dataArray.size()) {
                        CheckBox ck_duibi = (CheckBox) v;
                        // Emptied before the flags change so the loop below rebuilds it from
                        // scratch; for example ticking a third row yields all three ids in list
                        // order.
                        duibi_list.clear();
                        if (ck_duibi.isChecked()) {
                            count_duibi++;

                            // Crossing from one to two ticks slides the bar in; the view becomes
                            // visible when the animation starts so the slide itself is seen.
                            if (count_duibi == 2) {
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
                                relative_duibi.startAnimation(anim);
                                anim.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation arg0) {
                                        relative_duibi.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else if (count_duibi > 5) {
                                // A sixth or later tick only warns; the row is still marked
                                // checked below.
                                Toast.makeText(getActivity(), getString(R.string.qingchongxinxuanze), Toast.LENGTH_LONG).show();
                            }
                            // The flag on the item, not the CheckBox state, is what the loop below
                            // reads to rebuild duibi_list.
                            dataArray.get(position).setIs_check(1);
                            myshebeiListAdapter.notifyDataSetChanged();
                        } else {
                            dataArray.get(position).setIs_check(0);
                            count_duibi--;
                            myshebeiListAdapter.notifyDataSetChanged();
                            // Dropping from two ticks to one slides the bar out and hides it only
                            // when the animation ends, so the slide stays visible.
                            if (count_duibi == 1) {
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
                                relative_duibi.startAnimation(anim);
                                anim.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation arg0) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        relative_duibi.setVisibility(View.GONE);

                                    }
                                });
                            }
                        }
                        // Walks every item in list order, collecting the id and position of each
                        // one with is_check 1.
                        for (int i = 0; i < dataArray.size(); i++) {
                            if (dataArray.get(i).getIs_check() == 1) {
                                duibi_list.add(dataArray.get(i).getVcl_id());
                                vcl_position.add(dataArray.get(i).getVcl_position());
                            }
                        }
                        // The label shows the count, e.g. three ticked rows give ninxuanzele
                        // followed by 3 and geshebei.
                        tv_xuanzeshebei.setText(getString(R.string.ninxuanzele) + duibi_list.size() + getString(R.string.geshebei));

                    }
                }
                break;
            default:
                break;
        }
    }

    private void getwh() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        // The position is checked before the permission request because the callback reads the
        // item afterwards.
        if (position < dataArray.size()) {

            // Location permission is requested through the host activity, which must be a
            // BaseActivity for the cast to succeed.
            PermissionsTool.requestPermiss(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsTool.PerMissionCallBack() {
                @Override
                public void permissIsPass(String[] permiss, boolean isAllow) {
                    // The detail screen opens whether or not the permission is granted; a denial
                    // only adds a toast.
                    if (!isAllow) {
                        ToastUtil.show(getActivity(), "没有定位权限");
                    }
                    VclListItem shebeiNewsinfo = dataArray.get(position);
                    Intent intent = SheBieXiangqingActivity_.intent(getActivity()).get();
                    intent.putExtra("intentData", ParseJosnUtil.BeantoJson(shebeiNewsinfo));
                    startActivity(intent);
                }
            }, (BaseActivity)getActivity());

        }

    }

    /**
     * Builds the request: data holds the user id, empty filters and paging, is turned into a JSON
     * string and nested under data in a header that also carries method, version and token.
     */
    private void getshebeiList() {
        Map<String, Object> worktime = new HashMap<String, Object>();
        worktime.put("worktime_a", "");
        worktime.put("worktime_b", "");

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userid", userId);
        data.put("woktime", worktime);
        data.put("is_lock", "");
        data.put("is_break", "");
        data.put("page_size", page_size);
        data.put("page", page);

        Map<String, Object> header = new HashMap<String, Object>();
        header.put("fun", fangfa);
        header.put("vst", "3");
        header.put("ver", fangfabanben);
        header.put("token", token);
        header.put("data", JsonUtils.toJson(data));

        isShowLoading = false;

        String json = JsonUtils.toJson(header);
        // Passes this fragment together with the callback named as a string, along with the JSON
        // header.
        ShebeiControlFactory.getControl().GetShebeiList("getshebeiListCallback", this, JsonUtils.toJson(header));
    }

    public void getshebeiListCallback(String json) {
        // Only a response that parseJson accepts changes the list; otherwise dataArray and
        // hasjiazai keep their values.
        if (ParseJosnUtil.parseJson(json, getActivity())) {
            List<VclListItem> tempdataArray = ParseJosnUtil.getBeanList(json, "vcl_list", VclListItem.class);
            if (null != tempdataArray) {
                // Example: page 1 returning 20 items clears and refills dataArray; page 2
                // returning 7 appends them, making 27, and hasjiazai becomes 7.
                hasjiazai = tempdataArray.size();
                if (page == 1) {
                    dataArray.clear();
                }
                dataArray.addAll(tempdataArray);

            } else {
                // A missing vcl_list counts as an empty page, which still clears the list on page
                // 1.
                hasjiazai = 0;
                if (page == 1) {
                    dataArray.clear();
                }
            }

            myshebeiListAdapter.notifyDataSetChanged();
        }
    }

    public void showWaiting() {
        // The loading dialog appears only when isShowLoading is true; getshebeiList sets it false
        // before each request.
        if (isShowLoading)
            ProgressUtil.show(getActivity(), getString(R.string.loading));
    }

    public void closeWaiting() {
        // Both directions are completed because the same request serves pull-down and pull-up
        // loads.
        MyShebeiActivity_listview.onPullDownRefreshComplete();
        MyShebeiActivity_listview.onPullUpRefreshComplete();
        // A page shorter than page_size means no more data, e.g. 7 < 20 stops pull-up loading; an
        // empty list leaves the flag unchanged.
        if (hasjiazai < page_size && dataArray.size() > 0)
            MyShebeiActivity_listview.setHasMoreData(false);
        ProgressUtil.hide();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the call-confirmation dialog is handled here; the positive button starts a direct
        // call to tel_number.
        if (dialog == tel_dialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel_number)));
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                tel_dialog.dismiss();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getshebeiList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances to the next page; the callback then appends instead of clearing because page is
        // above 1.
        page++;
        getshebeiList();
    }
}
