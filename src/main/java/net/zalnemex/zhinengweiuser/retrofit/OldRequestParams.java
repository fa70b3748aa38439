/*
 * Holds the parameters for calls to the old interface paths as string fields set through chained
 * setters. Fields start as empty strings, so any unset one reads back as "". Each getInstance call
 * makes a new object.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import com.alibaba.fastjson.JSON;

/**
 * 调用旧的接口路径所需的参数
 */
public class OldRequestParams {
    private String fun = "";
    private String vst = "";
    private String ver = "";
    private String token="";
    private String img = "";
    /*接口调用传递的数据*/
    private String data="";
    private OldRequestParams(){
    }
    public static OldRequestParams getInstance(){
        return new OldRequestParams();
    }
    /**
     * Serializes at once, so later changes to the passed object are not seen. A map holding a=1 is
     * stored as {"a":1}.
     */
    public OldRequestParams setData(Object data) {
        this.data = JSON.toJSONString(data);
        return this;
    }

    public String getData() {
        return data;
    }

    public String getFun() {
        return fun;
    }
    public OldRequestParams setFun(String fun) {
        this.fun = fun;
        return this;
    }
    public String getVst() {
        return vst;
    }
    public OldRequestParams setVst(String vst) {
        this.vst = vst;
        return this;
    }
    public String getVer() {
        return ver;
    }
    public OldRequestParams setVer(String ver) {
        this.ver = ver;
        return this;
    }

    public String getToken() {
        return token;
    }

    public OldRequestParams setToken(String token) {
        this.token = token;
        return this;
    }

    public String getImg() {
        return img;
    }

    public OldRequestParams setImg(String img) {
        this.img = img;
        return this;
    }
}
