/*
 * Hands out the ShebeiControl; with flag left false, each call returns a new ShebeiControlTesImp.
 */
package net.zalnemex.zhinengweiuser.shebei.control;

public class ShebeiControlFactory {

    private static Boolean flag = false;

    public static ShebeiControl getControl() {
        if (flag) {
            return null;
        } else {
            return new ShebeiControlTesImp();
        }
    }
}
