/*
 * Shows the new version's number and notes, taken from the JSON that UpdaterPresenter.checkVersion
 * produced, and lets the user skip or start the download. The constructor reads version,
 * whats_new, url and constraint, and onCreate fills the layout. The update button goes through the
 * listener's permission request, whose answer must come back through onPermissions(boolean) before
 * presenter.download runs.
 */
package net.zalnemex.myplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.myplatform.presenter.UpdaterPresenter;
import net.zalnemex.userupdate.R;

import org.apache.commons.collections.MapUtils;

/**
 * 新版本提示框：立即更新（下载）或以后再说；强制更新时不能跳过
 */
public class DiaLogActivity extends Dialog implements View.OnClickListener {

    public interface onUpdateSelectListener {
        /**
         * 关闭提示框（跳过或开始下载）
         *
         * @param isForced 是否强制更新
         */
        void UpdateSelectListener(boolean isForced);

        /**
         * 下载前申请存储权限，结果交给 onPermissions(boolean)
         */
        void onPermissions();
    }

    private UpdaterPresenter presenter;
    private onUpdateSelectListener listener;
    private String version;
    private String whatsNew;
    private String url;
    private boolean isForced;

    /**
     * netMsg should be the non-empty JSON from checkVersion. Missing version, notes or url become
     * empty text.
     */
    public DiaLogActivity(Context context, UpdaterPresenter presenter, String netMsg, onUpdateSelectListener listener) {
        super(context);
        this.presenter = presenter;
        this.listener = listener;
        Map<String, Object> data = JsonUtils.fromJsonToCaseInsensitiveMap(netMsg);
        version = MapUtils.getString(data, "version", "");
        whatsNew = MapUtils.getString(data, "whats_new", "");
        url = MapUtils.getString(data, "url", "");
        // constraint 1 means a forced update. Any other value, or a missing key, allows skipping.
        isForced = MapUtils.getIntValue(data, "constraint") == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updater);
        // Back presses and outside taps cannot close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        ((TextView) findViewById(R.id.updater_title)).setText(getContext().getString(R.string.updater_title, version));
        ((TextView) findViewById(R.id.updater_message)).setText(whatsNew);
        Button cancel = (Button) findViewById(R.id.updater_cancel);
        // A forced update hides the skip button.
        cancel.setVisibility(isForced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(this);
        findViewById(R.id.updater_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updater_cancel) {
            dismiss();
            if (listener != null) {
                listener.UpdateSelectListener(false);
            }
        } else if (listener != null) {
            listener.onPermissions();
        } else {
            onPermissions(true);
        }
    }

    /**
     * 存储权限的申请结果：有权限时开始下载
     */
    public void onPermissions(boolean granted) {
        // A denial only shows a toast and leaves the dialog open.
        if (!granted) {
            Toast.makeText(getContext(), R.string.updater_no_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.download(url);
        // A forced update keeps the dialog on screen after the download starts.
        if (!isForced) {
            dismiss();
        }
        if (listener != null) {
            listener.UpdateSelectListener(isForced);
        }
    }
}
