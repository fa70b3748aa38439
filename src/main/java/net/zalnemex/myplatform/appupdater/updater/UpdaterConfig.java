/*
 * Holds the settings for one update download; they are filled through Builder and read directly by
 * Updater in the same package.
 */
package net.zalnemex.myplatform.appupdater.updater;

import android.content.Context;

/**
 * 下载新版本的设置
 */
public class UpdaterConfig {

    String title;
    String description;
    String fileUrl;
    boolean canMediaScanner;

    public static class Builder {

        /**
         * Builder writes straight into this one object, and build returns it without a copy, so
         * later setter calls still change a config that was already built.
         */
        private UpdaterConfig config = new UpdaterConfig();

        /**
         * The context argument is neither stored nor used.
         */
        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            config.fileUrl = fileUrl;
            return this;
        }

        public Builder setCanMediaScanner(boolean canMediaScanner) {
            config.canMediaScanner = canMediaScanner;
            return this;
        }

        public UpdaterConfig build() {
            return config;
        }
    }
}
