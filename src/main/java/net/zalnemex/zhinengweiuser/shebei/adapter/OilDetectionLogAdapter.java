/*
 * Binds each OilDetectionLog into one item_oil_detection_log row through BaseQuickAdapter.convert.
 * Each row gets a result badge chosen from the not-survey status and the average test result,
 * along with the date, the report type and the work hours. The download button builds a report URL
 * from the current token and the bottle number and opens it in SimpleWebActivity.
 */
package net.zalnemex.zhinengweiuser.shebei.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.base.android.SimpleWebActivity;
import net.zalnemex.zhinengweiuser.shebei.bean.OilDetectionLog;

public class OilDetectionLogAdapter extends BaseQuickAdapter<OilDetectionLog, BaseViewHolder> {

    /**
     * One formatter, built once, is shared by every row and writes dates as year-month-day.
     */
    private SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public OilDetectionLogAdapter() {
        super(R.layout.item_oil_detection_log);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OilDetectionLog item) {
        // The checks run in order. Status 1 wins whatever the average is. After that, 0 means the
        // result is still pending, values up to 50 get the green badge (50 is shown exactly,
        // anything lower gets the "50以下" label), and values above 50 are shown as the number on
        // the red badge. Example: 37 gives the green label, 73 gives red "73".
        int testResultAvg = item.getSTR_TestResultAvg();
        TextView tv_value = helper.getView(R.id.tv_value);
        // The button is made visible again on every bind, because a recycled row may have been
        // hidden by an earlier status-1 item.
        helper.setVisible(R.id.tv_download, true);
        if (item.getSTR_NotSurvey_Status() == 1) {
            tv_value.setText("无法\n检测");
            tv_value.setBackgroundResource(R.drawable.shape_gray2);
            tv_value.setTextColor(0xff666666);
            tv_value.setTextSize(12);
            helper.setVisible(R.id.tv_download, false);
        } else if (testResultAvg == 0) {
            tv_value.setText("等待\n结果");
            tv_value.setBackgroundResource(R.drawable.shape_gray2);
            tv_value.setTextColor(0xff666666);
            tv_value.setTextSize(12);
        } else if (testResultAvg <= 50) {
            if (testResultAvg == 50) {
                tv_value.setText("50");
            } else {
                tv_value.setText("50以下");
            }
            tv_value.setBackgroundResource(R.drawable.shape_green2);
            tv_value.setTextColor(0xff52ab8a);
            tv_value.setTextSize(15);
        } else if (testResultAvg > 50) {
            tv_value.setText(String.valueOf(testResultAvg));
            tv_value.setBackgroundResource(R.drawable.shape_red3);
            tv_value.setTextColor(0xffec618c);
            tv_value.setTextSize(15);
        }

        helper.setText(R.id.tv_time, startDateFormat.format(item.getSTR_SvcOL_Eff()));

        helper.setText(R.id.tv_reason, item.getSTR_ReportType());

        // The work hours are shown with an "H" suffix, so 8 appears as "8H".
        helper.setText(R.id.tv_work_time, item.getSTR_WorkHour() + "H");

        helper.getView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when the bottle number is empty; otherwise the token is fetched at
                // click time and the URL is built in the same shape the dashline adapter uses.
                if (!TextUtils.isEmpty(item.getSTR_BottleNo())) {
                    String token = SystemConfigFactory.getInstance(MyApplication.getInstance()).getSystemConfig().getToken();
                    StringBuffer sb = new StringBuffer();
                    sb.append(MyApplication.getInstance().getString(R.string.apiwork));
                    sb.append("report/index?app=true");
                    sb.append("&platToken=" + token);
                    sb.append("&bottle_no=" + item.getSTR_BottleNo());
                    SimpleWebActivity.toActivity(mContext, "检测报告", sb.toString(), ".pdf");
                }
            }
        });
    }
}
