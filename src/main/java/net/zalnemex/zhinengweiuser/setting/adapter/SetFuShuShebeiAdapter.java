/*
 * Turns the shared list of device maps into recycled rows, each showing a device label and a
 * toggle whose state is set from the row's is_select value on every bind.
 */
package net.zalnemex.zhinengweiuser.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetFushuShebeiActivity;

import org.apache.commons.collections.MapUtils;

/**
 * 副账号设备列表：每行一台设备和一个选择开关。
 * 开关的 id 为 checkbox，tag 为行号，点击交给 SetFushuShebeiActivity.onClick 记录 is_select。
 */
public class SetFuShuShebeiAdapter extends BaseAdapter {
	SetFushuShebeiActivity context;
	//与界面共用的设备列表（vcl_id、vcl_num、is_select）
	List<Map<String, Object>> list;

	/**
	 * Keeps the activity's own list, not a copy, so edits made there show up after
	 * notifyDataSetChanged.
	 */
	public SetFuShuShebeiAdapter(SetFushuShebeiActivity context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside the list; only positions below getCount are valid.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_fushu_shebei_list_item, parent, false);
			vh = new ViewHolder();
			vh.tv_vcl_num = (TextView) convertView.findViewById(R.id.tv_vcl_num);
			vh.checkbox = (ToggleButton) convertView.findViewById(R.id.checkbox);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Falls back to vcl_id when vcl_num is absent or empty, e.g. {vcl_id: 12, vcl_num: ""}
		// shows "12".
		String vcl_num = MapUtils.getString(map, "vcl_num", "");
		if ("".equals(vcl_num)) {
			vcl_num = MapUtils.getString(map, "vcl_id", "");
		}
		vh.tv_vcl_num.setText(vcl_num);
		//是否已分配给该副账号
		vh.checkbox.setChecked(MapUtils.getIntValue(map, "is_select", 0) == 1);
		// is_select 1 or "1" checks the toggle, any other or missing value leaves it unchecked.
		// The tag is reset on every bind because a recycled toggle last carried another row's
		// position.
		vh.checkbox.setTag(position);
		// The activity is the one listener for every row's toggle.
		vh.checkbox.setOnClickListener(context);
		return convertView;
	}

	class ViewHolder {
		TextView tv_vcl_num;//设备号
		ToggleButton checkbox;//选择
	}
}
