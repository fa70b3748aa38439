/** Stand-in for the Flutter engine's PluginRegistry (the engine can't run here): plugins registered by key, each
 * with a Registrar that gives the messenger. */
package io.flutter.plugin.common;

public interface PluginRegistry {

    /** 为插件 pluginKey 登记并返回它的 Registrar；同一 key 只能登记一次 */
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String key);

    /** 插件发布的值（这里没有插件发布值） */
    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        BinaryMessenger messenger();
    }
}
