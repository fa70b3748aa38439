/*
 * Serializable holder for a part's scan count and its list of scan history entries. Each entry
 * stores the time, position and count of one scan as strings.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;
import java.util.List;

public class PartsRecordBean implements Serializable {
    private String scan_count = "";
    /**
     * No default, so getScanHisList returns null until a list is set.
     */
    private List<ScanHisList> scanHisList;

    public String getScan_count() {
        return scan_count;
    }

    public void setScan_count(String scan_count) {
        this.scan_count = scan_count;
    }

    public List<ScanHisList> getScanHisList() {
        return scanHisList;
    }

    public void setScanHisList(List<ScanHisList> scanHisList) {
        this.scanHisList = scanHisList;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PartsRecordBean; its
     * three strings start empty.
     */
    public class ScanHisList implements Serializable {
        private String scan_time = "";
        private String scan_position = "";
        private String scan_times = "";

        public String getScan_time() {
            return scan_time;
        }

        public void setScan_time(String scan_time) {
            this.scan_time = scan_time;
        }

        public String getScan_position() {
            return scan_position;
        }

        public void setScan_position(String scan_position) {
            this.scan_position = scan_position;
        }

        public String getScan_times() {
            return scan_times;
        }

        public void setScan_times(String scan_times) {
            this.scan_times = scan_times;
        }
    }

}
