/*
 * Holds a version-check result made of version, url, constraint and whats_new strings. The getters
 * for version, url and constraint turn a null or empty field into "0" and store it back, so
 * callers never get null or empty from them, while whats_new is returned as is.
 */
package net.zalnemex.zhinengweiuser.setting.bean;

import java.io.Serializable;

//检测版本号的javabean
public class CheckBean implements Serializable {

    private String version;
    private String url;
    private String whats_new;
    private String constraint;

    /**
     * constraint is left null here; getConstraint covers that case.
     */
    public CheckBean(){
        version="";
        url="";
        whats_new="";
    }

    public String getVersion() {
        if(version==null||version.equals("")){
            version="0";
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        if(url==null||url.equals("")){
            url="0";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getConstraint() {
        if(constraint==null||constraint.equals("")){
            constraint="0";
        }
        return constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }
}
