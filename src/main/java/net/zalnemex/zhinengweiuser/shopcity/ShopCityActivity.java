package net.zalnemex.zhinengweiuser.shopcity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public class ShopCityActivity extends CustomFlutterActivity {

    /** 与 Flutter 端约定的方法通道、事件通道 */
    public static final String METHOD_CHANNEL = "net.zalnemex.zhinengweiuser/shopcity";
    public static final String EVENT_CHANNEL = "net.zalnemex.zhinengweiuser/shopcity_event";

    private EventChannel.EventSink eventSink;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("finish".equals(call.method)) {// Flutter 端退出商城
                    finish();
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        }, METHOD_CHANNEL);
        setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        }, EVENT_CHANNEL);
    }

    /** 商城已打开时再进入（推送、菜单）：新的路由经事件通道交给 Flutter 端 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (eventSink != null) {
            eventSink.success(intent.getStringExtra("urlpath"));
        }
    }


    @Override
    public FlutterView createFlutterView(Context context) {
        WindowManager.LayoutParams matchParent = new WindowManager.LayoutParams(-1, -1);

        FlutterNativeView nativeView = createFlutterNativeView();
        FlutterView myFlutterView = new FlutterView(this, null, nativeView);
        myFlutterView.setInitialRoute(getIntent().getStringExtra("urlpath"));
        myFlutterView.setLayoutParams(matchParent);
        setContentView(myFlutterView);
        myFlutterView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        return myFlutterView;
    }

}
