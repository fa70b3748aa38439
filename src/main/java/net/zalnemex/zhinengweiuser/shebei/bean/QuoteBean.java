/*
 * Holds one repair quote: an id, repair method, labour cost, parts used, parts cost, a photo URL
 * and a user confirmation time. Every field, including both costs, is a string that starts as "".
 * All accessors store and return values unchanged, so no parsing or checking of amounts happens
 * here.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 报价单
 * 
 */
public class QuoteBean implements Serializable {
    /**
     * 报价单id
     */
    private String quoteid = "";
    /**
     * 维修方式
     */
    private String repairmethod = "";
    /**
     * 维修人工费用
     */
    private String repaircost = "";
    /**
     * 维修零部件
     */
    private String repairparts = "";
    /**
     * 零部件费用
     */
    private String partscost = "";
    /**
     * 报价单填写照片地址
     */
    private String img_url = "";
    /***
     * 用户确认时间
     */
    private String confirmtime = "";

    public String getQuoteid() {
        return quoteid;
    }

    public void setQuoteid(String quoteid) {
        this.quoteid = quoteid;
    }

    public String getRepairmethod() {
        return repairmethod;
    }

    public void setRepairmethod(String repairmethod) {
        this.repairmethod = repairmethod;
    }

    /**
     * Costs are kept as text. Arithmetic on them needs parsing first and has to handle "" from a
     * quote whose cost was never set.
     */
    public String getRepaircost() {
        return repaircost;
    }

    public void setRepaircost(String repaircost) {
        this.repaircost = repaircost;
    }

    public String getRepairparts() {
        return repairparts;
    }

    public void setRepairparts(String repairparts) {
        this.repairparts = repairparts;
    }

    public String getPartscost() {
        return partscost;
    }

    public void setPartscost(String partscost) {
        this.partscost = partscost;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(String confirmtime) {
        this.confirmtime = confirmtime;
    }
}
