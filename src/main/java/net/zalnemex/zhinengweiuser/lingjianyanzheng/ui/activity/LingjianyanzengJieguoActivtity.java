/*
 * Shows the result of scanning a part's QR code: the part's details and a paged list of earlier
 * scans of that part. Once the raw QR text passes the four-field check, a location fix is
 * requested, and its result arrives on mainHandler as message 7. That message splits out the part
 * number and serial, sends the part lookup, and starts a pull-down refresh that loads the first
 * history page. Both requests are sent through LingjianyanzhengControlFactory as a JSON envelope
 * (fun, vst, ver, token and a JSON-encoded data string), naming scanPartQRCodeCallback or
 * scanPartHistoryCallback as the reply handler. page, hasjiazai and Flag_hasjiazai link the
 * history replies to the pull-to-refresh state that closeWaiting settles.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.map.LocationForPosition;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter.SaomiaojiluListAdapter;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.bean.FuWuGuanLiSaoMaoPart;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.control.LingjianyanzhengControlFactory;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Pull-down reloads the scan history from page 1 and pull-up fetches the next page.
 */
public class LingjianyanzengJieguoActivtity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
	TextView title_topbar;//中间标题
	TextView title_tv_menu;//左侧标题
	RelativeLayout title_layout_left;//左侧导航
	PullToRefreshListView saomiaojilu_listview;//扫描记录的列表
	RelativeLayout relative_saomiaojilu;//扫描记录
	LinearLayout LinearLayout_youjieguo;//有结果
	TextView tv_wujieguo;//无结果
	TextView tv_title;//上面标题
	TextView title_tv_right;//右侧标题
	View layout_lishilingjiansaomiaocishu;//历史零件扫描次数


	View llCusHeader;
	TextView tv_lingjianhao;//零件号
	TextView tv_lingjianmingcheng;//零件名称
	TextView tv_shiYongJiXing;//适用机型
    TextView tv_lishilingjiansaomiaocishu;//历史零件扫描次数
	TextView tv_lishilingjianshiyongcishu;//历史零件使用次数
	private SaomiaojiluListAdapter SaomiaojiluListAdapter;
	/**
	 * True only while a part lookup is being sent, so showWaiting shows the progress dialog for
	 * that lookup and not for history pages.
	 */
	private boolean isShowLoading = false;

	Map<String, Object> dataMap = new HashMap<>();
	Map<String, Object> resultXiaoxiDatamap = new HashMap<String, Object>();
	private List<Map<String, Object>> dataArrays = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based history page number: pull-down resets it to 1 and pull-up increments it before the
	 * request.
	 */
	private int page = 1;
	/**
	 * Rows requested per history page; closeWaiting compares each reply's row count against it to
	 * detect the last page.
	 */
	private int page_size = 20;
	String token;	String userId;

	String part_no;//配件号
	String serialNum;//序列号

	String serno;

	/**
	 * 系统网络扫码的结果
	 */
	FuWuGuanLiSaoMaoPart qrCodeData;
	String qrCodeContent;
	String erweimabihao;
	/**
	 * Sent as "allcode" in history requests, with null sent as "".
	 */
	String result;
	/**
	 * Raw QR text; it is used only when it splits on commas into exactly four fields, the third
	 * being the part number and the fourth the serial.
	 */
	String erweima;
	double vcl_lo;
	double vcl_la;

	/**
	 * Row count of the most recent history reply.
	 */
	int hasjiazai=0;
	/**
	 * Set by the first history reply, whatever its content; until then closeWaiting only hides the
	 * progress dialog.
	 */
	boolean Flag_hasjiazai=false;

    /**
     * The four-field check runs before the titles are set, and the titles are set even when the QR
     * format is rejected.
     */
    void init() {
        getDataFromparent();
        initView();
	}

	private void getDataFromparent() {
		// Example: "a,b,P1,S9" splits into 4 fields and passes; "a,b,P1" or "a,b,P1,S9,x" shows
		// the format-error toast, and no location or request follows.
		if (!TextUtils.isEmpty(erweima) && erweima.split(",").length==4) {
				userId= SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
				token= SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
				// Location is started whether or not permission is granted; a denial only adds a
				// toast. The fix is delivered as message 7 to mainHandler.
				PermissionsTool.requestPermiss(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsTool.PerMissionCallBack() {
					@Override
					public void permissIsPass(String[] permissions, boolean b) {
						if(!b){
							ToastUtil.show(LingjianyanzengJieguoActivtity.this,"没有定位权限");
						}
						LocationForPosition mapUtil = new LocationForPosition(mainHandler.obtainMessage(7), LingjianyanzengJieguoActivtity.this);
						mapUtil.StartMapLocation();
					}
				},this);

				((ViewGroup) llCusHeader.getParent()).removeView(llCusHeader);
				// Pull-up is what requests the following history pages.
				saomiaojilu_listview.setPullLoadEnabled(true);
				saomiaojilu_listview.setOnRefreshListener(this);

				SaomiaojiluListAdapter = new SaomiaojiluListAdapter(this, dataArrays, llCusHeader);
				saomiaojilu_listview.setAdapter(SaomiaojiluListAdapter);
				layout_lishilingjiansaomiaocishu.setVisibility(View.VISIBLE);
		}else{
			ToastUtil.show(this,"二维码格式错误");
		}


	}

	private void initView() {
		title_tv_menu.setText(getString(R.string.lingjiansaoma));
		title_topbar.setText(getString(R.string.chaxunjieguo));

	}


	private void scanPartQRCode(String mapxy, String qrcode) {
		Map<String, Object> map = null;
		try {
			// Parses the location JSON with case-insensitive keys; if parsing fails, an empty map
			// is used, so lon and lat are sent as "".
			map = JsonUtils.fromJsonToCaseInsensitiveMap(mapxy);
		} catch (Exception e) {
			e.printStackTrace();
			map = new HashMap<>();
		}
		// 组装请求参数
		Map<String, Object> map_dateValue = new HashMap<String, Object>();
		map_dateValue.put("userid", userId);
		// A null QR string is sent as "", so the key is always present.
		if (qrcode != null)
			map_dateValue.put("qrcode", qrcode);
		else
			map_dateValue.put("qrcode", "");
		map_dateValue.put("vcl_lo", MapUtils.getString(map,"lon",""));
		map_dateValue.put("vcl_la", MapUtils.getString(map,"lat",""));

		Map<String, Object> map_dateSource = new HashMap<String, Object>();
		map_dateSource.put("fun", this.getString(R.string.scanPartQRCode));
		map_dateSource.put("vst", "3");
		map_dateSource.put("ver", this.getString(R.string.scanPartQRCode_ver));
		map_dateSource.put("token", token);
		// The inner parameters travel as a JSON string inside the envelope, so the data value is
		// JSON-encoded twice.
		map_dateSource.put("data", JsonUtils.toJson(map_dateValue));
		this.isShowLoading = true;
		// The reply goes to scanPartQRCodeCallback, which the caller names by string.
		LingjianyanzhengControlFactory.getControl().scanPartQRCode("scanPartQRCodeCallback", this, JsonUtils.toJson(map_dateSource));
	}

	/**
	 * Reads the part-lookup reply: an outer resultCode for the transport, then a status code and
	 * data inside resultContent.
	 */
	public void scanPartQRCodeCallback(String backStr) {

		if (StringUtils.isNotBlank(backStr)) {
			Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(backStr);
			// A missing resultCode reads as 0 and is treated as success; codes other than 0, -1,
			// 1, 3 and 4 are ignored without any message.
			int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
			switch (resultCode) {
				case 0:

					String resultContent = MapUtils.getString(map, "resultContent", "");
					if (StringUtils.isNotBlank(resultContent)) {
						Map<String, Object> mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
						Map<String, Object> status = MapUtils.getMap(mapResult, "status", new HashMap<String, Object>());
						// A missing status code reads as 200, so a reply without status is handled
						// as success.
						int retcode = MapUtils.getIntValue(status, "code", 200);
						String msg = MapUtils.getString(status, "detail", "");
						switch (retcode) {
							case 200:
								Map<String, Object> data = MapUtils.getMap(mapResult, "data", new HashMap<String, Object>());

								qrCodeData = FuWuGuanLiSaoMaoPart.parseFromMap(data);//数据解析

								// The serial taken from the QR text replaces whatever serial the
								// server returned.
								qrCodeData.setPartSn(serialNum);


								//右侧标题
								title_tv_right.setVisibility(View.VISIBLE);

								// An empty part number shows the no-result text and returns early,
								// which skips the adapter refresh below.
								if (qrCodeData != null && !TextUtils.isEmpty(qrCodeData.getPartNo())) {
									//有结果
									LinearLayout_youjieguo.setVisibility(View.VISIBLE);
									tv_lingjianhao.setText(qrCodeData.getPartNo());
									tv_lingjianmingcheng.setText(qrCodeData.getPartName());
									tv_shiYongJiXing.setText(qrCodeData.getPartApplyModel());
									tv_lishilingjiansaomiaocishu.setText(qrCodeData.getScanCount());
									tv_lishilingjianshiyongcishu.setText(qrCodeData.getPartUseTimes());

								} else {
									//无结果
									tv_wujieguo.setVisibility(View.VISIBLE);
									return;
								}

								break;
							default:
								// The server's detail text is preferred; only when it is empty is
								// the code mapped to a local message, and unlisted codes use the
								// 902 text.
								if (TextUtils.isEmpty(msg)) {
									switch (retcode) {
										case 400:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_PARAM_400));
											break;
										case 401:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_TOKEN_401));
											break;
										case 403:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_VERIFY_403));
											break;
										case 404:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_NOTFOUND_404));
											break;
										case 900:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_OTHER_900));
											break;
										case 901:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_WORK_901));
											break;
										case 902:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
											break;
										case 903:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_PERMISSION_903));
											break;
										default:
											ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
											break;
									}
								} else {
									ToastUtil.show(this, msg);
								}
								break;
						}
						// Redraws the list, header included, after a success with a part number or
						// after an error message.
						SaomiaojiluListAdapter.notifyDataSetChanged();
					}
					break;
				case -1:
					ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
					break;
				case 3:
					// 网络异常
					ToastUtil.show(this, this.getString(R.string.ERROR_NETWORK));
					break;
				case 4:
					// 参数异常
					ToastUtil.show(this, this.getString(R.string.ERROR_PARAM));
					break;
				// resultCode 1 shows nothing.
				case 1:
					break;
			}
		}
	}

    /**
     * Closes the screen when the left navigation is tapped; other views are ignored.
     */
    void clickk(View view){
    	if (view.getId() == R.id.title_layout_left) {
			finish();//返回

		}
	}



	// 定位完成后解析二维码并请求零件信息，消息内容为定位结果的JSON
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 7 is the message id that getDataFromparent attached to the location request.
			if (msg.what == 7) {
				try {
					// Example: "a,b,P1,S9\r\n" gives part_no "P1" and serialNum "S9\r\n", and the
					// line break is then removed to leave "S9".
					String[] strings=erweima.split(",");
					part_no=strings[2];
					serialNum=strings[3];
					if (serialNum.contains("\r\n")) {
						serialNum = serialNum.replace("\r\n", "");
					}


				}catch (Exception e){
					e.printStackTrace();
					part_no="";
				}

				// msg.obj carries the location result as JSON, which scanPartQRCode reads for lon
				// and lat.
				scanPartQRCode((String) msg.obj, erweima);
				// Starts a pull-down refresh after 50 ms, which reaches onPullDownToRefresh and
				// loads history page 1 alongside the part lookup.
				saomiaojilu_listview.doPullRefreshing(true, 50L);
			}
		}
	};

	public void showWaiting() {
		if (this.isShowLoading) {
			ProgressUtil.show(LingjianyanzengJieguoActivtity.this, getString(R.string.loading));
		}
	}

	/**
	 * Ends both refresh indicators once a history reply has arrived, then stops paging after a
	 * short page. Example: with page_size 20, a reply of 7 rows gives 7 < 20, so pull-up is turned
	 * off. If page 1 returns 0 rows, the list is empty and paging stays on.
	 */
	public void closeWaiting() {
		if (Flag_hasjiazai) {
			this.saomiaojilu_listview.onPullDownRefreshComplete();
			this.saomiaojilu_listview.onPullUpRefreshComplete();
			if (hasjiazai<page_size&&dataArrays.size()>0){
				saomiaojilu_listview.setHasMoreData(false);
			}
		}

		ProgressUtil.hide();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// Pull-down restarts from page 1; the reply clears the list for page 1.
		page = 1;
		scanPartHistory();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		// Incremented before the request, so the request asks for the next page.
		page++;
		scanPartHistory();
	}


	/**
	 * 获取扫码记录
	 */
	private void scanPartHistory() {
		// History loads use the list's own refresh indicator instead of the progress dialog.
		this.isShowLoading = false;
		Map<String, Object> map_dateValue = new HashMap<String, Object>();
		map_dateValue.put("userid", userId);
		// Only the part number taken from the QR text is sent as qrcode, not the whole QR string
		// used by the lookup.
		map_dateValue.put("qrcode", part_no);
		if (result != null){
			map_dateValue.put("allcode", result);}
		else{
			map_dateValue.put("allcode", "");}
		map_dateValue.put("page_size", page_size);
		map_dateValue.put("page", page);
		map_dateValue.put("serno", this.serialNum);

		Map<String, Object> map_dateSource = new HashMap<String, Object>();
		map_dateSource.put("fun", this.getString(R.string.scanPartHistory));
		map_dateSource.put("vst", "3");
		map_dateSource.put("ver", this.getString(R.string.scanPartHistory_ver));
		map_dateSource.put("token", token);
		map_dateSource.put("data", JsonUtils.toJson(map_dateValue));
		LingjianyanzhengControlFactory.getControl().scanHistory("scanPartHistoryCallback", this, JsonUtils.toJson(map_dateSource));
	}



	public void scanPartHistoryCallback(String backStr) {
		// Set before any check, so a blank or failed reply still lets closeWaiting finish the
		// refresh indicators.
		Flag_hasjiazai=true;
		if (StringUtils.isNotBlank(backStr)) {
			Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(backStr);
			int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
			switch (resultCode) {
				case 0:
					String resultContent = MapUtils.getString(map, "resultContent", "");
					if (StringUtils.isNotBlank(resultContent)) {
						Map<String, Object> mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
						Map<String, Object> status = MapUtils.getMap(mapResult, "status", new HashMap<String, Object>());
						// A missing status code reads as 200.
						int retcode = MapUtils.getIntValue(status, "code", 200);
						switch (retcode) {
							case 200:
								tv_title.setVisibility(View.VISIBLE);
								Map<String, Object> data = MapUtils.getMap(mapResult, "data", new HashMap<String, Object>());
								String scan_count =  MapUtils.getString(data, "scan_count", "");
								// The right title reads as the two string resources around
								// scan_count, which is empty when the server omits it.
								title_tv_right.setText(getString(R.string.gongsaomiao) +scan_count+getString(R.string.ci));
								//扫码记录+总数

								List<Map<String,Object>> scan_his_list = new ArrayList<>();
								// If scan_his_list is absent, the empty list is kept, so hasjiazai
								// becomes 0.
								scan_his_list =   (List<Map<String, Object>>) MapUtils.getObject(data, "scan_his_list", scan_his_list);
								hasjiazai=scan_his_list.size();
								// Page 1 replaces the list and later pages append, so a pull-down
								// never duplicates rows.
								if (page==1){
									dataArrays.clear();
								}
								dataArrays.addAll(scan_his_list);
								SaomiaojiluListAdapter.notifyDataSetChanged(dataArrays,false);

								break;
							case 400:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_PARAM_400));
								break;
							case 401:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_TOKEN_401));
								break;
							case 403:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_VERIFY_403));
								break;
							case 404:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_NOTFOUND_404));
								break;
							case 900:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_OTHER_900));
								break;
							case 901:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_WORK_901));
								break;
							case 902:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
								break;
							case 903:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_PERMISSION_903));
								break;
							default:
								ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
								break;
						}
					}
					break;
				// -1 uses the same text as status 902.
				case -1:
					ToastUtil.show(this, this.getString(R.string.NET_FAIL_SYS_902));
					break;
				case 3:
					// 网络异常
					ToastUtil.show(this, this.getString(R.string.ERROR_NETWORK));
					break;
				case 4:
					// 参数异常
					ToastUtil.show(this, this.getString(R.string.ERROR_PARAM));
					break;
				case 1:
					break;
			}
		}
	}
}
