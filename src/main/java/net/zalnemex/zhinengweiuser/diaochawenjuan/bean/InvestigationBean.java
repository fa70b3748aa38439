/*
 * Holds one questionnaire's id, title, progress, link and deadline as strings, with a getter and a
 * setter for each. Every field starts as an empty string, so a getter returns "" rather than null
 * until its field is set, though the setters accept null.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.bean;

public class InvestigationBean {

    /**
     * q_id:问卷主键
     */
    private String q_id="";

    /**
     * q_title问卷标题
     */
    private String q_title="";

    /**
     * q_progress完成进度
     */
    private String q_progress="";

    /**
     * q_url:链接地址
     */
    private String q_url="";

    /**
     * String q_expiry_date截止日期
     */
    private String q_expiry_date="";

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getQ_title() {
        return q_title;
    }

    public void setQ_title(String q_title) {
        this.q_title = q_title;
    }

    public String getQ_progress() {
        return q_progress;
    }

    /**
     * Progress is stored here as unparsed text, whereas the list adapter reads a q_progress map
     * value as a number and scales it by 100.
     */
    public void setQ_progress(String q_progress) {
        this.q_progress = q_progress;
    }

    public String getQ_url() {
        return q_url;
    }

    public void setQ_url(String q_url) {
        this.q_url = q_url;
    }

    public String getQ_expiry_date() {
        return q_expiry_date;
    }

    public void setQ_expiry_date(String q_expiry_date) {
        this.q_expiry_date = q_expiry_date;
    }
}
