/*
 * Describes one vehicle and its driver: vehicle id and number, driver name, phone, image and a
 * selection flag. Fields start as empty strings, except is_select, which starts null. The getters
 * for vcl_id and is_select store "0" in place of null or empty, so those two never come back
 * empty.
 */
package net.zalnemex.zhinengweiuser.setting.bean;

import java.io.Serializable;

public class DriverListBean implements Serializable {

    private String vcl_id;
    private String is_select;
    private String vcl_num;
    private String driver;
    private String driver_phone;
    private String driver_img;

    public DriverListBean(){
        vcl_id="";
        vcl_num="";
        driver="";
        driver_phone="";
        driver_img="";
    }

    /**
     * Reading is_select has a side effect: a null or empty field becomes "0" and stays so, also
     * for later serialization.
     */
    public String getIs_select() {
        if(is_select==null||is_select.equals("")){
            is_select="0";
        }
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getVcl_id() {
        if(vcl_id==null||vcl_id.equals("")){
            vcl_id="0";
        }
        return vcl_id;
    }

    public void setVcl_id(String vcl_id) {
        this.vcl_id = vcl_id;
    }

    public String getVcl_num() {
        return vcl_num;
    }

    public void setVcl_num(String vcl_num) {
        this.vcl_num = vcl_num;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_img() {
        return driver_img;
    }

    public void setDriver_img(String driver_img) {
        this.driver_img = driver_img;
    }
}
