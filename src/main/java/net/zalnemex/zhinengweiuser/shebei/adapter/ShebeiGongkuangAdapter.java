/*
 * Shows a list of plain strings, one per row, each in a single text view. The list passed in is
 * held by reference, so edits to it appear after notifyDataSetChanged.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengweiuser.R;

/**
 * 工况文字列表
 * 
 */
public class ShebeiGongkuangAdapter extends BaseAdapter {

	private List<String> list = new ArrayList<String>();

	Resources resources;
	private LayoutInflater inflater;
	private Context mFragment;

	public ShebeiGongkuangAdapter(Context tActivity, List<String> list) {
		this.mFragment = tActivity;
		this.list = list;

		resources = tActivity.getResources();
		inflater = LayoutInflater.from(tActivity);
	}

	@Override
	public int getCount() {
		return list.size();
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
		// getItem and getView both index the same list, so a position outside its size throws
		// IndexOutOfBoundsException.
		String jianyi = list.get(position);
		// Only fresh rows are inflated and given a holder; recycled rows reuse the holder from
		// their tag, and the text is reset each time.
		if (convertView == null) {
			inflater = ((LayoutInflater) mFragment.getSystemService("layout_inflater"));

			convertView = inflater.inflate(R.layout.activity_shebei_gongkuang_adapter, null);

			vh = new ViewHolder();
			vh.tv_jianyi = (TextView) convertView.findViewById(R.id.tv_jianyi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_jianyi.setText(jianyi);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_jianyi;

	}

}
