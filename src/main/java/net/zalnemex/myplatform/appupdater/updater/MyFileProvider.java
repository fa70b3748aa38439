/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves like its parent.
 */
package net.zalnemex.myplatform.appupdater.updater;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
