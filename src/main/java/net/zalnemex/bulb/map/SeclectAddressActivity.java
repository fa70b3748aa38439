/*
 * Lets the user pick a location on an AMap map and hands it back to the calling screen as JSON in
 * the result intent. On creation it either marks a position parsed from the "dizhi" extra or
 * starts a one-shot location fix. After that, a long press, a POI keyword search, the fix itself
 * or a server lookup places the working marker held in AddAddr. Showing a marker's info window
 * runs getInfoWindow and then initView, which builds an editable address box from the field add.
 * The window's confirm button calls backIntent, which converts AddrlatLng and finishes with result
 * code 1. Reverse geocoding goes through Regeocode and reports back on mainHandler, so add,
 * AddAddr, AddrlatLng and the window views are shared across these asynchronous callbacks.
 */
package net.zalnemex.bulb.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.task.SpringHttpsPostTask;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemsbase.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The activity is its own listener for location, info windows, marker taps, long presses, dialog
 * buttons, text changes and POI search. The two onClick overloads are told apart only by parameter
 * types: View clicks versus dialog button clicks.
 */
public class SeclectAddressActivity extends BaseActivity implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, View.OnClickListener, AMap.OnMapLongClickListener, DialogInterface.OnClickListener, TextWatcher,
        PoiSearch.OnPoiSearchListener {


    private AMap aMap;
    private MapView map;
    TextView title_tv_menu;//返回
    TextView title_topbar;//标题
    RelativeLayout title_layout_left;
    TextView tv_tel;
    LinearLayout linear_tel;
    Dialog tel_dialog;
    int state;

    /**
     * Read in onCreate and sent as the token parameter by getVclLocationList; it stays null if the
     * config lookup throws.
     */
    String token;
    private Map<String, Object> intentDatamap = new HashMap<String, Object>();
    Map<String, Object> locationmap = new HashMap<String, Object>();
    Map<String, Object> drivermap = new HashMap<String, Object>();
    /**
     * Created in init; startLocation and onDestroy call it directly, so it stays null if
     * construction in init throws.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private LinearLayout saveAddrlayout = null;//提示信息的弹框布局
    private ImageView map_SaveCancel = null;//取消

    TextView searButton;
    private AutoCompleteTextView searchText;// 输入搜索关键字
    private TextView map_saveok = null;//确定
    private TextView map_saveon = null;//重新选定
    private TextView map_saveTop = null;//保存时的地址提示信息
    private EditText map_saveedi = null;//编辑信息框
    /**
     * The marker currently treated as the selection. getInfoWindow reassigns it to whichever
     * marker's window is drawn, so viewClose, onMapLongClick and onPoiSearched remove that marker.
     */
    private Marker AddAddr = null;//创建自定义图标
    /**
     * Read by backIntent and by the retry button of the geocode-failure dialog. It is written by a
     * long press, a location fix, a server position and getInfoWindow for markers not titled with
     * the tianjiadizhi string.
     */
    private LatLng AddrlatLng = null;//选定地址的经纬度
    private PoiResult poiResult; // poi返回的结果
    private Dialog dialogqueing;//确认提示的弹窗
    private PoiSearch poiSearch;
    /**
     * Kept so onPoiSearched can drop results that belong to an earlier query.
     */
    private PoiSearch.Query query;

    LatLng userLatLng = null;
    String myAddr = null;
    /**
     * Address text that initView copies into the info window's edit box each time a window is
     * built.
     */
    String add = "";//地址值

    /**
     * Compared with "1" to choose the zhuyou_wajueji icon; any other value gets tanpuji.
     */
    String vcl_kind = "";//车辆类型
    private String keyWord = "";// 要输入的poi搜索关键字
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Only page 0 is ever requested; each new search resets it.
     */
    private int currentPage = 0;// 当前第一页，从0开始。（POI搜索）
    /**
     * Result payload serialised into the "intentData" extra. It is reused, so keys from an earlier
     * put stay in the map.
     */
    Map<String, Object> mapdata = new HashMap<String, Object>();
    String dizhi = "";//地址
    /**
     * When the "wodepaigong" extra is absent (null), markers use the vehicle or pin icons. Any
     * value, even empty, switches them to the default marker.
     */
    String laiyuan = "";//来源于我的派工

    /*
    点击事件
     */
    @Override
    public void onClick(View v) {
        // These checks are separate ifs, not else-if, so every branch is tested on each click.
        if (v.equals(title_layout_left)) {
            finish();
        }
        if (v.equals(map_SaveCancel)) {

            viewClose();
        }
        if (v.equals(map_saveon)) {//重新选点

            viewClose();
        }
        if (v.equals(map_saveok)) {//确认

            backIntent();
        }
        // Same view as the first check. It builds a cancel payload with mapAddr set to an empty
        // string, result code 0 and no coordinates.
        if (v.equals(title_layout_left)) {

            Intent mIntent = new Intent();
            mapdata.put("mapAddr","");
            mIntent.putExtra("intentData", JsonUtils.toJson(mapdata));
            setResult(0, mIntent);
            finish();
        }
        if (v.equals(searButton)) {

            // The keyword is trimmed, so input made only of spaces counts as empty: it shows the
            // toast and starts no search.
            keyWord = this.searchText.getText().toString().trim();
            if ("".equals(keyWord)) {

                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.qingshurusousuoguanjianzi));
                return;
            } else {
                showProgressDialog();
                // Each button press starts from the first page, whatever was searched before.
                currentPage = 0;
                query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setPageNum(currentPage);// 设置查第一页

                // A new PoiSearch is made per press and the results arrive asynchronously in
                // onPoiSearched, which dismisses the progress dialog shown above.
                poiSearch = new PoiSearch(SeclectAddressActivity.this, query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();// 异步搜索

            }

        }
    }


    /*
    监听地图自定义标记物的点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap on the marker placed from the "dizhi" extra, so no info
        // window or confirm button appears for it. Every other marker falls through to the map's
        // default handling.
        if ("merenweizhi".equals(marker.getTitle())) {//某人位置
            return true;
        } else {
            return false;
        }
    }

    /*
    长按事件
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // Clears the previous selection so only one chosen marker stays on the map.
        if (AddAddr != null) {
            AddAddr.remove();
            AddAddr = null;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));//地图的放大
        // The marker is added and its window requested before the lookup starts, so the edit box
        // that respRegeocode later fills already exists.
        getNewMarker(latLng);
        // Asynchronous. The edit box first shows the title-based text from getInfoWindow, then the
        // geocoded address when mainHandler gets message 1.
        getAddr(latLng.latitude, latLng.longitude);

        // getInfoWindow leaves AddrlatLng alone for tianjiadizhi markers, so this assignment is
        // what backIntent will use after a long press.
        AddrlatLng = latLng;
    }

    //创建新的标记
    public void getNewMarker(LatLng loMarkerOptionss) {

        // Same icon rule as onLocationChanged. The tianjiadizhi title tells getInfoWindow to build
        // add as title plus snippet and keep AddrlatLng.
        if (laiyuan == null) {
            if (vcl_kind.equals("1")) {

                AddAddr = aMap.addMarker(new MarkerOptions().title(getString(R.string.tianjiadizhi)).position(
                        loMarkerOptionss).icon(BitmapDescriptorFactory.fromResource(R.drawable.zhuyou_wajueji)).perspective(true));
            } else {
                AddAddr = aMap.addMarker(new MarkerOptions().title(getString(R.string.tianjiadizhi)).position(
                        loMarkerOptionss).icon(BitmapDescriptorFactory.fromResource(R.drawable.tanpuji)).perspective(true));
            }
        } else {
            AddAddr = aMap.addMarker(new MarkerOptions().title(getString(R.string.tianjiadizhi)).position(
                    loMarkerOptionss).perspective(true).icon(
                    BitmapDescriptorFactory.defaultMarker()));
        }

        // Triggers getInfoWindow, which makes this marker AddAddr and builds the editable window.
        AddAddr.showInfoWindow();
    }

    /*
    逆地址编码获取地址，结果由mainHandler处理
     */
    public void getAddr(double lat, double lon) {
        // Hidden again in respRegeocode once message 1 arrives.
        ProgressUtil.show(this, getString(R.string.zhengzaihuoquweizhi));
        LatLonPoint point = new LatLonPoint(lat, lon);
        // The prepared message has what = 1, so mainHandler sends the result, a JSON string or
        // empty on failure, to respRegeocode.
        new Regeocode(this, mainHandler.obtainMessage(1)).regeocode(point);
    }

    /**
     * Dispatches on what. Case 1 is the tap-selection geocode, case 7 carries a count in arg1 and
     * JSON in obj for respDingWei, and case 8 carries an address string for respRegeocode2. Other
     * values are ignored.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message ms) {
            switch (ms.what) {
                case 1://官方逆地址编码返回结果

                    String regeocode = (String) ms.obj;
                    respRegeocode(regeocode);
                    break;
                case 7://定位接口返回结果
                    int size = ms.arg1;
                    String localation = (String) ms.obj;
                    respDingWei(size, localation);
                    break;
                case 8://定位中-逆地址编码返回结果

                    String regeocode2 = (String) ms.obj;
                    respRegeocode2(regeocode2);
                    break;

            }
        }
    };


    /*
    逆地址编码返回结果
     */
    private void respRegeocode(String regeocode) {

        ProgressUtil.hide();
        // Cleared first so a failed lookup never leaves the previous address in the box.
        map_saveedi.setText("");
        if (StringUtils.isNotEmpty(regeocode)) {
            // Keys are read without regard to case. A missing "botAddr" gives an empty add and an
            // empty box.
            Map<String, Object> resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(regeocode);
            add = MapUtils.getString(resultmap, "botAddr", "");
            map_saveedi.setText(add);

        } else {

            // The dialog's OK button reruns getAddr on AddrlatLng; Cancel removes the selected
            // marker.
            showDialog(getString(R.string.huoquweizhitishi), getString(R.string.huoquweizhishibaichongxinhuoqu));

        }
    }


    /*
    地图 显示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
        // The privacy flags are set here, before init constructs the AMapLocationClient.
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);
        //初始化控件
        title_layout_left = (RelativeLayout) findViewById(R.id.title_layout_left);
        title_tv_menu = (TextView) findViewById(R.id.title_tv_menu);
        title_topbar = (TextView) findViewById(R.id.title_topbar);
        searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);// 输入搜索关键字
        searchText.addTextChangedListener(this);
        searButton = (TextView) findViewById(R.id.searchButton);
        searButton.setOnClickListener(this);
        map = (MapView) findViewById(R.id.map_selectaddress);
        // MapView must get onCreate before init calls getMap; the saved state restores what
        // onSaveInstanceState stored.
        map.onCreate(savedInstanceState);
        // init needs the title views found above, since it sets their text and a click listener.
        init();

        Intent intent = getIntent();
        // Any exception here leaves the remaining extras and the token at their defaults. vcl_kind
        // then stays "", and dizhi stays null only if it was not yet read.
        try {
            dizhi = intent.getStringExtra("dizhi");
            vcl_kind = intent.getStringExtra("vcl_kind");
            laiyuan = intent.getStringExtra("wodepaigong");

            token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Without a "dizhi" extra the screen falls back to a one-shot location fix.
        if (dizhi == null) {
            startLocation();
        } else {
            // The extra is JSON with vcl_la, vcl_lo and vcl_des. Missing coordinates read as 0
            // before conversion.
            Map<String, Object> dizhiMap = JsonUtils.fromJsonToCaseInsensitiveMap(dizhi);
            Double latitude = MapUtils.getDoubleValue(dizhiMap, "vcl_la", 0);
            Double longitude = MapUtils.getDoubleValue(dizhiMap, "vcl_lo", 0);
            LatLng latLng = GpstoGaode.zhuanhuan(SeclectAddressActivity.this, latitude, longitude);
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            // The zero test runs on the converted values from GpstoGaode.zhuanhuan, not on the raw
            // ones.
            if (latitude != 0 && longitude != 0) {
                add = MapUtils.getString(dizhiMap, "vcl_des", "");

                LatLng latLngs = new LatLng(latitude, longitude);
                if (vcl_kind.equals("1")) {

                    // This marker is not stored in AddAddr and does not set AddrlatLng. The
                    // "merenweizhi" title makes onMarkerClick swallow taps on it.
                    aMap.addMarker(new MarkerOptions().position(
                            latLngs).icon(BitmapDescriptorFactory.fromResource(R.drawable.zhuyou_wajueji)).title("merenweizhi").snippet(""));//这个snippet一定要设置不能为null
                } else {
                    aMap.addMarker(new MarkerOptions().position(
                            latLngs).icon(BitmapDescriptorFactory.fromResource(R.drawable.tanpuji)).title("merenweizhi").snippet(""));//这个snippet一定要设置不能为null
                }

                // moveCamera jumps without animation, unlike the long-press path.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 14));//地图的放大

            } else {
                startLocation();
            }
        }


    }


    public void init() {

        title_topbar.setText(getString(R.string.xuanzeweizhi));//标题
        title_tv_menu.setText(getString(R.string.fanhui));//按钮显示为返回
        // The map must be fetched here, after map.onCreate, because every later map call uses
        // aMap.
        aMap = map.getMap();

        try {
            // If this constructor throws, the listener registrations after it are skipped,
            // including the back button's click listener.
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLongClickListener(this);
            title_layout_left.setOnClickListener(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // 初始化定位参数

        mLocationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);

        //更换定位模式 只单次定位
        mLocationOption.setOnceLocation(true);

        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        //GPS优前 WiFi优前 可以设置为true
        mLocationOption.setWifiActiveScan(true);


        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Options are rebuilt on each call. The single result arrives in onLocationChanged, which
        // stops the client after a successful fix.
        mLocationClient.startLocation();
    }

    /**
     * 定位结果回调
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored. A nonzero error code is only logged, so no marker is placed
        // and the user sees no message.
        if (location != null) {
            if (location.getErrorCode() == 0) {

                // Stopped on the first good fix so no further callbacks replace the selection.
                mLocationClient.stopLocation();
                //可在其中解析amapLocation获取相应内容。
                String locationType = location.getLocationType();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                float accuracy = location.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                String date = df.format(new Date(location.getTime()));
                String address = location.getAddress();
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                // Kept in add because getInfoWindow does not overwrite add for markers titled
                // "location", so the edit box shows this address.
                add = location.getAddress();//获取地址
                String cityCode = location.getCityCode();
                String adCode = location.getAdCode();
                LatLng loMarkerOptionss = new LatLng(latitude, longitude);
                // The fix becomes the selection right away, so the confirm button works without a
                // tap or long press.
                AddrlatLng = loMarkerOptionss;
                if (laiyuan == null) {
                    if (vcl_kind.equals("1")) {

                        AddAddr = aMap.addMarker(new MarkerOptions().position(
                                loMarkerOptionss).icon(BitmapDescriptorFactory.fromResource(R.drawable.zhuyou_wajueji)).title("location").snippet(""));//这个snippet一定要设置不能为null
                    } else {
                        AddAddr = aMap.addMarker(new MarkerOptions().position(
                                loMarkerOptionss).icon(BitmapDescriptorFactory.fromResource(R.drawable.tanpuji)).title("location").snippet(""));//这个snippet一定要设置不能为null

                    }

                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loMarkerOptionss, 14));//地图的放大
                } else {
                    AddAddr = aMap.addMarker(new MarkerOptions().position(
                            loMarkerOptionss).icon(BitmapDescriptorFactory
                            .defaultMarker()).title("location").snippet(""));//这个snippet一定要设置不能为null
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loMarkerOptionss, 14));//地图的放大
                }


                // Opens the editable window immediately with the fix's address.
                AddAddr.showInfoWindow();
            } else {
                Log.e("addrlog", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    /**
     * 响应dialog点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialogs are matched by identity against the stored fields; dialogqueing is the one built
        // by showDialog.
        if (dialog == tel_dialog) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                /**
                 * 拨打电话
                 */
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + tv_tel.getText().toString()));
                SeclectAddressActivity.this.startActivity(intent);

            }
            if (which == AlertDialog.BUTTON_NEGATIVE) {
                /**
                 * 取消拨打电话
                 */
                tel_dialog.dismiss();
            }
        }
        if (dialog == dialogqueing) {
            // Retries reverse geocoding at the same point, which again shows the progress
            // indicator and reports through message 1.
            if (which == AlertDialog.BUTTON_POSITIVE) {

                /**
                 * 重新进行逆地址编码
                 */

                getAddr(AddrlatLng.latitude, AddrlatLng.longitude);

            }
            if (which == AlertDialog.BUTTON_NEGATIVE) {
                /**
                 * 取消,清除已选的标记
                 */

                dialogqueing.dismiss();//还原初始状态
                // Cancel drops the selected marker along with the dialog, so the user must pick
                // again.
                AddAddr.remove();
                AddAddr = null;
            }
        }

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /*
    自动搜索
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke and sends a tips request for each, including when the trimmed
        // text is empty.
        String newText = s.toString().trim();

        // 提示搜索
        Inputtips inputTips = new Inputtips(SeclectAddressActivity.this, new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Only code 0 updates the dropdown; other codes leave the previous suggestions in
                // place without a message.
                if (rCode == 0) {// 正确返回
                    List<String> listString = new ArrayList<String>();
                    // Only tip names are kept, so choosing a suggestion just fills the text; the
                    // search button still has to run a POI search.
                    for (int i = 0; i < tipList.size(); i++) {
                        listString.add(tipList.get(i).getName());
                    }
                    // A new adapter replaces the old one on every response, built on the
                    // application context with the route_inputs row layout.
                    ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, listString);
                    searchText.setAdapter(aAdapter);
                    aAdapter.notifyDataSetChanged();

                }
            }
        });

        try {
            // A thrown AMapException is printed and no suggestions are shown for that text.
            inputTips.requestInputtips(newText, "");// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号

        } catch (AMapException e) {
            e.printStackTrace();
        }


    }

    /*
    弹出提示窗口
     */
    private void showDialog(String title, String msg) {


        // The field is overwritten, so only the latest dialog's buttons are recognised by
        // onClick(DialogInterface, int).
        dialogqueing = createDialog(SeclectAddressActivity.this, title, msg);
        dialogqueing.show();


    }

    /*
    定位返回结果，
     */
    private void respDingWei(int size, String userPosition) {

        // A count of 0 means no position: the progress indicator is hidden and a failure toast is
        // shown.
        if (size == 0) {
            ProgressUtil.hide();
            ToastUtil.show(SeclectAddressActivity.this, getString(R.string.dingweishibai));
        } else {
            // Uses a case-sensitive map, so the keys must be exactly "lat" and "lon"; a missing
            // key reads as 0.0.
            Map<String, Object> map = JsonUtils.fromJsonToHashMap(userPosition);
            double mLat = MapUtils.getDoubleValue(map, "lat");
            double mLon = MapUtils.getDoubleValue(map, "lon");

            userLatLng = new LatLng(mLat, mLon);
            // The old phone marker is destroyed so only one stays on the map.
            if (phoneMarker != null) phoneMarker.destroy();

            markerMy(userLatLng);
            // Animates over 300 ms to zoom 15 with tilt and bearing 0.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition
                    (new CameraPosition(userLatLng, 15, 0, 0)), 300, null);


        }
    }

    /**
     * Separate from AddAddr. It is set only by markerMy and never written by backIntent or the
     * selection code.
     */
    Marker phoneMarker;



    /**
     * 手机端为自己当前坐标打点
     */
    private void markerMy(LatLng loMarkerOptionss) {

        // Uses icon_pin when the "wodepaigong" extra is absent and the default marker otherwise.
        if (laiyuan == null) {
            phoneMarker = aMap.addMarker(new MarkerOptions().position(
                    loMarkerOptionss).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_pin)).perspective(true));
        } else {
            phoneMarker = aMap.addMarker(new MarkerOptions().position(
                    loMarkerOptionss).icon(BitmapDescriptorFactory
                    .defaultMarker()).perspective(true));
        }

    }

    /**
     * 逆地址编码返回结果, 获取用户详细地址
     *
     * @param regeocode
     */
    private void respRegeocode2(String regeocode) {
        // Expects respDingWei to have run first, because it dereferences phoneMarker and
        // userLatLng.
        ProgressUtil.hide();
        myAddr = regeocode;
        phoneMarker.destroy();
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition
                (new CameraPosition(userLatLng, 15, 0, 0)), 300, null);

        // Redraws the phone marker at the same position after the camera move.
        markerMy(userLatLng);

    }

    /**
     * 关闭
     */
    private void viewClose() {
        // The null check lets cancel and reselect be pressed repeatedly. AddrlatLng is kept, so
        // only a new selection changes what backIntent returns.
        if (AddAddr != null) {
            AddAddr.remove();
            AddAddr = null;
        }

    }

    /**
     * 设置返回信息-返回地址,经纬度,关闭界面
     */
    private void backIntent() {
        // The user may have edited the box, so the returned address comes from it and not from
        // add.
        String myaddr = map_saveedi.getText().toString().trim();
        Intent mIntent = new Intent();
        // AddrlatLng must be set. A missing "lat" or "lon" in the converted map gives 0 in the
        // result.
        HashMap<String, Double> localmap = GaodetoGps.zhuanhuan(AddrlatLng.latitude, AddrlatLng.longitude);
        double my_la = MapUtils.getDoubleValue(localmap, "lat", 0);
        double my_lo = MapUtils.getDoubleValue(localmap, "lon", 0);
        // Longitude is written to 5 decimals and latitude to 6. For example, 116.4073963 becomes
        // "116.40740" and 39.9041999 becomes "39.904200".
        DecimalFormat dfIm = new DecimalFormat("0.00000");
        String my_lostr = dfIm.format(my_lo);

        DecimalFormat dfIm2 = new DecimalFormat("0.000000");
        String my_lastr = dfIm2.format(my_la);

        mapdata.put("lat", my_lastr);
        mapdata.put("lon", my_lostr);
        // mapAddr and xiangxi both carry the same trimmed edit-box text.
        mapdata.put("mapAddr", myaddr);
        mapdata.put("xiangxi",map_saveedi.getText().toString().trim());
        mIntent.putExtra("intentData", JsonUtils.toJson(mapdata));
        // Result code 1 marks a confirmed pick; the back path uses 0.
        setResult(1, mIntent);
        finish();
    }

    /**
     * 创建确认/取消对话框
     *
     * @param mContext
     * @param title
     * @param message
     * @return
     */

    public Dialog createDialog(SeclectAddressActivity mContext, String title,
                               String message) {
        // The activity is the listener for both buttons, so clicks go to onClick(DialogInterface,
        // int) with BUTTON_POSITIVE or BUTTON_NEGATIVE.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext);
        builder.setTitle(title);
        builder.setMessage(message);


        builder.setPositiveButton(getString(R.string.ok), mContext);
        builder.setNegativeButton(getString(R.string.cancel), mContext);
        Dialog mdialog = builder.create();


        return mdialog;
    }

    /*
    标记的自定义窗口
     */
    public void initView() {
        // A new layout is inflated on every call, so the view fields always point at the latest
        // window. respRegeocode and backIntent work on that one.
        saveAddrlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_map_addrselect_model, null);
        map_saveTop = (TextView) saveAddrlayout.findViewById(R.id.map_SaveTop);
        map_saveedi = (EditText) saveAddrlayout.findViewById(R.id.map_Saveedi);
        map_saveok = (TextView) saveAddrlayout.findViewById(R.id.map_Saveok);
        map_saveon = (TextView) saveAddrlayout.findViewById(R.id.map_Saveon);
        map_SaveCancel = (ImageView) saveAddrlayout.findViewById(R.id.map_SaveCancel);

        // The box starts with whatever add holds when the window is built.
        map_saveedi.setText(add);

        map_saveon.setOnClickListener(this);
        map_SaveCancel.setOnClickListener(this);
        map_saveok.setOnClickListener(this);
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Returning null here leaves the layout from getInfoWindow as the whole window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Any marker whose window is drawn becomes the selection, including POI overlay markers.
        AddAddr = marker;
        // For markers titled "location", add keeps the address already set by the fix or the
        // server lookup.
        if ("location".equals(marker.getTitle())) {
            // 定位标记沿用定位得到的地址

        } else {
            if (getString(R.string.tianjiadizhi).equals(marker.getTitle())) {
                // Long-press markers show title plus snippet until the asynchronous geocode result
                // replaces the box text.
                add = marker.getTitle() + marker.getSnippet();
            } else {
                // Other markers, such as those from the POI overlay, become the returned point,
                // with add built as snippet then title.
                AddrlatLng = marker.getPosition();
                add = marker.getSnippet() + marker.getTitle();
            }

        }
        initView();
        return saveAddrlayout;
    }

    public void showWaiting() {

    }

    public void closeWaiting() {

    }

    /*
    地图暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // MapView needs each lifecycle call forwarded from the activity.
        map.onPause();
    }

    /*
    地图展开
     */
    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    /*
    地图销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Releases the location client created in init.
        mLocationClient.onDestroy();

    }

    /*
    地图保存
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saved bundle is what map.onCreate receives in onCreate.
        map.onSaveInstanceState(outState);
    }


    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches. It cannot be cancelled by the user, so it closes
        // only when onPoiSearched dismisses it.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(getString(R.string.zhengzaisousuo) + "\n" + keyWord);
        progDialog.show();
    }

    /**
     * 兴趣点搜索
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 隐藏进度条对话框
        if (progDialog != null) {
            // Dismissed first, whatever the result code.
            progDialog.dismiss();
        }
        // 搜索poi的结果
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                // Results from an older query are dropped without any message.
                if (result.getQuery().equals(query)) {  // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();  // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();  // 当搜索不到poiitem数据时，会有一些搜索建议，

                    // Only a non-empty POI list clears the selected marker and draws the overlay.
                    // The user then picks by tapping a POI, which runs getInfoWindow.
                    if (poiItems != null && poiItems.size() > 0) {


                        if (AddAddr != null) {
                            AddAddr.remove();
                            AddAddr = null;
                        }

                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        // Zooms the camera so every returned POI is visible.
                        poiOverlay.zoomToSpan();

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // 有建议城市时不提示
                    } else {
                        // Shown only when there are neither POIs nor suggested cities.
                        ToastUtil.show(SeclectAddressActivity.this,
                                R.string.no_result);
                    }
                }
            } else {
                ToastUtil.show(SeclectAddressActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            // Code 27 maps to the network-error string and 32 to the key-error string. Any other
            // code appends its number to the generic error text.
            ToastUtil.show(SeclectAddressActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(SeclectAddressActivity.this, R.string.error_key);
        } else {
            ToastUtil.show(SeclectAddressActivity.this, getString(R.string.error_other)
                    + rCode);
        }
    }





    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }

    /**
     * 请求获取用车位置
     */
    private void getVclLocationList(String userid, String vcl_id) {

        // The indicator is hidden first thing in the callback, whatever the response.
        ProgressUtil.show(SeclectAddressActivity.this,getString(R.string.zhengzaihuoquweizhi));
        Map<String, String> data = new HashMap<String, String>();
        data.put("userid", userid);
        data.put("vcl_id", vcl_id);
        Map<String, String> params = new HashMap<String, String>();
        params.put("fun", getString(R.string.getVclLocation));//获取车辆位置
        params.put("vst", "3");//设备类型
        params.put("ver", getString(R.string.getVclLocation_ver));
        params.put("token", token);
        // The data map is serialised to a JSON string and nested as a string value inside the
        // outer params JSON.
        params.put("data", JsonUtils.toJson(data));
        // The first argument matches the name of the callback method below.
        SpringHttpsPostTask task = new SpringHttpsPostTask(
                "getVclLocationListListCallback", this);
        task.execute(JsonUtils.toJson(params));

    }

    /**
     * 地址列表<br>
     * func:getVclLocation
     * @param json
     */
    public void getVclLocationListListCallback(String json) {
        // Called with the raw response; a blank string is ignored apart from hiding the indicator.
        ProgressUtil.hide();
         /*
		 *-1服务器异常 0正常返回 1提试异常 2数据返回为空 3网络原因访问 4参数错误，更新接口
		 */
        if (StringUtils.isNotBlank(json)) {
            Map<String, Object> jsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(json);
            // A missing resultCode reads as 0 and takes the success path.
            int resultCode = MapUtils.getIntValue(jsonMap, "resultCode", 0);
            switch (resultCode) {
                case -1:

                    ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_SYS_902));
                    break;
                case 0:
                    String resultContent = MapUtils.getString(jsonMap, "resultContent", "");
                    if (StringUtils.isNotBlank(resultContent)) {
                        //有列表数据
                        Map<String, Object> jsonMapRes = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);

                        //处理同步业务分类提示信息
                        Map<String, Object> tStatus = MapUtils.getMap(jsonMapRes, "status", new HashMap<String, Object>());
                        // A missing status block defaults to code 200, so the position is read
                        // anyway.
                        int code = MapUtils.getIntValue(tStatus, "code", 200);

                        switch (code) {
                            case 200://0成功

                                Map<String, Object> contentMap = MapUtils.getMap(jsonMapRes, "data", new HashMap<String, Object>());
                                Map<String, Object> ggMap = MapUtils.getMap(contentMap, "vcl_position"
                                        , new HashMap<String, Object>());
                                // If either coordinate is 0 or missing, the screen falls back to a
                                // location fix.
                                double lon = MapUtils.getDouble(ggMap, "vcl_lo", (double) 0);
                                double lat = MapUtils.getDouble(ggMap, "vcl_la", (double) 0);//0
                                if (lat != 0 && lon != 0) {
                                    add = MapUtils.getString(ggMap, "vcl_des", "");
                                    LatLng latLngs = new LatLng(lat, lon);
                                    AddrlatLng = latLngs;

                                    // Always uses the zhuyou_wajueji icon. The "location" title
                                    // keeps add equal to vcl_des in the info window.
                                    AddAddr = aMap.addMarker(new MarkerOptions().position(
                                            latLngs)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhuyou_wajueji))
                                            .title("location")
                                            .snippet(""));//这个snippet一定要设置不能为null
                                    aMap.moveCamera(CameraUpdateFactory
                                            .newLatLngZoom(latLngs, 14));
                                    AddAddr.showInfoWindow();
                                } else {
                                    startLocation();
                                }
                                break;

                            // Code 400 also falls back to the device's location fix instead of
                            // showing an error.
                            case 400://参数错误
                                startLocation();
                                break;
                            case 401://token错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            case 403://校验失败

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            case 404://资源未找到

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900://其他错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901://工作数据错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_WORK_901));
                                break;
                            case 902://系统错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                            case 903://权限错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            // Unlisted status codes show the same text as 902.
                            default://未确定错误

                                ToastUtil.show(SeclectAddressActivity.this, getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }

                    }
                    break;
                // Code 1 shows nothing. Code 2 and any other unlisted resultCode also end without
                // a message.
                case 1:
                    // 不做提示
                    break;
                case 3:

                    ToastUtil.show(SeclectAddressActivity.this, getString(R.string.ERROR_NETWORK));
                    break;
                case 4:

                    ToastUtil.show(SeclectAddressActivity.this, getString(R.string.ERROR_PARAM));
                    break;
            }
        }

    }

}
