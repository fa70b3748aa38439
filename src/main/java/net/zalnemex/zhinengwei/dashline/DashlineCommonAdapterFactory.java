/*
 * Renders a timeline of service stages in a list: each row is a map whose "pro_stage" code picks
 * the row's title, stage icon and inner layout, and whose "pro_stage_details" list becomes one
 * name/value line per entry. checkState prepares an incoming page by adding at most one status row
 * (a map holding only pro_stage) derived from the page's first or last row. notifyDataSetChanged
 * replaces or extends adapterData, which getCount and getView read. Clicks leave through two
 * callbacks: DashlineCommonAdapterInterface for detail lines and the pingjia button, and
 * FuwuOnclickListener for the report link. Ratings and text typed into the pingjia form are
 * written back into the row's map, so a rebuilt row shows them again.
 */
package net.zalnemex.zhinengwei.dashline;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.iemsbase.R;

import org.apache.commons.collections.MapUtils;

/**
 * @ 数据流的适配器【普通适配器】
 */
public class DashlineCommonAdapterFactory extends CommonBaseAdapter {
    /**
     * Views of one dashline_adapter_item row, looked up once when the row is inflated and kept as
     * its tag so recycled rows skip the lookups; of the time fields only tvTimeMiddle is written
     * in getView.
     */
    class ViewHolder {
        public FrameLayout tvInfo;
        public TextView tvStayTime;
        public TextView tvTimeEnd;
        public TextView tvTimeMiddle;
        public TextView tvTimeStart;
        /**
         * Its background shows the icon of the row's stage.
         */
        public FrameLayout viewStay;
        /**
         * Connector lines below and above the stage icon, hidden at the ends of the list.
         */
        public View viewLineGreenBottom;
        public View viewLineGreenTop;
    }

    /**
     * Receives the report-link click of stage 6 rows when mType is 1; while null, that click does
     * nothing.
     */
    private FuwuOnclickListener myClickListener;//报告链接点击事件

    //服务的详细信息
    public interface DashlineCommonAdapterInterface {
        /**
         * Called with the four ratings, truncated to int, and the trimmed opinion text when the
         * button of a stage 81 row is pressed.
         */
        void pingjiaResult(PingjiaResult result);//返回平家结果的方法

        /**
         * Called with the clicked detail line of a pro_stage_type 3 entry; its tag is that entry's
         * pro_stage_value as a String, or "--" if absent.
         */
        void fuwuOnClick(View view);
    }

    //服务的详细信息接口
    private DashlineCommonAdapterInterface IDashlineAdapterInterface;

    public DashlineCommonAdapterInterface getIDashlineAdapterInterface() {
        return IDashlineAdapterInterface;
    }

    /**
     * Until this is set, every call site finds null and drops the click or result.
     */
    public void setIDashlineAdapterInterface(DashlineCommonAdapterInterface iDashlineAdapterInterface) {
        IDashlineAdapterInterface = iDashlineAdapterInterface;
    }

    /**
     * Used for every inflate and string lookup in getView.
     */
    private Context context;
    /**
     * Rows in display order; changed only by notifyDataSetChanged and read by getCount and
     * getView.
     */
    private Vector<Map<String, Object>> adapterData = new Vector<Map<String, Object>>();
    /**
     * 0 (the default) picks the current-service branch of checkState and any other value the
     * history branch; exactly 1 also shows the report link on stage 6 rows.
     */
    private int mType = 0;

    public DashlineCommonAdapterFactory(Context context) {
        super();
        this.context = context;
    }

    public DashlineCommonAdapterFactory(Context context, int type) {
        super();
        this.context = context;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a row's id changes when rows before it are added or removed.
        return position;
    }

