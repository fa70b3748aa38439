package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.QRCodeScanner;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LingjianyanzengJieguoActivtity_;

/**
 * 零件扫码（侧滑菜单“扫码验证”，菜单由左侧滑出）：扫出的二维码交给零件验证结果页（extra "result"），
 * 回到本页时继续扫描
 */
public class MipcaCaptureFragment extends Fragment implements QRCodeScanner.OnDecodedListener {

    private QRCodeScanner scanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qr_capture, container, false);
        ((TextView) view.findViewById(R.id.title_topbar)).setText("零件扫码");
        view.findViewById(R.id.title_layout_left).setVisibility(View.GONE);
        scanner = new QRCodeScanner((SurfaceView) view.findViewById(R.id.qr_capture_preview), this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !scanner.start()) {
            ToastUtil.show(getActivity(), "无法打开相机");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            scanner.stop();
        } else if (isResumed()) {
            scanner.start();
        }
    }

    @Override
    public void onDecoded(String text) {
        LingjianyanzengJieguoActivtity_.intent(this).erweima(text).start();
    }
}
