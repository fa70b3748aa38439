/*
 * Shows a list of maintenance cycles for one vehicle and returns the tapped cycle to the screen
 * that opened it. afterViews first runs inSetData, which sets the title, binds the adapter to
 * maintain_list and reads the user id, token and the "vcl_id" extra. It then runs
 * getMaintainCycle, which sends those values and names getMaintainCycleAction as the handler for
 * the response. That handler hides the progress, appends the parsed beans to the shared list and
 * shows a toast for each error code. onItemClick puts the chosen cycle's id and text into result
 * code 10 and closes the screen.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.BaoyangAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.MaintainCycleBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.baoyang_listview)
public class BaoyangActivity extends BaseActivity implements OnItemClickListener{
	@ViewById(R.id.BaoyangActivity_listview)
	XListView BaoyangActivity_listview;
	@ViewById(R.id.title_layout_left)
	RelativeLayout malfun_left;//标题栏左按键
	@ViewById(R.id.title_topbar)
	TextView malfun_topbar;
	@ViewById
	TextView title_tv_menu;
	@ViewById(R.id.title_tv_right)
	TextView malfun_right;
	/**
	 * The same list object is handed to the adapter in inSetData, grown by getMaintainCycleAction
	 * before notifyDataSetChanged, and indexed by list position in onItemClick.
	 */
	List<MaintainCycleBean> maintain_list =new ArrayList<MaintainCycleBean>();
	/**
	 * Stays "" when the intent carries no extras; if extras exist but lack "vcl_id",
	 * getStringExtra returns null and null is sent instead.
	 */
	private String vcl_id="";
	private String userid="";
	private String token="";
	BaoyangAdapter adapter;
    @AfterViews
    public void afterViews() {
    	// Must run before getMaintainCycle, because it fills userid, token and vcl_id for the
    	// request and creates the adapter that the response handler notifies.
    	inSetData();
    	getMaintainCycle();
    }
	private void inSetData() {
    	malfun_topbar.setText(getString(R.string.xuanzebaoyang));
    	title_tv_menu.setText(getString(R.string.fanhui));
        adapter =new BaoyangAdapter(BaoyangActivity.this,maintain_list);
    	BaoyangActivity_listview.setAdapter(adapter);
    	BaoyangActivity_listview.setOnItemClickListener(this);
    	userid=SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
    	token=SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
    	if(getIntent().getExtras()!=null){
    		vcl_id=getIntent().getStringExtra("vcl_id");
    	}
	}
	@Click(R.id.title_layout_left)
	public void onClick(View v) {
		// The view is compared with malfun_left, so only the title bar's left area closes the
		// screen.
		if (v == malfun_left) {
			finish();
		}
	}
	public void getMaintainCycle() {
		// Shows a progress indicator that is hidden only by the first line of
		// getMaintainCycleAction.
		showWaiting();
		Map<String, Object> data = new HashMap<String, Object>();
		//userid,vcl_id
		data.put("userid", userid);
		data.put("vcl_id", vcl_id);
		// The request is an envelope holding the function name, a version string and the token,
		// with the inner user and vehicle map serialized to a JSON string and stored under "data".
		// The result is JSON nested inside JSON.
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("fun", "getMaintainCycle");
		d.put("vst", "3");
		d.put("ver", getString(R.string.banbenhao));
		d.put("token", token);
		d.put("data", JsonUtils.toJson(data));
		ShebeiControlFactory.getControl().getMaintainCycle("getMaintainCycleAction", this, JsonUtils
				.toJson(d));
	}
	public void getMaintainCycleAction(String param) {
		// Hidden before any parsing, so the indicator goes away for failed and blank responses as
		// well.
		closeWaiting();
	// When ParseJosnUtil accepts the response, the "maintain_list" beans are appended, not
	// replaced. A null list leaves the screen unchanged.
	if(ParseJosnUtil.parseJson(param, this)){
		List<MaintainCycleBean> maintain_list1=ParseJosnUtil.getBeanList(param, "maintain_list", MaintainCycleBean.class);
		if(maintain_list1!=null){
			maintain_list.addAll(maintain_list1);
			adapter.notifyDataSetChanged();
		}
	}	
	// The same response is read again as a map to pick a message. An outer resultCode of 0 leads
	// into the nested status code, 3, 4 and -1 map to fixed messages, and any other value shows
	// nothing.
	if (StringUtils.isNotBlank(param)) {
		Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(param);
		int resultCode = MapUtils.getIntValue(map, "resultCode", 0);
		switch (resultCode) {
		case 0:
			String resultContent = MapUtils.getString(map, "resultContent", "");
			if (StringUtils.isNotBlank(resultContent)) {
				Map<String, Object> mapContent = JsonUtils
						.fromJsonToCaseInsensitiveMap(resultContent);
				//判断status中的code
				Map<String, Object> status = MapUtils.getMap(mapContent,
						"status", new HashMap<String, Object>());
				// A missing "status" map or "code" falls back to 200, and case 200 shows no toast.
				int code = MapUtils.getIntValue(status, "code", 200);
				switch (code) {
				case 200:
					Map<String, Object> data = MapUtils.getMap(mapContent, "data", new HashMap<String, Object>());
					List<Map<String, Object>> maintain_list1 = (List<Map<String, Object>>) MapUtils.getObject(data, "maintain_list" );
					break;
				case 902:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_SYS_902));
					break;
				case 404:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
					break;
				case 403:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
					break;
				case 400:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_PARAM_400));
					break;
				case 401:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
					break;
				case 903:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
					break;
				case 900:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_OTHER_900));
					break;
				case 901:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_WORK_901));
					break;
				// Unlisted status codes reuse the 902 message, as does resultCode -1.
				default:
					ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_SYS_902));
				}
			}
			break;
		case 3:
			ToastUtil.show(BaoyangActivity.this, getString(R.string.ERROR_NETWORK));
			break;
		case 4:
			ToastUtil.show(BaoyangActivity.this, getString(R.string.ERROR_PARAM));
			break;
		case -1:
			ToastUtil.show(BaoyangActivity.this, getString(R.string.NET_FAIL_SYS_902));
			break;
		default:
		}
	 }
	}
	public void showWaiting() {
		ProgressUtil.show(this);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position from the click listener is used directly as the index into maintain_list.
		MaintainCycleBean kc=maintain_list.get(position);
		String bianhao=kc.getMaintain_cycle_id();
		String neirong=kc.getMaintain_cycle();
		// The intent is used only as result data through setResult. The caller reads the cycle id
		// from "bianhao" and its text from "neirong" with result code 10.
		Intent intent = new Intent(BaoyangActivity.this,SelfServiceActivity_.class);
		intent.putExtra("bianhao", bianhao);
		intent.putExtra("neirong", neirong);
		setResult(10,intent);
		finish();
	}
	
}
