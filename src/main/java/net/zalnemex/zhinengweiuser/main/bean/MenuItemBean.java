/*
 * Serializable model for a menu reply nested as data.list: the outer object holds a DataBean,
 * which holds a list of ListBean entries. Each entry pairs three text fields (module id, name,
 * sort key) with two ints (a local drawable id and an unread count).
 */
package net.zalnemex.zhinengweiuser.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页功能菜单（后台返回的 data.list，用 Gson/fastjson 解析成本类；没有时由 MainMenueAdapter 生成默认菜单）
 */
public class MenuItemBean implements Serializable {

    /**
     * Null until a parser or caller sets it, and getData returns it as is, so readers check for
     * null before reaching the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Stored and returned as given with no copy, so edits to the returned list change this
         * bean; null when the reply has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个菜单项
         */
        public static class ListBean implements Serializable {
            /** 模块编号（DistributeMainItemClick 按它分发点击） */
            private String module_id;
            /** 模块名称 */
            private String module_name;
            /** 排序 */
            private String sort;
            /** 图标资源 id（本地） */
            private int drawable;
            /** 未读数量（角标） */
            private int msgNum;

            public String getModule_id() {
                return module_id;
            }

            public void setModule_id(String module_id) {
                this.module_id = module_id;
            }

            public String getModule_name() {
                return module_name;
            }

            public void setModule_name(String module_name) {
                this.module_name = module_name;
            }

            /**
             * Kept as text, so any ordering by it compares strings unless the caller parses it,
             * e.g. "10" sorts before "9".
             */
            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            /**
             * Reads 0 when never set, because an int field starts at 0.
             */
            public int getDrawable() {
                return drawable;
            }

            public void setDrawable(int drawable) {
                this.drawable = drawable;
            }

            public int getMsgNum() {
                return msgNum;
            }

            public void setMsgNum(int msgNum) {
                this.msgNum = msgNum;
            }
        }
    }
}
