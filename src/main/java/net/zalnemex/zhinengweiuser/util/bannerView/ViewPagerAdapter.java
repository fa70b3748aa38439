/*
 * Feeds a fixed list of pre-built views to a ViewPager, one view per page.
 */
package net.zalnemex.zhinengweiuser.util.bannerView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> vp_views;

	/**
	 * A null list becomes an empty one, so getCount returns zero.
	 */
	public ViewPagerAdapter(List<View> vp_views) {
		super();
		if (vp_views == null) {
			this.vp_views = new ArrayList<>();
		}else {
			this.vp_views = vp_views;
		}
	}

	@Override
	public int getCount() {
		return vp_views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(vp_views.get(position));
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return vp_views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(vp_views.get(position));
	}

}
