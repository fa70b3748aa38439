/*
 * Draws a vertical timeline of service stages, with one list row per stage map. Each row has a
 * stage icon, top and bottom connector lines, a time and a content frame whose contents depend on
 * the "pro_stage" code. Data comes in through notifyDataSetChanged(objs, isPage), which either
 * replaces or appends to adapterData, and getView reads adapterData by position. checkState is a
 * separate pass that returns a new list with marker maps (stage codes 11, 21, 31, 51 and 81)
 * inserted before certain entries; a caller must hand that result to notifyDataSetChanged for the
 * marker rows to show. Clicks go out through two optional listeners:
 * DashlineCommonAdapterInterface for type-3 detail rows and the stage-81 submit button, and
 * FuwuOnclickListener for the stage-6 report link.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.dashline.FuwuOnclickListener;
import net.zalnemex.zhinengwei.dashline.PingjiaResult;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.base.android.SimpleWebActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.HashedMap;

public class NewDashlineCommonAdapter extends CommonBaseAdapter {

    /**
     * Used to inflate every layout and resolve every string in getView, and passed to
     * SimpleWebActivity when a report is opened.
     */
    private Context context;

    /**
     * Inflated lazily by the first stage-81 row and then shared by every later stage-81 row, so it
     * carries whatever ratings and text were last entered in it.
     */
    private View pingjiaItemView;

    //活动类型 ,0是默认  1时完成阶段显示报告入口
    private int mType = 0;

    /**
     * With this constructor mType stays 0, so the stage-6 report link is never made visible or
     * wired.
     */
    public NewDashlineCommonAdapter(Context context) {
        this.context = context;
    }


    /**
     * The type is stored in mType; in getView only the value 1 changes anything, and only for
     * stage-6 rows.
     */
    public NewDashlineCommonAdapter(Context context, int tpye) {
        this.context = context;
        this.mType = tpye;
    }

    /**
     * Backing list for the rows. getCount and getView read it, only notifyDataSetChanged(objs,
     * isPage) changes it, and getAdapterData hands out a copy of it.
     */
    private Vector<Map<String, Object>> adapterData = new Vector<Map<String, Object>>();

    @Override
    public int getCount() {
        return adapterData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the id, so ids follow the row order and are not tied to
        // the data.
        return i;
    }

    /**
     * Holds the row's sub-views after one findViewById pass per inflated convertView; it is stored
     * as the view's tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        public TextView tvTimeStart;// 状态开始时间
        public TextView tvTimeMiddle;// 中间时间显示
        public TextView tvTimeEnd;// 状态结束时间
        public TextView tvStayTime;// 停留时间
        public FrameLayout viewStay;// 状态展示的地方
        public FrameLayout tvInfo;// 数据展示的地方
        public View viewLineGreenTop;// 上半部分绿线
        public View viewLineGreenBottom;// 下半部分绿线
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item, null);
            holder = new ViewHolder();
            holder.tvInfo = (FrameLayout) convertView.findViewById(R.id.contentInfo_frame);
            holder.tvStayTime = (TextView) convertView.findViewById(R.id.tvStayTime);
            holder.tvTimeEnd = (TextView) convertView.findViewById(R.id.tvTimeEnd);
            holder.tvTimeMiddle = (TextView) convertView.findViewById(R.id.tvTimeMiddle);
            holder.tvTimeStart = (TextView) convertView.findViewById(R.id.tvTimeStart);
            holder.viewStay = (FrameLayout) convertView.findViewById(R.id.viewStay);
            holder.viewLineGreenBottom = (View) convertView.findViewById(R.id.viewLineGreenBottom);
            holder.viewLineGreenTop = (View) convertView.findViewById(R.id.viewLineGreenTop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The connector lines join neighbouring rows, so the first row hides its top line and the
        // last row hides its bottom line. With 3 rows, row 0 hides the top line, row 2 hides the
        // bottom line and row 1 shows both; with a single row, both lines are hidden.
        if (position == 0) {
            holder.viewLineGreenTop.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenTop.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            holder.viewLineGreenBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenBottom.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = adapterData.get(position);

        // Built on every call but attached only by stages other than 81 and 91; for a pro_stage
        // that matches no case it is built and then dropped.
        View fragmentTemp = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_fragmentview, null);

        LinearLayout container = (LinearLayout) fragmentTemp.findViewById(R.id.dashline_common_item_fragmentview_lay);

        TextView tv_dashline_common_item_fragmentview_title = (TextView) fragmentTemp.findViewById(R.id.dashline_common_item_fragmentview_title);
        RelativeLayout baogaolianjie = (RelativeLayout) fragmentTemp.findViewById(R.id.baogaolianjie);

        // 包装一层，淬灭原始数据
        Collection<Map<String, Object>> values = new ArrayList<>();
        // A missing "pro_stage_details" key gives an empty list, so no detail rows are added; when
        // the key is present its value must be a List of maps, because of the cast.
        Collection<Map<String, Object>> pro_stage_detailsObj = (List<Map<String, Object>>) MapUtils.getObject(map, "pro_stage_details", new ArrayList<Map<String, Object>>());
        values.addAll(pro_stage_detailsObj);

        for (Map<String, Object> value : values) {

            View childContainerTemp = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_content, null);

            TextView tv_dashline_common_item_content_name = (TextView) childContainerTemp.findViewById(R.id.dashline_common_item_content_name);// 标题
            TextView tv_dashline_common_item_content_value = (TextView) childContainerTemp.findViewById(R.id.dashline_common_item_content_value);// 内容
            ImageView iv_dashline_common_item_content_img = (ImageView) childContainerTemp.findViewById(R.id.dashline_common_item_content_img);// 图标
            LinearLayout ll_dashline_common_item_content_value = (LinearLayout) childContainerTemp.findViewById(R.id.dashline_common_item_content_value_lay);// 内容Lay
            ImageView iv_dashline_common_item_content_value_right = (ImageView) childContainerTemp.findViewById(R.id.dashline_common_item_content_value_right);// 右边箭头
            TextView tv_dashline_common_item_content_phonevalue = (TextView) childContainerTemp.findViewById(R.id.dashline_common_item_content_phonevalue);// 服务人员的电话

            // Missing keys show "--" for both the name and the value.
            tv_dashline_common_item_content_name.setText(MapUtils.getString(value, "pro_stage_key", "--"));
            tv_dashline_common_item_content_value.setText(MapUtils.getString(value, "pro_stage_value", "--"));
            // A missing type gives 0, which matches no branch, so the row shows plain name and
            // value with no icon or arrow. A missing status gives -1, which a type-5 row treats
            // like any status other than 1.
            int pro_stage_type = MapUtils.getIntValue(value, "pro_stage_type", 0);
            int pro_stage_sulfur_notsurvey_status = MapUtils.getIntValue(value, "pro_stage_sulfur_notsurvey_status", -1);

            // 图标和右边箭头默认隐藏，再按 pro_stage_type 显示
            iv_dashline_common_item_content_img.setVisibility(View.GONE);
            iv_dashline_common_item_content_value_right.setVisibility(View.GONE);

            // Type 1 adds an icon and keeps the value in the normal value text.
            if (pro_stage_type == 1) {
                iv_dashline_common_item_content_img.setVisibility(View.VISIBLE);
                iv_dashline_common_item_content_img.setImageResource(R.drawable.fuwu_renyuan);

            } else if (pro_stage_type == 2) {
                // Type 2 moves the value out of the normal text view into the separate phone text
                // view, with a different icon.
                iv_dashline_common_item_content_img.setVisibility(View.VISIBLE);
                iv_dashline_common_item_content_img.setImageResource(R.drawable.fuwu_tel);

                tv_dashline_common_item_content_value.setVisibility(View.GONE);
                tv_dashline_common_item_content_phonevalue.setVisibility(View.VISIBLE);
                tv_dashline_common_item_content_phonevalue.setText(MapUtils.getString(value, "pro_stage_value", "--"));

            } else if (pro_stage_type == 3) {
                // Type 3 stores the value string as the tag of the clickable layout, so the
                // listener can read it from the view it is given in fuwuOnClick.
                iv_dashline_common_item_content_value_right.setVisibility(View.VISIBLE);
                ll_dashline_common_item_content_value.setTag(MapUtils.getString(value, "pro_stage_value", "--") + "");
                ll_dashline_common_item_content_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (IDashlineAdapterInterface != null) {
                            IDashlineAdapterInterface.fuwuOnClick(view);
                        }
                    }
                });
            } else if (pro_stage_type == 5) {
                // Type 5 shows the report link unless the status is exactly 1; the default of -1
                // also shows it.
                if (pro_stage_sulfur_notsurvey_status != 1) {
                    // Read back from the value TextView set above, so it equals pro_stage_value,
                    // or "--" when that key is absent.
                    String bottleNo = tv_dashline_common_item_content_value.getText().toString();
                    tv_dashline_common_item_content_phonevalue.setVisibility(View.VISIBLE);
                    tv_dashline_common_item_content_phonevalue.setText("查看报告");
                    // Fully opaque ARGB colour value passed straight to setTextColor.
                    tv_dashline_common_item_content_phonevalue.setTextColor(0xff01499b);
                    tv_dashline_common_item_content_phonevalue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(bottleNo)) {
                                // The token is fetched when the link is clicked rather than when
                                // the row is bound, so the URL carries the token current at click
                                // time.
                                String token = SystemConfigFactory.getInstance(context).getSystemConfig().getToken();
                                StringBuffer sb = new StringBuffer();
                                // The URL is the "apiwork" string resource followed by the report
                                // path, then the token and the bottle number as query parameters.
                                sb.append(MyApplication.getInstance().getString(R.string.apiwork));
                                sb.append("report/index?app=true");
                                sb.append("&platToken=" + token);
                                sb.append("&bottle_no=" + bottleNo);
                                SimpleWebActivity.toActivity(context, "检测报告", sb.toString(), ".pdf");
                            }
                        }
                    });
                } else {
                    // Status 1 hides the phone text view, so this row shows no link.
                    tv_dashline_common_item_content_phonevalue.setVisibility(View.GONE);
                }
            }

            // Detail rows are appended to the container in list order.
            container.addView(childContainerTemp);
        }

        // A recycled convertView still holds the previous item's stage content; without this
        // clear, the new content would be stacked on top of the old.
        if (holder.tvInfo.getChildCount() > 0)
            holder.tvInfo.removeAllViews();

        // A missing key gives 0, which matches no case, so tvInfo is left empty for that row.
        int pro_stage = MapUtils.getIntValue(map, "pro_stage", 0);
        // Most cases set the title, set the stage icon as viewStay's background and attach
        // fragmentTemp. Cases 81 and 91 attach their own layouts instead, and case 91 leaves the
        // fragmentTemp title unused.
        switch (pro_stage) {
            // 报修
            case 1:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_baoxiu));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_baoxiu_1);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 等待派工
            case 11:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_dengdaipaigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 已派工
            case 2:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_paigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_paigong_2);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 正在派工
            case 21:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_zhengzaipaigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 已出发
            case 3:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_renyuan_chufa));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_chufa_3);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 等待路上
            case 31:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_renyuan_lushang));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 已到达
            case 4:
                tv_dashline_common_item_fragmentview_title.setText(" " + context.getString(R.string.fwjz_renyuan_daoda));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_daoda_4);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 正在维修
            case 5:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_renyuan_working));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 等待完成
            case 51:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_renyuan_wait_worked));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(fragmentTemp);
                break;
            // 不修理原因
            case 7:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.buxiuliyuanyin));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
                holder.tvInfo.addView(fragmentTemp);
                break;

            // 完成
            case 6:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.fwjz_renyuan_worked));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);

                holder.tvInfo.addView(fragmentTemp);

                // The report link is shown only when the adapter was built with type 1; otherwise
                // it keeps whatever visibility the layout gives it.
                if (mType == 1) {
                    baogaolianjie.setVisibility(View.VISIBLE);
                    // The Integer tag 6 travels with the clicked view to myClickListener, which
                    // lets the listener tell this link apart.
                    baogaolianjie.setTag(new Integer(6));
                    baogaolianjie.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (myClickListener != null) {
                                myClickListener.fuwuOnClick(view);
                            }
                        }
                    });
                }

                break;

            // 评价
            case 81:
                // Inflated only once; later stage-81 rows reuse the same view.
                if (pingjiaItemView == null) {
                    pingjiaItemView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia, null);
                }
                View pingjiaView = pingjiaItemView;
                ((TextView) pingjiaView.findViewById(R.id.dashline_item_pingjia_title)).setText("" + context.getString(R.string.pingjia_title));
                RatingBar jinengRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_jineng_rb);
                RatingBar jishixingRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_jishixing_rb);
                RatingBar taiduRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_taidu_rb);
                RatingBar manyiduRB = (RatingBar) pingjiaView.findViewById(R.id.dashline_item_pingjia_manyidu_rb);
                EditText yijian = (EditText) pingjiaView.findViewById(R.id.dashline_item_pingjia_yijian_edit);

                ((Button) pingjiaView.findViewById(R.id.dashline_item_pingjia_pingjia_but)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingjiaResult result = new PingjiaResult();
                        result.setJinengReslult((int) jinengRB.getRating());
                        result.setJishixingReslult((int) jishixingRB.getRating());
                        result.setTaiduReslult((int) taiduRB.getRating());
                        result.setManyiduReslult((int) manyiduRB.getRating());
                        // The free-text opinion is trimmed of leading and trailing whitespace
                        // before it is reported.
                        result.setYijianContent(yijian.getText().toString().trim());
                        if (IDashlineAdapterInterface != null) {
                            IDashlineAdapterInterface.pingjiaResult(result);
                        }
                    }
                });
                // The shared view may still be attached to another recycled row; Android rejects
                // adding a child that already has a parent, so it is detached first.
                if (pingjiaView.getParent() != null) {
                    ((ViewGroup) pingjiaView.getParent()).removeView(pingjiaView);
                }
                holder.tvInfo.addView(pingjiaView);
                break;

            // 评价完成
            case 91:
                // Unlike stage 81, this read-only layout is inflated fresh for every bind and is
                // filled only from the row's own map.
                View view = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia_finish, null);
                ((TextView) view.findViewById(R.id.dashline_item_pingjia_title_finish)).setText("" + context.getString(R.string.pingjia_titles));
                RatingBar cache_dashline_item_pingjia_jineng_rb_finish = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jineng_rb_finish);
                RatingBar cache_dashline_item_pingjia_jishixing_rb_finish = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jishixing_rb_finish);
                RatingBar cache_dashline_item_pingjia_taidu_rb_finish = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_taidu_rb_finish);
                RatingBar cache_dashline_item_pingjia_manyidu_rb_finish = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_manyidu_rb_finish);
                TextView cache_dashline_item_pingjia_yijian_txt_finish = (TextView) view.findViewById(R.id.dashline_item_pingjia_yijian_txt_finish);

                holder.viewStay.setBackgroundResource(R.drawable.pingjia);

                // A missing score key gives 0 stars; the Integer is unboxed and widened to the
                // float that setRating takes.
                cache_dashline_item_pingjia_jineng_rb_finish.setRating(MapUtils.getInteger(map, "skill", Integer.valueOf(0)));
                cache_dashline_item_pingjia_jishixing_rb_finish.setRating(MapUtils.getInteger(map, "timely", Integer.valueOf(0)));
                cache_dashline_item_pingjia_taidu_rb_finish.setRating(MapUtils.getInteger(map, "manner", Integer.valueOf(0)));
                cache_dashline_item_pingjia_manyidu_rb_finish.setRating(MapUtils.getInteger(map, "satisfied", Integer.valueOf(0)));

                // A missing "opinion" key shows empty text.
                cache_dashline_item_pingjia_yijian_txt_finish.setText(MapUtils.getString(map, "opinion", ""));
                holder.tvInfo.addView(view);
                break;

            // 预报价
            case 8:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.yubaojia));
                holder.viewStay.setBackgroundResource(R.drawable.icon_yubaojia);
                holder.tvInfo.addView(fragmentTemp);

                break;

            // 确认报价
            case 9:
                tv_dashline_common_item_fragmentview_title.setText("" + context.getString(R.string.kehuqueren));
                holder.viewStay.setBackgroundResource(R.drawable.icon_queren);
                holder.tvInfo.addView(fragmentTemp);
                break;
        }

        // Set for every stage, including 81 and 91. Marker maps from checkState carry no time, so
        // their rows show empty text here.
        String mTime = MapUtils.getString(map, "pro_stage_time", "");
        holder.tvTimeMiddle.setText(mTime);


        return convertView;
    }


    /**
     * fuwuOnClick receives the clicked type-3 value layout, whose tag is the value string.
     * pingjiaResult receives the four ratings and the trimmed opinion from the stage-81 submit
     * button.
     */
    public interface DashlineCommonAdapterInterface {
        void fuwuOnClick(View view);

        void pingjiaResult(PingjiaResult result);

    }

    /**
     * While this is null, type-3 clicks and stage-81 submits do nothing.
     */
    private DashlineCommonAdapterInterface IDashlineAdapterInterface;

    public DashlineCommonAdapterInterface getIDashlineAdapterInterface() {
        return IDashlineAdapterInterface;
    }

    public void setIDashlineAdapterInterface(DashlineCommonAdapterInterface IDashlineAdapterInterface) {
        this.IDashlineAdapterInterface = IDashlineAdapterInterface;
    }

    @Override
    public void notifyDataSetChanged(Collection<? extends Map<String, Object>> objs, boolean isPage) {
        if (!isPage) {
            adapterData.clear();
        }
        adapterData.addAll(objs);
        notifyDataSetChanged();
    }

    /**
     * objs must be a List, because elements are read through a cast to List. An empty input
     * returns an empty list. The isPage flag is not read here.
     */
    public Collection<? extends Map<String, Object>> checkState(Collection<? extends Map<String, Object>> objs, boolean isPage) {
        List adapterDataTemp = new ArrayList();

        if (objs.size() > 0) {
            List<Map<String, Object>> adapterDataTempCache = new ArrayList<>();

            for (int i = 0; i < objs.size(); i++) {
                Map<String, Object> checkTemp = ((List<Map<String, Object>>) objs).get(i);
                // A missing stage gives -1, which matches none of the checks, so that entry is
                // passed through unchanged.
                int pro_stage = MapUtils.getIntValue(checkTemp, "pro_stage", -1);

                // A fresh marker map is made for each entry. It holds only "pro_stage" when one of
                // the checks below fires, and stays empty otherwise.
                Map<String, Object> objTemp = new HashedMap();

                // Stages 1, 2, 3 and 5 get a marker (11, 21, 31 or 51) only when they are the last
                // entry; stage 6 gets an 81 marker only when it is the first entry. Example: [6,
                // 5, 3] becomes [81, 6, 5, 31, 3], and [1] becomes [11, 1].
                if (1 == pro_stage && i == objs.size() - 1) {
                    objTemp.put("pro_stage", 11);
                }

                if (2 == pro_stage && i == objs.size() - 1) {
                    objTemp.put("pro_stage", 21);
                }

                if (3 == pro_stage && i == objs.size() - 1) {
                    objTemp.put("pro_stage", 31);
                }

                if (5 == pro_stage && i == objs.size() - 1) {
                    objTemp.put("pro_stage", 51);
                }

                if (6 == pro_stage && i == 0) {
                    objTemp.put("pro_stage", 81);
                }

                // A non-empty marker is placed just before the entry it was derived from, so the
                // marker row sits directly above it in the timeline.
                if (objTemp.size() > 0) {
                    adapterDataTempCache.add(objTemp);
                    adapterDataTempCache.add(checkTemp);
                } else {
                    adapterDataTempCache.add(checkTemp);
                }
            }

            adapterDataTemp.addAll(adapterDataTempCache);
        }
        return adapterDataTemp;
    }

    @Override
    public Collection<? extends Map<String, Object>> getAdapterData() {
        // A new Vector is returned, so callers cannot change adapterData's membership through it,
        // although the maps inside are the same objects.
        Vector<Map<String, Object>> temp = new Vector<>();
        temp.addAll(adapterData);
        return temp;
    }

    /**
     * Read only by the stage-6 report link; while it is null, clicks on that link do nothing.
     */
    private FuwuOnclickListener myClickListener;

    public void setFuwuOnclickListener(FuwuOnclickListener listener) {
        myClickListener = listener;
    }
}
