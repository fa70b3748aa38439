/*
 * Shows one row per map with its vcl_num, a message time and the message text, for
 * FuwutongzhiActivity. Rows are recycled: on first inflation a holder of the found widgets is
 * stored as the view's tag, and it is read back when a convertView is passed in. The num string
 * given at construction applies to every row alike and decides whether the list_comein image
 * shows. Data is replaced or appended through notifyDataSetChanged(data, isLoadMore), and
 * getAdapterData returns a copy.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.FuwutongzhiActivity;

import org.apache.commons.collections.MapUtils;

public class FwtzListAdapter extends CommonBaseAdapter {
	FuwutongzhiActivity context;
	/**
	 * Fixed for the adapter's life and compared against "1" to "5" in getView, so it must be
	 * non-null.
	 */
	String num;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public FwtzListAdapter(FuwutongzhiActivity context,
			List<Map<String, Object>> list, String num) {
		this.context = context;
		this.list.addAll(list);
		this.num = num;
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
		// Only a fresh row is inflated and searched for its widgets; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.tongzhixiangqing_list_item, null);
			holder.relativelayout_intent = (RelativeLayout) view
					.findViewById(R.id.relativelayout_intent);
			holder.list_tv_name = (TextView) view
					.findViewById(R.id.list_tv_name);
			holder.list_tv_shenqingshijian = (TextView) view
					.findViewById(R.id.list_tv_shenqingshijian);
			holder.tv_information = (TextView) view
					.findViewById(R.id.tv_information);
			holder.list_comein = (ImageView) view.findViewById(R.id.list_comein);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Every widget is set on each call, in both branches, so a recycled row never keeps text
		// or visibility from the row it showed before.
		String vcl_num = MapUtils.getString(m, "vcl_num", "");
		holder.list_tv_name.setText(vcl_num);
		String msg_time = MapUtils.getString(m, "msg_time", "");
		// A blank or whitespace-only time, for example "  ", shows the wushijian string resource
		// instead.
		if (msg_time.trim().isEmpty()) {
			holder.list_tv_shenqingshijian.setText(context
					.getString(R.string.wushijian));
		} else {
			holder.list_tv_shenqingshijian.setText(msg_time);
		}
		String msg = MapUtils.getString(m, "msg", "");
		// A blank message likewise shows the wu string resource in place of empty text.
		if (msg.trim().isEmpty()) {
			holder.tv_information.setText(context.getString(R.string.wu));
		} else {
			holder.tv_information.setText(msg);
		}
		// Only the exact strings "1" through "5" show the image: "3" shows it, while "6", "" or "
		// 3" hide it with INVISIBLE, which keeps its space.
		if(num.equals("1")||num.equals("2")||num.equals("3")||num.equals("4")||num.equals("5")){
			holder.list_comein.setVisibility(View.VISIBLE);
		}else{
			holder.list_comein.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * 列表项中的控件
	 * 
	 */
	public class ViewHolder {
		private TextView list_tv_name;
		private TextView list_tv_shenqingshijian;
		private TextView tv_information;
		private ImageView list_comein;
		private RelativeLayout relativelayout_intent;
	}

	@Override
	public void notifyDataSetChanged(
			Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		// With isLoadMore false the rows are replaced; with true the new ones are appended after
		// the current rows.
		if (!isLoadMore) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		// A new Vector is built on each call, so callers can change it without touching the
		// adapter's list; the maps themselves are shared.
		Vector<Map<String, Object>> dataVector = new Vector<>();
		dataVector.addAll(list);
		return dataVector;
	}
}
