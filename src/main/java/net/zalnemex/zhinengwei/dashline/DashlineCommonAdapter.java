/*
 * Binds a list of service-progress records to timeline rows. Each record is a map whose
 * "pro_stage" code selects the row's title, stage icon and body, and whose "pro_stage_details"
 * list becomes label/value lines. checkState can rewrite raw records first, inserting marker
 * entries for in-progress and evaluation stages. notifyDataSetChanged then replaces or appends to
 * adapterData, which getView reads by position. Taps on detail links go to
 * DashlineCommonAdapterInterface.fuwuOnClick and submitted ratings to pingjiaResult, while the
 * report link of a finished repair goes to the FuwuOnclickListener.
 */
package net.zalnemex.zhinengwei.dashline;

import android.content.Context;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.iemsbase.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.HashedMap;

public class DashlineCommonAdapter extends CommonBaseAdapter {
    private Context context;
    /**
     * One evaluation form reused across binds, so ratings and text typed into it survive scrolling
     * and rebinding; it is inflated lazily in the stage 81 case.
     */
    private View pingjiaItemView;
    /**
     * Backing rows for getCount and getView; within this class only notifyDataSetChanged changes
     * it.
     */
    private Vector<Map<String, Object>> adapterData = new Vector<Map<String, Object>>();
    /**
     * Receives taps on the report link shown for stage 6 in user mode; while it is null those taps
     * are ignored.
     */
    private FuwuOnclickListener myClickListener;

    /**
     * Receives detail-link taps and evaluation submissions; each call site checks it for null
     * first.
     */
    private DashlineCommonAdapterInterface IDashlineAdapterInterface;

    /**
     * Callback contract for the hosting screen: fuwuOnClick gets the tapped view of a type 3
     * detail line, and pingjiaResult gets the scores and opinion from the evaluation form.
     */
    public interface DashlineCommonAdapterInterface {
        public void fuwuOnClick(View view);

        public void pingjiaResult(PingjiaResult pingjiaResult);
    }

    // 1用户获取 0运营方获取
    private int mType = 0;

    /**
     * Caches a row's child views on its tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public FrameLayout tvInfo;
        public TextView tvTimeMiddle;
        public TextView tvTimeEnd;
        public FrameLayout viewStay;
        // 停留时长
        public TextView tvStayTime;
        // 遮蔽
        public View viewLineGreenBottom;
        // 开始时间
        public TextView tvTimeStart;
        // 遮蔽
        public View viewLineGreenTop;

    }

    /**
     * Without a type the adapter runs in mode 0, so the stage 6 report link stays hidden.
     */
    public DashlineCommonAdapter(Context ctx) {
        context = ctx;
    }

    public DashlineCommonAdapter(Context ctx, int type) {
        context = ctx;
        mType = type;
    }

    public int getCount() {
        return adapterData.size();
    }

    public Object getItem(int i) {
        return null;
    }

