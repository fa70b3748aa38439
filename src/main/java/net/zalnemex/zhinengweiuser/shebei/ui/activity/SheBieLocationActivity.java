/*
 * Reads the device record passed in the launching intent and puts a ShebeicarMapFragment into the
 * main_tab_content container.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.app.FragmentTransaction;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeicarMapFragment;

import org.apache.commons.lang.StringUtils;

public class SheBieLocationActivity extends BaseActivity{
	public String vcl_no;
	public String vcl_kind;
	private VclListItem loginItem;
	ShebeicarMapFragment carmap_fragment;// 车辆地图
	public void setData(){

		String loginData = null;
		// Without the "intentData" extra, or with an empty one, loginItem, vcl_no and vcl_kind
		// stay null.
		if (getIntent().hasExtra("intentData")) {
			loginData = getIntent().getStringExtra("intentData");
			if(StringUtils.isNotEmpty(loginData)){
				loginItem = (VclListItem) ParseJosnUtil.JsontoBean(loginData,VclListItem.class);
				vcl_no = loginItem.getVcl_no();
				vcl_kind = loginItem.getVcl_kind();
			}
		}
		// The container is looked up first so that a fragment the FragmentManager already holds,
		// as after recreation, is reused instead of a second one being added.
		carmap_fragment = (ShebeicarMapFragment) getFragmentManager().findFragmentById(R.id.main_tab_content);
		if (carmap_fragment == null) {
			carmap_fragment = new ShebeicarMapFragment();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.main_tab_content, carmap_fragment);
			transaction.commit();
		}
	}

}
