/*
 * Holds mutable process-wide static flags, shared by any code that reads or sets them.
 */
package net.zalnemex.bulb.bases.util;

public class CommonData {
    public static boolean http = true;
    public static boolean isBreak = false;
    public static boolean notificationinto = false;
}
