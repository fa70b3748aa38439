/*
 * Lists message categories: each map carries a msg_type id and a msg_type_count, and each row
 * looks up the matching MessageTypeKeys to fill an icon, a name and its jianjie text, plus a
 * count. Views are recycled through a holder kept in the view's tag. The enum's values array is
 * fetched once per adapter and scanned in order for each row.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.adapter;

import android.content.Context;
import android.content.res.Resources;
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

import org.apache.commons.collections.MapUtils;

public class XxzxListAdapter extends CommonBaseAdapter {

	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Cached once so getView does not build a new values array for every row.
	 */
	MessageTypeKeys[] ss = MessageTypeKeys.values();

	Context context;
	Resources r;

	public XxzxListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list.addAll(list);
		this.r = context.getResources();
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
		Map<String, Object> m = list.get(position);
		ViewHolder holder = null;
		View view = null;
		// A fresh row is inflated and its widgets are stored in a holder tag; a recycled row takes
		// the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.xiaoxizhongxin_list_item, null);
			holder.list_iv = (ImageView) view.findViewById(R.id.list_iv);
			holder.list_tv_name = (TextView) view
					.findViewById(R.id.list_tv_name);
			holder.list_tv_shuoming = (TextView) view
					.findViewById(R.id.list_tv_shuoming);
			holder.list_tv_shuliang = (TextView) view
					.findViewById(R.id.list_tv_shuliang);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// A missing or unreadable msg_type defaults to 1, and the loop stops at the first entry
		// whose getId equals it; for example, a stored "4" matches the entry with id 4 if there is
		// one.
		int msg_type = MapUtils.getIntValue(m, "msg_type", 1);
		MessageTypeKeys select = null;
		for (MessageTypeKeys item : ss) {
			if (msg_type == item.getId()) {
				select = item;
				break;
			}
		}

		// An id with no matching entry shows the launcher icon and clears both texts, which also
		// wipes any values left by a recycled row.
		if (select == null) {
			holder.list_iv.setImageResource(R.drawable.ic_launcher);
			holder.list_tv_name.setText("");
			holder.list_tv_shuoming.setText("");
		} else {
			holder.list_iv.setImageResource(select.getDraw_n());
			holder.list_tv_name.setText(select.getName());
			holder.list_tv_shuoming.setText(select.jianjie());
		}
		// The count is compared as a string, so only exactly "0" or a missing key hides it with
		// GONE, which frees its space; "3" shows 3, and "00" would still be shown.
		String msg_type_count = MapUtils.getString(m, "msg_type_count", "0");
		if ("0".equals(msg_type_count)) {
			holder.list_tv_shuliang.setVisibility(View.GONE);
		} else {
			holder.list_tv_shuliang.setVisibility(View.VISIBLE);
			holder.list_tv_shuliang.setText(msg_type_count);
		}
		return view;
	}

	/**
	 * 列表项中的控件
	 * 
	 * 
	 */
	public class ViewHolder {
		private ImageView list_iv;
		private TextView list_tv_name;
		private TextView list_tv_shuoming;
		private TextView list_tv_shuliang;
	}

	@Override
	public void notifyDataSetChanged(
			Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		// With isLoadMore false the rows are replaced; with true the new rows are appended.
		if (!isLoadMore) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		// A new Vector is built on each call, so callers can change the returned collection
		// without altering the adapter's list.
		Vector<Map<String, Object>> dataVector = new Vector<>();
		dataVector.addAll(list);
		return dataVector;
	}

}
