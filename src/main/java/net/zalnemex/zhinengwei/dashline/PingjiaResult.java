/*
 * Holds one service rating: four star counts kept as strings plus a free-text opinion, with int
 * setters that turn each count into its decimal string.
 */
package net.zalnemex.zhinengwei.dashline;

/**
 * 服务评价结果：技能、及时性、态度、满意度的星数，和评价意见
 */
public class PingjiaResult {
    /** 技能 */
    private String jinengReslult = "0";
    /** 及时性 */
    private String jishixingReslult = "0";
    /** 态度 */
    private String taiduReslult = "0";
    /** 满意度 */
    private String manyiduReslult = "0";
    /** 意见 */
    private String yijianContent = "";

    public String getJinengReslult() {
        return jinengReslult;
    }

    /**
     * Stores the count as text, so 4 becomes "4". Each getter returns "0" until its setter runs.
     */
    public void setJinengReslult(int jinengReslult) {
        this.jinengReslult = String.valueOf(jinengReslult);
    }

    public String getJishixingReslult() {
        return jishixingReslult;
    }

    public void setJishixingReslult(int jishixingReslult) {
        this.jishixingReslult = String.valueOf(jishixingReslult);
    }

    public String getTaiduReslult() {
        return taiduReslult;
    }

    public void setTaiduReslult(int taiduReslult) {
        this.taiduReslult = String.valueOf(taiduReslult);
    }

    public String getManyiduReslult() {
        return manyiduReslult;
    }

    public void setManyiduReslult(int manyiduReslult) {
        this.manyiduReslult = String.valueOf(manyiduReslult);
    }

    public String getYijianContent() {
        return yijianContent;
    }

    /**
     * Stored as given, so a null here replaces the empty default.
     */
    public void setYijianContent(String yijianContent) {
        this.yijianContent = yijianContent;
    }
}
