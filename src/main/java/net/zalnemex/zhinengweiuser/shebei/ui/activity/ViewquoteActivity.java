/*
 * Shows a repair pre-quote (预报价) read-only and lets the user confirm it. onCreate takes either a
 * "data" extra, whose service_id drives a getQuote server request, or a "detail" extra holding a
 * QuoteBean JSON that is shown directly. Either way the quote fills four non-focusable EditTexts
 * and an image, quote_id is kept, and the right title button is shown only while the quote has no
 * confirm time. Tapping that button sends confirmQuote with quote_id, and confirmQuoteAction turns
 * the two-level reply codes into toasts, finishing on success. Server replies arrive through
 * public methods whose names are passed as strings to ShebeiControlFactory's control.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.ParseJosnUtil;
import net.zalnemex.zhinengweiuser.shebei.bean.QuoteBean;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 预报价
 */

public class ViewquoteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreate through ViewquoteActivity_ViewBinding, which writes
     * these fields directly. They stay null until that call.
     */
    RelativeLayout titleLayoutLeft;
    EditText preEdtMeasures;
    EditText preEdtOffer;
    EditText preEdtParts;
    EditText preEdtCost;
    ImageView preImgSign;
    ImageView autograph;
    LinearLayout activityViewquote;
    TextView titleTvRight;


    private String jsonStr = "";
    private String acntid = "";
    private String token = "";
    /**
     * Replaced by the parsed bean only in the "detail" path. The "data" path reads the fetched
     * quote into a local instead.
     */
    private QuoteBean quoteBean;
    /**
     * Sent by confirmQuote. It stays "" until a quote has been displayed.
     */
    private String quote_id = "";

    private ChuliPhoto vhuliphotopath = new ChuliPhoto(this);
    /**
     * Case-insensitive, so the "service_id" lookup matches the key in any letter case.
     */
    private Map<String, Object> jsonMap = new CaseInsensitiveMap();
    private String service_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewquote);
        // Must precede every view access below, or those fields are still null.
        ButterKnife.bind(this);
        acntid = SystemConfigFactory.getInstance(this).getSystemConfig().getUserId();
        token = SystemConfigFactory.getInstance(this).getSystemConfig().getToken();
        quoteBean = new QuoteBean();
        // Non-focusable fields cannot take keyboard input, so the quote stays display-only.
        preEdtMeasures.setFocusable(false);
        preEdtOffer.setFocusable(false);
        preEdtParts.setFocusable(false);
        preEdtCost.setFocusable(false);
        // Hidden by default, so a screen with no loaded quote offers no confirm action.
        titleTvRight.setVisibility(View.GONE);
        // Without extras nothing is loaded and the fields stay empty.
        if (getIntent().getExtras() != null) {
            jsonStr = getIntent().getStringExtra("data");
            // A non-blank "data" extra wins, and "detail" is read only when "data" is missing or
            // blank.
            if (StringUtils.isNotBlank(jsonStr)) {
                jsonMap = JsonUtils.fromJsonToCaseInsensitiveMap(jsonStr);
                // A missing service_id is sent as "" in svcc_id.
                service_id = MapUtils.getString(jsonMap, "service_id", "");
                getQuote();
            } else {
                // The detail path makes no request and shows the passed quote at once.
                jsonStr = getIntent().getStringExtra("detail");
                quoteBean = (QuoteBean) ParseJosnUtil.JsontoBean(jsonStr, QuoteBean.class);
                String repairmethod = quoteBean.getRepairmethod();
                String repaircost = quoteBean.getRepaircost();
                String repairparts = quoteBean.getRepairparts();
                String partscost = quoteBean.getPartscost();
                String img_url = quoteBean.getImg_url();
                quote_id = quoteBean.getQuoteid();
                // A blank confirm time (null, empty or whitespace) means the quote is unconfirmed,
                // so the confirm button is offered.
                if (StringUtils.isBlank(quoteBean.getConfirmtime()))
                    titleTvRight.setVisibility(View.VISIBLE);
                else
                    titleTvRight.setVisibility(View.GONE);
                preEdtMeasures.setText(repairmethod);
                preEdtOffer.setText(repaircost);
                preEdtCost.setText(partscost);
                preEdtParts.setText(repairparts);
                vhuliphotopath.DisplayImage(img_url, preImgSign, false, 0);
            }
        }
        initOnClick();
    }

    /**
     * The inner data map is serialized to JSON and nested as a string under "data" in an envelope
     * with fun, vst, ver and token, which is serialized again. The reply is delivered to
     * getQuoteAction by name, so renaming that method breaks the callback.
     */
    private void getQuote() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("acntid", acntid);
        data.put("svcc_id", service_id);
        data.put("svco_id", "");
        //data 拼入 外部map
        Map<String, String> dateS = new HashMap<String, String>();
        dateS.put("fun", "getQuote");
        dateS.put("vst", "3");
        dateS.put("ver", "1.1");
        dateS.put("token", token);
        dateS.put("data", JsonUtils.toJson(data));
        ShebeiControlFactory.getControl().getQuote("getQuoteAction", ViewquoteActivity.this, JsonUtils.toJson(dateS));
    }

    /**
     * Continues only when parseJson accepts the reply. Only the first quote of "quotelist" is
     * shown, and a missing or empty list leaves the screen unchanged.
     */
    public void getQuoteAction(String json) {
        if (ParseJosnUtil.parseJson(json, ViewquoteActivity.this)) {
            ArrayList<QuoteBean> array = (ArrayList<QuoteBean>) ParseJosnUtil.getBeanList(json, "quotelist", QuoteBean.class);
            if (array != null && !array.isEmpty()) {
                QuoteBean bean = array.get(0);

                String repairmethod = bean.getRepairmethod();
                String repaircost = bean.getRepaircost();
                String repairparts = bean.getRepairparts();
                String partscost = bean.getPartscost();
                String img_url = bean.getImg_url();
                quote_id = bean.getQuoteid();
                if (StringUtils.isBlank(bean.getConfirmtime()))
                    titleTvRight.setVisibility(View.VISIBLE);
                else
                    titleTvRight.setVisibility(View.GONE);
                preEdtMeasures.setText(repairmethod);
                preEdtOffer.setText(repaircost);
                preEdtCost.setText(partscost);
                preEdtParts.setText(repairparts);
                vhuliphotopath.DisplayImage(img_url, preImgSign, false, 0);
            }

        }
    }

    /**
     * Uses the same envelope as getQuote with fun "confirmQuote". The reply goes to
     * confirmQuoteAction by name.
     */
    private void confirmQuote() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("acntid", acntid);
        data.put("quote_id", quote_id);
        //data 拼入 外部map
        Map<String, String> dateS = new HashMap<String, String>();
        dateS.put("fun", "confirmQuote");
        dateS.put("vst", "3");
        dateS.put("ver", "1.1");
        dateS.put("token", token);
        dateS.put("data", JsonUtils.toJson(data));
        ShebeiControlFactory.getControl().confirmQuote("confirmQuoteAction", ViewquoteActivity.this, JsonUtils.toJson(dateS));
    }

    /**
     * Decodes in two layers: first the outer resultCode, then, when that is 0, the status.code
     * inside the resultContent JSON. A blank reply does nothing.
     */
    public void confirmQuoteAction(String json) {
        if (StringUtils.isNotBlank(json)) {
            Map map = JsonUtils.fromJsonToCaseInsensitiveMap(json);
            // A missing resultCode defaults to 0 and is handled as success.
            int code = MapUtils.getIntValue(map, "resultCode", 0);
            switch (code) {
                case -1:// 异常“服务器异常”
                    ToastUtil.show(this,
                            getString(R.string.NET_FAIL_SYS_902));
                    break;
                // Codes 1 and 2, and any code not listed, end silently, leaving the screen open.
                case 1:// 失败
                    break;
                case 0:// 成功“成功”
                    // Example: resultContent {"status":{"code":401}} shows the token-expired
                    // message. A blank content shows nothing.
                    String content = MapUtils.getString(map, "resultContent", "");
                    if (StringUtils.isNotBlank(content)) {
                        Map contentMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
                        Map status = MapUtils.getMap(contentMap, "status",
                                new HashMap<String, Object>());
                        // A missing status map or code defaults to 200, so it counts as confirmed.
                        int statusCode = MapUtils.getIntValue(status, "code", 200);
                        switch (statusCode) {
                            // 获取成功
                            case 200:// 请求成功
                                ToastUtil.show(this, "已确认预报价");
                                // Only code 200 closes the screen. Every other status shows a
                                // message and stays.
                                finish();

                                break;
                            // 请求参数错误
                            case 400:
                                ToastUtil.show(this,
                                        getString(R.string.NET_FAIL_PARAM_400));
                                break;
                            // token失效
                            case 401:
                                ToastUtil.show(this,
                                        getString(R.string.NET_FAIL_TOKEN_401));
                                break;
                            // 验证失败
                            case 403:
                                ToastUtil.show(this,
                                        getString(R.string.NET_FAIL_VERIFY_403));
                                break;
                            // 找不到请求内容
                            case 404:
                                ToastUtil.show(
                                        this,
                                        getString(R.string.NET_FAIL_NOTFOUND_404));
                                break;
                            case 900:
                                ToastUtil.show(
                                        this,
                                        getString(R.string.NET_FAIL_OTHER_900));
                                break;
                            case 901:
                                ToastUtil.show(
                                        this,
                                        getString(R.string.NET_FAIL_WORK_901));
                                break;
                            // 系统异常
                            case 902:
                                ToastUtil.show(this,
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                            // 权限不足
                            case 903:
                                ToastUtil.show(
                                        this,
                                        getString(R.string.NET_FAIL_PERMISSION_903));
                                break;
                            // Unlisted status codes reuse the system-error message.
                            default:
                                ToastUtil.show(this,
                                        getString(R.string.NET_FAIL_SYS_902));
                                break;
                        }
                    }
                    break;
                case 2:

                    break;
                case 3:// 错误“用户网络出错”
                    ToastUtil.show(this,
                            getString(R.string.ERROR_NETWORK));
                    break;
                case 4:// 错误“用户参数错误“
                    ToastUtil.show(this,
                            getString(R.string.ERROR_PARAM));
                    break;
            }
        }
    }

    private void initOnClick() {
        titleLayoutLeft.setOnClickListener(this);
        titleTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the bound fields. The two checks are independent.
        if (view == titleLayoutLeft) {
            finish();
        }
        if (view == titleTvRight) {
            confirmQuote();
        }
    }
}
