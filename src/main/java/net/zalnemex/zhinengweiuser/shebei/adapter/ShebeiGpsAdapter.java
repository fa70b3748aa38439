/*
 * Binds fault records to list rows: the fault content, code, occurrence time, clear time and a
 * repair button. Each text falls back to a fixed string resource when empty. The repair button
 * appears only for faults whose clear time is blank, so still-open faults offer the action and
 * cleared ones do not. The list is held by reference from the caller.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.FaultListBean;

import org.apache.commons.lang.StringUtils;

/** 
 * 故障列表
*/
public class ShebeiGpsAdapter extends BaseAdapter {

	private Activity mFragment;
	private List<FaultListBean.FiList> adapterData =new ArrayList<FaultListBean.FiList>();
	private LayoutInflater inflater;


	public ShebeiGpsAdapter(Activity tActivity,List<FaultListBean.FiList> list) {
		this.mFragment = tActivity;
		this.adapterData = list;
	}

	@Override
	public int getCount() {
		return adapterData.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) mFragment
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_shebei_prombleadapter, null);
			holder = new ViewHolder();
			holder.promble_text_yicahng_content = (TextView) convertView.findViewById(R.id.promble_text_yicahng_content);
			holder.promble_text_yicahng = (TextView) convertView.findViewById(R.id.promble_text_yicahng);
			holder.promble_fashengtime = (TextView) convertView.findViewById(R.id.promble_fashengtime);
			holder.promble_jiechutime = (TextView) convertView.findViewById(R.id.promble_jiechutime);
			holder.promble_baoxiu = (TextView) convertView.findViewById(R.id.promble_baoxiu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.promble_baoxiu.setVisibility(View.GONE);
		FaultListBean.FiList list = adapterData.get(position);
		
		// Line breaks are stripped so the content reads as one line; for example "Oil\r\nlow"
		// becomes "Oillow".
		if (StringUtils.isNotEmpty(list.getFault_content())) {
			String contentStr=list.getFault_content();
			String reString = contentStr.replaceAll("\r|\n", "");
			holder.promble_text_yicahng_content.setText(reString);
		}else{
			holder.promble_text_yicahng_content.setText(R.string.wu);
		}
		// The code is wrapped in parentheses, so "E12" shows as "(E12)"; an empty or null code
		// shows "( )".
		if (StringUtils.isNotEmpty(list.getFault_code())) {
			holder.promble_text_yicahng.setText("("+list.getFault_code()+")");
		}else{
			holder.promble_text_yicahng.setText("( )");
		}
		// Uses isNotEmpty, so a whitespace-only time is shown as it is rather than replaced by
		// wushijian.
		if (StringUtils.isNotEmpty(list.getOccur_time())) {
			holder.promble_fashengtime.setText(list.getOccur_time());
		}else{
			holder.promble_fashengtime.setText(R.string.wushijian);
		}
		// Unlike the isNotEmpty checks above, isNotBlank treats a whitespace-only clear time as
		// missing. Such a fault still shows wushijian and the repair button.
		if (StringUtils.isNotBlank(list.getRemove_time())) {
			holder.promble_jiechutime.setText(list.getRemove_time());
			holder.promble_baoxiu.setVisibility(View.GONE);
		}else{
			holder.promble_jiechutime.setText(R.string.wushijian);
			holder.promble_baoxiu.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView promble_baoxiu;
		TextView promble_fashengtime;
		TextView promble_jiechutime;
		TextView promble_text_yicahng;
		TextView promble_text_yicahng_content;

	}
}
