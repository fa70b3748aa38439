/*
 * Supplies list rows from maps, one per entry, each showing part_name, part_no, serno and first
 * and last scan times in a zhengpinglingjian_item row. The rows live in an adapter-owned
 * ArrayList. That list is filled by copying in the constructor and later replaced or extended by
 * notifyDataSetChanged(datas, isLoadMore). getAdapterData returns a Vector copy of it, and getView
 * inflates a fresh row for the map at each position.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter;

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
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.ZhengpinFragment;

import org.apache.commons.collections.MapUtils;

public class LishisaomiaozhengpinListAdapter extends CommonBaseAdapter{
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	ZhengpinFragment context;
	public LishisaomiaozhengpinListAdapter(ZhengpinFragment context,List<Map<String, Object>> list) {
		this.context=context;
		// Copies the entries into the adapter's own list, so later changes to the caller's list
		// are not seen here.
		this.list.addAll(list);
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
		ViewHolder vh = new ViewHolder();
		Map<String,Object> map = list.get(position);
		View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.zhengpinglingjian_item, null);
		vh.tv_lingjianmingcheng = (TextView) view.findViewById(R.id.tv_lingjianmingcheng);
		vh.tv_lingjianbianhao = (TextView) view.findViewById(R.id.tv_lingjianbianhao);
		vh.tv_lingjianhao = (TextView) view.findViewById(R.id.tv_lingjianhao);
		vh.tv_saomiaoshijian = (TextView) view.findViewById(R.id.tv_saomiaoshijian);
		vh.tv_chucisaomiao = (TextView) view.findViewById(R.id.tv_chucisaomiao);
		String part_name = MapUtils.getString(map, "part_name", "");
		// Any missing key in these three lookups gives an empty text rather than null.
		vh.tv_lingjianmingcheng.setText(MapUtils.getString(map, "part_name", ""));
		vh.tv_lingjianbianhao.setText(MapUtils.getString(map, "part_no", ""));
		vh.tv_lingjianhao.setText(MapUtils.getString(map, "serno", ""));
		String first_scan = MapUtils.getString(map, "first_scan", "");
		// An exact empty first_scan or last_scan shows the wushijian string resource in place of a
		// time.
		if("".equals(first_scan)){
			vh.tv_chucisaomiao.setText(context.getString(R.string.wushijian));
		}else{
			vh.tv_chucisaomiao.setText(first_scan);
		}
		String last_scan = MapUtils.getString(map, "last_scan", "");
		if("".equals(last_scan)){
			vh.tv_saomiaoshijian.setText(context.getString(R.string.wushijian));
		}else{
			vh.tv_saomiaoshijian.setText(last_scan);
		}
		return view;
	}
	public class ViewHolder{
		 private TextView tv_lingjianmingcheng;//零件名称
		 private TextView tv_lingjianbianhao;//零件编号
		 private TextView tv_lingjianhao;//零件号
		 private TextView tv_saomiaoshijian;//扫描时间
		 private TextView tv_chucisaomiao;//初次扫描
	}
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String,Object>> datas,boolean isLoadMore) {
		// Clears before adding only when the new data is a fresh first page rather than a
		// load-more page.
		if(!isLoadMore){
			list.clear();
		}
		list.addAll(datas);
		this.notifyDataSetChanged();
	}
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		// Adding to or removing from the returned Vector does not touch the adapter's rows.
		Vector<Map<String,Object>> cur = new Vector<Map<String,Object>>();
		cur.addAll(list);
		return cur;
	}
	
	
	
}
