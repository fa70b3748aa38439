/*
 * Shows the progress of one repair service as a pull-to-refresh list and lets the user submit an
 * evaluation of it. inits parses the JSON passed in intentData into mapdata, reads the user id and
 * token, wires the list and adapter, then either fetches the saved evaluation first (status 5) or
 * goes straight to the progress list. Each request goes to the ShebeiControlFactory control
 * together with the name of a callback method in this class, and that callback parses the response
 * envelope. The progress callback rebuilds dataArray and the adapter. The adapter calls back into
 * pingjiaResult to submit ratings and into fuwuOnClick to open the report screen.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.BaseInterface;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.dashline.FuwuOnclickListener;
import net.zalnemex.zhinengwei.dashline.PingjiaResult;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.adapter.NewDashlineCommonAdapter;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 故障维修信息页面
 */
public class FuWujinzhanActivity extends BaseActivity implements NewDashlineCommonAdapter.DashlineCommonAdapterInterface,PullToRefreshBase.OnRefreshListener,FuwuOnclickListener,BaseInterface{
	public PullToRefreshListView dashline_list;
	public RelativeLayout title_layout_left;
	public TextView title_tv_menu;
	public TextView title_topbar;
	/**
	 * Raw JSON string injected from the launching intent's extra; when the extra is absent it
	 * stays null and mapdata stays an empty map.
	 */
	String intentData;
	private NewDashlineCommonAdapter adapter;
	String userid;
	String token;
	String userphone;

	// 服务数据集合
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	
	/**
	 * Case-insensitive map parsed from intentData; its service_id is sent with each request, and
	 * s_status and isconfirm are passed on to the report screen.
	 */
	Map<String, Object> mapdata = new HashMap<String, Object>();
	
	String  sort_type="1";//排序  0:倒序  其他：正序
	
	private boolean isShowLoading = false;
	
	/**
	 * Service status read from mapdata; MapUtils.getIntValue yields 0 when the key is missing or
	 * not numeric, so that case takes the progress-only path.
	 */
	int s_status = 0;
	
	/**
	 * Evaluation record filled by getEvaluateAction; it stays empty unless that call returns code
	 * 200, and getEvolveListBack shows it only when it is non-empty.
	 */
	Map<String, Object> dataMaps = new HashMap<String, Object>();
	
	public void inits() {
		title_tv_menu.setText(R.string.weihu);
		title_topbar.setText(getString(R.string.fuwujinzhan));
		if(intentData!=null){
			mapdata = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);
		}
		userid = SystemConfigFactory.getInstance(FuWujinzhanActivity.this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(FuWujinzhanActivity.this).getSystemConfig().getToken();
		dashline_list.setPullLoadEnabled(true);
		dashline_list.setOnRefreshListener(this);
		adapter = new NewDashlineCommonAdapter(FuWujinzhanActivity.this,1);
		adapter.setFuwuOnclickListener(this);
		adapter.setIDashlineAdapterInterface(this);
		dashline_list.setAdapter(adapter);
		// Starts a pull-down refresh on the list after a 500 ms delay.
		dashline_list.doPullRefreshing(true, 500);
		
		s_status = MapUtils.getIntValue(mapdata, "s_status");
		// Status 5 loads the saved evaluation first, and getEvaluateAction calls initdata on
		// success, so dataMaps is filled before the progress list is rebuilt. Example: s_status 5
		// runs getEvaluate, then a 200 reply runs initdata; s_status 3 runs initdata only.
		if(s_status==5){
			getEvaluate();//获取评价
		}else{
			initdata();//获取服务进展
		}
	}
	
	/**
	 * 获取评价
	 */
	public void getEvaluate(){
		// Builds a two-level request: this inner map is serialized into the data field of an outer
		// envelope that carries function name, vst, ver and token.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userid", userid);
		map.put("service_id", MapUtils.getString(mapdata, "service_id"));
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("fun", getString(R.string.getEvaluate));
		params.put("vst", "3");
		params.put("ver", "1.1");
		params.put("token", token);
		params.put("data", JsonUtils.toJson(map));
	   // The first argument names getEvaluateAction, the method in this class that receives the
	   // response.
	   ShebeiControlFactory.getControl().getEvaluate("getEvaluateAction", FuWujinzhanActivity.this, JsonUtils.toJson(params));
	}
	
