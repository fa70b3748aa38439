/*
 * Describes one sub-user (id, type, account, name, phone and activation state) together with the
 * list of vehicles tied to that user, each held as a VclList entry. Only VclList.getVcl_id
 * substitutes "0" for a null or empty value. Every other getter here returns its field unchanged,
 * and the constructors set those fields to empty strings.
 */
package net.zalnemex.zhinengweiuser.setting.bean;

import java.io.Serializable;
import java.util.List;

public class SubUserListBean implements Serializable {

    private String subuserid;
    private String subuser_type;
    private String subuser;
    private String subname;
    private String subphone;
    private String activate;
    /**
     * Not set by the constructor, so it stays null until setVclLists is called.
     */
    private List<SubUserListBean.VclList> vclLists;

    public SubUserListBean(){
        subuserid="";
        subuser_type="";
        subuser="";
        subname="";
        subphone="";
        activate="";
    }

    public String getSubuserid() {
        return subuserid;
    }

    public void setSubuserid(String subuserid) {
        this.subuserid = subuserid;
    }

    public String getSubuser_type() {
        return subuser_type;
    }

    public void setSubuser_type(String subuser_type) {
        this.subuser_type = subuser_type;
    }

    public String getSubuser() {
        return subuser;
    }

    public void setSubuser(String subuser) {
        this.subuser = subuser;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getSubphone() {
        return subphone;
    }

    public void setSubphone(String subphone) {
        this.subphone = subphone;
    }

    public String getActivate() {
        return activate;
    }

    public void setActivate(String activate) {
        this.activate = activate;
    }

    public List<SubUserListBean.VclList> getVclLists() {
        return vclLists;
    }

    public void setVclLists(List<SubUserListBean.VclList> vclLists) {
        this.vclLists = vclLists;
    }

    /**
     * VclList is an inner, non-static class, so each instance is created through an enclosing
     * SubUserListBean and keeps a reference to it; serializing a VclList also writes out that
     * outer bean.
     */
    public class VclList implements Serializable{

        private String vcl_id;
        private String vcl_num;
        private String is_select;

        public VclList(){
            vcl_id="";
            vcl_num="";
            is_select="";
        }

        public String getVcl_id() {
            // A null or empty vcl_id is replaced by "0" and stored, so the field itself changes on
            // first read.
            if(vcl_id==null||vcl_id.equals("")){
                vcl_id="0";
            }
            return vcl_id;
        }

        public void setVcl_id(String vcl_id) {
            this.vcl_id = vcl_id;
        }

        public String getVcl_num() {
            return vcl_num;
        }

        public void setVcl_num(String vcl_num) {
            this.vcl_num = vcl_num;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }
    }


}
