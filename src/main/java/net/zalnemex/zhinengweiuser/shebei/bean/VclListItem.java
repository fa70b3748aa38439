/*
 * Holds one device in a device list. Its fields cover identity and type strings, work, heat,
 * distance and fuel figures, online time, a VclPosition, a lock-info array, maintenance, fault and
 * service markers, dealer and manager names, and a Driver. Many getters write a default back into
 * the field when the stored value is null or empty, so reading changes the bean, while a later
 * setter still overrides it. The defaults differ by field: "0" for kind, fuel level, maintenance
 * and service; "0.0" for heat time, distance and fuel consumed; "" for both fault fields; "0.00"
 * for coordinates.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 设备列表实体bean
 */
public class VclListItem implements Serializable {
    /**
     * 设备id
     */
    private String vcl_id;
    /**
     * 设备号
     */
    private String vcl_no;
    /**
     * 设备名称
     */
    private String vcl_type;

    /**
     * 发动机编号
     */
    private String vcl_engon;
    /***
     * 工作时长 or 工作里程
     */
    private String vcl_worktime;
    /**
     * 设备种类
     */
    private String vcl_kind;
    /**
     * 工作时长
     */
    private String vcl_heattime;

    /**
     * is_check is an int with no default logic, so an unset value reads 0.
     */
    private int is_check;

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    /**
     * 累计里程
     */
    private String vcl_workdistance;

    /**
     * 发动机燃油即消耗量-累计油量
     */
    private String vcl_workton;

    /**
     * 油箱剩余油量
     */
    private String vcl_fuellevel;

    /**
     * 上线时间
     */
    private String vcl_commtime;
    /**
     * 定位信息
     */
    private VclPosition vcl_position;
    /**
     * 锁车信息
     */
    private String[] vcl_lock;

    /**
     * 保养
     */
    private String maintain;

    /**
     * 故障
     */
    private String fault;

    /**
     * 服务
     */
    private String service;
    /**
     * 故障状态
     */

    private String fault_status;
    public String getVcl_id() {
        return vcl_id;
    }

    public void setVcl_id(String vcl_id) {
        this.vcl_id = vcl_id;
    }

    public String getVcl_no() {
        return vcl_no;
    }

    public void setVcl_no(String vcl_no) {
        this.vcl_no = vcl_no;
    }

    public String getVcl_type() {
        return vcl_type;
    }

    public void setVcl_type(String vcl_type) {
        this.vcl_type = vcl_type;
    }

    public String getVcl_engon() {
        return vcl_engon;
    }

    public void setVcl_engon(String vcl_engon) {
        this.vcl_engon = vcl_engon;
    }

    public String getVcl_worktime() {
        // Returns the raw value, which may be null. Unlike vcl_heattime, it gets no "0.0" default.
        return vcl_worktime;
    }

    public void setVcl_worktime(String vcl_worktime) {
        this.vcl_worktime = vcl_worktime;
    }

    public String getVcl_kind() {
        // Example: after setVcl_kind(""), getVcl_kind() stores and returns "0". A later
        // setVcl_kind("2") makes it return "2".
        if (vcl_kind == null || vcl_kind.equals("")) {
            vcl_kind = "0";
        }
        return vcl_kind;
    }

    public void setVcl_kind(String vcl_kind) {
        this.vcl_kind = vcl_kind;
    }

    public String getVcl_heattime() {
        // A device with no reported heat time reads "0.0" rather than null, and that text is kept
        // in the field.
        if (vcl_heattime == null || vcl_heattime.equals("")) {
            vcl_heattime = "0.0";
        }
        return vcl_heattime;
    }

    public void setVcl_heattime(String vcl_heattime) {
        this.vcl_heattime = vcl_heattime;
    }

    public String getVcl_workdistance() {
        if (vcl_workdistance == null || vcl_workdistance.equals("")) {
            vcl_workdistance = "0.0";
        }
        return vcl_workdistance;
    }

    public void setVcl_workdistance(String vcl_workdistance) {
        this.vcl_workdistance = vcl_workdistance;
    }

    public String getVcl_workton() {
        // Same store-back "0.0" default as distance and heat time.
        if (vcl_workton == null || vcl_workton.equals("")) {
            vcl_workton = "0.0";
        }
        return vcl_workton;
    }

