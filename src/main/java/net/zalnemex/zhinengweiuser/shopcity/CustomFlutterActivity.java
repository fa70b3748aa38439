/*
 * Hosts a Flutter screen inside a support-library FragmentActivity by passing the lifecycle,
 * permission, activity-result, intent and memory callbacks to one FlutterActivityDelegate, which
 * creates and drives the FlutterView. That same delegate object also answers for
 * FlutterView.Provider and PluginRegistry, so view lookup and plugin registration go through it as
 * well. The delegate calls back into this class as its ViewFactory: returning null from
 * createFlutterView lets the delegate build a default view, and subclasses override the factory
 * methods to supply their own. Generated plugins, and any channels added with setMethodCallHandler
 * or setStreamHandler, can only be attached after onCreate, once the view exists.
 */
package net.zalnemex.zhinengweiuser.shopcity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;

import io.flutter.app.FlutterActivityDelegate;
import io.flutter.app.FlutterActivityEvents;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public abstract class CustomFlutterActivity extends FragmentActivity implements FlutterView.Provider, PluginRegistry,FlutterActivityDelegate.ViewFactory {
    private final FlutterActivityDelegate delegate;
    private final FlutterActivityEvents eventDelegate;
    private final FlutterView.Provider viewProvider;
    private final PluginRegistry pluginRegistry;

    public CustomFlutterActivity() {
        // The delegate receives this activity twice: once as the Activity it controls and once as
        // the ViewFactory it asks for a FlutterView during onCreate.
        this.delegate = new FlutterActivityDelegate(this, this);
        // All three fields point at that one delegate; they differ only in the interface type used
        // at each call site.
        this.eventDelegate = this.delegate;
        this.viewProvider = this.delegate;
        this.pluginRegistry = this.delegate;
    }

    protected boolean injectRouter() {
        return false;
    }

    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventDelegate.onCreate(savedInstanceState);
        // Registration comes after the delegate's onCreate because registrars come from the
        // FlutterView's plugin registry, and that view exists only once the delegate has made it.
        GeneratedPluginRegistrant.registerWith(this);
    }

    @CallSuper
    public FlutterView getFlutterView() {
        return this.viewProvider.getFlutterView();
    }

    @CallSuper
    public final boolean hasPlugin(String key) {
        return this.pluginRegistry.hasPlugin(key);
    }

    @CallSuper
    public final <T> T valuePublishedByPlugin(String pluginKey) {
        return this.pluginRegistry.valuePublishedByPlugin(pluginKey);
    }

    @CallSuper
    public final Registrar registrarFor(String pluginKey) {
        return this.pluginRegistry.registrarFor(pluginKey);
    }

    @CallSuper
    protected void onStart() {
        super.onStart();
        this.eventDelegate.onStart();
    }

    @CallSuper
    protected void onResume() {
        super.onResume();
        this.eventDelegate.onResume();
    }

    @CallSuper
    protected void onDestroy() {
        // onStop and onDestroy reach the delegate before super, the reverse of onCreate, onStart
        // and onResume.
        this.eventDelegate.onDestroy();
        super.onDestroy();
    }

    @CallSuper
    public void onBackPressed() {
        // The delegate returns true when Flutter handled back itself; only otherwise does the
        // activity's own back handling run.
        if(!this.eventDelegate.onBackPressed()) {
            super.onBackPressed();
        }

    }

    @CallSuper
    protected void onStop() {
        this.eventDelegate.onStop();
        super.onStop();
    }

    @CallSuper
    protected void onPause() {
        super.onPause();
        this.eventDelegate.onPause();
    }

    @CallSuper
    protected void onPostResume() {
        super.onPostResume();
        this.eventDelegate.onPostResume();
    }

    @TargetApi(23)
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that no registered plugin consumed fall through to the activity's default
        // handling.
        if(!this.eventDelegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @CallSuper
    protected void onNewIntent(Intent intent) {
        this.eventDelegate.onNewIntent(intent);
    }

    @CallSuper
    public void onUserLeaveHint() {
        this.eventDelegate.onUserLeaveHint();
    }

    @CallSuper
    public void onTrimMemory(int level) {
        this.eventDelegate.onTrimMemory(level);
    }

    @CallSuper
    public void onLowMemory() {
        this.eventDelegate.onLowMemory();
    }
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.eventDelegate.onConfigurationChanged(newConfig);
    }
    public void setMethodCallHandler(MethodChannel.MethodCallHandler handler, String channel) {
        // FlutterView is itself a BinaryMessenger, so the channel talks to the view directly;
        // getFlutterView() is non-null only after onCreate.
        MethodChannel methodChannel = new MethodChannel(this.getFlutterView(), channel);
        methodChannel.setMethodCallHandler(handler);
    }

    public void setStreamHandler(EventChannel.StreamHandler handler, String channel) {
        // Unlike setMethodCallHandler, this goes through a registrar, which reserves the channel
        // name as a plugin key in the view's registry; the registry refuses a key already in use,
        // so each name can be passed here once per view.
        Registrar registrar = this.registrarFor(channel);
        EventChannel eventChannel = new EventChannel(registrar.messenger(), channel);
        eventChannel.setStreamHandler(handler);
    }
    @Override
    public FlutterNativeView createFlutterNativeView(){
        // Null makes FlutterView create its own native view when none is handed in.
        return null;
    }

    @Override
    public FlutterView createFlutterView(Context context){
        // Null makes FlutterActivityDelegate build a default full-screen FlutterView and set it as
        // content; subclasses return their own view to change that.
        return null;
    }

    @Override
    public boolean retainFlutterNativeView(){
        // False makes the delegate destroy the native view together with the FlutterView in
        // onDestroy, instead of detaching it and keeping it.
        return false;
    }
}
