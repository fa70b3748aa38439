/*
 * Shows a toast: plain text for the short duration, a string resource id for the long one.
 */
package net.zalnemex.bulb.bases.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public static void show(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
}


}
