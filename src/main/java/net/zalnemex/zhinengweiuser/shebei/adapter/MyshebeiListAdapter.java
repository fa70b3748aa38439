/*
 * Fills each row of a device list for MyShebeiFragment from a VclListItem, turning coded strings
 * into texts, icons and visibility. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag and sets every widget from the item at that position. A click on the location text
 * goes to the OnClickViewListener with the position and item. Clicks on the checkbox, lock icon,
 * driver block, repair-status block and recent-service block go to the fragment itself, with the
 * row position as the view's tag. setduibi switches checkbox visibility, which shows only in rows
 * bound after the call.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.util.MyImageView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MyShebeiFragment;

import org.apache.commons.lang.StringUtils;

public class MyshebeiListAdapter extends BaseAdapter {
	

	/**
	 * Created from the fragment's activity in the constructor; used only to load the driver's
	 * avatar.
	 */
	private ChuliPhoto chuliPhoto;
	/**
	 * Starts false, so compare checkboxes stay invisible until setduibi(true) is called and the
	 * rows are bound again.
	 */
	boolean isxianshi;
	/**
	 * Supplies resources and the activity for inflation, and serves as the click listener for
	 * several row views, so the fragment must implement View.OnClickListener.
	 */
	MyShebeiFragment context;
	String title_tv_right;
	/**
	 * The constructor replaces this with the caller's list reference, so getCount and getView read
	 * that same list.
	 */
	List<VclListItem> list = new ArrayList<VclListItem>();
	
	public MyshebeiListAdapter(MyShebeiFragment context,
			List<VclListItem> list, String title_tv_right,
			OnClickViewListener onClickViewListener) {
		this.context = context;
		this.list = list;
		// context.getActivity() is read here and again in getView, so the fragment should be
		// attached when the adapter is built and used.
		chuliPhoto = new ChuliPhoto(context.getActivity());
		this.onClickViewListener = onClickViewListener;
		this.title_tv_right = title_tv_right;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		// Always null; getView and the location callback read the item straight from list instead.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as its id.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		// Items must carry a non-null position object, lock array and driver, since all three are
		// dereferenced below without checks.
		final VclListItem vclListItem = list.get(position);
		VclListItem.VclPosition vcl_position = vclListItem.getVcl_position();
		String[] vcl_lock = vclListItem.getVcl_lock();
		VclListItem.Driver driver = vclListItem.getDriver();
		ViewHolder holder;
		// A new row is inflated only when none is recycled; the holder caches every lookup, so
		// findViewById runs once per row view. Each widget is set on both branches below, so
		// nothing from the row's earlier item stays on screen.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context.getActivity()).inflate(
					R.layout.activity_wodeshebei_item, null);
			holder.tv_jixing = (TextView) view.findViewById(R.id.tv_jixing);
			holder.tv_jihao = (TextView) view.findViewById(R.id.tv_jihao);
			holder.tv_shijian = (TextView) view.findViewById(R.id.tv_shijian);
			holder.tv_didian = (TextView) view.findViewById(R.id.tv_didian);
			holder.ck_duibi = (CheckBox) view.findViewById(R.id.ck_duibi);
			holder.iv_fadongji = (ImageView) view
					.findViewById(R.id.iv_fadongji);
			holder.iv_suochexiangqing = (ImageView) view
					.findViewById(R.id.iv_suochexiangqing);
			holder.tv_gongzuoxiaoshi = (TextView) view
					.findViewById(R.id.tv_gongzuoxiaoshi);
			holder.iv_baoyang = (ImageView) view.findViewById(R.id.iv_baoyang);
			holder.tv_baoyang = (TextView) view.findViewById(R.id.tv_baoyang);
			holder.iv_guzhang = (ImageView) view.findViewById(R.id.iv_guzhang);
			holder.tv_guzhang = (TextView) view.findViewById(R.id.tv_guzhang);
			holder.linearlayout_tel = (LinearLayout) view
					.findViewById(R.id.linearlayout_tel);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
			holder.tv_fuwuzhuangtai = (TextView) view
					.findViewById(R.id.tv_fuwuzhuangtai);
			holder.tv_fuwuzhuangtai_title = (TextView) view
					.findViewById(R.id.tv_fuwuzhuangtai_title);
			holder.linearlayout_baoyang = (LinearLayout) view
					.findViewById(R.id.linearlayout_baoyang);
			holder.iv_touxiang = (MyImageView) view
					.findViewById(R.id.iv_touxiang);
			holder.iv_youbiao = (ImageView) view.findViewById(R.id.iv_youbiao);
			holder.linear_guzhang = (LinearLayout) view
					.findViewById(R.id.linear_guzhang);
			holder.tv_xiufuzhuangtai = (TextView) view
					.findViewById(R.id.tv_xiufuzhuangtai);
			holder.rl_zuijinfuwu = (LinearLayout) view
					.findViewById(R.id.rl_zuijinfuwu);
			holder.rl_xiufuzhuangtai = (LinearLayout) view
					.findViewById(R.id.rl_xiufuzhuangtai);
			holder.linearlayout_tanpuji = (LinearLayout) view.findViewById(R.id.linear_tanpuji);
			holder.tv_leijihecaichulidunshu = (TextView) view
					.findViewById(R.id.tv_leijihecaichulidunshu);
			holder.tv_leijijiareshijian = (TextView) view
					.findViewById(R.id.tv_leijijiareshijian);
			holder.tv_leijishigongjuli = (TextView) view
					.findViewById(R.id.tv_leijishigongjuli);
			holder.iv_jiareshijian = (ImageView) view
					.findViewById(R.id.iv_jiareshijian);
			holder.iv_shigongjuli = (ImageView) view
					.findViewById(R.id.iv_shigongjuli);
			holder.iv_chulidunshu = (ImageView) view
					.findViewById(R.id.iv_chulidunshu);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_jihao.setText(vclListItem.getVcl_no());
		holder.tv_jixing.setText(vclListItem.getVcl_type());
		
		String vcl_commtime=vclListItem.getVcl_commtime();
		// Only an exact empty string gets the placeholder; any other value is shown as it is.
		if("".equals(vcl_commtime)){
			holder.tv_shijian.setText(context.getString(R.string.wushijian));
		}else{
			holder.tv_shijian.setText(vcl_commtime);
		}
		

		// 地点
		String vcl_des = vcl_position.getVcl_des();
		// The empty case still sets a listener that does nothing, replacing any location listener
		// the recycled view held for another row.
		if ("".equals(vcl_des)) {
			holder.tv_didian.setText(context.getString(R.string.zanwushebeiweizhixinxi));
			holder.tv_didian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		} else {
			holder.tv_didian.setText(vcl_des);
			holder.tv_didian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// position and vclListItem are captured at bind time, so the callback reports
					// the item this row showed when it was drawn.
					onClickViewListener.onLocationClick(position,vclListItem);
				}
			});
		}

		// 钥匙
		if ("0".equals(vclListItem.getVcl_engon())) {
			holder.iv_fadongji.setImageResource(R.drawable.yaoshi_t);
		} else {
			holder.iv_fadongji.setImageResource(R.drawable.yaoshi_n);
		}

		// 锁
		if (vcl_lock.length > 0) {
			holder.iv_suochexiangqing.setImageResource(R.drawable.suo_n);
		} else {
			holder.iv_suochexiangqing.setImageResource(R.drawable.suo_t);
		}

		// 工作小时
		String vcl_worktime = vclListItem.getVcl_worktime();
		DecimalFormat df0 = new DecimalFormat("0.00");
		holder.tv_gongzuoxiaoshi.setText(vcl_worktime+ context.getString(R.string.h));
		
		//修改工作小时 不显示过长
		if(StringUtils.isEmpty(vcl_worktime)){
			vcl_worktime="0.00";
			Log.e(getClass().getSimpleName(), "gongzuoxiaoshi: "+vcl_worktime);
		}
		// Rounds half-up to two places and then formats with two decimals, e.g. "12.345" gives
		// 12.35 and shows "12.35", and "3" shows "3.00".
		BigDecimal bigDecimal2 = new BigDecimal(vcl_worktime).setScale(2,BigDecimal.ROUND_HALF_UP);
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String format2 = decimalFormat.format(bigDecimal2.doubleValue());
		holder.tv_gongzuoxiaoshi.setText(format2+ context.getString(R.string.h));

		// 保养
		String maintain = vclListItem.getMaintain();
		// The check compares against the localized no-maintenance string; the text is shown either
		// way and only the icon changes.
		if (context.getResources().getString(R.string.wuxubaoyang).equals(maintain)) {// 无需保养
			holder.iv_baoyang.setImageResource(R.drawable.baoyang_t);
			holder.tv_baoyang.setText(maintain);
		} else {
			holder.tv_baoyang.setText(maintain);
			holder.iv_baoyang.setImageResource(R.drawable.baoyang_n);
		}

		// 故障
		String fault = vclListItem.getFault();
		// An empty fault shows the no-anomaly placeholder with baojing_t; any other text is shown
		// with baojing_n.
		if ("".equals(fault)) {
			holder.tv_guzhang.setText(context.getString(R.string.wuyichang));
			holder.iv_guzhang.setImageResource(R.drawable.baojing_t);
		} else {
			holder.tv_guzhang.setText(fault);
			holder.iv_guzhang.setImageResource(R.drawable.baojing_n);
		}
		
		//判断是否需要显示摊铺机界面，2 是摊铺机
		if (vclListItem.getVcl_kind().equals("2")) {
			holder.linearlayout_tanpuji.setVisibility(View.VISIBLE);
		}else{
			holder.linearlayout_tanpuji.setVisibility(View.GONE);
		}
		//累计加热时间
		String vcl_heattime = vclListItem.getVcl_heattime();
		// Only the exact text "0.0" becomes "- -" at size 14; "0" or "0.00" is shown with the hour
		// unit at size 12. The two values below follow the same rule.
		if (vcl_heattime.equals("0.0")) {
			holder.tv_leijijiareshijian.setText("- -");
			holder.tv_leijijiareshijian.setTextSize(14);
		}else{
			holder.tv_leijijiareshijian.setText(vcl_heattime+ context.getString(R.string.h));
			holder.tv_leijijiareshijian.setTextSize(12);
		}	
		
		holder.iv_jiareshijian.setImageResource(R.drawable.leijijiareshijian);
		
		//累计摊铺距离
		String vcl_workdistance = vclListItem.getVcl_workdistance();
		if (vcl_workdistance.equals("0.0")) {
			holder.tv_leijishigongjuli.setText("- -");
			holder.tv_leijishigongjuli.setTextSize(14);
		}else{
			holder.tv_leijishigongjuli.setText(vcl_workdistance+context.getString(R.string.km));
			holder.tv_leijishigongjuli.setTextSize(12);
		}	
		
		holder.iv_shigongjuli.setImageResource(R.drawable.leijijuli);		
		//累计处理混合料
		String vcl_workton = vclListItem.getVcl_workton();
		if (vcl_workton.equals("0.0")) {
			holder.tv_leijihecaichulidunshu.setText("- -");
			holder.tv_leijihecaichulidunshu.setTextSize(14);
		}else{
			holder.tv_leijihecaichulidunshu.setText(vcl_workton+ context.getString(R.string.t));
			holder.tv_leijihecaichulidunshu.setTextSize(12);
		}	
		
		holder.iv_chulidunshu.setImageResource(R.drawable.leijihecai);
		// 服务状态
		switch (vclListItem.getService()) {
		case "0":
			holder.tv_fuwuzhuangtai.setText(context.getString(R.string.wuzuijinfuwu));
			break;
		case "1":
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.daipaigong));
			break;
		case "2":
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.yipaigong));
			break;
		case "3":
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.daijiean));
			break;
		case "4":
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.daipingjia));
			break;
		case "5":
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.yiwancheng));
			break;
		case "6":
			holder.tv_fuwuzhuangtai
			.setText("被拒绝");
			break;
		case "7":
			holder.tv_fuwuzhuangtai
			.setText(context.getString(R.string.yichufa));
			break;
		case "8":
			holder.tv_fuwuzhuangtai
			.setText(context.getString(R.string.yidaoda));
			break;
		default:
			holder.tv_fuwuzhuangtai
					.setText(context.getString(R.string.wuzuijinfuwu));
			break;
		}
		holder.tv_name.setText(driver.getDriver());
		holder.tv_tel.setText(driver.getDriver_phone());

		//油表
		switch (vclListItem.getVcl_fuellevel()) {
		case "0":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_9);
			break;
		case "1":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_8);
			break;
		case "2":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_7);
			break;
		case "3":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_6);
			break;
		case "4":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_5);
			break;
		case "5":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_4);
			break;
		case "6":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_3);
			break;
		case "7":
			holder.iv_youbiao.setImageResource(R.drawable.youbiao_2);
			break;
		default:
			break;
		}
		
		// is_check 0 means unchecked; any other value means checked.
		if(vclListItem.getIs_check() == 0){
			holder.ck_duibi.setChecked(false);
		}else{
			holder.ck_duibi.setChecked(true);
		}
		// INVISIBLE keeps the checkbox's space, so the row layout does not shift when compare mode
		// is switched.
		if(!isxianshi){
			holder.ck_duibi.setVisibility(View.INVISIBLE);
		}else{
			holder.ck_duibi.setVisibility(View.VISIBLE);
		}
		holder.ck_duibi.setOnClickListener(context);
		// The tag carries the row position, so the fragment's onClick can find the item in its own
		// list.
		holder.ck_duibi.setTag(position);
		
		
		// With no driver name, the avatar and phone are hidden and the name view shows a
		// placeholder. Otherwise the name gets a prefix string and the avatar is loaded from
		// driver_img.
		if(driver.getDriver().equals("")){
			holder.iv_touxiang.setVisibility(View.GONE);
			holder.tv_tel.setVisibility(View.GONE);
			holder.tv_name.setText(context.getResources().getString(R.string.zanwufenpeijishouxinxi));
		}else{
			holder.iv_touxiang.setVisibility(View.VISIBLE);
			holder.tv_tel.setVisibility(View.VISIBLE);
			holder.tv_name.setText(context.getString(R.string.jishou) +driver.getDriver());
			holder.tv_tel.setText(driver.getDriver_phone());
			String driver_img = driver.getDriver_img();
			chuliPhoto.DisplayImage(driver_img,holder.iv_touxiang,false,0);
		}
		
		
		String fault_status = vclListItem.getFault_status();
		// isEmpty treats null and "" alike and hides the repair-status block; the text is still
		// set on the next line.
		if(StringUtils.isEmpty(fault_status)){
			holder.rl_xiufuzhuangtai.setVisibility(View.GONE);
		}else{
			holder.rl_xiufuzhuangtai.setVisibility(View.VISIBLE);
		}
		holder.tv_xiufuzhuangtai.setText(fault_status);
		
		// Each clickable area shares the fragment as its listener, so the fragment tells them
		// apart by the view and reads the row from the tag.
		holder.iv_suochexiangqing.setTag(position);
		holder.iv_suochexiangqing.setOnClickListener(context);
		
		holder.linearlayout_tel.setTag(position);
		holder.linearlayout_tel.setOnClickListener(context);
		
		holder.rl_xiufuzhuangtai.setTag(position);
		holder.rl_xiufuzhuangtai.setOnClickListener(context);
		
		holder.rl_zuijinfuwu.setTag(position);
		holder.rl_zuijinfuwu.setOnClickListener(context);
		
		return view;

	}

	/**
	 * Only stores the flag; rows already drawn change only when getView runs for them again.
	 */
	public void setduibi(boolean isxianshi) {
		this.isxianshi = isxianshi;

	}

	/**
	 * Holds one inflated row's view references, stored in that row's tag and reused whenever the
	 * row is recycled.
	 */
	public class ViewHolder {
		private TextView tv_jixing; // 机型
		private TextView tv_jihao; // 机号
		private TextView tv_shijian; // 时间
		private TextView tv_gongzuoxiaoshi; // 工作小时时间
		private TextView tv_didian; // 地点
		private CheckBox ck_duibi; // 对比按钮
		private ImageView iv_fadongji; // 发动机状态
		private ImageView iv_suochexiangqing; // 锁车详情状态
		private ImageView iv_baoyang; // 保养状态
		private ImageView iv_guzhang; // 故障状态
		private TextView tv_baoyang; // 保养状态
		private TextView tv_guzhang; // 故障状态
		private LinearLayout linearlayout_tel; // 分配给司机，里面有电话姓名的布局整体
		private LinearLayout linearlayout_baoyang; // 保养的布局整体
		private TextView tv_name;// 司机姓名
		private TextView tv_tel; // 司机电话
		private TextView tv_fuwuzhuangtai;// 服务状态
		private TextView tv_fuwuzhuangtai_title;// 服务状态title
		private MyImageView iv_touxiang;// 司机头像
		private ImageView iv_youbiao; // 油表
		private LinearLayout linear_guzhang; // 故障布局的整体
		private TextView tv_xiufuzhuangtai; // 修复状态
		private LinearLayout rl_xiufuzhuangtai; // 修复状态的布局
		private LinearLayout rl_zuijinfuwu; // 最近服务的布局
		private LinearLayout linearlayout_tanpuji; //摊铺机参数		
		private TextView tv_leijihecaichulidunshu; //累计处理混合料		
		private TextView tv_leijijiareshijian;     //累计加热时间	
		private TextView tv_leijishigongjuli;      //累计作业距离
		private ImageView iv_jiareshijian;         //加热时间图标
		private ImageView iv_shigongjuli;          //施工距离图标
		private ImageView iv_chulidunshu;          //处理吨数图标
	}

	// 通过接口回调的方式，将地点点击事件通知出去
	private OnClickViewListener onClickViewListener;

	/**
	 * Callback for a location click, reporting the row position and the item bound at that moment.
	 */
	public interface OnClickViewListener {
		public void onLocationClick(int postion,VclListItem vclListItem);
	}


}
