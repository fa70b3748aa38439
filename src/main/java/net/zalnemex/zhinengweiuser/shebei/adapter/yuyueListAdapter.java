/*
 * Shows the user's service appointments in a swipe-menu list, one map per row. getView derives a
 * status code, s_status, for each row and sets the status label and colour, the agency icon, the
 * quote button and the service text. It also wires the status label and the quote button to the
 * owning fragment as click listener, with the row index as tag. Draft rows read their details from
 * an embedded JSON string, and other rows read them from the map directly. getSwipEnableByPosition
 * decides swipe from the s_status that getView last set, so it needs getView to have bound a row
 * first.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lee.pullrefresh.swipemenulistview.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SlideView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiyuyueFragment;

import org.apache.commons.collections.MapUtils;

/**
 * 我预约的list
 *
 */
@SuppressLint("InflateParams")
public class yuyueListAdapter extends BaseSwipListAdapter {
	private SlideView mLastSlideViewWithStatusOn;
	List<Map<String, Object>> list = new ArrayList<>();

	/**
	 * Copies the given rows into this adapter's list. The fragment is kept for resources and
	 * strings, and as the click listener.
	 */
	public yuyueListAdapter(ShebeiyuyueFragment context, List<Map<String, Object>> list) {
		this.context = context;
		this.list.addAll(list);
	}

