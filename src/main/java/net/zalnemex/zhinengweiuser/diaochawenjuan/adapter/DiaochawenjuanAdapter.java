/*
 * Feeds a list view with rows built from key-value maps, each row showing a questionnaire title,
 * its expiry date and its fill-in progress. The constructor copies the given maps into the
 * adapter's own list. getView binds one map per row and reuses inflated rows through a holder kept
 * in the view's tag. notifyDataSetChanged(addData, isLoadMore) either replaces or extends that
 * list and then asks the list view to redraw.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.adapter;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;

public class DiaochawenjuanAdapter extends CommonBaseAdapter {
    private Fragment mFragment;

    private LayoutInflater inflater;

    private List<Map<String, Object>> adapterData = new ArrayList<Map<String, Object>>();

       public DiaochawenjuanAdapter(Fragment mFragment,
                                    List<Map<String, Object>> list) {
        super();
        this.mFragment = mFragment;
           // Only the map references are copied, so adding to or removing from the caller's list
           // later has no effect here until the two-argument notifyDataSetChanged is called.
           this.adapterData.addAll(list);
        inflater = LayoutInflater.from(mFragment.getActivity());
    }

    public int getCount() {
        return adapterData.size();
    }

    public Object getItem(int position) {
        return adapterData.get(position);
    }

    /**
     * The id is just the position, so ids do not follow an item when the data is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise its holder comes back
        // from the tag.
        if (convertView == null) {
            inflater = (LayoutInflater) mFragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.activity_diaochawenjuan_adapter, null);
            holder = new ViewHolder();
            holder.wenjuan_title = (TextView) convertView
                    .findViewById(R.id.wenjuan_title);
            holder.wenjuan_time = (TextView) convertView
                    .findViewById(R.id.wenjuan_time);
            holder.wenjuan_tianxie = (TextView) convertView
                    .findViewById(R.id.wenjuan_tianxie);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = adapterData.get(position);

        holder.wenjuan_title.setText(MapUtils.getString(item,"q_title"));
        holder.wenjuan_time.setText(MapUtils.getString(item,"q_expiry_date"));
        // q_progress is read as a fraction of one, and the row shows it scaled by 100.
        double tianxie=MapUtils.getDouble(item,"q_progress");

        double s0 = 100.00;
        double s1 = tianxie;
        // For example, 0.5 becomes 50.0 and is shown as "50.0%".
        double s2 = s0*s1;//乘

        String bg=String.valueOf(s2);
       // An exact zero shows the weitianxie string resource instead of "0.0%".
       if (tianxie==0){
          holder.wenjuan_tianxie.setText(R.string.weitianxie);
      }
      else {
           holder.wenjuan_tianxie.setText(s2+"%");
      }

        return convertView;
    }

    /**
     * Keeps the three TextViews found once per inflated row, so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView wenjuan_title;
        TextView wenjuan_time;
        TextView wenjuan_tianxie;
    }
    @Override
    public Collection<? extends Map<String, Object>> getAdapterData() {
        // Returns a new list, so callers cannot change the adapter's list through it, though the
        // maps inside are shared.
        List list = new ArrayList();
        list.addAll(this.adapterData);
        return list;
    }
    @Override
    public void notifyDataSetChanged(
            Collection<? extends Map<String, Object>> addData, boolean isLoadMore) {
        // A false isLoadMore replaces the rows, and a true one appends them; for example, 10 rows
        // plus a load-more of 10 gives 20.
        if (!isLoadMore) {
            this.adapterData.clear();
        }
        this.adapterData.addAll(addData);
        this.notifyDataSetChanged();
    }

}