    /**
     * The position doubles as the id, so an id does not follow its record when the data changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A null view means a new row; otherwise the holder from the recycled row's tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item, null);
            holder = new ViewHolder();
            holder.tvInfo = (FrameLayout) view.findViewById(R.id.contentInfo_frame);
            holder.tvStayTime = (TextView) view.findViewById(R.id.tvStayTime);
            holder.tvTimeEnd = (TextView) view.findViewById(R.id.tvTimeEnd);
            holder.tvTimeMiddle = (TextView) view.findViewById(R.id.tvTimeMiddle);
            holder.tvTimeStart = (TextView) view.findViewById(R.id.tvTimeStart);
            holder.viewStay = (FrameLayout) view.findViewById(R.id.viewStay);

            holder.viewLineGreenBottom = view.findViewById(R.id.viewLineGreenBottom);
            holder.viewLineGreenTop = view.findViewById(R.id.viewLineGreenTop);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Hides the connector above the first entry and below the last, so the line starts and
        // ends at the end markers; with a single row both are hidden.
        if (0 == position) {
            holder.viewLineGreenTop.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenTop.setVisibility(View.VISIBLE);
        }

        if ((this.getCount() - 1) == position) {
            holder.viewLineGreenBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenBottom.setVisibility(View.VISIBLE);
        }
        // get throws if position is beyond adapterData, so getCount and adapterData must stay in
        // step.
        Map<String, Object> mapData = adapterData.get(position);

        // A fresh body is inflated on every bind, so detail lines never pile up across recycles.
        View infoView = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_fragmentview, null);
        LinearLayout layContent = (LinearLayout) infoView.findViewById(R.id.dashline_common_item_fragmentview_lay);
        TextView tvTitle = (TextView) infoView.findViewById(R.id.dashline_common_item_fragmentview_title);
        RelativeLayout userBtnLay = (RelativeLayout) infoView.findViewById(R.id.baogaolianjie);

        List<Map<String, Object>> contentList = new ArrayList<Map<String, Object>>();
        // Missing details give an empty list and no lines; a non-list value under that key fails
        // on the cast.
        contentList.addAll((List<Map<String, Object>>) MapUtils.getObject(mapData, "pro_stage_details", new ArrayList<Map<String, Object>>()));
        for (Map<String, Object> contentMap : contentList) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_content, null);
            TextView key = (TextView) contentView.findViewById(R.id.dashline_common_item_content_name);
            TextView value = (TextView) contentView.findViewById(R.id.dashline_common_item_content_value);
            ImageView ico = (ImageView) contentView.findViewById(R.id.dashline_common_item_content_img);
            LinearLayout click = (LinearLayout) contentView.findViewById(R.id.dashline_common_item_content_value_lay);
            ImageView img = (ImageView) contentView.findViewById(R.id.dashline_common_item_content_value_right);
            TextView phone = (TextView) contentView.findViewById(R.id.dashline_common_item_content_phonevalue);
            key.setText(MapUtils.getString(contentMap, "pro_stage_key", "--"));
            value.setText(MapUtils.getString(contentMap, "pro_stage_value", "--"));
            // 1 文時的顯示 2 電話顯示 3 跳轉顯示 (服務顯示使用)
            int contentType = MapUtils.getIntValue(contentMap, "pro_stage_type", 0);
            // Each line starts with both icons hidden, and its type then reveals what it needs;
            // unknown types, including the default 0, show plain text.
            ico.setVisibility(View.GONE);
            img.setVisibility(View.GONE);


            if (1== contentType){
                ico.setVisibility(View.VISIBLE);
                ico.setImageResource(R.drawable.fuwu_renyuan);
            } else if (2== contentType){
                ico.setVisibility(View.VISIBLE);
                ico.setImageResource(R.drawable.fuwu_tel);
                value.setVisibility(View.GONE);
                phone.setVisibility(View.VISIBLE);
                phone.setText(MapUtils.getString(contentMap, "pro_stage_value", "--"));
             } else if (3 == contentType){
                img.setVisibility(View.VISIBLE);

                click.setTag(""+MapUtils.getString(contentMap, "pro_stage_value", "--"));
                click.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (IDashlineAdapterInterface != null) {
                            IDashlineAdapterInterface.fuwuOnClick(v);
                        }
                    }
                });
            }

            layContent.addView(contentView);
        }

        // Clears the body left by a recycled row before this row's stage adds its own.
        if (holder.tvInfo.getChildCount() > 0) {
            holder.tvInfo.removeAllViews();
        }
        // Stage codes 11, 21, 31, 51 and 81 are the markers that checkState inserts, and 91 shows
        // a finished evaluation. Unknown codes add no body and leave viewStay with whatever
        // background the recycled row had.
        switch (MapUtils.getIntValue(mapData, "pro_stage", 0)) {
            case 1: //保修
                tvTitle.setText("" + context.getString(R.string.fwjz_baoxiu));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_baoxiu_1);
                holder.tvInfo.addView(infoView);
                break;
            case 2:// 派工中
                tvTitle.setText("" + context.getString(R.string.fwjz_paigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_paigong_2);
                holder.tvInfo.addView(infoView);
                break;
            case 3: // 人员出发
                tvTitle.setText("" + context.getString(R.string.fwjz_renyuan_chufa));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_chufa_3);
                holder.tvInfo.addView(infoView);
                break;
            // Shows a read-only summary built from the record's own skill, timely, manner,
            // satisfied and opinion fields instead of the detail body.
            case 91: // 评价完成
                View ratingbarView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia_finish, null);
                ((TextView) ratingbarView.findViewById(R.id.dashline_item_pingjia_title_finish)).setText("" + context.getString(R.string.pingjia_titles));
                RatingBar jineng_rb = (RatingBar) ratingbarView.findViewById(R.id.dashline_item_pingjia_jineng_rb_finish);
                RatingBar jishixing_rb = (RatingBar) ratingbarView.findViewById(R.id.dashline_item_pingjia_jishixing_rb_finish);
                RatingBar taidu_rb = (RatingBar) ratingbarView.findViewById(R.id.dashline_item_pingjia_taidu_rb_finish);
                RatingBar manyidu_rb = (RatingBar) ratingbarView.findViewById(R.id.dashline_item_pingjia_manyidu_rb_finish);
                TextView yijian_text = (TextView) ratingbarView.findViewById(R.id.dashline_item_pingjia_yijian_txt_finish);
                // Scores are read as integers with 0 when absent, so a record without "skill"
                // shows an empty bar.
                jineng_rb.setRating(MapUtils.getInteger(mapData, "skill", 0));
                jishixing_rb.setRating(MapUtils.getInteger(mapData, "timely", 0));
                taidu_rb.setRating(MapUtils.getInteger(mapData, "manner", 0));
                manyidu_rb.setRating(MapUtils.getInteger(mapData, "satisfied", 0));
                yijian_text.setText(MapUtils.getString(mapData, "opinion", ""));
                holder.viewStay.setBackgroundResource(R.drawable.pingjia);
                holder.tvInfo.addView(ratingbarView);
                break;
            case 21://正在派工
                tvTitle.setText("" + context.getString(R.string.fwjz_zhengzaipaigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(infoView);
                break;
            case 31: // 人员路上
                tvTitle.setText("" + context.getString(R.string.fwjz_renyuan_lushang));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(infoView);
                break;
            case 4: // 人员到达
                tvTitle.setText(" " + context.getString(R.string.fwjz_renyuan_daoda));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_daoda_4);
                holder.tvInfo.addView(infoView);
                break;
            case 11://等待派工
                tvTitle.setText("" + context.getString(R.string.fwjz_dengdaipaigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(infoView);
                break;
            case 5: // 人员准备开工
                tvTitle.setText("" + context.getString(R.string.fwjz_renyuan_working));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(infoView);
                break;
            case 81: // 提交评价
                // Reuses the shared form, so these lookups return the same widgets each time and
                // the button's click listener is replaced on every bind.
                if (pingjiaItemView == null) {
                    pingjiaItemView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia, null);
                }
                View pingjiaView = pingjiaItemView;
                ((TextView) pingjiaView.findViewById(R.id.dashline_item_pingjia_title)).setText("" + context.getString(R.string.pingjia_title));
                final RatingBar jinengRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_jineng_rb);
                final RatingBar jishixingRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_jishixing_rb);
                final RatingBar taiduRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_taidu_rb);
                final RatingBar manyiduRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_manyidu_rb);
                final EditText yijian = (EditText) pingjiaView.findViewById(R.id.dashline_item_pingjia_yijian_edit);
                Button btn = (Button) pingjiaView.findViewById(R.id.dashline_item_pingjia_pingjia_but);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PingjiaResult pinjiaresult = new PingjiaResult();
                        // Ratings are truncated to int, so 3.5 stars reports 3; the opinion is
                        // trimmed of surrounding whitespace.
                        pinjiaresult.setJinengReslult((int) jinengRB.getRating());
                        pinjiaresult.setJishixingReslult((int) jishixingRB.getRating());
                        pinjiaresult.setTaiduReslult((int) taiduRB.getRating());
                        pinjiaresult.setManyiduReslult((int) manyiduRB.getRating());
                        pinjiaresult.setYijianContent(yijian.getText().toString().trim());
                        if (IDashlineAdapterInterface != null) {
                            IDashlineAdapterInterface.pingjiaResult(pinjiaresult);
                        }
                    }
                });
                // The shared form may still sit in another row's container; a view can have only
                // one parent, so it is detached before being added here.
                if (pingjiaView.getParent() != null) {
                    ((ViewGroup) pingjiaView.getParent()).removeView(pingjiaView);
                }
                holder.tvInfo.addView(pingjiaView);
                break;
            case 51:  //等待维修
                tvTitle.setText("" + context.getString(R.string.fwjz_renyuan_wait_worked));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(infoView);
                break;
            case 6:  //维修完成
                tvTitle.setText("" + context.getString(R.string.fwjz_renyuan_worked));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
                holder.tvInfo.addView(infoView);
                // The report link appears only in mode 1, and its tag carries the stage code 6 for
                // the listener.
                if (mType == 1) {
                    userBtnLay.setVisibility(View.VISIBLE);
                    userBtnLay.setTag(6);
                    userBtnLay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (myClickListener != null) {
                                myClickListener.fuwuOnClick(v);
                            }
                        }
                    });

                }

                break;
            case 7:   //不修理原因
                tvTitle.setText("" + context.getString(R.string.buxiuliyuanyin));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
                holder.tvInfo.addView(infoView);
                break;

            case 8:// 预报价
                tvTitle.setText("" + context.getString(R.string.yubaojia));
                holder.viewStay.setBackgroundResource(R.drawable.icon_yubaojia);
                holder.tvInfo.addView(infoView);
                break;
            case 9:// 客户确认
                tvTitle.setText("" + context.getString(R.string.kehuqueren));
                holder.viewStay.setBackgroundResource(R.drawable.icon_queren);
                holder.tvInfo.addView(infoView);
                break;
            default:
                break;
        }
        // Marker rows carry only pro_stage, so their time text is empty.
        holder.tvTimeMiddle.setText(MapUtils.getString(mapData, "pro_stage_time", ""));
        return view;
    }

    public DashlineCommonAdapterInterface getIDashlineAdapterInterface() {
        return IDashlineAdapterInterface;
    }

    public void setIDashlineAdapterInterface(
            DashlineCommonAdapterInterface iDashlineAdapterInterface) {
        IDashlineAdapterInterface = iDashlineAdapterInterface;
    }

    @Override
    public void notifyDataSetChanged(
            Collection<? extends Map<String, Object>> lists, boolean isLoadMore) {

        // A fresh load clears the old rows and a load-more appends; 5 rows plus 3 more gives 8.
        if (!isLoadMore) {
            adapterData.clear();
        }
        adapterData.addAll(lists);
        this.notifyDataSetChanged();

    }

    /**
     * For stage 1, 2, 3 or 5 on the last record, and stage 6 on the first, inserts a map holding
     * only the mapped code (11, 21, 31, 51 or 81) just before that record. Example: stages [6, 4,
     * 3, 2, 1] become [81, 6, 4, 3, 2, 11, 1]. The input must be a List, since it is indexed
     * through a cast, and empty input returns an empty list.
     */
    public Collection<? extends Map<String, Object>> checkState(Collection<? extends Map<String, Object>> collections, boolean isClean) {
        List<Map<String, Object>> newDataList = new ArrayList<Map<String, Object>>();

        if (collections.size() > 0) {

            List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < collections.size(); i++) {
                Map<String, Object> collection = ((List<? extends Map<String, Object>>) collections).get(i);

                int state = MapUtils.getIntValue(collection, "pro_stage", -1);
                Map<String, Object> midMap = new HashedMap();
                if (1 == state && i == collections.size() - 1) {
                    midMap.put("pro_stage", 11);
                }
                if (2 == state && i == collections.size() - 1) {
                    midMap.put("pro_stage", 21);
                }
                if (3 == state && i == collections.size() - 1) {
                    midMap.put("pro_stage", 31);
                }
                if (5 == state && i == collections.size() - 1) {
                    midMap.put("pro_stage", 51);
                }
                if (6 == state && i == 0) {
                    midMap.put("pro_stage", 81);
                }
                // The marker is added first so it appears above its record on the timeline.
                if (midMap.size() > 0) {
                    dataList.add(midMap);
                    dataList.add(collection);
                } else {
                    dataList.add(collection);
                }
            }

            newDataList.addAll(dataList);
        }
        return newDataList;

    }

    @Override
    public Collection<? extends Map<String, Object>> getAdapterData() {
        // Returns a new Vector, so callers can change the list without touching adapterData,
        // though the row maps themselves are shared.
        Vector<Map<String, Object>> listData = new Vector<Map<String, Object>>();
        listData.addAll(adapterData);
        return listData;
    }

    /**
     * Only the stage 6 report link uses this listener; detail links go through
     * DashlineCommonAdapterInterface instead.
     */
    public void setFuwuOnclickListener(FuwuOnclickListener clickListener) {
        this.myClickListener = clickListener;
    }

}