    public void setVcl_workton(String vcl_workton) {
        this.vcl_workton = vcl_workton;
    }

    public VclPosition getVcl_position() {
        return vcl_position;
    }

    public void setVcl_position(VclPosition vcl_position) {
        this.vcl_position = vcl_position;
    }

    public String[] getVcl_lock() {
        // Returns the array itself, so changes made by a caller are seen by this bean. It is null
        // until set.
        return vcl_lock;
    }

    public void setVcl_lock(String[] vcl_lock) {
        this.vcl_lock = vcl_lock;
    }

    public String getVcl_commtime() {
        return vcl_commtime;
    }

    public void setVcl_commtime(String vcl_commtime) {
        this.vcl_commtime = vcl_commtime;
    }

    public String getVcl_fuellevel() {
        // Fuel level defaults to "0", not "0.0" like the other figures.
        if (vcl_fuellevel == null || vcl_fuellevel.equals("")) {
            vcl_fuellevel = "0";
        }
        return vcl_fuellevel;
    }

    public void setVcl_fuellevel(String vcl_fuellevel) {
        this.vcl_fuellevel = vcl_fuellevel;
    }

    public String getMaintain() {
        if (maintain == null || maintain.equals("")) {
            maintain = "0";
        }
        return maintain;
    }

    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

    public String getFault() {
        // A null fault becomes "", so a device with no fault yields an empty string instead of
        // null.
        if (fault == null || fault.equals("")) {
            fault = "";
        }
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getService() {
        if (service == null || service.equals("")) {
            service = "0";
        }
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getFault_status() {
        if (fault_status == null || fault_status.equals("")) {
            fault_status = "";
        }
        return fault_status;
    }

    public void setFault_status(String fault_status) {
        this.fault_status = fault_status;
    }

    /**
     * 经销商
     */
    private String client;
    /**
     * 负责人
     */
    private String salename;
    /***
     * 驾驶员信息
     */
    private Driver driver;

    /**
     * client and salename have no defaults and read null until set.
     */
    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSalename() {
        return salename;
    }

    public void setSalename(String salename) {
        this.salename = salename;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    /**
     * 驾驶员简要信息
     */
    public class Driver implements Serializable {
        /**
         * 驾驶名称
         */
        private String driver = "";
        /***
         * 驾驶电话
         */
        private String driver_phone = "";
        /***
         * 驾驶图片地址
         */
        private String driver_img = "";

        public String getDriver() {
            // Uses isBlank, so a whitespace-only name such as "  " is also replaced by "" and
            // stored.
            if (StringUtils.isBlank(driver)) {
                driver = "";
            }
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getDriver_phone() {
            // A null or empty phone becomes fixed Chinese placeholder text meaning no contact
            // number. That text is stored back, so the field then holds display text rather than a
            // number.
            if (driver_phone == null || driver_phone.equals("")) {
                driver_phone = "无联系电话";
            }
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public String getDriver_img() {
            // driver_img starts as "" and gets no further default.
            return driver_img;
        }

        public void setDriver_img(String driver_img) {
            this.driver_img = driver_img;
        }

    }

    /**
     * 设备经纬度
     */
    public class VclPosition implements Serializable {
        /**
         * 地图经度
         */
        private String vcl_lo;
        /**
         * 地图纬度
         */
        private String vcl_la;
        /**
         * 位置描述地址
         */
        private String vcl_des;

        public String getVcl_lo() {
            // A null or empty longitude reads "0.00" and is stored. Together with the latitude
            // rule, a device without a position reports 0.00, 0.00 once both coordinates are read.
            if (vcl_lo == null || vcl_lo.equals("")) {
                vcl_lo = "0.00";
            }
            return vcl_lo;
        }

        public void setVcl_lo(String vcl_lo) {
            this.vcl_lo = vcl_lo;
        }

        public String getVcl_la() {
            if (vcl_la == null || vcl_la.equals("")) {
                vcl_la = "0.00";
            }
            return vcl_la;
        }

        public void setVcl_la(String vcl_la) {
            this.vcl_la = vcl_la;
        }

        public String getVcl_des() {
            // The address text has no default and may be null.
            return vcl_des;
        }

        public void setVcl_des(String vcl_des) {
            this.vcl_des = vcl_des;
        }
    }

}
