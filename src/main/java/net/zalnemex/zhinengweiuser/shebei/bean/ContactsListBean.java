/*
 * Holds one contact entry as a name and a phone string. Both start as "", so the getters return ""
 * rather than null until a setter stores another value, including null.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 通信录
 */
public class ContactsListBean implements Serializable {
    private String locale_contacts = "";
    private String locale_phone = "";

    public String getLocale_contacts() {
        return locale_contacts;
    }

    public void setLocale_contacts(String locale_contacts) {
        this.locale_contacts = locale_contacts;
    }

    public String getLocale_phone() {
        return locale_phone;
    }

    public void setLocale_phone(String locale_phone) {
        this.locale_phone = locale_phone;
    }
}
