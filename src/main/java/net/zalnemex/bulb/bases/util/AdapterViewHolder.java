/*
 * Caches child view lookups per row view. get keeps a SparseArray in the row's tag, keyed by view
 * id, and calls findViewById only the first time an id is requested.
 */
package net.zalnemex.bulb.bases.util;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterViewHolder {
	@SuppressWarnings("unchecked")
	public static <T> T get(View view, int id) {
		// Assumes the tag is either unset or this SparseArray. A row whose tag holds another
		// object throws ClassCastException here.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A lookup that found nothing is stored as null, so the next call for that id searches
		// again.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	/**
	 * 这是Adapter中的getView方法
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	private void getView(int position, View convertView, ViewGroup parent) {
		TextView title = AdapterViewHolder.get(convertView,
				android.R.id.content); // 这里就使用了优化
		title.setText("测试标题");
	}
}
