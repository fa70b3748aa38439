/** Stand-in for the GeneratedPluginRegistrant the Flutter tool writes for the Dart project (neither the project
 * nor the engine is here): the Dart project's plugins are not here, so it registers none. */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(PluginRegistry registry) {
    }
}