	ShebeiyuyueFragment context;

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		Map<String, Object> bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context.getActivity()).inflate(R.layout.shebei_yuyue_list_item, null);
			holder.yuyue_tv_zhuangtai = (TextView) convertView.findViewById(R.id.yuyue_tv_zhuangtai);
			holder.yuyue_tv_yuyueshijian = (TextView) convertView.findViewById(R.id.yuyue_tv_yuyueshijian);
			holder.yuyue_tv_qiwangriqi = (TextView) convertView.findViewById(R.id.yuyue_tv_qiwangriqi);
			holder.iv_dai = (ImageView) convertView.findViewById(R.id.iv_dai);
			holder.yuyue_tv_fuwuneirong = (TextView) convertView.findViewById(R.id.yuyue_tv_fuwuneirong);
			holder.paigong_rl_offer = (RelativeLayout) convertView.findViewById(R.id.paigong_rl_offer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Hidden first because isquote values other than 0 or 1 leave it untouched below. Without
        // this, a recycled row could keep the quote button from another row.
        holder.paigong_rl_offer.setVisibility(View.GONE);
        // Any row carrying an _id other than -1 is treated as status 0 whatever its s_status says.
        // Otherwise s_status is read, with -1 when it is missing.
        if (MapUtils.getIntValue(bean,"_id",-1)!=-1){
            s_status=0;
        }else {
            s_status = MapUtils.getIntValue(bean, "s_status", -1);
        }// -1:无状态;0:草稿;1:待派工;2:已派工;3:待结案;4:待评价;5:已完成;6:不修理;7:已出发;8:已到达
        int isQuote=MapUtils.getIntValue(bean,"isquote",0);

        if (isQuote==0){
            holder.paigong_rl_offer.setVisibility(View.GONE);
        }else if (isQuote==1){
            holder.paigong_rl_offer.setVisibility(View.VISIBLE);
        }

        // 一些颜色的状态
		if (s_status == 6) {
			holder.yuyue_tv_zhuangtai.setTextColor(context.getResources().getColor(R.color.as_red));// 不修理
		} else {
			holder.yuyue_tv_zhuangtai.setTextColor(context.getResources().getColor(R.color.as_buttonbg));
		}

		// Codes outside -1 to 8 hit default and set no text, so the label keeps whatever it last
		// held.
		switch (s_status) {
		case -1:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.wuzhuangtai));
			break;
		case 0:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.caogao));
			break;
		case 1:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.daipaigong));
			break;
		case 2:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.yipaigong));
			break;
		case 3:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.daijiean));
			break;
		case 4:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.daipingjia));
			break;
		case 5:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.yiwancheng));
			break;
		case 6:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.buxiuli));
			break;
		case 7:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.yichufa));
			break;
		case 8:
			holder.yuyue_tv_zhuangtai.setText(context.getString(R.string.yidaoda));
			break;

		default:
			break;
		}

		 // A missing is_agency counts as -1 and hides the icon. INVISIBLE keeps the icon's space,
		 // so the row layout does not shift.
		 if (MapUtils.getIntValue(bean, "is_agency", -1)==1) {
			holder.iv_dai.setVisibility(View.VISIBLE);
		} else {
			holder.iv_dai.setVisibility(View.INVISIBLE);
		}

        // The fragment's click handler identifies the row from this tag, which is set on each bind
        // because views are recycled.
        holder.yuyue_tv_zhuangtai.setTag(position);
        holder.yuyue_tv_zhuangtai.setOnClickListener(context);
        // 预约时间
		holder.yuyue_tv_yuyueshijian.setText(MapUtils.getString(bean, "s_date", ""));

		// Status-0 rows keep their form as JSON under datastr, and an empty datastr gives an empty
		// map, so service_type defaults to 1. For example, {"service_type":2,"fault_des":" leak "}
		// shows the guzhangweiixu label followed by ":leak".
		if (s_status == 0) {
			String datastr = MapUtils.getString(bean, "datastr", "");
			Map<String, Object> jsonToCaseInsensitiveMap;
			if(!datastr.isEmpty()) {
				jsonToCaseInsensitiveMap = JsonUtils.fromJsonToCaseInsensitiveMap(datastr);
			} else {
				jsonToCaseInsensitiveMap = new HashMap<>();
			}
			int service_type = MapUtils.getIntValue(jsonToCaseInsensitiveMap, "service_type", 1);
			if (service_type == 1) {
				holder.yuyue_tv_fuwuneirong.setText(context.getString(R.string.dingqijiancha) + ":"
						+ MapUtils.getString(jsonToCaseInsensitiveMap, "fault_des", "").trim());
			} else {
				holder.yuyue_tv_fuwuneirong.setText(context.getString(R.string.guzhangweiixu) + ":"
						+ MapUtils.getString(jsonToCaseInsensitiveMap, "fault_des", "").trim());
			}
			holder.yuyue_tv_qiwangriqi.setText(MapUtils.getString(jsonToCaseInsensitiveMap, "h_date", ""));
		} else {
			holder.yuyue_tv_fuwuneirong.setText(MapUtils.getString(bean, "s_type", "") + ":"
					+ MapUtils.getString(bean, "s_type_info", "").trim());
            holder.yuyue_tv_qiwangriqi.setText(MapUtils.getString(bean, "h_date", "").trim());
		}

		// The quote button carries the row index too, so the same fragment listener can tell which
		// appointment's offer was tapped.
		holder.paigong_rl_offer.setTag(position);
        holder.paigong_rl_offer.setOnClickListener(context);

		return convertView;
	}

    /**
     * Shared between getView and getSwipEnableByPosition; it holds the status of the row bound
     * most recently.
     */
    int s_status;
    public class ViewHolder {
		private TextView yuyue_tv_zhuangtai, yuyue_tv_yuyueshijian, yuyue_tv_fuwuneirong, yuyue_tv_qiwangriqi;
		private ImageView iv_dai;

        private RelativeLayout paigong_rl_offer;
    }

	/**
	 * Swipe is enabled only for statuses 0, 1 and 6. Statuses 2, 3, 4, 5, 7 and 8 and any unknown
	 * code disable it. The code checked is the s_status field, not the row at position.
	 */
	@Override
	public boolean getSwipEnableByPosition(int position) {
		if (s_status == 0) {// 0:草稿
			return true;
		}else if (s_status == 1) {// 1:待派工
			return true;
		} else if (s_status == 2) {// 2:已派工
			return false;
		} else if (s_status == 3) {// 3:待结案
			return false;
		} else if (s_status == 4) {// 4:待评价
			return false;
		} else if (s_status == 5) {// 5:已完成
			return false;
		} else if (s_status == 6) {// 6:不修理
			return true;
		} else if (s_status == 7) {// 7:已出发
			return false;
		} else if (s_status == 8) {// 8:已到达
			return false;
		}
		return false;
	}

	/**
	 * An isLoadMore of false replaces all rows for a refresh, and true appends for load-more; the
	 * view is refreshed after either.
	 */
	@Override
	public void notifyDataSetChanged(Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
		if (isLoadMore == false) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns a new Vector holding the same row maps, so callers can modify the returned
	 * collection without touching the adapter's list.
	 */
	@Override
	public Collection<? extends Map<String, Object>> getAdapterData() {
		List<Map<String, Object>> list1 = new Vector<Map<String, Object>>();
		list1.addAll(list);
		return list1;
	}

}
