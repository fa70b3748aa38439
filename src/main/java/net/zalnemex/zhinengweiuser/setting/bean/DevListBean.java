/*
 * Carries a single result_code string, whose getter replaces a null or empty value with "0" and
 * keeps that value in the field.
 */
package net.zalnemex.zhinengweiuser.setting.bean;

import java.io.Serializable;

public class DevListBean implements Serializable {

    private String result_code;

    public String getResult_code() {
        if(result_code==null||result_code.equals("")){
            result_code="0";
        }
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }
}
