/*
 * Process-wide singleton holding a list of activities. Each addActivity call first drops entries
 * that are finishing or being recreated for a configuration change, then appends the new one. The
 * same activity added twice is listed twice.
 */
package net.zalnemex.bulb.bases.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的 Activity
 */
public class SysApplication {

    private static final SysApplication instance = new SysApplication();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static SysApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a.isFinishing() || a.isChangingConfigurations()) {
                it.remove();
            }
        }
        activities.add(activity);
    }
}
