/*
 * Flutter fragment base that adds helpers for attaching a method-call or stream handler to a named
 * channel on the fragment's own FlutterView; its lifecycle overrides only pass through to
 * FlutterFragment.
 */
package net.zalnemex.zhinengweiuser.shopcity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.facade.FlutterFragment;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.view.FlutterView;

public abstract class ShopBaseFragment extends FlutterFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public FlutterView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setMethodCallHandler(MethodChannel.MethodCallHandler handler, String channel) {
        // Before onCreateView has returned, or once the view is gone, getView() is null and the
        // handler is silently not attached, so call this only while the view exists.
        if (getView() == null){
            return;
        }
        if (!(getView() instanceof FlutterView)){
            return;
        }
        // The channel name is also used as the plugin key, so the messenger comes from a registrar
        // reserved under that name in the view's registry.
        Registrar registrar = ((FlutterView) getView()).getPluginRegistry().registrarFor(channel);
        MethodChannel methodChannel = new MethodChannel(registrar.messenger(), channel);
        methodChannel.setMethodCallHandler(handler);
    }
    public void setStreamHandler(EventChannel.StreamHandler handler, String channel) {
        if (getView() == null){
            return;
        }
        if (!(getView() instanceof FlutterView)){
            return;
        }
        Registrar registrar = ((FlutterView) getView()).getPluginRegistry().registrarFor(channel);
        EventChannel eventChannel = new EventChannel(registrar.messenger(), channel);
        eventChannel.setStreamHandler(handler);
    }
}
