/*
 * Turns a list of progress items into a vertical timeline of rows for a ListView. Each row gets
 * top and bottom connector lines, a stage icon, a title, a block of key/value detail rows and the
 * item's time. getView chooses the icon, title and content from the item's pro_stage number.
 * checkState can be run first to insert extra entries with codes 11, 21, 31, 51 or 81 next to the
 * first or last item, and getView draws those as their own rows; 81 is drawn as a rating form.
 * Map-row clicks and rating submissions go to the DashlineCommonAdapterInterface, and report-link
 * clicks go to the FuwuOnclickListener.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.zhinengwei.dashline.FuwuOnclickListener;
import net.zalnemex.zhinengwei.dashline.PingjiaResult;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.EvolveListItem;

import org.apache.commons.lang.StringUtils;

public class DashlineCommonAdapter extends BaseAdapter {

    private Context context;

    /**
     * Only the value 1 changes rendering: with 1, stage 6 rows make the report-link layout visible
     * and clickable. The one-argument constructor leaves it 0.
     */
    private int mType = 0;

    /**
     * Held by reference, not copied, so the caller must call notifyDataSetChanged after changing
     * the list. It may be null, and then getCount returns 0 so no rows are drawn.
     */
    private List<EvolveListItem.Data.ProgressItem> adapterData;

    private DashlineCommonAdapterInterface IDashlineAdapterInterface;

    private FuwuOnclickListener myClickListener;

    /**
     * Inflated on the first stage 81 row and reused for every later one. Star ratings and typed
     * text therefore survive when the list redraws.
     */
    private View pingjiaItemView;

    /**
     * Leaves adapterData null, so the adapter shows no rows until data is supplied some other way.
     */
    public DashlineCommonAdapter(Context context) {
        this.context = context;
    }

    public DashlineCommonAdapter(Context context, List<EvolveListItem.Data.ProgressItem> adapterData,int type) {
        this.context = context;
        mType = type;
        this.adapterData = adapterData;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; with no data the id is 0.
        return adapterData == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Row layout and child lookups are done once per recycled row and stored in its tag; later
        // calls only rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item, null);
            holder = new ViewHolder();
            holder.tvInfo = (FrameLayout) convertView
                    .findViewById(R.id.contentInfo_frame);
            holder.tvStayTime = (TextView) convertView
                    .findViewById(R.id.tvStayTime);
            holder.tvTimeEnd = (TextView) convertView
                    .findViewById(R.id.tvTimeEnd);
            holder.tvTimeMiddle = (TextView) convertView
                    .findViewById(R.id.tvTimeMiddle);
            holder.tvTimeStart = (TextView) convertView
                    .findViewById(R.id.tvTimeStart);
            holder.viewStay = (FrameLayout) convertView
                    .findViewById(R.id.viewStay);
            holder.viewLineGreenBottom = convertView
                    .findViewById(R.id.viewLineGreenBottom);
            holder.viewLineGreenTop = convertView
                    .findViewById(R.id.viewLineGreenTop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its top connector and the last row hides its bottom one, so the line
        // starts and ends at real items. INVISIBLE keeps the space. With 3 items, row 0 hides its
        // top, row 2 hides its bottom and row 1 shows both. A single row hides both.
        if (position == 0) {
            holder.viewLineGreenTop.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenTop.setVisibility(View.VISIBLE);
        }
        if (position == (getCount() - 1)) {
            holder.viewLineGreenBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineGreenBottom.setVisibility(View.VISIBLE);
        }

        final EvolveListItem.Data.ProgressItem mProgressItem = adapterData
                .get(position);

        // The content block is inflated fresh on every call, so only the holder's frame is
        // recycled, not the content inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_fragmentview, null);
        LinearLayout lay = (LinearLayout) view.findViewById(R.id.dashline_common_item_fragmentview_lay);
        TextView tvtittle = (TextView) view.findViewById(R.id.dashline_common_item_fragmentview_title);
        final RelativeLayout baogaolayout = (RelativeLayout) view.findViewById(R.id.baogaolianjie);

        // Each stage detail becomes one content row appended to lay in list order. A null list
        // leaves only the title.
        List<EvolveListItem.Data.ProgressItem.ProStageDetails> mProStatgedetails = mProgressItem.getPro_stage_details();
        if (mProStatgedetails != null) {
            for (EvolveListItem.Data.ProgressItem.ProStageDetails details : mProStatgedetails) {
                View contentview = LayoutInflater.from(context).inflate(R.layout.dashline_common_adapter_item_content, null);
                TextView namevalue = (TextView) contentview.findViewById(R.id.dashline_common_item_content_name);
                TextView value = (TextView) contentview.findViewById(R.id.dashline_common_item_content_value);
                ImageView img = (ImageView) contentview.findViewById(R.id.dashline_common_item_content_img);

                LinearLayout rightlay = (LinearLayout) contentview.findViewById(R.id.dashline_common_item_content_value_lay);
                ImageView rightimg = (ImageView) contentview.findViewById(R.id.dashline_common_item_content_value_right);
                TextView tel = (TextView) contentview.findViewById(R.id.dashline_common_item_content_phonevalue);

                String pro_stage_key = details.getPro_stage_key();
                String pro_stage_value = details.getPro_stage_value();
                int pro_stage_type = details.getPro_stage_type();
                // StringUtils.isEmpty is true for both null and "", so either shows "--". This
                // also means pro_stage_value is never null further down.
                if (StringUtils.isEmpty(pro_stage_key)) {
                    pro_stage_key = "--";
                }
                if (StringUtils.isEmpty(pro_stage_value)) {
                    pro_stage_value = "--";
                }

                namevalue.setText(pro_stage_key);
                value.setText(pro_stage_value);

                // Icons start hidden, then the type switch reveals what it needs. Type 1 shows the
                // person icon. Type 2 shows the phone icon and swaps the value text for the phone
                // text. Type 3 shows the right arrow and makes the value area clickable. Any other
                // type stays plain key/value text.
                img.setVisibility(View.GONE);
                rightimg.setVisibility(View.GONE);
                switch (pro_stage_type) {
                    case 1://身份
                        img.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.fuwu_renyuan);
                        break;
                    case 2://电话
                        img.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.fuwu_tel);
                        value.setVisibility(View.GONE);
                        tel.setVisibility(View.VISIBLE);
                        tel.setText(pro_stage_value);
                        break;
                    case 3://地图
                        rightimg.setVisibility(View.VISIBLE);
                        // The tag carries the displayed value ("--" when empty) so the listener
                        // can read it from the clicked view. The listener reads
                        // IDashlineAdapterInterface at click time, so the interface may be set
                        // after binding.
                        rightlay.setTag("" + pro_stage_value);
                        rightlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (IDashlineAdapterInterface != null) {
                                    IDashlineAdapterInterface.fuwuOnClick(v);
                                }
                            }
                        });
                        break;
                }

                lay.addView(contentview);

            }
        }


        if (holder.tvInfo.getChildCount() > 0) {
            // 由于holder需要重复利用，所以取出当前view，需要remove掉里面的内容
            holder.tvInfo.removeAllViews();
        }


        // UI 根据类型更新
        switch (mProgressItem.getPro_stage()) {
            // Codes 1 to 9 come from the data. Codes 11, 21, 31, 51 and 81 are added by
            // checkState, and 91 is drawn read-only. Any other code hits default: the frame stays
            // empty, viewStay keeps whatever background the recycled row had, and only the time is
            // set.
            case 1://报修
                tvtittle.setText("" + context.getString(R.string.fwjz_baoxiu));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_baoxiu_1);
                holder.tvInfo.addView(view);
                break;
            case 2://派工
                tvtittle.setText("" + context.getString(R.string.fwjz_paigong));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_paigong_2);
                holder.tvInfo.addView(view);
                break;
            case 3://派工成功

                tvtittle.setText("" + context.getString(R.string.fwjz_renyuan_chufa));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_chufa_3);
                holder.tvInfo.addView(view);
                break;
            case 4://到达
                tvtittle.setText(" " + context.getString(R.string.fwjz_renyuan_daoda));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_daoda_4);
                holder.tvInfo.addView(view);
                break;
            case 5://维修中
                tvtittle.setText("" + context.getString(R.string.fwjz_renyuan_working));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
                holder.tvInfo.addView(view);
                break;
            case 6://维修完成
                tvtittle.setText("" + context.getString(R.string.fwjz_renyuan_worked));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
                holder.tvInfo.addView(view);
                // With any other mType the report layout keeps the visibility set in its XML. Tag
                // 6 lets the shared FuwuOnclickListener tell this click source apart.
                if (mType == 1) {
                    baogaolayout.setVisibility(View.VISIBLE);
                    baogaolayout.setTag(6);
                    baogaolayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myClickListener != null) {
                                myClickListener.fuwuOnClick(v);
                            }
                        }
                    });
                }

                break;
            case 7://不修理原因
                tvtittle.setText("" + context.getString(R.string.buxiuliyuanyin));
                holder.viewStay.setBackgroundResource(R.drawable.anjian_wancheng_6);
                holder.tvInfo.addView(view);
                break;
            case 8://预报价
                tvtittle.setText("" + context.getString(R.string.yubaojia));
                holder.viewStay.setBackgroundResource(R.drawable.icon_yubaojia);
                holder.tvInfo.addView(view);
                break;
            case 9://客户确认
                tvtittle.setText("" + context.getString(R.string.kehuqueren));
                holder.viewStay.setBackgroundResource(R.drawable.icon_queren);
                holder.tvInfo.addView(view);
                break;
        // Codes 11, 21, 31 and 51 are checkState's entries after a last item at stage 1, 2, 3 or
        // 5. They share one icon and differ only in title.
        case 11://待派工-报故
            tvtittle.setText("" + context.getString(R.string.fwjz_dengdaipaigong));
            holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            holder.tvInfo.addView(view);
            break;
        case 21://派工-待派工
            tvtittle.setText("" + context.getString(R.string.fwjz_zhengzaipaigong));
            holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            holder.tvInfo.addView(view);
            break;
        case 31://待接收-派工中
            tvtittle.setText("" + context.getString(R.string.fwjz_renyuan_lushang));
            holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            holder.tvInfo.addView(view);
            break;
        case 51://待维修-维修中
            tvtittle.setText("" + context.getString(R.string.fwjz_renyuan_wait_worked));
            holder.viewStay.setBackgroundResource(R.drawable.anjian_dianjian_5);
            holder.tvInfo.addView(view);
            break;
        case 81://待评价-维修完成
            // Because the same view instance serves every stage 81 row, the listener and parent
            // handling below must be redone on each bind.
            if (pingjiaItemView == null) {
                pingjiaItemView = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia, null);
            }
            View pingjiaview = pingjiaItemView;
            TextView tvpogjttitle = (TextView) pingjiaview.findViewById(R.id.dashline_item_pingjia_title);
            tvpogjttitle.setText("" + context.getString(R.string.pingjia_title));
            final RatingBar rb_jineng = (RatingBar) pingjiaview.findViewById(R.id.dashline_item_pingjia_jineng_rb);
            final RatingBar rb_jishixing = (RatingBar) pingjiaview.findViewById(R.id.dashline_item_pingjia_jishixing_rb);
            final RatingBar rb_taidu = (RatingBar) pingjiaview.findViewById(R.id.dashline_item_pingjia_taidu_rb);
            final RatingBar rb_manyidu = (RatingBar) pingjiaview.findViewById(R.id.dashline_item_pingjia_manyidu_rb);
            final EditText edit_yijian = (EditText) pingjiaview.findViewById(R.id.dashline_item_pingjia_yijian_edit);
            Button pingjia_but = (Button) pingjiaview.findViewById(R.id.dashline_item_pingjia_pingjia_but);
            // The listener is replaced on each bind and reads the four bars and the text box of
            // the shared view at click time.
            pingjia_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingjiaResult mPingjiaResult = new PingjiaResult();
                    // The cast truncates, so a rating of 3.5 is reported as 3.
                    mPingjiaResult.setJinengReslult((int) rb_jineng.getRating());
                    mPingjiaResult.setJishixingReslult((int) rb_jishixing.getRating());
                    mPingjiaResult.setTaiduReslult((int) rb_taidu.getRating());
                    mPingjiaResult.setManyiduReslult((int) rb_manyidu.getRating());
                    mPingjiaResult.setYijianContent(edit_yijian.getText().toString().trim());
                    if (IDashlineAdapterInterface != null) {
                        IDashlineAdapterInterface.pingjiaResult(mPingjiaResult);
                    }
                }
            });
            // A View can have only one parent, and addView on a view that is still attached throws
            // IllegalStateException. The shared view is therefore detached from its previous row
            // first.
            if (pingjiaview.getParent() != null) {
                ((ViewGroup) pingjiaview.getParent()).removeView(pingjiaview);
            }
            holder.tvInfo.addView(pingjiaview);
            break;
        case 91://评价完成
            // Stage 91 inflates a new read-only view each time, filled from the item's stored
            // scores and opinion.
            View pingjiavie = LayoutInflater.from(context).inflate(R.layout.dashline_adapter_item_view_pingjia_finish, null);
            TextView tvpogjttit = (TextView) pingjiavie.findViewById(R.id.dashline_item_pingjia_title_finish);
            tvpogjttit.setText("" + context.getString(R.string.pingjia_titles));
            RatingBar rbjn = (RatingBar) pingjiavie.findViewById(R.id.dashline_item_pingjia_jineng_rb_finish);
            RatingBar rbjsx = (RatingBar) pingjiavie.findViewById(R.id.dashline_item_pingjia_jishixing_rb_finish);
            RatingBar rbtd = (RatingBar) pingjiavie.findViewById(R.id.dashline_item_pingjia_taidu_rb_finish);
            RatingBar rbmyd = (RatingBar) pingjiavie.findViewById(R.id.dashline_item_pingjia_manyidu_rb_finish);
            TextView txtyj = (TextView) pingjiavie.findViewById(R.id.dashline_item_pingjia_yijian_txt_finish);
            // The four score strings must parse as floats: "4" gives 4.0 stars, while null or
            // non-numeric text makes parseFloat throw.
            rbjn.setRating(Float.parseFloat(mProgressItem.getSkill()));
            rbjsx.setRating(Float.parseFloat(mProgressItem.getTimely()));
            rbtd.setRating(Float.parseFloat(mProgressItem.getManner()));
            rbmyd.setRating(Float.parseFloat(mProgressItem.getSatisfied()));
            txtyj.setText(mProgressItem.getOpinion());
            holder.viewStay.setBackgroundResource(R.drawable.pingjia);
            holder.tvInfo.addView(pingjiavie);
            break;

            default:
                break;
        }
        // Runs for every code, including unmatched ones, so each row always shows its own time.
        holder.tvTimeMiddle.setText(mProgressItem.getPro_stage_time());
        return convertView;
    }

    /**
     * Holds the child views found once per recycled row; only tvInfo, viewStay, the two connector
     * lines and tvTimeMiddle are written in getView.
     */
    class ViewHolder {
        public TextView tvTimeStart;
        public TextView tvTimeMiddle;
        public TextView tvTimeEnd;
        public FrameLayout tvInfo;
        public FrameLayout viewStay;
        public TextView tvStayTime;
        public View viewLineGreenTop;
        public View viewLineGreenBottom;
    }


    public DashlineCommonAdapterInterface getIDashlineAdapterInterface() {
        return IDashlineAdapterInterface;
    }

    public void setIDashlineAdapterInterface(DashlineCommonAdapterInterface iDashlineAdapterInterface) {
        IDashlineAdapterInterface = iDashlineAdapterInterface;
    }


    /**
     * fuwuOnClick receives the clicked map value area, whose tag holds the detail value.
     * pingjiaResult receives the four integer ratings and the trimmed opinion text.
     */
    public interface DashlineCommonAdapterInterface {
        void fuwuOnClick(View v);

        void pingjiaResult(PingjiaResult pingjiaResult);
    }


    /**
     * Returns a new list with an extra entry inserted next to the first or last item; neither the
     * input nor adapterData is changed. The last item gets one at stage 1→11, 2→21, 3→31 or 5→51,
     * and the first item gets one at stage 6→81. shunxu true puts the extra entry before its item,
     * false puts it after. Example with shunxu true: stages [6,5] become [81,6,51,5]. An empty
     * list gives an empty result, and list must not be null.
     */
    public List<EvolveListItem.Data.ProgressItem> checkState(List<EvolveListItem.Data.ProgressItem> list, boolean shunxu) {
        List<EvolveListItem.Data.ProgressItem> result = new ArrayList<EvolveListItem.Data.ProgressItem>();
        if (list.size() > 0) {
            List<EvolveListItem.Data.ProgressItem> newlist = new ArrayList<EvolveListItem.Data.ProgressItem>();
            for (int i = 0; i < list.size(); i++) {
                EvolveListItem.Data.ProgressItem P_item = list.get(i);
                int pro_stage = P_item.getPro_stage();
                // -1 is the "no extra entry" marker. The stage checks are exclusive, so at most
                // one code is set per item. A single item at stage 6 gets 81 because the stage 6
                // rule tests i == 0.
                EvolveListItem.Data.ProgressItem aa = new EvolveListItem.Data.ProgressItem();
                aa.setPro_stage(-1);
                if (1 == pro_stage && (i == (list.size() - 1))) {
                    aa.setPro_stage(11);
                }
                if (2 == pro_stage && (i == (list.size() - 1))) {
                    aa.setPro_stage(21);
                }
                if (3 == pro_stage && (i == (list.size() - 1))) {
                    aa.setPro_stage(31);
                }
                if (5 == pro_stage && (i == (list.size() - 1))) {
                    aa.setPro_stage(51);
                }
                if (6 == pro_stage && (i == 0)) {
                    aa.setPro_stage(81);
                }
                if (aa.getPro_stage() != -1) {
                    if (shunxu) {
                        newlist.add(aa);
                        newlist.add(P_item);
                    } else {
                        newlist.add(P_item);
                        newlist.add(aa);
                    }
                } else {
                    newlist.add(P_item);
                }
            }
            result.addAll(newlist);
        }
        return result;
    }

    /**
     * The listener is read when the report link is clicked, so it can be set before or after rows
     * are bound.
     */
    public void setFuwuOnclickListener(FuwuOnclickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
}
