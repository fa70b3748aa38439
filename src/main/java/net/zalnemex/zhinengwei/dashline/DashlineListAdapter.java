/*
 * Shows a list of service rows in which each map's "state" selects an inner view placed into the
 * row's content frame: 1 a finish view, 2 an arrival view, 8 an evaluation form, and anything else
 * nothing. notifyDataSetChanged replaces or appends rows in adapterData, which getCount and
 * getView read. The evaluation form is a single view kept in pingjiaItemView and moved into
 * whichever row shows state 8, and its button reports the ratings through
 * DashlineAdapterInterface.
 */
package net.zalnemex.zhinengwei.dashline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import net.zalnemex.bulb.bases.ui.adapter.CommonBaseAdapter;
import net.zalnemex.iemsbase.R;

import org.apache.commons.collections.MapUtils;

public class DashlineListAdapter extends CommonBaseAdapter {

    /**
     * Views of one dashline_adapter_item row, looked up once and kept as the row's tag so recycled
     * rows reuse them.
     */
    class ViewHolder {
        public FrameLayout tvInfo;
        public TextView tvStayTime;
        public TextView tvTimeEnd;
        public TextView tvTimeMiddle;
        public TextView tvTimeStart;
        public FrameLayout viewStay;
        private View viewLineGreen;
    }


    //服务的详细信息
    public interface DashlineAdapterInterface {
        /**
         * Called with the four ratings, truncated to int, and the trimmed opinion when the form's
         * button is pressed.
         */
        void pingjiaResult(PingjiaResult result);//返回平家结果的方法
    }

    //服务的详细信息接口
    private DashlineAdapterInterface IDashlineAdapterInterface;

    public DashlineAdapterInterface getIDashlineAdapterInterface() {
        return IDashlineAdapterInterface;
    }

    /**
     * Until this is set, a press on the form builds no result and does nothing.
     */
    public void setIDashlineAdapterInterface(DashlineAdapterInterface iDashlineAdapterInterface) {
        IDashlineAdapterInterface = iDashlineAdapterInterface;
    }

    private Context context;
    /**
     * The one evaluation view, inflated on the first bind of a state 8 row and reused afterwards;
     * getView never resets it, so ratings and text typed into it stay across binds and are shared
     * by every state 8 row.
     */
    private View pingjiaItemView;
    /**
     * Rows in display order; changed only by notifyDataSetChanged.
     */
    private Vector<Map<String, Object>> adapterData = new Vector<Map<String, Object>>();

    public DashlineListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Reuses or inflates the outer row, builds or fetches the inner view for the item's state,
     * then swaps it into tvInfo.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        View contentView = null;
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
            viewHolder.viewLineGreen = (View) contentView.findViewById(R.id.viewLineGreen);
            contentView.setTag(viewHolder);
        } else {
            contentView = convertView;
            viewHolder = (ViewHolder) contentView.getTag();
        }
        View view = null;
        Map<String, Object> map = adapterData.get(pos);
        // A missing state reads as 0 and falls to default, leaving view null so the frame ends up
        // empty.
        int state = MapUtils.getIntValue(map, "state", 0);
        switch (state) {
            // States 1 and 2 inflate a new inner view on each bind and set the stage icon.
            case 1://完成

                view = LayoutInflater.from(context)
                        .inflate(R.layout.dashline_adapter_item_view_finish, null);

                TextView finishEndTime = (TextView) view.findViewById(R.id.dashline_item_finish_endtime);
                TextView finishFuwuType = (TextView) view.findViewById(R.id.dashline_item_finish_fuwu_leixing);
                TextView finishFuwuRequstMan = (TextView) view.findViewById(R.id.dashline_item_finish_fuwu_linman);
                TextView finishFuwuRequstPhoneNumber = (TextView) view.findViewById(R.id.dashline_item_finish_fuwu_phonenumaber);
                TextView finishEndContent = (TextView) view.findViewById(R.id.dashline_item_finish_endcontent);

                viewHolder.viewStay.setBackgroundResource(R.drawable.ic_launcher);

                break;
            case 2://派工到达：诊断

                view = LayoutInflater.from(context)
                        .inflate(R.layout.dashline_adapter_item_view_daoda, null);


                TextView daodaFuwuOrderId = (TextView) view.findViewById(R.id.fuwu_bianhao);
                TextView daodaPaigongOrderId = (TextView) view.findViewById(R.id.paigong_bianhao);
                TextView daodaPaigongStartTime = (TextView) view.findViewById(R.id.paigong_starttime);
                TextView daodaFUwuBigman = (TextView) view.findViewById(R.id.fuwu_people);
                TextView daodaFuwuPhone = (TextView) view.findViewById(R.id.fuwu_phonenumaber);

                viewHolder.viewStay.setBackgroundResource(R.drawable.ic_launcher);
                break;
            case 8://评价

                // Inflated only once; later binds reuse the same instance.
                if (pingjiaItemView == null) {
                    pingjiaItemView = LayoutInflater.from(context)
                            .inflate(R.layout.dashline_adapter_item_view_pingjia, null);
                }
                view = pingjiaItemView;
                // A view can have only one parent, so the form is detached from the row that
                // showed it last; otherwise addView below would throw IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                TextView pingjiaTitle = (TextView) view.findViewById(R.id.dashline_item_pingjia_title);
                pingjiaTitle.setText("" + context.getString(R.string.pingjia_title));

                final RatingBar jinengRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jineng_rb);
                final RatingBar jishixingRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_jishixing_rb);
                final RatingBar taiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_taidu_rb);
                final RatingBar manyiduRB = (RatingBar) view.findViewById(R.id.dashline_item_pingjia_manyidu_rb);
                final EditText yijian = (EditText) view.findViewById(R.id.dashline_item_pingjia_yijian_edit);
                Button pingjiaButton = (Button) view.findViewById(R.id.dashline_item_pingjia_pingjia_but);

                // Replaces the listener set by any earlier bind; since the form is shared, the
                // bars it reads are always the same ones.
                pingjiaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (IDashlineAdapterInterface != null) {
                            PingjiaResult result = new PingjiaResult();
                            // The casts truncate, so a rating of 4.5 is sent as 4.
                            result.setJinengReslult((int) jinengRB.getRating());
                            result.setJishixingReslult((int) jishixingRB.getRating());
                            result.setTaiduReslult((int) taiduRB.getRating());
                            result.setManyiduReslult((int) manyiduRB.getRating());
                            result.setYijianContent(yijian.getText().toString().trim());
                            IDashlineAdapterInterface.pingjiaResult(result);
                        }
                    }
                });

                viewHolder.viewStay.setBackgroundResource(R.drawable.ic_launcher);
                break;
            default:
                break;
        }
        // Clears what a recycled row showed before, then adds this item's view only if its state
        // matched a case.
        if (viewHolder.tvInfo.getChildCount() > 0) viewHolder.tvInfo.removeAllViews();
        if (view != null) viewHolder.tvInfo.addView(view);
        return contentView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataSetChanged(
            Collection<? extends Map<String, Object>> data, boolean isLoadMore) {
        // isLoadMore false replaces all rows and true appends the new ones after them; the base
        // notification then rebinds the list.
        if (!isLoadMore)
            adapterData.clear();
        adapterData.addAll(data);
        super.notifyDataSetChanged();
    }

    @Override
    public Collection<? extends Map<String, Object>> getAdapterData() {
        // Returns a copy of the row list: changes to the returned collection leave the adapter
        // alone, but the maps inside are the same objects.
        Vector<Map<String, Object>> newData = new Vector<Map<String, Object>>();
        newData.addAll(adapterData);
        return newData;
    }
}
