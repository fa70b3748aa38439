/*
 * Lists quotes for one service and opens a chosen quote's details. onCreate reads the service id
 * from the JSON in the "data" extra and the user id and token from the system config, then starts
 * a pull-down refresh. onPullDownToRefresh calls getQuote, which sends a getQuote request that
 * names getQuoteAction as its callback. getQuoteAction refills dataArray, shows a toast for error
 * codes and ends both refresh states. Item taps pass the tapped quote as JSON to
 * ViewquoteActivity.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.RriceListAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.QuoteBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class RriceListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener,
		AdapterView.OnItemClickListener{
	RelativeLayout titleLayoutLeft;
	PullToRefreshListView rriceListview;
	private RriceListAdapter adapter;

	/**
	 * The same list object lasts for the life of the screen: it is handed to the adapter and is
	 * only cleared and refilled, never reassigned.
	 */
	private List<QuoteBean> dataArray = new ArrayList<QuoteBean>();
	private String jsonStr = "";
	private String acntid = "";
	private String token = "";
	private ChuliPhoto vhuliphotopath = new ChuliPhoto(this);


	/**
	 * Case-insensitive, so "service_id" matches whatever letter case the extra's JSON uses.
	 */
	private Map<String, Object> jsonMap = new CaseInsensitiveMap();
	private String service_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rrice_list);
		// Binding must follow setContentView because the views are looked up in the layout just
		// set; the listeners below need the bound fields.
		ButterKnife.bind(this);
		titleLayoutLeft.setOnClickListener(this);
		rriceListview.setOnItemClickListener(this);

		// Without extras, service_id stays empty and is sent that way.
		if (getIntent().getExtras() != null) {
			jsonStr = getIntent().getStringExtra("data");
			jsonMap =JsonUtils.fromJsonToCaseInsensitiveMap(jsonStr);
			service_id =MapUtils.getString(jsonMap,"service_id","");
		}

		acntid = SystemConfigFactory.getInstance(RriceListActivity.this).getSystemConfig().getUserId();
		token = SystemConfigFactory.getInstance(RriceListActivity.this).getSystemConfig().getToken();

		rriceListview.setPullLoadEnabled(true);
		rriceListview.setOnRefreshListener(this);

		//设置适配器
		adapter = new RriceListAdapter(RriceListActivity.this, dataArray);
		rriceListview.setAdapter(adapter);
		// onCreate itself fetches nothing; getQuote is reached only through onPullDownToRefresh.
		rriceListview.doPullRefreshing(true, 200);

	}




	/**
	 * The request has two levels: the inner parameters are serialised to a JSON string and placed
	 * as the "data" field of the outer envelope, which is then serialised again. The action name
	 * passed is the name of the public getQuoteAction(String) method here, which receives the
	 * response text.
	 */
	private void getQuote(){
		Map<String,Object> parmMap = new HashMap<String,Object>();
		parmMap.put("acntid",acntid);
		parmMap.put("svcc_id",service_id);
		parmMap.put("svco_id","");  //可以为空
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("fun", "getQuote");
		paramMap.put("vst", "3");
		paramMap.put("ver", "1.1");
		paramMap.put("token", token);
		paramMap.put("data", JsonUtils.toJson(parmMap));
		ShebeiControlFactory.getControl().getCustomService1("getQuoteAction", this, JsonUtils.toJson(paramMap));
	}


	public void getQuoteAction(String data) {
		// When parseJson reports success, the list is replaced by the "quotelist" beans, or
		// emptied if there are none; on failure the old rows stay.
		boolean flag = ParseJosnUtil.parseJson(data, this);
		if (flag!=false){

			ArrayList<QuoteBean> quoteBeans = (ArrayList<QuoteBean>)ParseJosnUtil.getBeanList(data,"quotelist",QuoteBean.class);
			if (quoteBeans!= null){
				dataArray.clear();
				dataArray.addAll(quoteBeans);
			}else {
				dataArray.clear();
			}
			adapter.notifyDataSetChanged();
		}
		// Error handling is a separate pass over the same text. A missing resultCode counts as 0
		// and a missing status code counts as 200, so both stay silent. For example, resultCode 0
		// with status code 401 shows the token message, while an unlisted code such as 500 shows
		// the 902 system message.
		if (StringUtils.isNotBlank(data)) {
			Map<String, Object> resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(data);
			switch (MapUtils.getIntValue(resultMap, "resultCode", 0)) {
				case 0:
					String resultContent = MapUtils.getString(resultMap, "resultContent", "");
					if (StringUtils.isNotBlank(resultContent)) {
						Map<String, Object> resultContentMap = JsonUtils
								.fromJsonToCaseInsensitiveMap(resultContent);
						Map<String, Object> statusMap = MapUtils.getMap(resultContentMap, "status",
								new HashMap<String, Object>());
						switch (MapUtils.getIntValue(statusMap, "code", 200)) {
							case 200:
								break;
							case 400:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_PARAM_400));
								break;
							case 401:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_TOKEN_401));
								break;
							case 403:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_VERIFY_403));
								break;
							case 404:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_NOTFOUND_404));
								break;
							case 900:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_OTHER_900));
								break;
							case 901:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_WORK_901));
								break;
							case 902:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_SYS_902));
								break;
							case 903:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_PERMISSION_903));
								break;
							default:
								ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_SYS_902));
								break;
						}
					}
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					ToastUtil.show(RriceListActivity.this, getString(R.string.ERROR_NETWORK));
					break;
				case 4:
					ToastUtil.show(RriceListActivity.this, getString(R.string.ERROR_PARAM));
					break;// 参数错误
				case -1:
					ToastUtil.show(RriceListActivity.this, getString(R.string.NET_FAIL_SYS_902));
					break;
				default:
					break;
			}
		}

		// Runs whatever the outcome, including blank data, so both refresh indicators are told to
		// stop.
		rriceListview.onPullDownRefreshComplete();
		rriceListview.onPullUpRefreshComplete();


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the tapped position directly as the dataArray index.
		QuoteBean quoteBean = dataArray.get(position);
		Intent intent = new Intent(RriceListActivity.this,ViewquoteActivity.class);
		intent.putExtra("detail", ParseJosnUtil.BeantoJson(quoteBean));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == titleLayoutLeft) {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getQuote();
	}

	/**
	 * Pull-up does nothing, so only pull-down fetches quotes.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
