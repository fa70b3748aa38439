/*
 * Shows one row per contact, with the name and phone from each ContactsListBean, in the list built
 * by LianxirenActivity. Rows are recycled through a view holder kept in the row's tag, and both
 * texts are rebound on every call.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.ContactsListBean;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.LianxirenActivity;

public class LianxirenAdapter extends BaseAdapter {
	
	LianxirenActivity act;
	LayoutInflater inflater;
	List<ContactsListBean> list=new ArrayList<ContactsListBean>();
	
	public LianxirenAdapter(LianxirenActivity act,List<ContactsListBean> list) {
		super();
		this.act = act;
		// The list is held by reference, so changes to it appear after notifyDataSetChanged. It
		// must not be null, because getCount calls size on it.
		this.list = list;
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
	public View getView(int position, View view, ViewGroup parent) {
		ContactsListBean bean=list.get(position);
		ViewHolder holder;
		// Inflating and lookups happen only when no recycled view is given.
		if (view == null) {
			holder=new ViewHolder();
			view =LayoutInflater.from(act).inflate(R.layout.lianxiren_list_item, null);
			holder.tv_xingming=(TextView)view.findViewById(R.id.lianxiren_xingming);
			holder.tv_dianhua=(TextView)view.findViewById(R.id.lianxiren_dianhua);
			view.setTag(holder);
		} else {
			holder=(ViewHolder)view.getTag();
		}
		holder.tv_xingming.setText(bean.getLocale_contacts());
		holder.tv_dianhua.setText(bean.getLocale_phone());
		return view;
	}
	class ViewHolder {
		TextView tv_xingming;
		TextView tv_dianhua;
		
	}
}
