/*
 * Runs a two-form service request screen for one vehicle: a guzhang form sent with service_type
 * "2" and a baoyang form sent with service_type "1", switched by radio buttons and tracked in
 * lianxi. inSetdata fills both forms from the "shebei" vehicle JSON and then, if present, from a
 * "caogao" draft whose keys match what baoCun writes. Pictures, a video, contacts and picked
 * addresses come back through onActivityResult into slot maps, photopathlist and the position
 * maps. A submit sets count to choose the form, and the dialog then runs baoCun or shangChuan,
 * deleting a loaded draft through removeCaogao first when _id is positive.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.takevideo.record.landscapevideocamera.PlayVideo;
import com.example.takevideo.record.landscapevideocamera.VideoCaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.DateStringUtils;
import net.zalnemex.bulb.bases.util.DateTimePickDialogUtil;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.util.DialogUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.map.SeclectAddressActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.base.AppBroadcastConst;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.ContactsListBean;
import net.zalnemex.zhinengweiuser.shebei.bean.FaultListBean;
import net.zalnemex.zhinengweiuser.shebei.bean.MaintainCycleBean;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;

/**
 * Also serves as the date-set listener of both expected-date pickers, and handles clicks on its
 * views and on its two dialogs through the two onClick overloads.
 */
public class SelfServiceActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Minimum gap in milliseconds between two "date in the past" toasts in onDateSet; a second
     * rejected pick less than 2000 ms after the last toast shows nothing.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    TextView title_tobar;
    TextView title_right;
    RelativeLayout title_left;
    TextView title_tv_menu;
    VclListItem vclListItem;
    private ISystemConfig systemconfig;
    /**
     * Vehicle kind code as a string. "2" shows the two extra figure panels and adds vcl_heattime,
     * vcl_workdistance and vcl_workton to every payload. It is set from the "shebei" bean and
     * replaced by a draft's own vcl_kind.
     */
    private String vcl_kind = "";
    RadioButton rbt_baoyang;
    RadioButton rbt_guzhang;
    LinearLayout ll_baoyang;
    LinearLayout ll_guzhang;
    Button bt_baoyangtijiao;
    Button bt_guzhangtijiao;
    LinearLayout linear_xinzengtanpuji;
    LinearLayout linear_xinzengtanpuji1;
    ImageView img_shebeiweizhi;
    EditText tv_shebeiweizhi;
    ImageView img_shebeiweizhi1;
    EditText tv_shebeiweizhi1;
    EditText edt_guzhanglianxiren;
    EditText edt_guzhangdianhua;
    EditText edt_baoyanglianxiren;
    EditText edt_baoyangdianhua;
    RelativeLayout img_guzhangbuwei;
    EditText edt_beizhu;
    EditText edt_miaoshu;
    TextView et_hecaichuli;
    TextView et_hecaichuli1;
    TextView et_jiareshijian;
    TextView et_jiareshijian1;
    TextView et_shigongjuli;
    TextView et_shigongjuli1;
    EditText edt_guzhangshijian;
    EditText self_service_edt_shijian;
    ToggleButton tb_tingji;
    ToggleButton tb_baoyangshijian;
    ToggleButton tb_guzhangshijian;
    ImageView img_tupian1;
    ImageView img_tupian2;
    ImageView img_tupian3;
    ImageView img_tupian4;
    ImageView shipin;
    ImageView img_delimg1;
    ImageView img_delimg2;
    ImageView img_delimg3;
    ImageView img_delimg4;
    ImageView delshipin;
    ImageView mGuzhuang_GPS;
    ImageView mBaoYang_GPS;
    ImageView rl_guzhanglie;
    ImageView rl_baoyanglie;
    ImageView rl_baoyangzhouqi;
    TextView tv_baoyangriqi;
    TextView tv_baoyangzhouqi;
    TextView tv_qiwangriqi;
    TextView tv_guzhangbuwei;
    private Dialog upImageDialog;
    private Dialog upChuanCunDialog;
    /**
     * Time of the last "date in the past" toast, read and updated by onDateSet to space toasts
     * out.
     */
    private long lastCilckTime = 0;
    private String startDateTime = "";
    private String baoyangtime = "";
    private String guzhangtime = "";
    /**
     * Paths of the pictures in slots 1 to 4 and, in photopath5, of the recorded video; an empty
     * string marks an empty slot. photopath5 also decides what tapping shipin does: record when
     * blank, play otherwise.
     */
    private String photopath1 = "";
    private String photopath2 = "";
    private String photopath3 = "";
    private String photopath4 = "";
    private String photopath5 = "";
    private String service_id = "";
    private String vcl_id = "";
    private String userid = "";
    private String token = "";
    /**
     * Id of the chosen maintain cycle, sent as maintain_cycle by the baoyang form; set by
     * getMaintainCycleAction, by a resultCode 10 reply or by a draft.
     */
    private String baoYangBian = "";
    /**
     * vcl_des of the vehicle's stored position. The address watchers compare typed text with it,
     * and a blank value keeps the "dizhi" extra out of the address picker intent.
     */
    private String morenDizhi = "";
    private String vcl_no = "";
    /**
     * Last address set from the vehicle or from the address picker; it only goes into drafts,
     * never into the upload.
     */
    private String addr = "";
    /**
     * Fault id and code taken from the "engine_model" extra; only the guzhang upload sends them,
     * drafts leave them out.
     */
    private String fault_id = "";
    private String fault_code = "";
    private int pos_type = 3;
    /**
     * Picture slot (1 to 4) the user tapped last; camera and gallery results are written into this
     * slot.
     */
    private int inexd = 0;
    /**
     * Form being submitted or receiving a picked address: 1 for guzhang, 2 for baoyang. The submit
     * buttons and the two address icons all set it, so the last of these taps decides where a
     * result lands and which fields shangChuan and baoCun read.
     */
    private int count = 0;
    /**
     * Chosen in the submit dialog: 1 routes to baoCun and 2 to shangChuan, so removeCaogaoAction
     * knows which step to run once the old draft is deleted.
     */
    private int type = 3;
    /**
     * Selected form: 2 for guzhang (the default, also what the vehicle path selects) or 1 for
     * baoyang. The title bar submit uses it to pick count, and contact replies fill the form it
     * names when they arrive.
     */
    private int lianxi = 2;
    /**
     * machine_halt value: 1 while tb_tingji is checked, 0 otherwise; a draft can set it directly.
     */
    private int ting = 0;
    /**
     * Row id of the loaded draft, 0 when the screen did not start from one. A positive value makes
     * both submit paths delete that draft before saving or uploading.
     */
    private int _id = 0;
    /**
     * Today as yyyy-MM-dd and now as yyyy-MM-dd HH:mm, captured once in afterViews; nowdate is
     * also what the afternoon check on upload compares the expected date with.
     */
    private String nowdate = "";
    private String nowdate1 = "";
    /**
     * am_pm values for the two forms: 1 while the matching toggle is checked, 2 when not, as the
     * file's own payload comments note. Both start at 1 and afterViews turns them to 2 after noon.
     */
    private int baotang_shijian = 1;
    private int guzhang_shijian = 1;
    private Toast toast;
    private DatePickerDialog timeDialog_guzhang;
    private DatePickerDialog timeDialog_baoyang;
    /**
     * Attachments for the request: each entry is a map with path, img_type and file_type, where
     * file_type 1 marks the video. The slot maps map1 to map5 are these entries themselves, so the
     * contains check on add and remove on delete keep one entry per slot.
     */
    ArrayList<Map<String, Object>> photopathlist = new ArrayList<>();
    /**
     * Fault parts chosen in the parts picker (resultCode 9): list is sent as fault_part_list, and
     * both lists are handed back to the picker when it is opened again.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> keylist = new ArrayList<>();
    NumberFormat nf;
    /**
     * Position maps sent as vcl_position: dataWeiZhi for guzhang and dataWeiZhi1 for baoyang,
     * holding vcl_des, vcl_lo, vcl_la and pos_type. pos_type 0 goes with the img_shebei icon (text
     * equals morenDizhi), 1 with img_ditu (address picker) and 2 with img_shouxie (typed).
     * morenWeiZhi holds the vehicle's stored position.
     */
    Map<String, Object> dataWeiZhi = new HashedMap();
    Map<String, Object> dataWeiZhi1 = new HashedMap();
    Map<String, Object> morenWeiZhi = new HashedMap();
    /**
     * Attachment entries for picture slots 1 to 4 (map1 to map4) and for the video (map5). They
     * are filled in place and reused, so taking a new picture for a slot updates the same entry
     * instead of adding a second one.
     */
    Map<String, Object> map1 = new HashMap<>();
    Map<String, Object> map2 = new HashMap<>();
    Map<String, Object> map3 = new HashMap<>();
    Map<String, Object> map4 = new HashMap<>();
    Map<String, Object> map5 = new HashMap<>();
    List<Map<String, Object>> weizhi = new ArrayList<Map<String, Object>>();

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;

    }

    /**
     * Runs once views are bound: hides the soft keyboard, reads userid and token from the system
     * config, stamps nowdate and nowdate1, then fills the form in inSetdata.
     */
    public void afterViews() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        vclListItem = new VclListItem();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        nowdate = sdf.format(new Date());
        nowdate1 = sdf1.format(new Date());
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);

        // Calendar.AM_PM gives AM (0) or PM (1), not an hour. After noon both time toggles start
        // unchecked and both am_pm values become 2, the same values a click on an unchecked toggle
        // would set.
        int hour = mCalendar.get(Calendar.AM_PM);
        //system:0 上午/1 下午
        if (hour == Calendar.PM) {
            tb_baoyangshijian.setChecked(false);
            baotang_shijian = 2;
            tb_guzhangshijian.setChecked(false);
            guzhang_shijian = 2;
        }
        inSetdata();
    }

    /**
     * Wires the address watchers first, then fills the form from the intent extras: "shebei" holds
     * the vehicle JSON, "engine_model" a fault entry and "caogao" a saved draft. The draft is
     * applied after the vehicle, so its non-blank values win where both set a field. It ends by
     * building the picture-source and submit dialogs.
     */
    private void inSetdata() {
        // Rounds the vehicle figures to two decimals before they are shown.
        nf = new DecimalFormat("0.00");

        // Keeps dataWeiZhi in step with the guzhang address text. Text equal to morenDizhi marks
        // the current map with pos_type 0; any other text replaces it with a typed position with
        // zero coordinates and pos_type 2. It also fires on every setText of this field, so code
        // that sets its own position map must do so after setText.
        tv_shebeiweizhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String addr = tv_shebeiweizhi.getText().toString();
                // A null morenDizhi never equals the text, so every change then counts as typed.
                if (addr.equals(morenDizhi)) {
                    mGuzhuang_GPS.setImageResource(R.drawable.img_shebei);
                    // Written into the current map object; while dataWeiZhi is still the map
                    // shared with morenWeiZhi, morenWeiZhi gets pos_type 0 as well.
                    dataWeiZhi.put("pos_type", 0);
                } else {
                    mGuzhuang_GPS.setImageResource(R.drawable.img_shouxie);
                    // Clearing acts on the map object itself, which may also be morenWeiZhi or a
                    // draft's vcl_position map, before the field is pointed at the new map.
                    dataWeiZhi.clear();
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("vcl_des", addr);
                    map1.put("vcl_lo", 0);
                    map1.put("vcl_la", 0);
                    map1.put("pos_type", 2);
                    dataWeiZhi = map1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule for the baoyang address field, maintaining dataWeiZhi1 and the mBaoYang_GPS
        // icon.
        tv_shebeiweizhi1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String addr = tv_shebeiweizhi1.getText().toString();
                if (addr.equals(morenDizhi)) {
                    mBaoYang_GPS.setImageResource(R.drawable.img_shebei);
                    dataWeiZhi1.put("pos_type", 0);
                } else {
                    mBaoYang_GPS.setImageResource(R.drawable.img_shouxie);
                    dataWeiZhi1.clear();
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("vcl_des", addr);
                    map1.put("vcl_lo", 0);
                    map1.put("vcl_la", 0);
                    map1.put("pos_type", 2);
                    dataWeiZhi1 = map1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // With no extras at all, only the dialogs and title texts at the end are set up and both
        // forms keep their layout defaults.
        if (getIntent().getExtras() != null) {
            String str = getIntent().getStringExtra("shebei");
            String engine_model = getIntent().getStringExtra("engine_model");
            String caogao = getIntent().getStringExtra("caogao");
            // Vehicle path: parses the bean, takes its kind, id and stored position, and selects
            // the guzhang form with today's dates.
            if (StringUtils.isNotBlank(str)) {
                vclListItem = (VclListItem) ParseJosnUtil.JsontoBean(str, VclListItem.class);
                vcl_kind = vclListItem.getVcl_kind() + "";
                vcl_id = vclListItem.getVcl_id();
                VclListItem.VclPosition vcl_position = vclListItem.getVcl_position();
                String vcl_lo = vcl_position.getVcl_lo();
                String vcl_la = vcl_position.getVcl_la();
                String vcl_des = vcl_position.getVcl_des();

                // dataWeiZhi and morenWeiZhi share this one map while dataWeiZhi1 gets a copy, so
                // changes through one form's map do not reach the other form. The stored position
                // carries no pos_type until a watcher adds one.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("vcl_lo", vcl_lo);
                map1.put("vcl_la", vcl_la);
                map1.put("vcl_des", vcl_des);
                dataWeiZhi = map1;
                dataWeiZhi1 = new HashMap<>(map1);
                morenWeiZhi = map1;
                morenDizhi = MapUtils.getString(morenWeiZhi, "vcl_des");


                vcl_no = vclListItem.getVcl_no();
                title_tobar.setText(getString(R.string.wei) + vcl_no + getString(R.string.fwjz_baoxiu));
                // Selects the guzhang form and sets both expected dates to today and both time
                // fields to now; a draft can overwrite any of these below.
                rbt_guzhang.setChecked(true);
                tv_baoyangriqi.setText(nowdate);
                tv_qiwangriqi.setText(nowdate);
                edt_guzhangshijian.setText(nowdate1);
                self_service_edt_shijian.setText(nowdate1);
                // These setText calls run the watchers. With a blank morenDizhi the placeholder
                // text differs from it, so each watcher puts in a pos_type 2 map holding the
                // placeholder and sets the img_shouxie icon over the one set just above. With an
                // address, the text equals morenDizhi and the shared map gets pos_type 0.
                if (StringUtils.isBlank(morenDizhi)) {
                    mGuzhuang_GPS.setImageResource(R.drawable.img_shebei);
                    mBaoYang_GPS.setImageResource(R.drawable.img_shebei);
                    tv_shebeiweizhi.setText(getString(R.string.zanwushebeiweizhixinxi));
                    tv_shebeiweizhi1.setText(getString(R.string.zanwushebeiweizhixinxi));
                } else {
                    addr = morenDizhi;
                    tv_shebeiweizhi.setText(addr);
                    tv_shebeiweizhi1.setText(morenDizhi);
                    mGuzhuang_GPS.setImageResource(R.drawable.img_shebei);
                    mBaoYang_GPS.setImageResource(R.drawable.img_shebei);
                }
                // Loads the contact for the guzhang form selected above; getContactsListAction
                // fills it in.
                getContactsList();
            }
            // Checked even without the "shebei" extra, when vcl_kind is still "" and both panels
            // are hidden. Example: a vcl_heattime of "3.456" formats to "3.46" and shows as 3.46,
            // while "5" formats to "5.00" but parses back to 5.0, so the field shows 5.0. Both
            // forms' panels get the same numbers.
            if (vcl_kind.equals("2")) {
                linear_xinzengtanpuji.setVisibility(View.VISIBLE);
                double vcl_heattime = Double.parseDouble(nf.format(Double.parseDouble(vclListItem.getVcl_heattime())));
                double vcl_workdistance = Double.parseDouble(nf.format(Double.parseDouble(vclListItem.getVcl_workdistance())));
                double vcl_workton = Double.parseDouble(nf.format(Double.parseDouble(vclListItem.getVcl_workton())));
                et_jiareshijian.setText(vcl_heattime + "");
                et_shigongjuli.setText(vcl_workdistance + "");
                et_hecaichuli.setText(vcl_workton + "");

                //薄片反馈
                linear_xinzengtanpuji1.setVisibility(View.VISIBLE);
                et_jiareshijian1.setText(vcl_heattime + "");
                et_shigongjuli1.setText(vcl_workdistance + "");
                et_hecaichuli1.setText(vcl_workton + "");

            } else {
                linear_xinzengtanpuji.setVisibility(View.GONE);
                linear_xinzengtanpuji1.setVisibility(View.GONE);
            }

            // Fault id and code go only into the guzhang upload.
            if (StringUtils.isNotBlank(engine_model)) {
                FaultListBean.FiList fiList = (FaultListBean.FiList) ParseJosnUtil.JsontoBean(engine_model, FaultListBean.FiList.class);
                fault_id = fiList.getFault_id();
                fault_code = fiList.getFault_code();
            }
            // caogao holds _id, datastr (the saved payload) and imgdata ({"img": [...]}); the keys
            // read below match the ones baoCun puts in its payload, including buwei and zhouqi
            // that the upload does not send.
            if (StringUtils.isNotBlank(caogao)) {
                Map jasonmaps = JsonUtils.fromJsonToCaseInsensitiveMap(caogao);
                String datastr = MapUtils.getString(jasonmaps, "datastr");
                String imgdata = MapUtils.getString(jasonmaps, "imgdata");
                Map dataMap = JsonUtils.fromJsonToCaseInsensitiveMap(datastr);
                Map imgMap = JsonUtils.fromJsonToCaseInsensitiveMap(imgdata);
                // The draft's attachment list replaces photopathlist; the null check below covers
                // a draft without an img entry.
                photopathlist = (ArrayList<Map<String, Object>>) MapUtils.getObject(imgMap, "img");


                List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
                vcl_kind = MapUtils.getString(dataMap, "vcl_kind");
                // Recomputed from the draft; a figure the draft lacks defaults to 0 and shows as
                // 0.0.
                if (vcl_kind.equals("2")) {
                    linear_xinzengtanpuji.setVisibility(View.VISIBLE);
                    double vcl_heattime = Double.parseDouble(nf.format(MapUtils.getDouble(dataMap, "vcl_heattime", 0d)));
                    double vcl_workdistance = Double.parseDouble(nf.format(MapUtils.getDouble(dataMap, "vcl_workdistance", 0d)));
                    double vcl_workton = Double.parseDouble(nf.format(MapUtils.getDouble(dataMap, "vcl_workton", 0d)));
                    et_jiareshijian.setText(vcl_heattime + "");
                    et_shigongjuli.setText(vcl_workdistance + "");
                    et_hecaichuli.setText(vcl_workton + "");

                    //薄片反馈
                    linear_xinzengtanpuji1.setVisibility(View.VISIBLE);
                    et_jiareshijian1.setText(vcl_heattime + "");
                    et_shigongjuli1.setText(vcl_workdistance + "");
                    et_hecaichuli1.setText(vcl_workton + "");

                } else {
                    linear_xinzengtanpuji.setVisibility(View.GONE);
                    linear_xinzengtanpuji1.setVisibility(View.GONE);
                }


                // file_type 1 is the video: its thumbnail is shown and its entry becomes map5. Any
                // other value, including a missing one (default 2), counts as a picture. Pictures
                // fill the slots in list order, so a draft saved with slots 2 and 4 used comes
                // back in slots 1 and 2.
                if (photopathlist != null) {
                    for (int i = 0; i < photopathlist.size(); i++) {
                        Map path = photopathlist.get(i);
                        String path_str = MapUtils.getString(path, "path", "");
                        int file_type = MapUtils.getIntValue(path, "file_type", 2);
                        if (file_type == 1) {
                            shipin.setImageBitmap(CommonUtils.getVideoThumbnail(path_str));
                            map5 = path;
                        } else {
                            pic.add(path);
                        }
                    }

                    // Each branch takes the list's own map objects as slot entries, so deleting a
                    // slot later removes that entry from photopathlist. A missing file is printed
                    // and stops the pictures after it in the same branch; zero or more than four
                    // pictures set no slot.
                    if (pic.size() == 1) {
                        map1 = pic.get(0);
                        String path_str1 = MapUtils.getString(pic.get(0), "path", "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            img_tupian1.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str1), null, options));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (pic.size() == 2) {
                        map1 = pic.get(0);
                        map2 = pic.get(1);
                        String path_str1 = MapUtils.getString(pic.get(0), "path", "");
                        String path_str2 = MapUtils.getString(pic.get(1), "path", "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            img_tupian1.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str1), null, options));
                            img_tupian2.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str2), null, options));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (pic.size() == 3) {
                        map1 = pic.get(0);
                        map2 = pic.get(1);
                        map3 = pic.get(2);
                        String path_str1 = MapUtils.getString(pic.get(0), "path", "");
                        String path_str2 = MapUtils.getString(pic.get(1), "path", "");
                        String path_str3 = MapUtils.getString(pic.get(2), "path", "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            img_tupian1.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str1), null, options));
                            img_tupian2.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str2), null, options));
                            img_tupian3.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str3), null, options));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (pic.size() == 4) {
                        map1 = pic.get(0);
                        map2 = pic.get(1);
                        map3 = pic.get(2);
                        map4 = pic.get(3);
                        String path_str1 = MapUtils.getString(pic.get(0), "path", "");
                        String path_str2 = MapUtils.getString(pic.get(1), "path", "");
                        String path_str3 = MapUtils.getString(pic.get(2), "path", "");
                        String path_str4 = MapUtils.getString(pic.get(3), "path", "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            img_tupian1.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str1), null, options));
                            img_tupian2.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str2), null, options));
                            img_tupian3.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str3), null, options));
                            img_tupian4.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path_str4), null, options));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reads the rest of the draft. ting and am_pm default to 10 so a missing value
                // leaves the toggles as they are, pos_type defaults to 3 which matches no icon
                // branch, and a missing service_type gives lianxi 0, in which case neither form
                // block below runs.
                vcl_id = MapUtils.getString(dataMap, "vcl_id");
                vcl_no = MapUtils.getString(dataMap, "vcl_no");
                lianxi = MapUtils.getIntValue(dataMap, "service_type");
                _id = MapUtils.getIntValue(jasonmaps, "_id");
                String locale_contacts = MapUtils.getString(dataMap, "locale_contacts", "");
                String locale_phone = MapUtils.getString(dataMap, "locale_phone", "");
                String fault_time = MapUtils.getString(dataMap, "fault_time", "");
                String fault_part_list = MapUtils.getString(dataMap, "buwei", "");
                ting = MapUtils.getIntValue(dataMap, "machine_halt", 10);
                Map vcl_posL = MapUtils.getMap(dataMap, "vcl_position");
                String vclpoldes = MapUtils.getString(vcl_posL, "vcl_des", "");
                int pos_type = MapUtils.getIntValue(vcl_posL, "pos_type", 3);
                String fault_des = MapUtils.getString(dataMap, "fault_des", "");
                String h_date = MapUtils.getString(dataMap, "h_date", "");
                int am_pm = MapUtils.getInteger(dataMap, "am_pm", 10);
                String maintain_cycle = MapUtils.getString(dataMap, "maintain_cycle", "");
                String zhouqi = MapUtils.getString(dataMap, "zhouqi", "");
                String img_count = MapUtils.getString(dataMap, "img_count", "");
                if (StringUtils.isNotBlank(vcl_no)) {
                    title_tobar.setText(getString(R.string.wei) + vcl_no + getString(R.string.fwjz_baoxiu));
                }
                // Fills the baoyang form; only non-blank draft values replace what is already
                // shown.
                if (lianxi == 1) {
                    rbt_baoyang.setChecked(true);
                    ll_baoyang.setVisibility(View.VISIBLE);
                    ll_guzhang.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(locale_contacts)) {
                        edt_baoyanglianxiren.setText(locale_contacts);
                    }
                    if (StringUtils.isNotBlank(locale_phone)) {
                        edt_baoyangdianhua.setText(locale_phone);
                    }
                    if (StringUtils.isNotBlank(fault_des)) {
                        edt_beizhu.setText(fault_des);
                    }
                    if (StringUtils.isNotBlank(fault_time)) {
                        self_service_edt_shijian.setText(fault_time);
                    }
                    if (StringUtils.isNotBlank(h_date)) {
                        tv_baoyangriqi.setText(h_date);
                    }
                    if (am_pm == 1) {
                        tb_baoyangshijian.setChecked(true);
                    }
                    if (am_pm == 2) {
                        tb_baoyangshijian.setChecked(false);
                    }
                    if (StringUtils.isNotBlank(maintain_cycle)) {
                        baoYangBian = maintain_cycle;
                    }
                    // The icon follows the saved pos_type, but setText below runs the watcher,
                    // which sets its own icon from the text.
                    if (StringUtils.isNotBlank(vclpoldes)) {
                        if (pos_type == 0) {
                            mBaoYang_GPS.setImageResource(R.drawable.img_shebei);
                        }
                        if (pos_type == 1) {
                            mBaoYang_GPS.setImageResource(R.drawable.img_ditu);
                        }
                        if (pos_type == 2) {
                            mBaoYang_GPS.setImageResource(R.drawable.img_shouxie);
                        }
                        tv_shebeiweizhi1.setText(vclpoldes);
                    } else {
                        mBaoYang_GPS.setImageResource(R.drawable.img_shebei);
                        tv_shebeiweizhi1.setText(getString(R.string.zanwushebeiweizhixinxi));
                    }
                    // Assigned after setText so the draft's own position map, with its saved
                    // pos_type, replaces whatever the watcher built from the text.
                    dataWeiZhi1 = vcl_posL;
                    if (StringUtils.isNotBlank(zhouqi)) {
                        tv_baoyangzhouqi.setText(zhouqi);
                    }

                }
                // Fills the guzhang form with the same rules as above.
                if (lianxi == 2) {
                    rbt_guzhang.setChecked(true);
                    ll_baoyang.setVisibility(View.GONE);
                    ll_guzhang.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(locale_contacts)) {
                        edt_guzhanglianxiren.setText(locale_contacts);
                    }
                    if (StringUtils.isNotBlank(locale_phone)) {
                        edt_guzhangdianhua.setText(locale_phone);
                    }
                    if (StringUtils.isNotBlank(fault_time)) {
                        edt_guzhangshijian.setText(fault_time);
                    }
                    // list is restored from fault_part_list only when the draft's display text
                    // buwei is non-blank.
                    if (StringUtils.isNotBlank(fault_part_list)) {
                        tv_guzhangbuwei.setText(fault_part_list);
                        list = (ArrayList<String>) MapUtils.getObject(dataMap, "fault_part_list");
                    }
                    if (ting == 1) {
                        tb_tingji.setChecked(true);
                    }
                    if (ting == 0) {
                        tb_tingji.setChecked(false);
                    }
                    if (StringUtils.isNotBlank(fault_des)) {
                        edt_miaoshu.setText(fault_des);
                    }
                    if (StringUtils.isNotBlank(h_date)) {
                        tv_qiwangriqi.setText(h_date);
                    }
                    if (am_pm == 1) {
                        tb_guzhangshijian.setChecked(true);
                    }
                    if (am_pm == 2) {
                        tb_guzhangshijian.setChecked(false);
                    }
                    if (StringUtils.isNotBlank(vclpoldes)) {
                        if (pos_type == 0) {
                            mGuzhuang_GPS.setImageResource(R.drawable.img_shebei);
                        }
                        if (pos_type == 1) {
                            mGuzhuang_GPS.setImageResource(R.drawable.img_ditu);
                        }
                        if (pos_type == 2) {
                            mGuzhuang_GPS.setImageResource(R.drawable.img_shouxie);
                        }
                        tv_shebeiweizhi.setText(vclpoldes);
                    } else {
                        mGuzhuang_GPS.setImageResource(R.drawable.img_shebei);
                        tv_shebeiweizhi.setText(getString(R.string.zanwushebeiweizhixinxi));
                    }
                    // Same ordering as for dataWeiZhi1: the draft map overrides the watcher's
                    // result.
                    dataWeiZhi = vcl_posL;
                }
            }
        }
        // Both dialogs report to onClick(DialogInterface, int): upImageDialog lists the
        // R.array.hobby entries, upChuanCunDialog offers the two submit choices.
        upImageDialog = DialogUtils.createDialog(this, R.array.hobby);
        upChuanCunDialog = DialogUtils.createDialog(this, getString(R.string.shangchuan), getString(R.string.baocun), getString(R.string.tishizhong), getString(R.string.baocunshang));

        title_tv_menu.setText(getString(R.string.fanhui));
        title_right.setText(getString(R.string.tijiao));
    }


    /**
     * Single click handler, matched by view identity; the checks are separate ifs, and each view
     * matches at most one of them.
     */
    public void onClick(View v) {
        // The title bar submit acts on the form lianxi selects, exactly like that form's own
        // button. While the address field still shows the no-position placeholder, a toast appears
        // instead of the dialog.
        if (v == title_right) {
            if (lianxi == 2) {
                count = 1;
                if (tv_shebeiweizhi.getText().toString().equals(getString(R.string.zanwushebeiweizhixinxi))) {
                    ToastUtil.show(this, getString(R.string.wanzhengxinxi));
                } else {
                    upChuanCunDialog.show();
                }
            }
            if (lianxi == 1) {
                count = 2;
                if (tv_shebeiweizhi1.getText().toString().equals(getString(R.string.zanwushebeiweizhixinxi))) {
                    ToastUtil.show(this, getString(R.string.wanzhengxinxi));
                } else {
                    upChuanCunDialog.show();
                }
            }
        }
        if (v == title_left) {
            finish();
        }

        // Needs storage, camera and audio permissions. With no video yet it starts recording for
        // request 101 with an empty output-name extra; once photopath5 is set, it plays that file
        // instead.
        if (v == shipin) {
            String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            PermissionsTool.requestPermiss(pers, new PermissionsTool.PerMissionCallBack() {
                @Override
                public void permissIsPass(String[] permission, boolean pass) {
                    if (pass) {//有权限
                        if (photopath5.trim().isEmpty()) {
                            Intent intent = new Intent(SelfServiceActivity.this, VideoCaptureActivity.class);
                            intent.putExtra("com.jmolsmobile.extraoutputfilename", "");
                            startActivityForResult(intent, 101);
                        } else {
                            Intent intent = new Intent(SelfServiceActivity.this, PlayVideo.class);
                            intent.putExtra("path", photopath5);
                            startActivity(intent);
                        }
                    } else {//无权限
                        ToastUtil.show(SelfServiceActivity.this, "操作失败，没有权限");
                    }
                }
            }, SelfServiceActivity.this);
        }

        // Removes the video entry from photopathlist and resets the thumbnail; map5 stays the same
        // object and is refilled by the next recording.
        if (v == delshipin) {
            photopathlist.remove(map5);
            photopath5 = "";
            shipin.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
            delshipin.setVisibility(View.GONE);
        }
        // Switching to baoyang reloads the contact and the maintain cycle, each showing the
        // waiting indicator until its reply arrives; the other radio button is unchecked by hand
        // here.
        if (v == rbt_baoyang) {
            lianxi = 1;
            rbt_guzhang.setChecked(false);
            ll_baoyang.setVisibility(View.VISIBLE);
            ll_guzhang.setVisibility(View.GONE);
            getContactsList();
            getMaintainCycle();

        }
        // Switching to guzhang reloads only the contact.
        if (v == rbt_guzhang) {
            rbt_baoyang.setChecked(false);
            ll_baoyang.setVisibility(View.GONE);
            ll_guzhang.setVisibility(View.VISIBLE);
            lianxi = 2;
            getContactsList();
        }
        // Both time fields open DateTimePickDialogUtil with the empty startDateTime and the toast
        // field, which writes into the tapped field.
        if (v == edt_guzhangshijian) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SelfServiceActivity.this, startDateTime, toast);
            dateTimePicKDialog.dateTimePicKDialog(edt_guzhangshijian);
        }
        if (v == self_service_edt_shijian) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(SelfServiceActivity.this, startDateTime, toast);
            dateTimePicKDialog.dateTimePicKDialog(self_service_edt_shijian);
        }
        // Opens the fault part picker with the current selections; its reply is recognised by
        // resultCode 9 in onActivityResult.
        if (v == img_guzhangbuwei) {
            Intent intent = MalfunctionActivity_.intent(this).get();
            intent.putStringArrayListExtra("keylist", keylist);
            intent.putStringArrayListExtra("list", list);
            startActivityForResult(intent, 13);
        }

        // Both expected-date pickers start on today (adding 0 days leaves the date unchanged).
        // Each dialog is kept in a field so onDateSet can tell which picker fired.
        if (v == tv_qiwangriqi) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DATE, 0);
            timeDialog_guzhang = new DatePickerDialog(this, this,
                    ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH),
                    ca.get(Calendar.DAY_OF_MONTH));
            timeDialog_guzhang.show();
        }
        if (v == tv_baoyangriqi) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DATE, 0);
            timeDialog_baoyang = new DatePickerDialog(this, this,
                    ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH),
                    ca.get(Calendar.DAY_OF_MONTH));
            timeDialog_baoyang.show();
        }


        // Copies toggle state into the values sent: ting 1 or 0, and am_pm 1 when checked or 2
        // when not.
        if (v == tb_tingji) {
            if (tb_tingji.isChecked()) {
                ting = 1;
            } else {
                ting = 0;
            }
        }
        if (v == tb_baoyangshijian) {
            if (tb_baoyangshijian.isChecked()) {
                baotang_shijian = 1;
            } else {
                baotang_shijian = 2;
            }
        }
        if (v == tb_guzhangshijian) {
            if (tb_guzhangshijian.isChecked()) {
                guzhang_shijian = 1;
            } else {
                guzhang_shijian = 2;
            }
        }
        // The slot index is set before the permission check, so the camera or gallery result lands
        // in the tapped slot.
        if (v == img_tupian1) {
            inexd = 1;
            showSelectPicPage();
        }
        if (v == img_tupian2) {
            inexd = 2;
            showSelectPicPage();
        }
        if (v == img_tupian3) {
            inexd = 3;
            showSelectPicPage();
        }
        if (v == img_tupian4) {
            inexd = 4;
            showSelectPicPage();
        }
        // Removes the slot's entry from photopathlist and shows the add picture again; the slot
        // map object is kept and refilled by the next pick for this slot.
        if (v == img_delimg1) {
            photopathlist.remove(map1);
            photopath1 = "";
            img_tupian1.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
            img_delimg1.setVisibility(View.GONE);
        }
        if (v == img_delimg2) {
            photopathlist.remove(map2);
            photopath2 = "";
            img_tupian2.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
            img_delimg2.setVisibility(View.GONE);
        }
        if (v == img_delimg3) {
            photopathlist.remove(map3);
            photopath3 = "";
            img_tupian3.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
            img_delimg3.setVisibility(View.GONE);
        }
        if (v == img_delimg4) {
            photopathlist.remove(map4);
            photopath4 = "";
            img_tupian4.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
            img_delimg4.setVisibility(View.GONE);
        }
        // Contact pickers for each form, told which by the "baoyang" extra. onActivityResult does
        // not check request codes 12 or 13; it fills the guzhang contact on resultCode 7 and the
        // baoyang contact on 8.
        if (v == rl_guzhanglie) {
            Intent intent = new Intent(this, LianxirenActivity_.class);
            intent.putExtra("baoyang", "1");
            startActivityForResult(intent, 12);

        }
        if (v == rl_baoyanglie) {
            Intent intent = new Intent(this, LianxirenActivity_.class);
            intent.putExtra("baoyang", "2");
            startActivityForResult(intent, 13);

        }
        // Same check as the title bar submit, always for the guzhang form.
        if (v == bt_guzhangtijiao) {
            count = 1;
            if (tv_shebeiweizhi.getText().toString().equals(getString(R.string.zanwushebeiweizhixinxi))) {
                ToastUtil.show(this, getString(R.string.wanzhengxinxi));
            } else {
                upChuanCunDialog.show();
            }
        }
        // Same check as the title bar submit, always for the baoyang form.
        if (v == bt_baoyangtijiao) {
            count = 2;
            if (tv_shebeiweizhi1.getText().toString().equals(getString(R.string.zanwushebeiweizhixinxi))) {
                ToastUtil.show(this, getString(R.string.wanzhengxinxi));
            } else {
                upChuanCunDialog.show();
            }


        }
        // Sets count so the request 100 result lands in the guzhang form. The vcl_kind extra comes
        // from SheBieXiangqingActivity's static field, not this activity's vcl_kind. The current
        // position map goes along as "dizhi" JSON only when the vehicle has a stored address.
        if (v == img_shebeiweizhi) {
            count = 1;
            Intent intent = new Intent(this, SeclectAddressActivity.class);
            intent.putExtra("vcl_kind", SheBieXiangqingActivity.vcl_kind);
            if (StringUtils.isBlank(morenDizhi)) {
                startActivityForResult(intent, 100);
            } else {
                intent.putExtra("dizhi", JsonUtils.toJson(dataWeiZhi));
                startActivityForResult(intent, 100);
            }
        }
        // Same as above for the baoyang form, sending dataWeiZhi1.
        if (v == img_shebeiweizhi1) {
            count = 2;
            Intent intent = new Intent(this, SeclectAddressActivity.class);
            intent.putExtra("vcl_kind", SheBieXiangqingActivity.vcl_kind);
            if (StringUtils.isBlank(morenDizhi)) {
                startActivityForResult(intent, 100);
            } else {
                intent.putExtra("dizhi", JsonUtils.toJson(dataWeiZhi1));
                startActivityForResult(intent, 100);
            }
        }
        // Opens the maintain cycle picker for this vehicle; its reply is recognised by resultCode
        // 10.
        if (v == rl_baoyangzhouqi) {
            Intent intent = new Intent(this, BaoyangActivity_.class);
            intent.putExtra("vcl_id", vcl_id);
            startActivityForResult(intent, 12);

        }
    }

    /**
     * Shows the camera or gallery choice only once storage and camera permissions are granted;
     * otherwise only a toast appears.
     */
    private void showSelectPicPage() {
        String[] per = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        PermissionsTool.requestPermiss(per, new PermissionsTool.PerMissionCallBack() {
            @Override
            public void permissIsPass(String[] permission, boolean pass) {
                if (pass) {//有权限
                    upImageDialog.show();
                } else {//无权限
                    ToastUtil.show(SelfServiceActivity.this, "操作失败，没有相机权限");
                }
            }
        }, SelfServiceActivity.this);

    }

    /**
     * For upImageDialog, which is an index into R.array.hobby and the chosen text is matched
     * against two string resources. For upChuanCunDialog, which is a button constant and count,
     * set by the submit tap, names the form.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == upImageDialog) {
            String[] string = this.getResources().getStringArray(R.array.hobby);
            String dialogString = string[which];
            if (dialogString.equals(getString(R.string.shoujipaishe))) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String SDPATH = Environment.getExternalStorageDirectory() + "";
                File file = new File(SDPATH, "warnimage.jpg");
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(SelfServiceActivity.this, "net.zalnemex.zhinengweiuser.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 5);
            }
            // Opens any app that returns an image; the result comes back as request 6.
            if (dialogString.equals(getString(R.string.shoujixiangce))) {
                Intent intent;
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 6);
            }
        }
        if (dialog == upChuanCunDialog) {
            // -2 is DialogInterface.BUTTON_NEGATIVE: type 1 leads to baoCun. With a loaded draft,
            // removeCaogao runs first and removeCaogaoAction calls baoCun once the delete
            // succeeds. The count 1 and count 2 branches do the same here; count only matters
            // inside baoCun.
            if (which == -2) {
                type = 1;
                if (count == 1) {
                    if (_id > 0) {
                        removeCaogao();
                    } else {
                        baoCun();
                    }
                }
                if (count == 2) {
                    if (_id > 0) {
                        removeCaogao();
                    } else {
                        baoCun();
                    }
                }
            }
            // -1 is DialogInterface.BUTTON_POSITIVE: type 2 leads to shangChuan. For a new request
            // after noon with the expected date equal to nowdate, the toggle must be unchecked.
            // Example: at PM with tv_qiwangriqi equal to nowdate and guzhang_shijian 1, only a
            // toast appears; with 2, or any other date, the upload goes ahead. A loaded draft
            // skips this check, since removeCaogaoAction calls shangChuan directly.
            if (which == -1) {
                long time = System.currentTimeMillis();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(time);
                int hour = mCalendar.get(Calendar.AM_PM);
                type = 2;
                if (count == 1) {
                    if (_id > 0) {
                        removeCaogao();
                    } else {
                        if (hour == Calendar.PM && tv_qiwangriqi.getText().toString().equals(nowdate)) {
                            if (guzhang_shijian == 1) {
                                ToastUtil.show(this, "期望日期选择不正确");
                            } else {
                                shangChuan();
                            }
                        } else {
                            shangChuan();
                        }
                    }

                }
                if (count == 2) {
                    if (_id > 0) {
                        removeCaogao();
                    } else {
                        if (hour == Calendar.PM && tv_baoyangriqi.getText().toString().equals(nowdate)) {
                            if (baotang_shijian == 1) {
                                ToastUtil.show(this, "期望日期选择不正确");
                            } else {
                                shangChuan();
                            }
                        } else {
                            shangChuan();
                        }
                    }

                }

            }
        }

    }

    /**
     * Asks the control to delete draft _id, passing the name "removeCaogaoAction", which matches
     * the method below that reads the reply.
     */
    public void removeCaogao() {
        ShebeiControlFactory.getControl().removeCaogao("removeCaogaoAction", SelfServiceActivity.this, _id);
    }

    /**
     * A "delete" count above 0 continues with the step type selected; 0 or a missing count
     * (default -1) shows the upload-failed toast, and nothing is saved or sent.
     */
    public void removeCaogaoAction(String all) {
        Map map1 = JsonUtils.fromJsonToCaseInsensitiveMap(all);
        int ret = MapUtils.getInteger(map1, "delete", -1);
        if (ret > 0) {
            if (type == 1) {
                baoCun();
            } else if (type == 2) {
                shangChuan();
            }
        } else {
            ToastUtil.show(SelfServiceActivity.this, getString(R.string.shangchuanshibai));
        }
    }

    //产生默认的日期选择框，开始日期为今天
    public static DatePickerDialog createDatePickerOne(Activity contexAc, DatePickerDialog.OnDateSetListener mDateSetListener) {
        // Builds the same today-based picker as the ones in onClick, for any activity and
        // listener, and returns it unshown.
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, 0);
        DatePickerDialog datePickerDialog = new DatePickerDialog(contexAc, mDateSetListener,
                ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH));
        return datePickerDialog;
    }

    /**
     * Matched to the baoyang picker by its DatePicker; any other pick goes to the guzhang field
     * once that dialog exists. DatePicker months are zero-based, hence the +1: month index 2 and
     * day 5 give "-03-05" after the year. A negative DateCompare2 result against today is rejected
     * with a rate-limited toast; otherwise the date is shown and kept.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowData = sdf.format(new Date());
        if (timeDialog_baoyang != null && timeDialog_baoyang.getDatePicker() == view) {
            String date = String.format("%d-%02d-%02d", view.getYear(), view.getMonth() + 1, view.getDayOfMonth());
            int compare = DateStringUtils.DateCompare2(date, nowData);
            if (compare < 0) {
                long now = Calendar.getInstance().getTimeInMillis();
                // Two rejected picks 1500 ms apart give one toast; 2500 ms apart give two.
                if (now - lastCilckTime > MIN_CLICK_DELAY_TIME) {
                    lastCilckTime = now;
                    ToastUtil.show(this, getString(R.string.yujishijian));
                }
            } else {
                tv_baoyangriqi.setText(date);
                baoyangtime = date;
            }
        } else if (timeDialog_guzhang != null) {
            String date = String.format("%d-%02d-%02d", view.getYear(), view.getMonth() + 1, view.getDayOfMonth());
            int compare = DateStringUtils.DateCompare2(date, nowData);
            if (compare < 0) {
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastCilckTime > MIN_CLICK_DELAY_TIME) {
                    lastCilckTime = now;
                    ToastUtil.show(this, getString(R.string.yujishijian));
                }
            } else {
                tv_qiwangriqi.setText(date);
                guzhangtime = date;
            }
        }
    }

    /**
     * Routes every returned screen: requests 5 (camera) and 6 (gallery) fill slot inexd, request
     * 100 with resultCode 1 sets the address of form count, request 101 stores the video, and
     * resultCodes 7 to 10 are matched without looking at the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 5) {

            // Path and bitmap come from ChuliPhoto. The slot entry is rewritten in place and added
            // to photopathlist only if not there yet, so retaking a picture for a slot replaces it
            // instead of adding one.
            if (inexd == 1) {
                photopath1 = ChuliPhoto.getPhotopath();
                Bitmap photo = ChuliPhoto.getphoto(photopath1);
                img_tupian1.setImageBitmap(photo);
                img_delimg1.setVisibility(View.VISIBLE);
                map1.put("img_type", 0);
                map1.put("path", photopath1);
                map1.put("file_type", 0);
                if (!photopathlist.contains(map1)) {
                    photopathlist.add(map1);
                }
            }
            if (inexd == 2) {
                photopath2 = ChuliPhoto.getPhotopath();
                Bitmap photo = ChuliPhoto.getphoto(photopath2);
                img_tupian2.setImageBitmap(photo);
                img_delimg2.setVisibility(View.VISIBLE);
                map2.put("path", photopath2);
                map2.put("img_type", 0);
                map2.put("file_type", 0);
                if (!photopathlist.contains(map2)) {
                    photopathlist.add(map2);
                }
            }
            if (inexd == 3) {
                photopath3 = ChuliPhoto.getPhotopath();
                Bitmap photo = ChuliPhoto.getphoto(photopath3);
                img_tupian3.setImageBitmap(photo);
                img_delimg3.setVisibility(View.VISIBLE);
                map3.put("img_type", 0);
                map3.put("path", photopath3);
                map3.put("file_type", 0);
                if (!photopathlist.contains(map3)) {
                    photopathlist.add(map3);
                }
            }
            if (inexd == 4) {
                photopath4 = ChuliPhoto.getPhotopath();
                Bitmap photo = ChuliPhoto.getphoto(photopath4);
                img_tupian4.setImageBitmap(photo);
                img_delimg4.setVisibility(View.VISIBLE);
                map4.put("img_type", 0);
                map4.put("path", photopath4);
                map4.put("file_type", 0);
                if (!photopathlist.contains(map4)) {
                    photopathlist.add(map4);
                }
            }
        }

        // A blank path puts the add picture back without touching photopathlist; a file that does
        // not decode gives a toast and also leaves the slot entry as it was.
        if (resultCode == RESULT_OK && requestCode == 6) {
            String str = ChuliPhoto.getPhotoPath(this, data);
            if (inexd == 1) {
                photopath1 = str;
                if (StringUtils.isEmpty(photopath1)) {
                    img_tupian1.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(photopath1);
                    if (bitmap == null) {
                        Toast.makeText(SelfServiceActivity.this, getString(R.string.tupianyouwenti), Toast.LENGTH_LONG).show();
                    } else {
                        img_tupian1.setImageBitmap(bitmap);
                        img_delimg1.setVisibility(View.VISIBLE);
                        map1.put("img_type", 0);
                        map1.put("path", photopath1);
                        map1.put("file_type", 0);
                        if (!photopathlist.contains(map1)) {
                            photopathlist.add(map1);
                        }
                    }
                }
            }
            if (inexd == 2) {
                photopath2 = str;
                if (StringUtils.isEmpty(photopath2)) {
                    img_tupian2.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(photopath2);
                    if (bitmap == null) {
                        Toast.makeText(SelfServiceActivity.this, getString(R.string.tupianyouwenti), Toast.LENGTH_LONG).show();
                    } else {
                        img_tupian2.setImageBitmap(bitmap);
                        img_delimg2.setVisibility(View.VISIBLE);
                        map2.put("img_type", 0);
                        map2.put("path", photopath2);
                        map2.put("file_type", 0);
                        if (!photopathlist.contains(map2)) {
                            photopathlist.add(map2);
                        }
                    }
                }
            }
            if (inexd == 3) {
                photopath3 = str;
                if (StringUtils.isEmpty(photopath3)) {
                    img_tupian3.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(photopath3);
                    if (bitmap == null) {
                        Toast.makeText(SelfServiceActivity.this, getString(R.string.tupianyouwenti), Toast.LENGTH_LONG).show();
                    } else {
                        img_tupian3.setImageBitmap(bitmap);
                        img_delimg3.setVisibility(View.VISIBLE);
                        map3.put("img_type", 0);
                        map3.put("path", photopath3);
                        map3.put("file_type", 0);
                        if (!photopathlist.contains(map3)) {
                            photopathlist.add(map3);
                        }
                    }
                }
            }
            if (inexd == 4) {
                photopath4 = str;
                if (StringUtils.isEmpty(photopath4)) {
                    img_tupian4.setImageDrawable(getResources().getDrawable(R.drawable.djb_addpic));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(photopath4);
                    if (bitmap == null) {
                        Toast.makeText(SelfServiceActivity.this, getString(R.string.tupianyouwenti), Toast.LENGTH_LONG).show();
                    } else {
                        img_tupian4.setImageBitmap(bitmap);
                        img_delimg4.setVisibility(View.VISIBLE);
                        map4.put("img_type", 0);
                        map4.put("path", photopath4);
                        map4.put("file_type", 0);
                        if (!photopathlist.contains(map4)) {
                            photopathlist.add(map4);
                        }
                    }
                }
            }
        }

        // setText runs the watcher first, which builds a pos_type 2 map; the icon and the pos_type
        // 1 map set afterwards replace its result. Descriptions over 60 characters are cut to
        // their first 30. Longitude keeps five decimals and latitude six, with no forced integer
        // digit: 116.3974512 gives "116.39745", and a missing value (0) gives ".00000".
        if (requestCode == 100 && resultCode == 1) {
            String intentData = data.getStringExtra("intentData");
            Map maps = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);
            if (count == 1) {
                addr = MapUtils.getString(maps, "mapAddr");
                tv_shebeiweizhi.setText(addr);
                mGuzhuang_GPS.setImageResource(R.drawable.img_ditu);
                Double lat = MapUtils.getDoubleValue(maps, "lat", 0d);
                Double lon = MapUtils.getDoubleValue(maps, "lon", 0d);
                String vcl_des = addr;
                if (vcl_des.length() > 60) {
                    vcl_des = StringUtils.substring(vcl_des, 0, 30);
                }
                Map<String, Object> map1 = new HashMap<>();
                map1.put("vcl_des", vcl_des);
                DecimalFormat df = new DecimalFormat(".00000");
                String vclLon = df.format(lon);
                df = new DecimalFormat(".000000");
                String vclLat = df.format(lat);
                map1.put("vcl_des", vcl_des);
                map1.put("vcl_la", vclLat);
                map1.put("vcl_lo", vclLon);
                map1.put("pos_type", 1);
                dataWeiZhi = map1;
            }
            // Same steps for the baoyang form, storing into dataWeiZhi1.
            if (count == 2) {
                addr = MapUtils.getString(maps, "mapAddr");
                tv_shebeiweizhi1.setText(addr);
                mBaoYang_GPS.setImageResource(R.drawable.img_ditu);
                Double lat = MapUtils.getDoubleValue(maps, "lat", 0d);
                Double lon = MapUtils.getDoubleValue(maps, "lon", 0d);
                String vcl_des = addr;
                if (vcl_des.length() > 60) {
                    vcl_des = StringUtils.substring(vcl_des, 0, 30);
                }
                Map<String, Object> map1 = new HashMap<>();
                DecimalFormat df = new DecimalFormat(".00000");
                String vclLon = df.format(lon);
                df = new DecimalFormat(".000000");
                String vclLat = df.format(lat);
                map1.put("vcl_des", vcl_des);
                map1.put("vcl_la", vclLat);
                map1.put("vcl_lo", vclLon);
                map1.put("pos_type", 1);
                dataWeiZhi1 = map1;
            }
        }
        // Fills the guzhang contact fields and unchecks rbt_baoyang; lianxi and the visible form
        // are left as they are.
        if (resultCode == 7) {
            String xingming = data.getStringExtra("xingming");
            String dianhua = data.getStringExtra("dianhua");
            edt_guzhanglianxiren.setText(xingming);
            edt_guzhangdianhua.setText(dianhua);
            rbt_baoyang.setChecked(false);
        }
        // Fills the baoyang contact fields and unchecks rbt_guzhang, again leaving lianxi
        // unchanged.
        if (resultCode == 8) {
            String xingming = data.getStringExtra("xingming");
            String dianhua = data.getStringExtra("dianhua");
            edt_baoyanglianxiren.setText(xingming);
            edt_baoyangdianhua.setText(dianhua);
            rbt_guzhang.setChecked(false);

        }
        // Both lists are replaced by the picker's, and the picker's summary text is shown; baoCun
        // later saves that text as buwei.
        if (resultCode == 9) {
            String tv_buw = data.getStringExtra("duibi_str");
            list = data.getStringArrayListExtra("list");
            keylist = data.getStringArrayListExtra("keylist");
            tv_guzhangbuwei.setText(tv_buw);
        }
        // Same effect as getMaintainCycleAction: the cycle text is shown and copied into
        // edt_beizhu, its id kept in baoYangBian.
        if (resultCode == 10) {
            String tv_zhouqi = data.getStringExtra("neirong");
            baoYangBian = data.getStringExtra("bianhao");
            tv_baoyangzhouqi.setText(tv_zhouqi);
            edt_beizhu.setText(tv_zhouqi);

        }

        // The recording path comes back under the same extra name the request sent; the video
        // entry gets file_type 1 and is added only once.
        if (requestCode == 101 && resultCode == RESULT_OK) {//视频录像
            photopath5 = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
            shipin.setImageBitmap(CommonUtils.getVideoThumbnail(photopath5));
            delshipin.setVisibility(View.VISIBLE);
            map5.put("img_type", 0);
            map5.put("path", photopath5);
            map5.put("file_type", 1);
            if (!photopathlist.contains(map5)) {
                photopathlist.add(map5);
            }

        } else if (resultCode == RESULT_CANCELED) {
            getString(R.string.status_capturecancelled);

        } else if (resultCode == 753245) {
            getString(R.string.status_capturefailed);

        }
    }

    /**
     * Builds the upload for form count. Guzhang sends contact, fault time, fault parts, fault id
     * and code, halt flag, position, description, expected date and am_pm, with img_count equal to
     * the attachment count, so a picture and a video give 2. Baoyang sends its own fields with the
     * maintain cycle id and img_count 0, while photopathlist is still passed as img.
     */
    public void shangChuan() {
        Map mapmessage = new HashMap();
        if (count == 1) {
            mapmessage.put("userid", userid);
            mapmessage.put("vcl_id", vcl_id);
            mapmessage.put("service_type", "2");
            mapmessage.put("locale_contacts", edt_guzhanglianxiren.getText().toString().trim());
            mapmessage.put("locale_phone", edt_guzhangdianhua.getText().toString().trim());
            mapmessage.put("fault_time", edt_guzhangshijian.getText().toString());
            mapmessage.put("fault_part_list", list);
            mapmessage.put("fault_id", fault_id);
            mapmessage.put("fault_code", fault_code);
            mapmessage.put("machine_halt", ting);
            mapmessage.put("vcl_position", dataWeiZhi);
            mapmessage.put("fault_des", edt_miaoshu.getText().toString().trim());
            mapmessage.put("h_date", tv_qiwangriqi.getText().toString());//:期望日期
            mapmessage.put("am_pm", guzhang_shijian);//:1 上午/2 下午
            mapmessage.put("maintain_cycle", "");
            // Both branches give photopathlist.size(), which is 0 for an empty list.
            if (photopathlist.size() < 1) {
                mapmessage.put("img_count", 0);//本次报修所带图片，如果没有传0
            } else {
                mapmessage.put("img_count", photopathlist.size());//本次报修所带图片，如果没有传0
            }
        }
        if (count == 2) {
            mapmessage.put("userid", userid);
            mapmessage.put("vcl_id", vcl_id);
            mapmessage.put("service_type", "1");
            mapmessage.put("locale_contacts", edt_baoyanglianxiren.getText().toString().trim());
            mapmessage.put("locale_phone", edt_baoyangdianhua.getText().toString().trim());
            mapmessage.put("fault_time", self_service_edt_shijian.getText().toString());
            mapmessage.put("fault_part_list", "");
            mapmessage.put("vcl_position", dataWeiZhi1);//:服务地址
            mapmessage.put("fault_des", edt_beizhu.getText().toString().trim());//:维保内容
            mapmessage.put("h_date", tv_baoyangriqi.getText().toString());//:期望日期
            mapmessage.put("am_pm", baotang_shijian);//:1 上午/2 下午
            mapmessage.put("maintain_cycle", baoYangBian);//维保周期的ID
            mapmessage.put("img_count", 0);
        }
        // Added for both forms; the figures come from the guzhang panel when count is 1 and from
        // the baoyang panel otherwise.
        mapmessage.put("vcl_kind", vcl_kind);
        if (vcl_kind.equals("2")) {
            if (count == 1) {
                mapmessage.put("vcl_heattime", et_jiareshijian.getText().toString().trim());
                mapmessage.put("vcl_workdistance", et_shigongjuli.getText().toString().trim());
                mapmessage.put("vcl_workton", et_hecaichuli.getText().toString().trim());
            } else {
                mapmessage.put("vcl_heattime", et_jiareshijian1.getText().toString().trim());
                mapmessage.put("vcl_workdistance", et_shigongjuli1.getText().toString().trim());
                mapmessage.put("vcl_workton", et_hecaichuli1.getText().toString().trim());
            }
        }
        // Request envelope: the payload travels as a JSON string under data, next to fun
        // applyService, vst, ver and token.
        Map map = new HashMap();
        map.put("fun", "applyService");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(mapmessage));
        Map map1 = new HashMap();
        map1.put("img", photopathlist);
        // vcl_no and the current time as yyyy.MM.dd HH:mm go with the request as a third JSON
        // argument.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm");//设置日期格式
        String nowTime = df.format(new Date());// new Date()为获取当前系统时间
        Map map2 = new HashMap();
        map2.put("vcl_no", vcl_no);
        map2.put("nowtime", nowTime);
        ShebeiControlFactory.getControl().shangChuan("shangChuanAction", this, JsonUtils.toJson(map), JsonUtils.toJson(map1), JsonUtils.toJson(map2));
    }

    /**
     * An "insert" above 0 (missing counts as 0) means the request was accepted: it toasts,
     * broadcasts the open-upload-service action with params {"action":"start"} and closes the
     * screen. Otherwise nothing happens and the form stays open.
     */
    public void shangChuanAction(String all) {
        Map map1 = JsonUtils.fromJsonToCaseInsensitiveMap(all);
        int ret = MapUtils.getIntValue(map1, "insert");
        if (ret > 0) {
            //上传
            ToastUtil.show(this, getString(R.string.yijingjiarushangchuanduilie));
            Intent intent = new Intent(AppBroadcastConst.getOpenUpLoadServiceFilterActionStr());
            Bundle bundle = new Bundle();//用于封装数据・
            Map mutil = new HashMap();
            mutil.put("action", "start");
            bundle.putSerializable("params", "" + JsonUtils.toJson(mutil));
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();

        }
    }


    /**
     * Builds a draft shaped like shangChuan's payload plus the keys inSetdata reads back: buwei
     * (fault part text), zhouqi (cycle text), vcl_no, addr and s_status 0. Guzhang drafts leave
     * out fault_id and fault_code. The control receives the bare payload JSON with the img map,
     * userid and vcl_id.
     */
    public void baoCun() {
        Map mapmessage = new HashMap();
        if (count == 1) {
            mapmessage.put("userid", userid);
            mapmessage.put("vcl_id", vcl_id);
            mapmessage.put("service_type", "2");
            mapmessage.put("locale_contacts", edt_guzhanglianxiren.getText().toString().trim());
            mapmessage.put("locale_phone", edt_guzhangdianhua.getText().toString().trim());
            mapmessage.put("fault_time", edt_guzhangshijian.getText().toString());
            mapmessage.put("fault_part_list", list);
            mapmessage.put("buwei", tv_guzhangbuwei.getText().toString());
            mapmessage.put("machine_halt", ting);
            mapmessage.put("vcl_position", dataWeiZhi);
            mapmessage.put("fault_des", edt_miaoshu.getText().toString().trim());
            mapmessage.put("h_date", tv_qiwangriqi.getText().toString());//:期望日期
            mapmessage.put("am_pm", guzhang_shijian);//:1 上午/2 下午
            mapmessage.put("maintain_cycle", "");
            mapmessage.put("vcl_no", vcl_no);
            mapmessage.put("addr", addr);
            mapmessage.put("s_status", 0);//服务申请保存草稿，未上传为0
            if (photopathlist.size() < 1) {
                mapmessage.put("img_count", 0);//本次报修所带图片，如果没有传0
            } else {
                mapmessage.put("img_count", photopathlist.size());//本次报修所带图片，如果没有传0
            }
        }
        if (count == 2) {
            mapmessage.put("userid", userid);
            mapmessage.put("vcl_id", vcl_id);
            mapmessage.put("service_type", "1");
            mapmessage.put("locale_contacts", edt_baoyanglianxiren.getText().toString().trim());
            mapmessage.put("locale_phone", edt_baoyangdianhua.getText().toString().trim());
            mapmessage.put("fault_time", self_service_edt_shijian.getText().toString());
            mapmessage.put("fault_part_list", "");
            mapmessage.put("vcl_position", dataWeiZhi1);
            mapmessage.put("fault_des", edt_beizhu.getText().toString().trim());
            mapmessage.put("h_date", tv_baoyangriqi.getText().toString());//:期望日期
            mapmessage.put("am_pm", baotang_shijian);//:1 上午/2 下午
            mapmessage.put("maintain_cycle", baoYangBian);//维保周期的ID
            mapmessage.put("addr", addr);
            mapmessage.put("vcl_no", vcl_no);
            mapmessage.put("zhouqi", tv_baoyangzhouqi.getText().toString());
            mapmessage.put("img_count", 0);
            mapmessage.put("s_status", 0);
        }
        mapmessage.put("vcl_kind", vcl_kind);
        if (vcl_kind.equals("2")) {
            if (count == 1) {
                mapmessage.put("vcl_heattime", et_jiareshijian.getText().toString().trim());
                mapmessage.put("vcl_workdistance", et_shigongjuli.getText().toString().trim());
                mapmessage.put("vcl_workton", et_hecaichuli.getText().toString().trim());
            } else {
                mapmessage.put("vcl_heattime", et_jiareshijian1.getText().toString().trim());
                mapmessage.put("vcl_workdistance", et_shigongjuli1.getText().toString().trim());
                mapmessage.put("vcl_workton", et_hecaichuli1.getText().toString().trim());
            }
        }

        Map map = new HashMap();
        map.put("fun", "applyService");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(mapmessage));
        Map map1 = new HashMap();
        map1.put("img", photopathlist);
        ShebeiControlFactory.getControl().baoCun("baoCunAction", this, JsonUtils.toJson(mapmessage), JsonUtils.toJson(map1), userid, vcl_id);
    }

    /**
     * Reports the save by "insert" above 0 (missing counts as 0); the screen stays open either
     * way.
     */
    public void baoCunAction(String all) {
        Map map1 = JsonUtils.fromJsonToCaseInsensitiveMap(all);
        int ret = MapUtils.getIntValue(map1, "insert");
        if (ret > 0) {

            ToastUtil.show(this, getString(R.string.baocunchenggong));

        } else {
            ToastUtil.show(this, "保存失败");
        }
    }

    /**
     * Requests the user's contact list with get_from 1; the waiting indicator stays up until
     * getContactsListAction closes it.
     */
    public void getContactsList() {
        showWaiting();
        Map mapmessage = new HashMap();
        mapmessage.put("userid", userid);
        mapmessage.put("get_from", 1);

        Map map = new HashMap();
        map.put("fun", "getContactsList");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(mapmessage));
        ShebeiControlFactory.getControl().getContactsList("getContactsListAction", SelfServiceActivity.this, JsonUtils.toJson(map));
    }

    /**
     * closeWaiting runs before parsing so the indicator goes away even when the reply is rejected.
     * Only the first contact is used, and only its non-blank values overwrite the fields of the
     * form lianxi selects when the reply arrives.
     */
    public void getContactsListAction(String result) {
        closeWaiting();
        if (ParseJosnUtil.parseJson(result, this)) {
            List<ContactsListBean> contacts_list = (List<ContactsListBean>) ParseJosnUtil.getBeanList(result, "contacts_list", ContactsListBean.class);
            if (contacts_list != null && !contacts_list.isEmpty()) {
                ContactsListBean contactsListBean = contacts_list.get(0);
                String locale_contacts = contactsListBean.getLocale_contacts();
                String locale_phone = contactsListBean.getLocale_phone();
                if (lianxi == 2) {
                    if (StringUtils.isNotBlank(locale_contacts)) {
                        edt_guzhanglianxiren.setText(locale_contacts);
                    }
                    if (StringUtils.isNotBlank(locale_phone)) {
                        edt_guzhangdianhua.setText(locale_phone);
                    }
                }
                if (lianxi == 1) {
                    if (StringUtils.isNotBlank(locale_contacts)) {
                        edt_baoyanglianxiren.setText(locale_contacts);
                    }
                    if (StringUtils.isNotBlank(locale_phone)) {
                        edt_baoyangdianhua.setText(locale_phone);
                    }
                }

            }
        }
    }

    /**
     * Requests the maintain cycle of vcl_id; the waiting indicator stays up until
     * getMaintainCycleAction closes it.
     */
    public void getMaintainCycle() {
        showWaiting();
        Map mapmessage = new HashMap();
        mapmessage.put("userid", userid);
        mapmessage.put("vcl_id", vcl_id);

        Map map = new HashMap();
        map.put("fun", "getMaintainCycle");
        map.put("vst", "3");
        map.put("ver", getString(R.string.banbenhao));
        map.put("token", token);
        map.put("data", JsonUtils.toJson(mapmessage));
        ShebeiControlFactory.getControl().getMaintainCycle("getMaintainCycleAction", SelfServiceActivity.this, JsonUtils.toJson(map));
    }

    /**
     * Only the first cycle is used: its text goes to tv_baoyangzhouqi and replaces whatever
     * edt_beizhu held, and its id becomes baoYangBian for the baoyang payload.
     */
    public void getMaintainCycleAction(String result) {
        closeWaiting();
        if (ParseJosnUtil.parseJson(result, this)) {
            List<MaintainCycleBean> maintain_list = (List<MaintainCycleBean>) ParseJosnUtil.getBeanList(result, "maintain_list", MaintainCycleBean.class);
            if (maintain_list != null && !maintain_list.isEmpty()) {
                MaintainCycleBean maintainCycleBean = maintain_list.get(0);
                String maintain_cycle = maintainCycleBean.getMaintain_cycle();
                String maintain_cycle_id = maintainCycleBean.getMaintain_cycle_id();
                tv_baoyangzhouqi.setText(maintain_cycle);
                edt_beizhu.setText(maintain_cycle);
                baoYangBian = maintain_cycle_id;
            }
        }
    }


    /**
     * Used in pairs around the two lookups; when rbt_baoyang starts both at once, the first reply
     * to arrive calls closeWaiting.
     */
    public void showWaiting() {
        ProgressUtil.show(this);
    }

    public void closeWaiting() {
        ProgressUtil.hide();
    }

    /**
     * Both onResume and onPause ask the application to start its data service, so entering and
     * leaving this screen each trigger it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).startUpDataService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplication()).startUpDataService();
    }
}
