/*
 * A plain mutable holder for an app's update settings: identity, type, platform, current version,
 * build, and the update, base and API addresses, all kept as strings.
 */
package net.zalnemex.myplatform.model;

/**
 * Fields start as null and nothing here validates them, so each getter returns whatever was last
 * set, or null.
 */
public class SettingBean {
    private String appsign;//应用标识
    private String apptype;//应用类型
    private String platform;//平台
    /**
     * The version is kept as text, and this class never parses or compares it.
     */
    private String current_version;//当前版本
    private String build;//编译
    private String updateurl;//升级地址
    private String baseaddr;//根地址
    private String apiaddr;//接口地址

    public String getAppsign() {
        return appsign;
    }

    public void setAppsign(String appsign) {
        this.appsign = appsign;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getBaseaddr() {
        return baseaddr;
    }

    public void setBaseaddr(String baseaddr) {
        this.baseaddr = baseaddr;
    }

    public String getApiaddr() {
        return apiaddr;
    }

    public void setApiaddr(String apiaddr) {
        this.apiaddr = apiaddr;
    }
}
