/*
 * Adds to BaseAdapter two abstract hooks over rows held as String-to-Object maps: one refreshes
 * from a collection with an isLoadMore flag, and one returns the rows currently held.
 */
package net.zalnemex.bulb.bases.ui.adapter;

import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.Map;

public abstract class CommonBaseAdapter extends BaseAdapter {
	public abstract void notifyDataSetChanged(Collection<? extends Map<String,Object>> listData,
                                             boolean isLoadMore);
	
	public abstract Collection<? extends Map<String, Object>> getAdapterData();
}
