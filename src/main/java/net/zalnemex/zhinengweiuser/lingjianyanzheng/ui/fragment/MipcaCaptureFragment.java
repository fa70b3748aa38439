/*
 * Uses the same capture layout and QRCodeScanner as the activity, but lives inside a host activity
 * that shows and hides fragments, so scanning follows both the lifecycle and visibility. It starts
 * only while the fragment is resumed and not hidden, and stops on pause or hide. startScanning
 * checks the camera permission first and asks for it at most once per fragment instance through
 * PermissionsTool. A decoded code opens the result page without finishing anything; the pause that
 * follows releases the camera, and the resume on return reopens it.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.QRCodeScanner;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LingjianyanzengJieguoActivtity_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LishisaomiaoFragmentActivity_;
import net.zalnemex.zhinengweiuser.util.PermissionsTool;

/**
 * 零件扫码（侧滑菜单“扫码验证”，菜单由左侧滑出）：扫出的二维码交给零件验证结果页（extra "result"），
 * 回到本页时继续扫描。没有相机权限时先申请一次；标题栏右侧“历史记录”打开历史扫描零件。
 */
public class MipcaCaptureFragment extends Fragment implements QRCodeScanner.OnDecodedListener {

    private QRCodeScanner scanner;
    /**
     * Stays true after the first request, so this instance never asks again after a denial; later
     * attempts just show the message.
     */
    private boolean askedCamera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qr_capture, container, false);
        ((TextView) view.findViewById(R.id.title_topbar)).setText("零件扫码");
        // No back button is shown, because the page sits inside another activity.
        view.findViewById(R.id.title_layout_left).setVisibility(View.GONE);
        TextView history = (TextView) view.findViewById(R.id.title_tv_right);
        history.setText(R.string.lishijilu);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LishisaomiaoFragmentActivity_.intent(MipcaCaptureFragment.this).start();
            }
        });
        scanner = new QRCodeScanner((SurfaceView) view.findViewById(R.id.qr_capture_preview), this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume from its activity, so this check keeps the camera
        // closed while another page is shown.
        if (!isHidden()) {
            startScanning();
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
            startScanning();
        }
    }

    /**
     * 有相机权限时开始扫描；没有时申请一次（菜单进入本页前没有申请过）
     */
    private void startScanning() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (!scanner.start()) {
                ToastUtil.show(getActivity(), "无法打开相机");
            }
        } else if (!askedCamera && getActivity() instanceof BaseActivity) {
            askedCamera = true;
            PermissionsTool.requestPermiss(new String[]{Manifest.permission.CAMERA}, new PermissionsTool.PerMissionCallBack() {
                @Override
                public void permissIsPass(String[] permissions, boolean isPass) {
                    if (!isPass) {
                        ToastUtil.show(getActivity(), getString(R.string.meiyouxiangjiquanxian));
                    } else if (isResumed() && !isHidden()) {
                        scanner.start();
                    }
                }
            }, (BaseActivity) getActivity());
        } else {
            ToastUtil.show(getActivity(), getString(R.string.meiyouxiangjiquanxian));
        }
    }

    @Override
    public void onDecoded(String text) {
        // The scanner has already stopped scanning, and it resumes through onResume when the user
        // comes back.
        LingjianyanzengJieguoActivtity_.intent(this).erweima(text).start();
    }
}
