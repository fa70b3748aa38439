/*
 * Flutter shop screen that builds its own view: the view opens at the route carried in the
 * launching intent and draws on a transparent surface.
 */
package net.zalnemex.zhinengweiuser.shopcity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public class ShopCityActivity extends CustomFlutterActivity {

    private EventChannel.EventSink eventSink;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public FlutterView createFlutterView(Context context) {
        WindowManager.LayoutParams matchParent = new WindowManager.LayoutParams(-1, -1);

        FlutterNativeView nativeView = createFlutterNativeView();
        FlutterView myFlutterView = new FlutterView(this, null, nativeView);
        // The whole urlpath extra, which is the JSON text from ShopCityUtils.startStump, becomes
        // the Flutter initial route.
        myFlutterView.setInitialRoute(getIntent().getStringExtra("urlpath"));
        myFlutterView.setLayoutParams(matchParent);
        // The delegate sets content itself only for its default view, so a custom view has to be
        // attached here.
        setContentView(myFlutterView);
        myFlutterView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        return myFlutterView;
    }

}
