/*
 * Shows a fixed list of ten fault categories as a multi-select checklist and returns the chosen
 * ones to the caller. afterViews fills dataList, sets the title bar texts and the adapter, then
 * restores earlier picks from the incoming "list" extra. Each tap on a row flips its "isCheck"
 * flag and rebuilds the parallel lists of names and numbers. The confirm button turns those lists
 * into one summary string and hands all three back with result code 9. The view fields must be
 * bound before afterViews runs.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.adapter.MalfunctionAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 故障列表
 */
public class MalfunctionActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{
	/**数据集合**/
	List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	// 返回按钮
	RelativeLayout malfun_left;
	//title
	TextView malfun_topbar;
	//确定
	TextView malfun_right;
	TextView malfun_menu;
	//适配器
	MalfunctionAdapter adapter;
	//listview
	XListView MalfunctionActivity_listview;
	/**
	 * Names ("key" values) of the checked rows, kept index-aligned with bianhaolist so that
	 * position i in both lists refers to the same row; both are rebuilt from dataList on every row
	 * tap.
	 */
	ArrayList<String> list = new ArrayList<String>();//键值
	ArrayList<String> bianhaolist = new ArrayList<String>();//编号
	/**
	 * Summary text built on confirm; it is null until a row is tapped or confirm builds it, and
	 * each row tap resets it to an empty string.
	 */
	String duibi_str;//故障内容
	public void afterViews() {	
		
		inSetData();
	}
	/**
	 * Builds the ten rows with numbers "1" to "10" in list order, so number n sits at index n-1,
	 * and incoming numbers must lie in that range. Rows passed back by the caller get "isCheck"
	 * set to 1 here, before any tap, so list and bianhaolist also start out as the caller's
	 * extras.
	 */
	@SuppressWarnings("unused")
	private void inSetData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bian", "1");
		map.put("key", getString(R.string.dianqixitong));
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("bian", "2");
		map1.put("key", getString(R.string.dongxichuanchu));
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("bian", "3");
		map2.put("key", getString(R.string.fadongji));
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("bian", "4");
		map3.put("key", getString(R.string.huizhuanxitong));
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("bian", "5");
		map4.put("key", getString(R.string.kongtiaoxitong));
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("bian", "6");
		map5.put("key", getString(R.string.ranyouxitong));
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("bian", "7");
		map6.put("key", getString(R.string.shangbugongzuo));
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("bian", "8");
		map7.put("key", getString(R.string.yeyaxitong));
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("bian", "9");
		map8.put("key", getString(R.string.zhuanxiangdipan));
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("bian", "10");
		map10.put("key", getString(R.string.qita));
		dataList.add(map);
		dataList.add(map1);
		dataList.add(map2);
		dataList.add(map3);
		dataList.add(map4);
		dataList.add(map5);
		dataList.add(map6);
		dataList.add(map7);
		dataList.add(map8);
		dataList.add(map10);
		malfun_right.setText(getString(R.string.shure_add));
		malfun_menu.setText(getString(R.string.fanhui));
		malfun_topbar.setText(getString(R.string.guzhangbuwei));
		//设置适配器
		adapter = new MalfunctionAdapter(this, dataList);
		MalfunctionActivity_listview.setAdapter(adapter);
		MalfunctionActivity_listview.setOnItemClickListener(this);
		
		if (getIntent().getExtras()!= null) {
			bianhaolist=getIntent().getStringArrayListExtra("list");
			list=getIntent().getStringArrayListExtra("keylist");
			//根据编号 选定其中的值
			for(int i=0;i<bianhaolist.size();i++){
				// Example: number "3" marks dataList index 2; a non-numeric entry makes
				// Integer.valueOf throw NumberFormatException.
				int bianhao=Integer.valueOf(bianhaolist.get(i));
				dataList.get(bianhao-1).put("isCheck",  1);
			}	
		}
		
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	/**点击事件**/
	@Override
	public void onClick(View v) {
		if (v == malfun_left) {
			finish();
		}
		
		// A row view must carry its row position as an Integer tag. The flag is toggled, then list
		// and bianhaolist are refilled in dataList order from every checked row, so their order
		// follows the fixed category order rather than the tap order; a missing flag counts as
		// unchecked.
		if (v.getId()==R.id.malfinction_rl) {
			int position= (Integer) v.getTag();
				//清空数据
				list.clear();
				bianhaolist.clear();
				duibi_str="";
				
				if (MapUtils.getInteger(dataList.get(position),"isCheck",0)==0) {
					dataList.get(position).put("isCheck",  1);
					adapter.notifyDataSetChanged();
				}else {
					dataList.get(position).put("isCheck",  0);
					adapter.notifyDataSetChanged();
				}
				for (int i = 0; i < dataList.size(); i++) {
					if (MapUtils.getIntValue(dataList.get(i), "isCheck", 0) == 1) {
						list.add(MapUtils.getString(dataList.get(i), "key"));
						bianhaolist.add(MapUtils.getString(dataList.get(i), "bian"));
					}
				}
		}
		
		// Builds duibi_str from list: one pick gives its name, two give first + dian + second, and
		// three or more give first + deng + count + chuwenti. For example, with four picks the
		// last pass (i=3) yields the first name, deng, 4, chuwenti. A blank or null result shows a
		// prompt instead of returning.
		if (v == malfun_right) {
				for (int i = 0; i < list.size(); i++) {

					if (i == 0) {
						duibi_str = list.get(0);
					}
					if (i == 1) {
						duibi_str = list.get(0)+getString(R.string.dian)+ list.get(1);

					}
					if (i >= 2) {
						duibi_str = list.get(0)+ getString(R.string.deng) + (i+1)+ getString(R.string.chuwenti);

					}
				}

				if(StringUtils.isBlank(duibi_str)){
					ToastUtil.show(this, getString(R.string.qingxuanzebuwei));
				}else {
					// Returns result code 9; keylist and list use the same keys that inSetData
					// reads, so a caller that passes them back gets these rows pre-checked next
					// time.
					Intent	 intent = new Intent(this, SelfServiceActivity_.class);
					intent.putExtra("duibi_str", duibi_str);
					intent.putStringArrayListExtra("keylist", list);
					intent.putStringArrayListExtra("list", bianhaolist);
					setResult(9,intent );
					finish();
				}
		}
		
	}
	/**条目点击**/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	
	}

}
