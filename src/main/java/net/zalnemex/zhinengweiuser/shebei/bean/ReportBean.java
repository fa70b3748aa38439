/*
 * Holds a repair report: service content, expenses, a user-confirmation flag and a list of
 * PartList entries. Each entry names a part by name, id, part number and supplier code. Only the
 * confirmation getter applies a default; the strings start as "" and the part list starts null.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 维修报告
 */
public class ReportBean implements Serializable {
    /**
     * 维修内容
     */
    private String service_content = "";
    /**
     * 维修费用
     */
    private String expenses = "";
    /**
     * 用户是否确认
     */
    private String isconfirm = "";
    /**
     * 零部件列表
     */
    private List<PartList> partListList;

    public String getService_content() {
        return service_content;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    public String getExpenses() {
        return expenses;
    }

    public void setExpenses(String expenses) {
        this.expenses = expenses;
    }

    public String getIsconfirm() {
        // A null or empty flag is stored back as "0" before it is returned, so a report whose flag
        // was never filled in reads as "0". Any other value, such as "1", passes through
        // unchanged.
        if (isconfirm == null || isconfirm.equals("")) {
            isconfirm = "0";
        }
        return isconfirm;
    }

    public void setIsconfirm(String isconfirm) {
        this.isconfirm = isconfirm;
    }

    public List<PartList> getPartListList() {
        // The list is returned by reference and is never created by this class, so it is null
        // until setPartListList runs.
        return partListList;
    }

    public void setPartListList(List<PartList> partListList) {
        this.partListList = partListList;
    }

    /***
     * 零部件列表
     */
    public class PartList implements Serializable {
        /**
         * 零件名
         */
        private String part_name = "";
        /**
         * 零件id
         */
        private String part_id = "";
        /**
         * 零部件号
         */
        private String part_no = "";
        /**
         * 供应商编号
         */
        private String part_sn = "";

        /**
         * PartList is a non-static inner class, so each part must be created through a ReportBean
         * instance. All four of its strings start as "".
         */
        public String getPart_name() {
            return part_name;
        }

        public void setPart_name(String part_name) {
            this.part_name = part_name;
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

        public String getPart_sn() {
            return part_sn;
        }

        public void setPart_sn(String part_sn) {
            this.part_sn = part_sn;
        }

    }
}