    /**
     * Reuses or inflates the outer row, sets the connector lines, then inflates a fresh inner view
     * chosen by pro_stage and puts it into tvInfo. Inner views are inflated anew on every call and
     * never recycled, so any input they must keep between calls has to live in the row map.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        View contentView = null;
        // Only a missing convertView causes inflation and lookups; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.dashline_adapter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvInfo = (FrameLayout) contentView
                    .findViewById(R.id.contentInfo_frame);
            viewHolder.tvStayTime = (TextView) contentView
                    .findViewById(R.id.tvStayTime);
            viewHolder.tvTimeEnd = (TextView) contentView
                    .findViewById(R.id.tvTimeEnd);
            viewHolder.tvTimeMiddle = (TextView) contentView
                    .findViewById(R.id.tvTimeMiddle);
            viewHolder.tvTimeStart = (TextView) contentView
                    .findViewById(R.id.tvTimeStart);
            viewHolder.viewStay = (FrameLayout) contentView
                    .findViewById(R.id.viewStay);
            viewHolder.viewLineGreenBottom = (View) contentView.findViewById(R.id.viewLineGreenBottom);
            viewHolder.viewLineGreenTop = (View) contentView.findViewById(R.id.viewLineGreenTop);
            contentView.setTag(viewHolder);
        } else {
            contentView = convertView;
            viewHolder = (ViewHolder) contentView.getTag();
        }

        //控制上下的绿色线条。如果是第一个条目则先隐藏，最后一个条目隐藏最下面的
        if (pos == 0) {
            viewHolder.viewLineGreenTop.setVisibility(View.INVISIBLE);
        } else viewHolder.viewLineGreenTop.setVisibility(View.VISIBLE);
        if (pos == getCount() - 1) {
            viewHolder.viewLineGreenBottom.setVisibility(View.INVISIBLE);
        } else viewHolder.viewLineGreenBottom.setVisibility(View.VISIBLE);

        // Final so the listeners created below can write pingjia input back into this same map.
        final Map<String, Object> forItyMap = adapterData.get(pos);

        // Title and detail container; the title is set only for the stage codes handled further
        // down.
        View contentFragmentView = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_fragmentview, null);
        LinearLayout contentFragmentLayout = (LinearLayout) contentFragmentView.findViewById(R.id.dashline_common_item_fragmentview_lay);
        TextView contentFragmentTitle = (TextView) contentFragmentView.findViewById(R.id.dashline_common_item_fragmentview_title);
        //报告链接
        RelativeLayout baogaolianjie = (RelativeLayout) contentFragmentView.findViewById(R.id.baogaolianjie);

        // Copies the pro_stage_details list; a missing entry yields an empty list and so no detail
        // lines. The stored value must be a List of maps, or the cast throws ClassCastException.
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        dataList.addAll((List<Map<String, Object>>) MapUtils.getObject(forItyMap, "pro_stage_details", new ArrayList<Map<String, Object>>()));
        // Each detail entry gets its own inflated line, added to the container in list order.
        for (Map<String, Object> innermap : dataList) {
            View dashline_common_item_content_layout = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_content, null);
            TextView dashline_common_item_content_name = (TextView) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_name);
            TextView dashline_common_item_content_value = (TextView) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_value);
            ImageView dashline_common_item_content_img = (ImageView) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_img);
            //详情
            LinearLayout value_lay = (LinearLayout) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_value_lay);
            ImageView value_lay_img = (ImageView) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_value_right);
            TextView phoneValue = (TextView) dashline_common_item_content_layout.findViewById(R.id.dashline_common_item_content_phonevalue);

            // A missing name or value shows "--".
            dashline_common_item_content_name.setText(MapUtils.getString(innermap, "pro_stage_key", "--"));
            dashline_common_item_content_value.setText(MapUtils.getString(innermap, "pro_stage_value", "--"));
            // A missing type reads as 0, which matches no branch below, so the line shows only its
            // name and value.
            int valueDis = MapUtils.getIntValue(innermap, "pro_stage_type", 0);

            //1:负短人员；2：电话；3：详情；
            dashline_common_item_content_img.setVisibility(View.GONE);
            // With the line above, hides both icons first so only types 1 and 2 show the left icon
            // and only type 3 shows the arrow; any other type shows neither.
            value_lay_img.setVisibility(View.GONE);
            if (valueDis == 1) {
                dashline_common_item_content_img.setVisibility(View.VISIBLE);
                dashline_common_item_content_img.setImageResource(R.drawable.fuwu_renyuan);
            } else if (valueDis == 2) {
                dashline_common_item_content_img.setVisibility(View.VISIBLE);
                //拨打电话
                dashline_common_item_content_img.setImageResource(R.drawable.fuwu_tel);
                // Type 2 hides the plain value and shows the same text in phoneValue instead.
                dashline_common_item_content_value.setVisibility(View.GONE);
                phoneValue.setVisibility(View.VISIBLE);
                phoneValue.setText(MapUtils.getString(innermap, "pro_stage_value", "--"));
            } else if (valueDis == 3) {
                value_lay_img.setVisibility(View.VISIBLE);
                // The tag carries the value to fuwuOnClick; the "" + makes it a String.
                value_lay.setTag("" + MapUtils.getString(innermap, "pro_stage_value", "--"));
                //详情的点击事件
                value_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is read at click time, so a listener set after binding still
                        // receives the click.
                        if (IDashlineAdapterInterface != null)
                            IDashlineAdapterInterface.fuwuOnClick(view);
                    }
                });
            }
            contentFragmentLayout.addView(dashline_common_item_content_layout);
        }

        View view = null;
        // A recycled row still holds the previous item's inner view; removing it keeps exactly one
        // inner view per row.
        if (viewHolder.tvInfo.getChildCount() > 0) viewHolder.tvInfo.removeAllViews();

        // A missing pro_stage reads as 0, which matches no branch: nothing is added to tvInfo and
        // the frame stays empty. Codes 11, 21, 31, 51 and 81 are the ones checkState synthesizes.
        int proStage = MapUtils.getIntValue(forItyMap, "pro_stage", 0);
        if (proStage == 11) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_dengdaipaigong));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 21) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_zhengzaipaigong));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 31) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_renyuan_lushang));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 51) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_renyuan_wait_worked));//等待上门
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 1) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_baoxiu));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_baoxiu_1);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 2) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_paigong));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_paigong_2);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 4) {
            contentFragmentTitle.setText(" " + context.getString(R.string.fwjz_renyuan_daoda));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_daoda_4);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 3) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_renyuan_chufa));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_chufa_3);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 6) {
            contentFragmentTitle.setText("" + context.getString(R.string.fwjz_renyuan_worked));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
            viewHolder.tvInfo.addView(contentFragmentView);
            //加上报告链接
            if (mType == 1) {
                // The link's tag is 6, the stage code, and the listener receives the link view
                // itself.
                baogaolianjie.setVisibility(View.VISIBLE);
                baogaolianjie.setTag(6);
                baogaolianjie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myClickListener != null)
                            myClickListener.fuwuOnClick(view);
                    }
                });
            }
        } else if (proStage == 7) {
            // Stages 7, 8 and 9 reuse the stage 6 icon and differ only in their title.
            contentFragmentTitle.setText("" + context.getString(R.string.buxiuliyuanyin));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 8) {
            contentFragmentTitle.setText("" + context.getString(R.string.yubaojia));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 9) {
            contentFragmentTitle.setText("" + context.getString(R.string.kehuqueren));
            viewHolder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
            viewHolder.tvInfo.addView(contentFragmentView);
        } else if (proStage == 81) {//评价图
            // Stage 81 is the editable pingjia form that checkState adds to history lists whose
            // first row has stage 6; unlike the other stages it leaves viewStay's background
            // unchanged.
            view = LayoutInflater.from(context)
                    .inflate(R.layout.dashline_adapter_item_view_pingjia, null);

            TextView pingjiaTitle = (TextView) view.findViewById(R.id.dashline_item_pingjia_title);
            pingjiaTitle.setText("" + context.getString(R.string.pingjia_title));

            final RatingBar jinengRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jineng_rb);
            final RatingBar jishixingRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jishixing_rb);
            final RatingBar taiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_taidu_rb);
            final RatingBar manyiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_manyidu_rb);
            final EditText yijian = (EditText) view.findViewById(R.id.dashline_item_pingjia_yijian_edit);
            Button pingjiaButton = (Button) view.findViewById(R.id.dashline_item_pingjia_pingjia_but);

            // Restores values stored by earlier binds of this row, with missing keys giving 0 and
            // empty text. This runs before the listeners are attached, so restoring does not write
            // back into the map.
            jinengRB.setRating(MapUtils.getFloatValue(forItyMap, "input_jineng", 0f));
            jishixingRB.setRating(MapUtils.getFloatValue(forItyMap, "input_jishixing", 0f));
            taiduRB.setRating(MapUtils.getFloatValue(forItyMap, "input_taidu", 0f));
            manyiduRB.setRating(MapUtils.getFloatValue(forItyMap, "input_manyidu", 0f));
            yijian.setText(MapUtils.getString(forItyMap, "input_yijian", ""));
            // Each bar stores its rating under the same key it was restored from above.
            jinengRB.setOnRatingBarChangeListener(saveRating(forItyMap, "input_jineng"));
            jishixingRB.setOnRatingBarChangeListener(saveRating(forItyMap, "input_jishixing"));
            taiduRB.setOnRatingBarChangeListener(saveRating(forItyMap, "input_taidu"));
            manyiduRB.setOnRatingBarChangeListener(saveRating(forItyMap, "input_manyidu"));
            // Saves the text after every edit, because the form is inflated again on each bind and
            // would otherwise come back empty.
            yijian.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    forItyMap.put("input_yijian", s.toString());
                }
            });

            // Reads the bars at click time, not the map; the result is built even when no listener
            // is set and is then dropped.
            pingjiaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingjiaResult result = new PingjiaResult();
                    // The cast truncates: a rating of 3.5 is sent as 3.
                    result.setJinengReslult((int) jinengRB.getRating());
                    result.setJishixingReslult((int) jishixingRB.getRating());
                    result.setTaiduReslult((int) taiduRB.getRating());
                    result.setManyiduReslult((int) manyiduRB.getRating());
                    result.setYijianContent(yijian.getText().toString().trim());
                    if (IDashlineAdapterInterface != null) {
                        IDashlineAdapterInterface.pingjiaResult(result);
                    }
                }
            });

            viewHolder.tvInfo.addView(view);
        } else if (proStage == 91) {//服务结束评价详情
            view = LayoutInflater.from(context)
                    .inflate(R.layout.dashline_adapter_item_view_pingjia_finish, null);

            TextView pingjiaTitle = (TextView) view.findViewById(R.id.dashline_item_pingjia_title_finish);
            pingjiaTitle.setText("" + context.getString(R.string.pingjia_titles));

            final RatingBar jinengRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jineng_rb_finish);
            final RatingBar jishixingRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jishixing_rb_finish);
            final RatingBar taiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_taidu_rb_finish);
            final RatingBar manyiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_manyidu_rb_finish);
            final TextView yijian = (TextView) view.findViewById(R.id.dashline_item_pingjia_yijian_txt_finish);

            jinengRB.setRating(MapUtils.getInteger(forItyMap, "skill", 0));
            jishixingRB.setRating(MapUtils.getInteger(forItyMap, "timely", 0));
            taiduRB.setRating(MapUtils.getInteger(forItyMap, "manner", 0));
            manyiduRB.setRating(MapUtils.getInteger(forItyMap, "satisfied", 0));
            yijian.setText(MapUtils.getString(forItyMap, "opinion", ""));

            viewHolder.viewStay.setBackgroundResource(R.drawable.pingjia);
            viewHolder.tvInfo.addView(view);
        }
        // Runs for every row, including unmatched stages; a missing time gives empty text.
        viewHolder.tvTimeMiddle.setText(MapUtils.getString(forItyMap, "pro_stage_time",""));
        return contentView;
    }

    /**
     * isLoadMore false replaces all rows and true appends the new ones after them, so 10 rows plus
     * a load-more page of 5 gives 15; the base notification then rebinds the list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataSetChanged(
            Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
        if (!isLoadMore)
            adapterData.clear();
        adapterData.addAll(data);
        super.notifyDataSetChanged();
    }


    /**
     * Returns a new list holding the page's rows plus at most one status map that has only
     * pro_stage, mapped from a real row's stage as 1→11, 2→21, 3→31, 5→51, and in the history
     * branch also 6→81; any other stage adds nothing. Empty input returns an empty list. Status
     * maps have no details or time, so getView shows only their title and icon.
     */
    public Collection<? extends Map<String, Object>> checkState(
            Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
        List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();

        //我的服务
        if (mType == 0) {
            if (data.size() > 0) {
                // Current-service load-more page: the status comes from the page's last row and
                // goes after it, so stages [1, 2, 3] become [1, 2, 3, 31].
                if (isLoadMore) {
                    newData.addAll(data);
                    // newData holds exactly data here, so index data.size() - 1 is the page's last
                    // row.
                    int state = MapUtils.getIntValue(
                            newData.get(data.size() - 1), "pro_stage", -1);
                    Map<String, Object> map = new HashMap<String, Object>();
                    //加最新的一条状态
                    if (state == 1) {
                        map.put("pro_stage", 11);//待排工
                        newData.add(map);
                    } else if (state == 2) {
                        map.put("pro_stage", 21);//正在排工
                        newData.add(map);
                    } else if (state == 3) {
                        map.put("pro_stage", 31);//负短人员
                        newData.add(map);
                    } else if (state == 5) {
                        map.put("pro_stage", 51);//待上门
                        newData.add(map);
                    }
                } else {
                    // First page: the status comes from the first row and goes before the data, so
                    // [5, 4, 3] becomes [51, 5, 4, 3]. The cast requires data to be a List.
                    int state = MapUtils.getIntValue(((List<? extends Map<String, Object>>) data).get(0), "pro_stage", -1);
                    Map<String, Object> map = new HashMap<String, Object>();
                    //加最新的一条状态
                    if (state == 1) {
                        map.put("pro_stage", 11);//待排工
                        newData.add(map);
                    } else if (state == 2) {
                        map.put("pro_stage", 21);//正在排工
                        newData.add(map);
                    } else if (state == 3) {
                        map.put("pro_stage", 31);//负短人员
                        newData.add(map);
                    } else if (state == 5) {
                        map.put("pro_stage", 51);//待上门
                        newData.add(map);
                    }
                    newData.addAll(data);
                }
            }
        } else {//我的历史服务
            if (data.size() > 0) {
                // History branch: both page kinds read the first row and put the status before the
                // data, so [6, 4, 3] becomes [81, 6, 4, 3].
                if (isLoadMore) {
                    int state = MapUtils.getIntValue(((List<? extends Map<String, Object>>) data).get(0), "pro_stage", -1);
                    Map<String, Object> map = new HashMap<String, Object>();
                    //加最后一条条状态和历史服务状态拼在一起
                    if (state == 1) {
                        map.put("pro_stage", 11);//待排工
                        newData.add(map);
                    } else if (state == 2) {
                        map.put("pro_stage", 21);//正在排工
                        newData.add(map);
                    } else if (state == 3) {
                        map.put("pro_stage", 31);//负短人员
                        newData.add(map);
                    } else if (state == 5) {
                        map.put("pro_stage", 51);//待上门
                        newData.add(map);
                    } else if (state == 6) {
                        map.put("pro_stage", 81);//待评价
                        newData.add(map);
                    }
                    newData.addAll(data);
                } else {
                    int state = MapUtils.getIntValue(((List<? extends Map<String, Object>>) data).get(0), "pro_stage", -1);
                    Map<String, Object> map = new HashMap<String, Object>();
                    //加最后一条条状态和历史服务状态拼在一起
                    if (state == 1) {
                        map.put("pro_stage", 11);//待排工
                        newData.add(map);
                    } else if (state == 2) {
                        map.put("pro_stage", 21);//正在排工
                        newData.add(map);
                    } else if (state == 3) {
                        map.put("pro_stage", 31);//负短人员
                        newData.add(map);
                    } else if (state == 5) {
                        map.put("pro_stage", 51);//待上门
                        newData.add(map);
                    } else if (state == 6) {
                        map.put("pro_stage", 81);//待评价
                        newData.add(map);
                    }
                    newData.addAll(data);
                }
            }
        }
        return newData;
    }

    @Override
    public Collection<? extends Map<String, Object>> getAdapterData() {
        // Returns a copy of the row list: adding to or removing from it leaves the adapter
        // unchanged, but the maps inside are the same objects, so editing one changes what getView
        // shows.
        Vector<Map<String, Object>> newData = new Vector<Map<String, Object>>();
        newData.addAll(adapterData);
        return newData;
    }

    /**
     * Read at click time, so it may be set after rows are bound.
     */
    public void setFuwuOnclickListener(FuwuOnclickListener fuwuOnclickListener) {
        this.myClickListener = fuwuOnclickListener;
    }

    /**
     * Builds a listener that writes every rating change, as a Float, into map under key, where
     * getFloatValue reads it back on the next bind. It ignores fromUser, so changes made from code
     * are stored too.
     */
    private RatingBar.OnRatingBarChangeListener saveRating(final Map<String, Object> map, final String key) {
        return new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                map.put(key, rating);
            }
        };
    }
}
