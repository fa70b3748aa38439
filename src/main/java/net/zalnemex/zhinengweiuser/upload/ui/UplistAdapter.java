/*
 * Holds upload rows as maps and renders each as a status line plus fields read from its payload.
 * Each row's datastr is JSON whose data member is itself JSON holding fault_time, h_date and
 * fault_des. The integer upstate picks the status text, and for the failed states the status view
 * becomes clickable, sending taps to UpListActivity.onClick along with the row's _id tag.
 */
package net.zalnemex.zhinengweiuser.upload.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.bulb.bases.util.AdapterViewHolder;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;

/**
 * 上传信息列表适配器
 * 
 *
 */
public class UplistAdapter extends CommonBaseAdapter {

	/**
	 * getAdapterData returns a copy of this list, so changes to the returned list leave datas
	 * untouched.
	 */
	private Vector<Map<String, Object>> datas = new Vector<Map<String, Object>>();

	private UpListActivity context;

	public UplistAdapter(UpListActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so no tag or click listener carries over from
		// another row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.shebei_yuyue_list_item, null);
		TextView yuyue_tv_zhuangtai = AdapterViewHolder.get(view,
				R.id.yuyue_tv_zhuangtai);
		TextView yuyue_tv_fuwuneirong = AdapterViewHolder.get(view,
				R.id.yuyue_tv_fuwuneirong);
		TextView yuyue_tv_yuyueshijian = AdapterViewHolder.get(view,
				R.id.yuyue_tv_yuyueshijian);
		TextView yuyue_tv_qiwangriqi = AdapterViewHolder.get(view,
				R.id.yuyue_tv_qiwangriqi);
		TextView yuyue_tv_fuwuneirong1 = AdapterViewHolder.get(view,
				R.id.yuyue_tv_fuwuneirong);
		Map<String, Object> datamap = getItem(position);
		// Unwraps two JSON levels: first datastr, then its data member.
		String datastr = MapUtils.getString(datamap, "datastr", "");
		Map<String, Object> datastrMap = JsonUtils.fromJsonToCaseInsensitiveMap(datastr);
		datastr = MapUtils.getString(datastrMap, "data");
		Map<String, Object> dataMap = JsonUtils.fromJsonToCaseInsensitiveMap(datastr);
		yuyue_tv_yuyueshijian.setText(MapUtils.getString(dataMap, "fault_time", ""));
		yuyue_tv_qiwangriqi.setText(MapUtils.getString(dataMap, "h_date", ""));
		yuyue_tv_fuwuneirong1.setText(MapUtils.getString(dataMap, "fault_des", ""));
		// A missing upstate gives -1 and takes the default up_waiting text. For example, 0 shows
		// up_loading, while 1 or 2 show up_fail and make the view tappable.
		int upstate = MapUtils.getIntValue(datamap, "upstate", -1);
		// The tag is the _id that UpListActivity.onClick passes to updateData.
		yuyue_tv_zhuangtai.setTag(MapUtils.getString(datamap, "_id", ""));
		switch (upstate) {
		case 0:
			yuyue_tv_zhuangtai.setText(context.getString(R.string.up_loading));
			break;
		case 1:
			yuyue_tv_zhuangtai.setText(context.getString(R.string.up_fail));
			yuyue_tv_zhuangtai.setOnClickListener(context);
			break;
		case 2:
			yuyue_tv_zhuangtai.setText(context.getString(R.string.up_fail));
			yuyue_tv_zhuangtai.setOnClickListener(context);
			break;

		default:
			yuyue_tv_zhuangtai.setText(context.getString(R.string.up_waiting));
			break;
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged(
			Collection<? extends Map<String, Object>> dataList,
			boolean isAppend) {
		// When isAppend is true the new rows go after the existing ones; when false they replace
		// them.
		if (!isAppend) {
			datas.clear();
		}
		datas.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.addAll(datas);
		return list;
	}

}
