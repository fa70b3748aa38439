/*
 * Groups fault records under one engine model. The outer object holds the model string and a list
 * of FaultList records. Each FaultList carries an id, a code, a description, the faulty part, the
 * time the fault occurred, the time it was cleared and a repair flag, all as strings. Both classes
 * are Serializable, and neither validates or converts its values.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.bean;

import java.io.Serializable;
import java.util.List;

public class FaultListItem implements Serializable {

    /**
     * engine_model:发动机型号
     */
    private String engine_model;

    /**
     * This stays null until setFaultLists is called, and the getter returns the same list it was
     * given, not a copy.
     */
    private List<FaultList> faultLists;

    public String getEngine_model() {
        return engine_model;
    }

    public void setEngine_model(String engine_model) {
        this.engine_model = engine_model;
    }

    public List<FaultList> getFaultLists() {
        return faultLists;
    }

    public void setFaultLists(List<FaultList> faultLists) {
        this.faultLists = faultLists;
    }

    /**
     * FaultList is a non-static inner class, so each instance is created through a FaultListItem
     * and keeps a reference to it. Serializing a FaultList therefore also writes out that outer
     * object and its whole list.
     */
    public class FaultList  implements Serializable {

        private String fault_id;
        private String fault_code;//	故障代码	String
        private String fault_content;//	故障描述	String
        private String fault_part;//	故障件	String
        private String occur_time;//	故障时间	String
        private String remove_time;//	故障消除时间	String
        /**
         * The repair flag is kept as text, and nothing here limits which values it may hold.
         */
        private String is_repair;

        public String getFault_id() {
            return fault_id;
        }

        public void setFault_id(String fault_id) {
            this.fault_id = fault_id;
        }

        public String getFault_code() {
            return fault_code;
        }

        public void setFault_code(String fault_code) {
            this.fault_code = fault_code;
        }

        public String getFault_content() {
            return fault_content;
        }

        public void setFault_content(String fault_content) {
            this.fault_content = fault_content;
        }

        public String getFault_part() {
            return fault_part;
        }

        public void setFault_part(String fault_part) {
            this.fault_part = fault_part;
        }

        public String getOccur_time() {
            return occur_time;
        }

        public void setOccur_time(String occur_time) {
            this.occur_time = occur_time;
        }

        public String getRemove_time() {
            return remove_time;
        }

        public void setRemove_time(String remove_time) {
            this.remove_time = remove_time;
        }

        public String getIs_repair() {
            return is_repair;
        }

        public void setIs_repair(String is_repair) {
            this.is_repair = is_repair;
        }
    }


}
