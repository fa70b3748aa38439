/*
 * Hands out a new DiaochawenjuanControlTesImp on each call while flag stays false.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.control;

public class DiaochawenjuanControlFactory{

    private static Boolean flag = false;
    public static DiaochawenjuanControl getControl() {
        return flag?null:new DiaochawenjuanControlTesImp();
    }

}
