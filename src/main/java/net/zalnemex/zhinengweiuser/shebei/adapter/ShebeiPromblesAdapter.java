/*
 * Binds fault-track rows to a list that supports refresh and load-more through CommonBaseAdapter.
 * Each row is a map with fault_part, fault_code, occur_time and remove_time. The constructor and
 * notifyDataSetChanged(data, isLoadMore) copy rows into the adapter's own list, so callers change
 * its content only through that method. Each field falls back to a string resource or "( )" when
 * empty, and getAdapterData returns a copy for callers to inspect.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/** 
 * 故障 轨迹
*/
public class ShebeiPromblesAdapter extends CommonBaseAdapter {

	private Activity mFragment;
	private List<Map<String, Object>> adapterData = new ArrayList<>();
	private LayoutInflater inflater;


	/**
	 * Copies the incoming rows, so later changes to the caller's list are not seen here.
	 */
	public ShebeiPromblesAdapter(Activity tActivity, List<Map<String, Object>> list) {
		this.mFragment = tActivity;
		adapterData.addAll(list);
	}

	@Override
	public int getCount() {
		return adapterData.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) mFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_promblesadapter, null);
			holder = new ViewHolder();
			holder.promble_text_yicahng = (TextView) convertView.findViewById(R.id.prombles_text_yicahng);
			holder.promble_fashengtime = (TextView) convertView.findViewById(R.id.prombles_fashengtime);
			holder.promble_jiechutime = (TextView) convertView.findViewById(R.id.prombles_jiechutime);
			holder.promble_text_yicahng_content = (TextView) convertView.findViewById(R.id.prombles_text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (adapterData.size() > 0) {
			Map<String, Object> map = adapterData.get(position);

			// Reads fault_part twice with a "" default. The first read decides between showing the
			// text and the wu resource, and newlines are kept as they are.
			if (StringUtils.isNotEmpty(MapUtils.getString(map, "fault_part", ""))) {
				holder.promble_text_yicahng_content.setText(MapUtils.getString(map, "fault_part", ""));
			} else {
				holder.promble_text_yicahng_content.setText(R.string.wu);
			}
			// A code of "E12" shows as "(E12)", and a missing or empty code shows "( )".
			if (StringUtils.isNotEmpty(MapUtils.getString(map, "fault_code", ""))) {
				holder.promble_text_yicahng.setText("(" + MapUtils.getString(map, "fault_code", "") + ")");
			} else {
				holder.promble_text_yicahng.setText("( )");
			}

			// These lookups have no default, so a missing key yields null. isNotEmpty treats null
			// as empty, and the time falls back to wushijian.
			if (StringUtils.isNotEmpty(MapUtils.getString(map, "occur_time"))) {
				holder.promble_fashengtime.setText(MapUtils.getString(map, "occur_time"));
			} else {
				holder.promble_fashengtime.setText(R.string.wushijian);
			}

			if (StringUtils.isNotEmpty(MapUtils.getString(map, "remove_time"))) {
				holder.promble_jiechutime.setText(MapUtils.getString(map, "remove_time"));
			} else {
				holder.promble_jiechutime.setText(R.string.wushijian);
			}
			
			
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView promble_fashengtime;
		TextView promble_jiechutime;
		TextView promble_text_yicahng;
		TextView promble_text_yicahng_content;

	}

	/**
	 * Returns a new ArrayList holding the same row maps, so callers can reshape it without
	 * altering the adapter's rows.
	 */
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
		list1.addAll(adapterData);
		return list1;
	}

	/**
	 * An isLoadMore of false clears the existing rows first, so a refresh replaces them; true
	 * appends for paging.
	 */
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		if (isLoadMore == false) {
			adapterData.clear();
		}
		adapterData.addAll(data);
		notifyDataSetChanged();
	}
}
