/** Stand-in for the Flutter engine's FlutterPluginRegistry (the engine can't run here): the plugin keys of one
 * FlutterNativeView, each with a Registrar that gives that view's messenger. */
package io.flutter.app;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

public class FlutterPluginRegistry implements PluginRegistry {

    private final FlutterNativeView mNativeView;
    private final Map<String, Object> mPluginMap = new LinkedHashMap<>();

    public FlutterPluginRegistry(FlutterNativeView nativeView) {
        mNativeView = nativeView;
    }

    @Override
    public boolean hasPlugin(String key) {
        return mPluginMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) mPluginMap.get(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (mPluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        mPluginMap.put(pluginKey, null);
        return new Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return mNativeView;
            }
        };
    }
}
