/*
 * Shows a list of entries, each a map whose "key" value is the row label and whose "isCheck" value
 * controls a check icon. Every row's clickable area is tagged with its position and hands clicks
 * to MalfunctionActivity, so the activity must implement View.OnClickListener. The activity finds
 * the tapped map by position and can update "isCheck" before refreshing. Rows are recycled through
 * a view holder kept in the tag.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.MalfunctionActivity;

import org.apache.commons.collections.MapUtils;

public class MalfunctionAdapter extends BaseAdapter {
	
	MalfunctionActivity act;
	LayoutInflater inflater;
	List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	
	public MalfunctionAdapter(MalfunctionActivity act,List<Map<String, Object>> list) {
		super();
		this.act = act;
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
		Map<String, Object> m=list.get(position);
		ViewHolder holder;
		if (view == null) {
			holder=new ViewHolder();
			view =LayoutInflater.from(act).inflate(R.layout.malfunction_list_item, null);
			holder.cb_xuan=(ImageView)view.findViewById(R.id.malfinction_cb);
			holder.tv_buwei=(TextView)view.findViewById(R.id.malfinction_tv_buwei);
			holder.malfinction_rl=(RelativeLayout)view.findViewById(R.id.malfinction_rl);
			
			view.setTag(holder);
		} else {
			holder=(ViewHolder)view.getTag();
		}
		
		// MapUtils.getIntValue returns the default 0 when "isCheck" is missing or not numeric, so
		// such rows show no check icon.
		int isCheck = MapUtils.getIntValue(m, "isCheck",0);
		// 1 shows the check icon and 0 hides it with GONE.
		if(isCheck==1){
			holder.cb_xuan.setVisibility(View.VISIBLE);
			holder.cb_xuan.setImageResource(R.drawable.duigou_hui);
		}
		if(isCheck==0){
			holder.cb_xuan.setVisibility(View.GONE);
		}
		
		// A missing "key" shows an empty label instead of the text "null".
		holder.tv_buwei.setText(MapUtils.getString(m,"key",""));
		
		// The position is re-tagged on each bind so a recycled row reports its current index, not
		// the one it was first created for.
		holder.malfinction_rl.setTag(position);
		holder.malfinction_rl.setOnClickListener(act);
		return view;
	}
	class ViewHolder {
		ImageView cb_xuan;
		RelativeLayout malfinction_rl;
		TextView tv_buwei;
		
	}
}
