/*
 * Lists scan records from maps, each row showing a scan time, a scan count between the di and ci
 * strings, and a scan position. An optional header view takes position 0, which shifts every data
 * row down by one in getCount and getView. The rows sit in an adapter-owned ArrayList. That list
 * is replaced or extended by notifyDataSetChanged(datas, isLoadMore) and copied out by
 * getAdapterData.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;

public class SaomiaojiluListAdapter extends CommonBaseAdapter{
	/**
	 * Null when the two-argument constructor is used, which turns off all header handling.
	 */
	View cusHeader;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	Context context;
	Resources r;
	public SaomiaojiluListAdapter(Context _context,List<Map<String, Object>> list) {
		this.context = _context;
		this.list.addAll(list);
		r = context.getResources();
	}
	public SaomiaojiluListAdapter(Context _context,List<Map<String, Object>> list,View _cusHeader){
		this.context = _context;
		this.list.addAll(list);
		r = context.getResources();
		this.cusHeader = _cusHeader;
	}
	@Override
	public int getCount() {
		// With a header, 4 records give a count of 5.
		if(cusHeader == null)return list.size();
		return list.size() + 1;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder{
		 private TextView tv_saomiaoshijian;//扫描时间
		 private TextView tv_dijici;//第几次
		 private TextView tv_saomiaodidian;//扫描地点
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header view is returned as given, bypassing the map lookup.
		if((cusHeader != null) && (position == 0)){
			return cusHeader;
		}
		if(cusHeader != null){
			// Maps the list position back to a record index: with a header, position 3 reads list
			// index 2.
			position = position - 1;
		}
		ViewHolder vh = new ViewHolder();
		Map<String,Object> map = list.get(position);
		View view = convertView;
		// A fresh row is inflated whenever context is set, and convertView is kept only when
		// context is null.
		if(context != null){
			view = LayoutInflater.from(context)
					.inflate(R.layout.saomiaojilu_list_item, null);
		}
		vh.tv_saomiaoshijian = (TextView) view.findViewById(R.id.tv_saomiaoshijian);
		vh.tv_dijici = (TextView) view.findViewById(R.id.tv_dijici);
		vh.tv_saomiaodidian = (TextView) view.findViewById(R.id.tv_saomiaodidian);
		String	scan_time = MapUtils.getString(map, "scan_time", "");
		if("".equals(scan_time)){
			vh.tv_saomiaoshijian.setText(r.getString(R.string.wushijian));
		}else{
			vh.tv_saomiaoshijian.setText(scan_time);
		}
		String scan_times = MapUtils.getString(map, "scan_times", "");
		// Joined as di + scan_times + ci; a missing scan_times leaves nothing between the two
		// strings.
		vh.tv_dijici.setText(r.getString(R.string.di)+scan_times+r.getString(R.string.ci));
		String scan_position = MapUtils.getString(map, "scan_position", "");
		// Unlike scan_time, the position is trimmed first, so whitespace alone also shows the wu
		// resource.
		if("".equals(scan_position.toString().trim())){
			vh.tv_saomiaodidian.setText(r.getString(R.string.wu));
		}else{
			vh.tv_saomiaodidian.setText(scan_position);
		}
		return view;
	}
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String,Object>> datas,boolean isLoadMore) {
		if(!isLoadMore){
			list.clear();
		}
		list.addAll(datas);
		this.notifyDataSetChanged();
	}
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		Vector<Map<String,Object>> cur = new Vector<Map<String,Object>>();
		cur.addAll(list);
		return cur;
	}
}
