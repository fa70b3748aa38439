/*
 * Binds anti-theft records to list rows, showing each record's message time and vehicle
 * description in two text views. The adapter keeps the caller's list itself rather than a copy. To
 * update the rows, the caller changes that list and then calls notifyDataSetChanged.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.AntiTheftBean;

/**
 * 防盗
 */
public class ShebeiFangdaoAdapter extends BaseAdapter {

	private Activity mFragment;
	private List<AntiTheftBean> adapterData = new ArrayList<AntiTheftBean>();;
	private LayoutInflater inflater;

	/**
	 * 防盗
	 * 
	 * @param tActivity
	 * @param list
	 */
	public ShebeiFangdaoAdapter(Activity tActivity, List<AntiTheftBean> list) {
		this.mFragment = tActivity;
		this.adapterData = list;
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

		// A new row layout is inflated only when the list view offers no recycled view. Otherwise
		// the holder stored in the tag saves repeated findViewById lookups.
		if (convertView == null) {
			inflater = (LayoutInflater) mFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_fangdaoadapter, null);

			holder = new ViewHolder();
			holder.fangdao_text_date = (TextView) convertView.findViewById(R.id.fangdao_text_date);
			holder.fangdao_text_addr = (TextView) convertView.findViewById(R.id.fangdao_text_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, including for recycled views, so no data from a
		// previous position remains.
		AntiTheftBean fangBean = adapterData.get(position);

		holder.fangdao_text_date.setText(fangBean.getMsg_time());
		holder.fangdao_text_addr.setText(fangBean.getVcl_des());
		return convertView;
	}

	class ViewHolder {

		TextView fangdao_text_date;
		TextView fangdao_text_addr;
	}
}
