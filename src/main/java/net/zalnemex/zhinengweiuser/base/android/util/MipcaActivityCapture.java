/*
 * Drives a QRCodeScanner bound to the preview surface: the camera is opened in onResume and
 * released in onPause, and each decoded text arrives in onDecoded. The int extra "from", read once
 * in onCreate, selects the mode for the whole screen: it sets the title, decides whether the
 * history button is wired, and decides where the decoded text goes. In both modes a successful
 * hand-off finishes this screen.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LingjianyanzengJieguoActivtity_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LishisaomiaoFragmentActivity_;
import net.zalnemex.zhinengweiuser.main.BaseWebActivity;

/**
 * 扫码界面（首页“扫零件”“扫手册”）：
 * 扫零件时把二维码内容交给零件验证结果页（LingjianyanzengJieguoActivtity，extra "result"）；
 * from 为 FROM_MANUAL（扫手册）时，二维码是手册的网页地址，在网页界面中打开。
 * 标题栏右侧“历史记录”打开历史扫描零件（LishisaomiaoFragmentActivity）。
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener, QRCodeScanner.OnDecodedListener {

    /**
     * extra "from" 的取值：扫手册
     */
    public static final int FROM_MANUAL = 2;

    private QRCodeScanner scanner;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        // Any value other than FROM_MANUAL, including the default 0, means part scanning.
        from = getIntent().getIntExtra("from", 0);
        ((TextView) findViewById(R.id.title_tv_menu)).setText("返回");
        ((TextView) findViewById(R.id.title_topbar)).setText(from == FROM_MANUAL ? "扫手册" : "扫零件");
        findViewById(R.id.title_layout_left).setOnClickListener(this);
        // The right title item gets its text and click handler only in part mode; in manual mode
        // it stays as the layout defines it.
        if (from != FROM_MANUAL) {
            ((TextView) findViewById(R.id.title_tv_right)).setText(R.string.lishijilu);
            findViewById(R.id.title_tv_right).setOnClickListener(this);
        }
        scanner = new QRCodeScanner((SurfaceView) findViewById(R.id.qr_capture_preview), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reopens the camera released in
        // onPause.
        if (!scanner.start()) {
            ToastUtil.show(this, "无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.stop();
    }

    @Override
    public void onDecoded(String text) {
        if (from == FROM_MANUAL) {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                Intent intent = new Intent(this, BaseWebActivity.class);
                intent.putExtra("url", text);
                intent.putExtra("title", "手册");
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(this, "不是手册二维码");
                // The scanner stopped scanning before calling back, so it must be restarted here
                // to keep reading frames after a rejected code.
                scanner.start();
            }
            return;
        }
        // Part mode forwards any decoded text unchecked through the erweima extra.
        LingjianyanzengJieguoActivtity_.intent(this).erweima(text).start();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_layout_left) {
            finish();
        } else if (v.getId() == R.id.title_tv_right) {
            LishisaomiaoFragmentActivity_.intent(this).start();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
