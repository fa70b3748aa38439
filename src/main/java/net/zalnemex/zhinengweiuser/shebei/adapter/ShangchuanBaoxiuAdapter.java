/*
 * Shows a list of repair reports queued for upload inside a swipe-menu list; each row holds a
 * "uidata" JSON string and an "upstate" code. getView parses each row's JSON for the machine
 * number and time, and labels the retry button from upstate. A click on that button goes to the
 * owning activity, with the row index in the button's tag. getSwipEnableByPosition reads the
 * upstate field that getView last wrote, so swipe decisions depend on the most recent bind.
 * notifyDataSetChanged(data, isLoadMore) replaces or appends rows, and getAdapterData hands out a
 * copy.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lee.pullrefresh.swipemenulistview.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.BaoxiuShangActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ShangchuanBaoxiuAdapter extends BaseSwipListAdapter{
	LayoutInflater inflater;

	List<Map<String, Object>> list = new ArrayList<>();
	String upstate = "";// 0：正在上传 1：已失败 2： 数据错误

	/**
	 * Copies the caller's rows into this adapter's own list, so later changes to the caller's list
	 * do not show until notifyDataSetChanged(data, isLoadMore) is called.
	 */
	public ShangchuanBaoxiuAdapter(BaoxiuShangActivity act, List<Map<String, Object>> list) {
		this.act = act;
		this.list.addAll(list);

	}

	BaoxiuShangActivity act;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		Map<String, Object> map = list.get(position);
		// The form fields live inside the uidata JSON string, so it is parsed into a map before
		// any text is bound.
		String uidataJson = MapUtils.getString(map, "uidata");
		// Written to the shared field, not a local, because getSwipEnableByPosition reads it; a
		// missing key gives "".
		upstate = MapUtils.getString(map, "upstate", "");
		Map<String, Object> uidata = JsonUtils.fromJsonToCaseInsensitiveMap(uidataJson);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(R.layout.baoxiu_list_item, null);
			vh.tv_jihao = (TextView) convertView.findViewById(R.id.baoxiu_list_jihao);
			vh.tv_shijian = (TextView) convertView.findViewById(R.id.baoxiu_list_shijian);
			vh.tv_chongshi = (TextView) convertView.findViewById(R.id.baoxiu_list_chongshi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_jihao.setText(MapUtils.getString(uidata, "vcl_no", " "));// 机号
		vh.tv_shijian.setText(MapUtils.getString(uidata, "nowtime", " "));// 时间
		// A blank or missing upstate shows the up_load label, and "0", "1" and "2" pick the other
		// three labels. Any other value sets no text, so a recycled row keeps its previous label.
		if (StringUtils.isBlank(upstate)) {
			vh.tv_chongshi.setText(act.getString(R.string.up_load));
		} else {
			if (upstate.equals("0")) {
				vh.tv_chongshi.setText(act.getString(R.string.up_loading));
			}
			if (upstate.equals("1")) {
				vh.tv_chongshi.setText(act.getString(R.string.up_fail));
			}
			if (upstate.equals("2")) {
				vh.tv_chongshi.setText(act.getString(R.string.up_cuowu));
			}

		}

		// The activity receives the click and can recover the row index from this tag. The tag is
		// reset on every bind because convertView may have served another row.
		vh.tv_chongshi.setTag(position);
		vh.tv_chongshi.setOnClickListener(act);
		return convertView;
	}

	class ViewHolder {
		TextView tv_jihao, tv_shijian, tv_chongshi;
	}

	/**
	 * Only "2" enables swipe; "0", "1" and any other value disable it. The value checked is the
	 * upstate field left by the last getView, not the row at position.
	 */
	@Override
	public boolean getSwipEnableByPosition(int position) {
		if (upstate.equals("1")) {
			return false;
		} else if (upstate.equals("0")) {
			return false;
		} else if (upstate.equals("2")) {
			return true;
		}
		return false;
	}

	/**
	 * An isLoadMore of false replaces all rows, and true appends data after the current ones;
	 * either way the list view is then refreshed.
	 */
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		if (isLoadMore == false) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list holding the same row maps, so callers can add or remove entries without
	 * affecting the adapter.
	 */
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		List<Map<String, Object>> list1 = new Vector<Map<String, Object>>();
		list1.addAll(list);
		return list1;
	}
}
