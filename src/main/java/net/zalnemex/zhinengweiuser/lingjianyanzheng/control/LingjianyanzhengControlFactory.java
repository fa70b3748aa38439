/*
 * Hands out the part-verification control; flag is never changed here, so each call returns a new
 * LingjianyanzhengControlTesImp.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.control;

public class LingjianyanzhengControlFactory {
    private static Boolean flag = Boolean.FALSE;


    public static LingjianyanzhengControl getControl() {

        if (flag)
           return null;


        return new LingjianyanzhengControlTesImp();
    }


}
