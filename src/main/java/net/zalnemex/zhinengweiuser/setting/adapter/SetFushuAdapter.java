/*
 * Renders each sub-account map as a recycled row of four labels: name, phone, account type and
 * activation state. Values are read through MapUtils, so missing keys, null values and numbers all
 * end up as text without throwing.
 */
package net.zalnemex.zhinengweiuser.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetFushuActivity;

import org.apache.commons.collections.MapUtils;

/**
 * 副账号列表：姓名、账号（手机号）、账号类型、激活状态。
 * 列表与 SetFushuActivity 共用，删除后界面直接 notifyDataSetChanged()。
 */
public class SetFushuAdapter extends BaseAdapter {
	SetFushuActivity context;
	//subuserid、subuser_type、subuser、subname、subphone、activate、vcl_list
	List<Map<String, Object>> list;

	/**
	 * Keeps the same list object as the activity, not a copy.
	 */
	public SetFushuAdapter(SetFushuActivity context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// No rows for a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are inflated and looked up only once per row view; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_fushu_list_item, parent, false);
			vh = new ViewHolder();
			vh.tv_subname = (TextView) convertView.findViewById(R.id.tv_subname);
			vh.tv_subphone = (TextView) convertView.findViewById(R.id.tv_subphone);
			vh.tv_subuser_type = (TextView) convertView.findViewById(R.id.tv_subuser_type);
			vh.tv_activate = (TextView) convertView.findViewById(R.id.tv_activate);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		vh.tv_subname.setText(MapUtils.getString(map, "subname", ""));
		// An empty or absent subphone falls back to subuser, so {subphone: "", subuser: "u1"}
		// shows "u1".
		String phone = MapUtils.getString(map, "subphone", "");
		if ("".equals(phone)) {
			phone = MapUtils.getString(map, "subuser", "");
		}
		vh.tv_subphone.setText(phone);
		//subuser_type 为 1 的是客户帐号（不能删除）
		if ("1".equals(MapUtils.getString(map, "subuser_type", ""))) {
			// Matches the number 1 as well as the text "1", since MapUtils.getString turns the
			// value into text first.
			vh.tv_subuser_type.setText("客户帐号");
		} else {
			// Any value other than "1", including a missing key, shows as a sub-account; both
			// branches set the text so a recycled row never keeps the previous label.
			vh.tv_subuser_type.setText("副帐号");
		}
		// activate 1 or "1" means activated; absent, 0 or non-numeric values read as 0 and show
		// not activated.
		if (MapUtils.getIntValue(map, "activate", 0) == 1) {
			vh.tv_activate.setText("已激活");
		} else {
			vh.tv_activate.setText("未激活");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_subname;//姓名
		TextView tv_subphone;//手机号
		TextView tv_subuser_type;//帐号类型
		TextView tv_activate;//激活状态
	}
}
