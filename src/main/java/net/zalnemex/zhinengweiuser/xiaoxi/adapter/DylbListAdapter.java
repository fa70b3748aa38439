/*
 * Binds a list of maps, each holding a MessageTypeKeys entry and a selection flag, to rows that
 * show a name, an image and a toggle image. The owning DingyueliebiaoActivity is both the
 * inflation context and the click listener for every toggle, and it gets the row position from the
 * toggle's tag. Rows are replaced or appended through notifyDataSetChanged(data, isLoadMore), and
 * getAdapterData hands out a separate copy of the current rows.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengwei.MessageType.MessageTypeKeys;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.DingyueliebiaoActivity;

import org.apache.commons.collections.MapUtils;

public class DylbListAdapter extends CommonBaseAdapter {
	DingyueliebiaoActivity context;
	/**
	 * The adapter keeps its own list, filled by copying, so later changes to the caller's list
	 * object are not seen until they are passed to notifyDataSetChanged.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public DylbListAdapter(DingyueliebiaoActivity context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list.addAll(list);
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and never reads convertView, so every row's widgets are
		// found and bound from scratch.
		ViewHolder holder = new ViewHolder();
		View view = null;
		Map<String, Object> m = list.get(position);
		view = LayoutInflater.from(context).inflate(
				R.layout.dingyueliebiao_list_item, null);
		holder.list_tv_name = (TextView) view.findViewById(R.id.list_tv_name);
		holder.list_iv_tupian = (ImageView) view
				.findViewById(R.id.list_iv_tupian);
		holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);

		// The map must hold a MessageTypeKeys under messageTypeKeys; its getName text and
		// getDraw_t image resource fill the row.
		MessageTypeKeys messageTypeKeys = (MessageTypeKeys) MapUtils.getObject(
				m, "messageTypeKeys");
		holder.list_tv_name.setText(messageTypeKeys.getName());
		holder.list_iv_tupian.setImageResource(messageTypeKeys.getDraw_t());

		// A missing or non-numeric isSelect reads as 0, and only exactly 1 shows the checked
		// image: 1 gives checked, while 0 or 2 give unchecked.
		int s = MapUtils.getIntValue(m, "isSelect", 0);
		// These two types still get a checked or unchecked image below, but the toggle is
		// INVISIBLE, so it keeps its space in the row layout.
		if (MessageTypeKeys.MiMaGuoQi_Noti.getName().equals(
				messageTypeKeys.getName())
				|| MessageTypeKeys.Zhaiquan_Noti.getName().equals(
						messageTypeKeys.getName())) {

			holder.checkbox.setVisibility(View.INVISIBLE);

		} else {
			holder.checkbox.setVisibility(View.VISIBLE);
		}

		if (s == 1) {
			holder.checkbox.setImageResource(R.drawable.toggle_btn_checked);
		} else {
			holder.checkbox.setImageResource(R.drawable.toggle_btn_unchecked);
		}

		// The position tag lets the activity's single shared click handler tell which row's toggle
		// was tapped.
		holder.checkbox.setTag(position);
		holder.checkbox.setOnClickListener(context);

		return view;
	}

	/**
	 * 列表项中的控件
	 *
	 */
	public class ViewHolder {
		private TextView list_tv_name;
		private ImageView list_iv_tupian;
		private ImageView checkbox;
	}

	@Override
	public void notifyDataSetChanged(
			Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		// With isLoadMore false the current rows are replaced; with true the new rows are appended
		// after them.
		if (!isLoadMore) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		// The returned Vector is a new container, so adding to or removing from it leaves the
		// adapter's list unchanged, though the maps inside are the same objects.
		Vector<Map<String, Object>> dataVector = new Vector<>();
		dataVector.addAll(list);
		return dataVector;
	}
}
