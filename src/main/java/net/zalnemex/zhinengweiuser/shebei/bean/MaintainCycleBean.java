/*
 * Holds one maintenance cycle as an id and a cycle value, both strings that start as "".
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 保养里程
 *
 */
public class MaintainCycleBean implements Serializable {
	/**保养周期id*/
	private String maintain_cycle_id = "";
	/**保养周期*/
	private String maintain_cycle = "";
	
	public String getMaintain_cycle_id() {
		return maintain_cycle_id;
	}
	public void setMaintain_cycle_id(String maintain_cycle_id) {
		this.maintain_cycle_id = maintain_cycle_id;
	}
	
	public String getMaintain_cycle() {
		// A null or empty cycle is stored back as "0", so this getter does not return "". Example:
		// setMaintain_cycle(null) followed by getMaintain_cycle() gives "0".
		if(maintain_cycle == null || maintain_cycle.equals("")){
			maintain_cycle = "0";
		}
		return maintain_cycle;
	}
	public void setMaintain_cycle(String maintain_cycle) {
		this.maintain_cycle = maintain_cycle;
	}
}
