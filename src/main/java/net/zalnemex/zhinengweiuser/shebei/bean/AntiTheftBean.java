/*
 * Carries one anti-theft alarm as a message time and a vehicle description. Both strings start as
 * "", and the accessors store and return them unchanged.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 防盗告警
 */
public class AntiTheftBean implements Serializable {
    private String msg_time = "";
    private String vcl_des = "";

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public String getVcl_des() {
        return vcl_des;
    }

    public void setVcl_des(String vcl_des) {
        this.vcl_des = vcl_des;
    }
}
