/*
 * Feeds the main screen's grid of tiles from a list of maps. Each map holds a "title" text and a
 * "titleimg" drawable resource id. Every tile is sized to half of the height passed to the
 * constructor.
 */
package net.zalnemex.zhinengweiuser.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.util.AdapterViewHolder;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;

public class GrideAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and changed only through notifyDataSetChanged(List, boolean).
     */
    private List<Map<String,Object>> datas=new ArrayList<Map<String,Object>>();
    int mHeight;

    public GrideAdapter(int height){
        this.mHeight = height;
    }

    /**
     * When isAdd is false the old items are dropped first, so the list is replaced. When it is
     * true the items are appended. A null list makes ArrayList.addAll throw.
     */
    public void notifyDataSetChanged(List<Map<String,Object>> data,boolean isAdd) {
        if (!isAdd) {
            datas.clear();
        }
        datas.addAll(data);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Map<String,Object> getItem(int position) {
        // A position past the end yields an empty map, which getView skips. For example, position
        // 5 with 3 items leaves the tile unchanged.
        return datas.size() > position ? datas.get(position) : new HashMap<String, Object>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The tile height is set only when a view is inflated; recycled views keep it. For
            // example, a height of 400 gives tiles 200 pixels tall.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mian_grid_adapter, null);
            LinearLayout mView = AdapterViewHolder.get(convertView, R.id.main_grid_lay);
            mView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight / 2));
        }
        TextView mTitle = AdapterViewHolder.get(convertView, R.id.main_grid_title);
        ImageView mImg = AdapterViewHolder.get(convertView, R.id.main_grid_img);
        Map<String,Object> item = getItem(position);
        // A missing "titleimg" key gives 0 from getIntValue, and setImageResource(0) clears the
        // image. An empty map leaves the recycled title and image as they were.
        if (MapUtils.isNotEmpty(item)) {
            mTitle.setText(MapUtils.getString(item,"title"));
            mImg.setImageResource(MapUtils.getIntValue(item,"titleimg"));
        }
        return convertView;
    }

}
