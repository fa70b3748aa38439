/*
 * Lists contacts fetched from the server and returns the tapped one's name and phone to the
 * calling screen. `afterViews`, called once the subclass has bound the views, first prepares
 * labels, the adapter and the user id, token and "baoyang" extra. It then sends a
 * `getContactsList` request through `ShebeiControlFactory`, naming `getContactsListAction` as the
 * handler for the response. That handler appends the parsed contacts to the list the adapter shows
 * and toggles the empty-list label. A tap sends back result code 7 or 8, chosen by the "baoyang"
 * value, then closes the screen.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.adapter.LianxirenAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.ContactsListBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

/**
 * Base screen; `LianxirenActivity_` binds the view fields and calls `afterViews`.
 */
public class LianxirenActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	RelativeLayout malfun_left;
	TextView malfun_topbar;
	TextView malfun_right;
	TextView title_tv_menu;
	TextView lianxirenActivity_wu;
	XListView LianxirenActivity_listview;
	String userId="";
	String token="";
	LianxirenAdapter adapter;
	/**
	 * Holds the "baoyang" extra. "1" makes a tap return result 7, "2" makes it return result 8,
	 * and any other value makes taps do nothing.
	 */
	String  baoyang ="";//表示从哪个页面跳转过来的
	/**
	 * This same list object is handed to the adapter in `inSetData`, and `notifyDataSetChanged`
	 * follows each `addAll`.
	 */
	List<ContactsListBean> contacts_list = new ArrayList<ContactsListBean>();
	List<String> list =new ArrayList<String>();
	/**
	 * Order matters here. `inSetData` must come first, because the request uses the `userId` and
	 * `token` it reads, and the adapter must exist before a response arrives.
	 */
	public void afterViews(){
		inSetData();
		getContactsList();
		LianxirenActivity_listview.setOnItemClickListener(this);
	}
	private void inSetData() {
		malfun_topbar.setText(getString(R.string.xuanzelianxiren));
		title_tv_menu.setText(getString(R.string.fanhui));
		lianxirenActivity_wu.setVisibility(View.GONE);
		adapter=new LianxirenAdapter(this, contacts_list);
		LianxirenActivity_listview.setAdapter(adapter);
		
		userId=SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
		token=SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
		// Precondition: the starting intent must carry extras, since `getExtras()` is dereferenced
		// directly.
		baoyang = this.getIntent().getExtras().getString("baoyang");
	}
	public void Click(View view){
		if(view == malfun_left){
			finish();
		}
	}
	
	/**
	 * The inner `data` map is turned into JSON and nested as a string under "data" in the outer
	 * `params`, which are turned into JSON again for the request.
	 */
	public void getContactsList() {
		showWaiting();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("get_from", 1);
		data.put("userid", userId);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fun", "getContactsList");
		params.put("vst", "3");
		params.put("ver", getString(R.string.banbenhao));
		params.put("token", token);
		params.put("data", JsonUtils.toJson(data));
		// The first argument names the response handler `getContactsListAction` below, passed
		// together with this activity.
		ShebeiControlFactory.getControl().getContactsList(
				"getContactsListAction", this,
				JsonUtils.toJson(params));
	}

	public void getContactsListAction(String response) {
		// Hidden before parsing, so the spinner goes away even when `parseJson` rejects the
		// response.
		closeWaiting();
		if(ParseJosnUtil.parseJson(response, this)){
			// Entries are appended, not replaced. A second response with 3 contacts would grow the
			// list from 3 to 6.
			ArrayList<ContactsListBean> contacts_list1 =(ArrayList<ContactsListBean>) ParseJosnUtil.getBeanList(response,"contacts_list", ContactsListBean.class);
			if (null != contacts_list1) {
				contacts_list.addAll(contacts_list1);
				adapter.notifyDataSetChanged();
				// For example, 0 parsed contacts on an empty list shows the "no contacts" label,
				// and 2 contacts hide it.
				if (contacts_list.size() < 1) {
					lianxirenActivity_wu.setVisibility(View.VISIBLE);
				}else {
					lianxirenActivity_wu.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	public void showWaiting() {
		ProgressUtil.show(this);
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// `position` is used as a direct index into `contacts_list`.
		ContactsListBean data = contacts_list.get(position);
		String locale_contacts = data.getLocale_contacts();
		String locale_phone = data.getLocale_phone();
		// Name goes under "xingming" and phone under "dianhua". Result code 7 for "1" or 8 for "2"
		// tells the caller which entry point asked.
		if (baoyang.equals("1")) {
			Intent intent =new Intent(this,SelfServiceActivity_.class);
			intent.putExtra("xingming", locale_contacts);
			intent.putExtra("dianhua", locale_phone);
			setResult(7, intent);
			finish();
		}
		if (baoyang.equals("2")) {
			Intent intent = new Intent(this, SelfServiceActivity_.class);
			intent.putExtra("xingming", locale_contacts);
			intent.putExtra("dianhua", locale_phone);
			setResult(8, intent);
			finish();
		}
	}
}
