/*
 * Supplies list rows from maps, one per entry, showing a qrcode string and its first and last scan
 * times. The adapter holds its own ArrayList: the constructor copies the caller's entries in,
 * notifyDataSetChanged(datas, isLoadMore) replaces or appends, and getAdapterData hands out a
 * copy. showErWeima separately draws a string as a QR bitmap into a given ImageView.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.EncodingHandler;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.FeizhengpinFragment;

import org.apache.commons.collections.MapUtils;

public class LishisaomiaofeizhengpinListAdapter extends CommonBaseAdapter{
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	FeizhengpinFragment context;
	ChuliPhoto chuliPhoto;
	
	/**
	 * Copies the entries rather than keeping the caller's list, so a null list throws
	 * NullPointerException.
	 */
	public LishisaomiaofeizhengpinListAdapter(FeizhengpinFragment context,List<Map<String, Object>> list) {
		this.context=context;
		this.list.addAll(list);
		chuliPhoto = new ChuliPhoto(context.getActivity());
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
		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.feizhengpinglingjian_item, null);
		Map<String,Object> map = list.get(position);
		vh.tv_erweima = (TextView) view.findViewById(R.id.tv_erweima);
		vh.tv_saomiaoshijian = (TextView) view.findViewById(R.id.tv_saomiaoshijian);
		vh.tv_chucisaomiao = (TextView) view.findViewById(R.id.tv_chucisaomiao);
		
		vh.tv_erweima.setText(MapUtils.getString(map, "qrcode", ""));
		String first_scan = MapUtils.getString(map, "first_scan", "");
		// Only an exact empty string, from a missing key or an empty value, shows the wushijian
		// resource. Whitespace is shown as is, and last_scan below follows the same rule.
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
		 private TextView tv_saomiaoshijian;//扫描时间
		 private TextView tv_chucisaomiao;//初次扫描
		 private TextView tv_erweima;
	}
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String,Object>> datas,boolean isLoadMore) {
		// With isLoadMore false the rows are replaced; with true they are appended, so 10 rows
		// plus 5 loaded more gives getCount 15.
		if(!isLoadMore){
			list.clear();
		}
		list.addAll(datas);
		this.notifyDataSetChanged();
	}
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		// A new Vector holding the same map objects, so adding to or removing from it leaves the
		// adapter's rows alone.
		Vector<Map<String,Object>> cur = new Vector<Map<String,Object>>();
		cur.addAll(list);
		return cur;
	}
	
	public void showErWeima(String value,ImageView imageView) {
		try {
			// Null, empty or whitespace-only text shows a toast and leaves the ImageView as it
			// was.
			if (value != null && value.trim().length() > 0) {
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(value, 100);
				imageView.setImageBitmap(qrCodeBitmap);
			} else {
				Toast.makeText(context.getActivity(), "Text can not be empty",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// An encoding failure is printed and swallowed, so the caller gets no signal.
			e.printStackTrace();
		}
	}
}
