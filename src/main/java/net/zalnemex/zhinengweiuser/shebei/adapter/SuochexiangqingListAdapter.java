/*
 * Adapter that lists objects as numbered lines of item_suochexiangqing_list. Each row shows its
 * 1-based position and the item's text, with a ViewHolder in the view tag for recycled rows.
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

/**
 * 锁车详情列表：设备的各条锁车信息（VclListItem 的 vcl_lock）
 */
public class SuochexiangqingListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Elements may be of any type; each one is shown by its String.valueOf text.
	 */
	List<Object> list;

	public SuochexiangqingListAdapter(Context context, List<Object> list) {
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
		// The position doubles as the id, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Object item = list.get(position);
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; a recycled view already carries
		// its holder.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_suochexiangqing_list, null);
			holder.tv_xuhao = (TextView) view.findViewById(R.id.suochexiangqing_item_xuhao);
			holder.tv_neirong = (TextView) view.findViewById(R.id.suochexiangqing_item_neirong);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The number shown is position plus one, e.g. position 0 shows "1.".
		holder.tv_xuhao.setText((position + 1) + ".");
		// A null item shows an empty line, not the text "null" that String.valueOf would give.
		holder.tv_neirong.setText(item == null ? "" : String.valueOf(item));
		return view;
	}

	class ViewHolder {
		TextView tv_xuhao;
		TextView tv_neirong;
	}
}
