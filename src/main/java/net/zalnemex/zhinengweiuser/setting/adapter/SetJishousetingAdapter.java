/*
 * Shows one recycled row per device with its number, driver name, driver phone and avatar. The
 * avatar is chosen on each bind: the default picture first, then a bitmap decoded from driver_img
 * as a local file, and only when that decode fails is driver_img handed to ChuliPhoto for display.
 */
package net.zalnemex.zhinengweiuser.setting.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetJishousetingActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 机手设置列表：每台设备的设备号、机手姓名、电话和头像。
 */
public class SetJishousetingAdapter extends BaseAdapter {
	SetJishousetingActivity context;
	//vcl_id、vcl_num、driver、driver_phone、driver_img
	List<Map<String, Object>> list;
	/**
	 * One ChuliPhoto per adapter, created with the activity as context and reused for every row.
	 */
	ChuliPhoto chuliPhoto;

	public SetJishousetingAdapter(SetJishousetingActivity context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		chuliPhoto = new ChuliPhoto(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_jishouseting_list_item, parent, false);
			vh = new ViewHolder();
			vh.iv_driver_img = (ImageView) convertView.findViewById(R.id.iv_driver_img);
			vh.tv_vcl_num = (TextView) convertView.findViewById(R.id.tv_vcl_num);
			vh.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
			vh.tv_driver_phone = (TextView) convertView.findViewById(R.id.tv_driver_phone);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		vh.tv_vcl_num.setText(MapUtils.getString(map, "vcl_num", ""));
		String driver = MapUtils.getString(map, "driver", "");
		// isBlank treats null, empty and whitespace-only names alike, so "  " also shows the
		// placeholder.
		vh.tv_driver.setText(StringUtils.isBlank(driver) ? "未设置机手" : driver);
		vh.tv_driver_phone.setText(MapUtils.getString(map, "driver_phone", ""));
		//机手头像：本地路径直接显示，否则按网络地址下载
		String driver_img = MapUtils.getString(map, "driver_img", "");
		// Reset first because a recycled view still shows the previous row's picture; rows with no
		// driver_img keep this default.
		vh.iv_driver_img.setImageResource(R.drawable.morentouxiang);
		if (StringUtils.isNotEmpty(driver_img)) {
			// decodeFile returns null when the path is not a readable image file, for example a
			// web address, which sends the value to the branch below.
			Bitmap bitmap = BitmapFactory.decodeFile(driver_img);
			if (bitmap != null) {
				vh.iv_driver_img.setImageBitmap(bitmap);
			} else {
				// Reached only when the local decode failed.
				chuliPhoto.DisplayImage(driver_img, vh.iv_driver_img, false, 0);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_driver_img;//机手头像
		TextView tv_vcl_num;//设备号
		TextView tv_driver;//机手姓名
		TextView tv_driver_phone;//机手电话
	}
}