	/**
	 * Parses the response envelope. resultCode (0 when absent) gives the transport outcome, and
	 * for 0 the status.code inside the resultContent JSON gives the server outcome. Codes -1, 3
	 * and 4 show a toast, while blank input, code 1 and unlisted codes show nothing.
	 */
	public void getEvaluateAction(String res){
		if (StringUtils.isNotBlank(res)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(res);
			int resultStatus = MapUtils.getIntValue(resultMap, "resultCode", 0);
			switch (resultStatus) {
			case -1:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(resultMap, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					// A missing status map or code defaults to 200, so a content body without
					// status counts as success. Example: a body holding only a data object gives
					// code 200.
					int code = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (code) {
					case 900:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 404:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 403:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 401:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 400:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 200:
						// Keeps the evaluation for getEvolveListBack to prepend, then requests the
						// progress list.
						dataMaps = MapUtils.getMap(contentMap,"data", new HashMap<String, Object>());
						initdata();//获取服务进展
						break;
					default:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_PARAM));
				break;
			}
		}
	}
	
	/**
	 * Requests the progress list for service_id. inits, getEvaluateAction and both pull gestures
	 * use it, and getEvolveListBack receives the result.
	 */
	public void initdata(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userid", userid);
		map.put("service_id", MapUtils.getString(mapdata, "service_id"));
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("fun", getString(R.string.getEvolveList));
		params.put("vst", "3");
		params.put("ver", getString(R.string.versioncode_1_1));
		params.put("token", token);
		params.put("data", JsonUtils.toJson(map));
	   ShebeiControlFactory.getControl().getEvolveList("getEvolveListBack", FuWujinzhanActivity.this, JsonUtils.toJson(params));
	}
	
	/**
	 * Handles the envelope the same way as getEvaluateAction; only the 200 branch differs,
	 * rebuilding the list.
	 */
	public void getEvolveListBack(String res){
		if (StringUtils.isNotBlank(res)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(res);
			int resultStatus = MapUtils.getIntValue(resultMap, "resultCode", 0);
			switch (resultStatus) {
			case -1:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(resultMap, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					int code = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (code) {
					case 900:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 404:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 403:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 401:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 400:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 200:
						// The list is cleared first so a refresh replaces the rows rather than
						// appending. Example: one evaluation plus 3 progress entries gives 4 rows,
						// with the evaluation first.
						dataArray.clear();
						if(dataMaps.size()>0){
							dataMaps.put("pro_stage", 91);//评价数据使用固定的进度阶段91
							dataArray.add(dataMaps);//评价数据放在进展列表最前
						}
						Map<String, Object> data = MapUtils.getMap(contentMap,"data", new HashMap<String, Object>());
						List<Map<String, Object>> progress_list = new ArrayList<Map<String, Object>>();
						// Falls back to the empty list when progress_list is missing; a value of
						// another type would fail this cast with a ClassCastException.
						progress_list = (List<Map<String, Object>>) MapUtils.getObject(data, "progress_list", progress_list);
						dataArray.addAll(progress_list);
						// A new adapter is created and attached on each success, replacing the one
						// from inits, so both listeners have to be set again here.
						adapter = new NewDashlineCommonAdapter(FuWujinzhanActivity.this,1);
						adapter.setFuwuOnclickListener(FuWujinzhanActivity.this);
						adapter.setIDashlineAdapterInterface(FuWujinzhanActivity.this);
						dashline_list.setDividerHeight(0);
						dashline_list.setAdapter(adapter);
						// checkState receives true unless sort_type is "0"; with the default "1"
						// it receives true.
						adapter.notifyDataSetChanged(adapter.checkState(dataArray, !sort_type.equals("0")), false);
						break;
					default:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_PARAM));
				break;
			}
		}
	}
	
	/**
	 * Parses a response envelope the same way as getEvaluateAction, showing a toast for each
	 * failure code.
	 */
	public void aftergetNet(String res){
		if (StringUtils.isNotBlank(res)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(res);
			int resultStatus = MapUtils.getIntValue(resultMap, "resultCode", 0);
			switch (resultStatus) {
			case -1:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(resultMap, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					int code = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (code) {
					case 900:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 404:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 403:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 401:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 400:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 200:
						Map<String, Object> data = MapUtils.getMap(contentMap,"data", new HashMap<String, Object>());
						break;
					default:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_PARAM));
				break;
			}
		}
	}
	
