/*
 * Shows a list of plain strings, one per row, each in a single text view. The inflater is fetched
 * once in the constructor and reused for every new row. The list is held by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.zhinengweiuser.R;

public class Shebeiduibiadapter extends BaseAdapter {
	private Context context;
	List<String> list;
	private LayoutInflater inflater;

	public Shebeiduibiadapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String jianyi = list.get(position);
		// Only fresh rows are inflated and given a holder. Recycled rows get their holder back
		// from the tag, and their text is overwritten with the current string.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_shebei_duibi_adapter, null);
			holder.tv_jianyi = (TextView) convertView
					.findViewById(R.id.tv_jianyi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_jianyi.setText(jianyi);
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_jianyi;

	}

	ViewHolder holder;

	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
