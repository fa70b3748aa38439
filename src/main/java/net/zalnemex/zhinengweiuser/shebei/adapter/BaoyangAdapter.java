/*
 * Adapter that shows each MaintainCycleBean's maintenance cycle as one row of item_baoyang_list.
 * Recycled rows are reused through a ViewHolder kept in the view tag.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.MaintainCycleBean;

/**
 * 保养周期列表
 */
public class BaoyangAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's list is stored, not copied, and getCount reads its size each time, so changes
	 * appear after notifyDataSetChanged.
	 */
	List<MaintainCycleBean> list;

	public BaoyangAdapter(Context context, List<MaintainCycleBean> list) {
		super();
		this.context = context;
		this.list = list;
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
		// The position doubles as the id, so ids follow the list order, not the beans.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MaintainCycleBean bean = list.get(position);
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_baoyang_list, null);
			holder.tv_zhouqi = (TextView) view.findViewById(R.id.baoyang_item_zhouqi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Text is set on every call, because a recycled row still shows the previous bean's cycle.
		holder.tv_zhouqi.setText(bean.getMaintain_cycle());
		return view;
	}

	class ViewHolder {
		TextView tv_zhouqi;
	}
}
