/** Stand-in for the GeneratedPluginRegistrant the Flutter tool writes for the Dart project (neither the project
 * nor the engine is here): the Dart project's plugins are not here, so it registers only its own key, once. */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(PluginRegistry registry) {
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        // 这里没有 Dart 工程的插件可登记：登记的只有上面的 key（防止重复登记）
    }

    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }
}
