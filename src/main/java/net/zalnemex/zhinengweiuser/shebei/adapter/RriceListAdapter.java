/*
 * Shows a list of QuoteBean quotes, where each row displays the confirm time, the repair cost and
 * the parts cost, the last two with text prefixes. Rows are recycled through a ViewHodler kept in
 * the view's tag.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.QuoteBean;

public class RriceListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's own list, so later changes to that list
	 * appear after notifyDataSetChanged.
	 */
	private List<QuoteBean> mList = new ArrayList<QuoteBean>();

	public RriceListAdapter(Context mContext, List<QuoteBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHodler hodler = null;
		// The bean for this position is read before the row view is set up, so recycled and new
		// rows are filled the same way.
		QuoteBean bean = mList.get(position);
		String confirmtime = bean.getConfirmtime();
		String repaircost = bean.getRepaircost();
		String partscost = bean.getPartscost();

		if (convertView == null) {
			// 把布局转为view对象
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_rricelist, null);
			hodler.officetime = (TextView) convertView
					.findViewById(R.id.officetime);
			hodler.officeid = (TextView) convertView.findViewById(R.id.officeid);
			hodler.officecost = (TextView) convertView
					.findViewById(R.id.officecost);

			// 第一次布局先保存入缓存中
			convertView.setTag(hodler);
		} else {
			// 拿出存入的数据
			hodler = (ViewHodler) convertView.getTag();
		}
		// 设置数据
		hodler.officetime.setText(confirmtime);
		hodler.officeid.setText("服务报价:" + repaircost);
		hodler.officecost.setText("配件费用:" + partscost);

		return convertView;
	}

	/**
	 * Holds the three TextViews found once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHodler {
		TextView officetime;
		TextView officeid;
		TextView officecost;
	}

}