	/**
	 * Handles the title-bar back area, which onViewChanged binds; clicks on other views are
	 * ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.title_layout_left) {
			finish();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	@Override
	public void pingjiaResult(PingjiaResult result) {
		String sos_skill = result.getJinengReslult();
		String sos_timely = result.getJishixingReslult();
		String sos_manner = result.getTaiduReslult();
		String sos_satisfied = result.getManyiduReslult();
		userid = SystemConfigFactory.getInstance(FuWujinzhanActivity.this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(FuWujinzhanActivity.this).getSystemConfig().getToken();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userid", userid);
		map.put("service_id", MapUtils.getString(mapdata, "service_id"));
		map.put("skill",sos_skill);
		map.put("timely",sos_timely);
		map.put("manner",sos_manner);
		map.put("satisfied",sos_satisfied);
		map.put("opinion", result.getYijianContent());
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("fun", "setEvaluate");
		params.put("vst", "3");
		params.put("ver", getString(R.string.banbenhao));
		params.put("token", token);
		params.put("data", JsonUtils.toJson(map));
		ShebeiControlFactory.getControl().setEvaluate("setEvaluateBack", FuWujinzhanActivity.this, JsonUtils.toJson(params));
	}
	
	/**
	 * On code 200 shows a confirmation toast and closes the screen; on a failure the screen stays
	 * open and shows a toast.
	 */
	public void setEvaluateBack(String res){
		if (StringUtils.isNotBlank(res)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(res);
			int resultStatus = MapUtils.getIntValue(resultMap, "resultCode", 0);
			switch (resultStatus) {
			case -1:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
				break;
			case 0:
				String resultContent = MapUtils.getString(resultMap, "resultContent", "");
				if (StringUtils.isNotBlank(resultContent)) {
					Map<String, Object> contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
					int code = MapUtils.getIntValue(MapUtils.getMap(contentMap, "status", new HashMap<String, Object>()), "code", 200);
					switch (code) {
					case 900:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_OTHER_900));
						break;
					case 901:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_WORK_901));
						break;
					case 902:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					case 903:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
						break;
					case 404:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
						break;
					case 403:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
						break;
					case 401:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
						break;
					case 400:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_PARAM_400));
						break;
					case 200:
						Map<String, Object> data = MapUtils.getMap(contentMap,"data", new HashMap<String, Object>());
						Toast.makeText(this, "评价成功", Toast.LENGTH_LONG).show();
						finish();
						break;
					default:
						ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.NET_FAIL_SYS_902));
						break;
					}
				}
				break;
			case 1:
				break;
			case 3:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_NETWORK));
				break;
			case 4:
				ToastUtil.show(FuWujinzhanActivity.this, getString(R.string.ERROR_PARAM));
				break;
			}
		}
	}
	
	public void showWaiting() {
		// isShowLoading starts false and is not changed in this class, so the dialog stays hidden.
		if (isShowLoading) {
			ProgressUtil.show(FuWujinzhanActivity.this, R.string.loading);
		}
	}

	public void closeWaiting() {
		// Ends both the pull-down and the pull-up indicator, since either gesture may have started
		// the request, then hides the progress dialog.
		dashline_list.onPullDownRefreshComplete();
		dashline_list.onPullUpRefreshComplete();
		ProgressUtil.hide();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initdata();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		initdata();
		// Re-renders the current dataArray at once; the reloaded list arrives later through
		// getEvolveListBack.
		adapter.notifyDataSetChanged(adapter.checkState(dataArray, !sort_type.equals("0")), false);
	}

	@Override
	public void fuwuOnClick(View v) {
		// Acts only on the report link with a non-null tag, passing s_status, service_id and
		// isconfirm as JSON in the baogao extra to the report screen.
		if (v.getId()==R.id.baogaolianjie) {
			if (v.getTag() != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("s_status", s_status);
				map.put("service_id", MapUtils.getString(mapdata, "service_id"));
				map.put("isconfirm", MapUtils.getString(mapdata, "isconfirm"));
				Integer i = (Integer) v.getTag();
				Intent intent = WeixiubaogaoActivity_.intent(FuWujinzhanActivity.this).get();
				intent.putExtra("baogao", JsonUtils.toJson(map));
				startActivity(intent);
			}
		}
	}
}
