/*
 * Shows one row per part, each with the part's name, number and serial from a ReportBean.PartList.
 * The list passed in is held by reference, so the caller updates it and then notifies the adapter.
 * getView recycles rows through a view holder stored in the row's tag.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.ReportBean;

public class GridAdpater extends BaseAdapter{
	Activity act;
	LayoutInflater inflater;
	List<ReportBean.PartList> list=new ArrayList<ReportBean.PartList>();
	Bitmap bit;
	public GridAdpater(Activity act,List<ReportBean.PartList> list) {
		super();
		this.act = act;
		// Replaces the field's initial empty list. A null argument would make getCount throw, so
		// callers pass a list.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportBean.PartList bean=list.get(position);
		
		ViewHodler hodler;
		// Inflating and the three lookups happen only for new rows; recycled rows reuse the holder
		// from their tag.
		if(convertView==null){
			hodler=new ViewHodler();
			convertView=LayoutInflater.from(act).inflate(R.layout.activity_gridadapter, null);
			hodler.tv_mingcheng=(TextView)convertView.findViewById(R.id.grdiew_tv_name);
			hodler.tv_bianhao=(TextView)convertView.findViewById(R.id.gridiew_tv_bianhaos);
			hodler.tv_xuliehao=(TextView)convertView.findViewById(R.id.gridiew_tv_xuliehaos);
			
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler) convertView.getTag();
			
		}
		String part_name=bean.getPart_name();
		String part_no=bean.getPart_no();
		String part_sn=bean.getPart_sn();
		
		// The three fields are set on every bind, so a recycled row never keeps text from the part
		// it showed before.
		hodler.tv_mingcheng.setText(part_name);
		hodler.tv_bianhao.setText(part_no);
		hodler.tv_xuliehao.setText(part_sn);
		return convertView;
	}
	class ViewHodler{
		TextView tv_mingcheng;
		TextView tv_bianhao;
		TextView tv_xuliehao;
	}

	ChuliPhoto vhuliphotopath=new ChuliPhoto(act);


	
}
