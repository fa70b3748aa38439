/*
 * Serializable holder for one scanned item's history. It stores the qrcode, part id, number, name,
 * and first and last scan times, all as strings. Each field starts empty, so an unset getter
 * returns "" and never null.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;

public class ScanHistoryBean implements Serializable {
    private String qrcode = "";
    private String part_id = "";
    private String part_no = "";
    private String part_name = "";
    private String first_scan = "";
    private String last_scan = "";

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getPart_no() {
        return part_no;
    }

    public void setPart_no(String part_no) {
        this.part_no = part_no;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getFirst_scan() {
        return first_scan;
    }

    public void setFirst_scan(String first_scan) {
        this.first_scan = first_scan;
    }

    public String getLast_scan() {
        return last_scan;
    }

    public void setLast_scan(String last_scan) {
        this.last_scan = last_scan;
    }
}
