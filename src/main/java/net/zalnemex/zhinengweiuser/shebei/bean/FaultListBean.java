/*
 * Holds the fault history for one engine model: the model string plus a list of FiList records.
 * Each record holds an id, code, content, part, occurrence time, removal time and repair flag, all
 * as strings. Three FiList getters (code, content and removal time) turn blank values into "" and
 * store the result; the other getters return fields as set.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 故障历史
 */
public class FaultListBean implements Serializable {
	/** 发动机型号 */
	private String engine_model = "";
	
	/** 实体 */
	private List<FiList> fiListList;
	
	/**
	 * 发动机型号
	 */
	public String getEngine_model() {
		return engine_model;
	}
	public void setEngine_model(String engine_model) {
		this.engine_model = engine_model;
	}
	
	/**
	 * 实体
	 */
	public List<FiList> getFiListList() {
		// The list is returned by reference and is null until setFiListList is called.
		return fiListList;
	}
	public void setFiListList(List<FiList> fiListList) {
		this.fiListList = fiListList;
	}
	
	/**
	 * 故障列表
	 */
	public class FiList implements Serializable {
		/** 故障ID */
		private String fault_id = "";
		
		/** 故障码 */
		private String fault_code = "";
		
		/** 故障内容 */
		private String fault_content = "";
		
		/** 故障所在部件 */
		private String fault_part = "";
		
		/** 故障发生时间 */
		private String occur_time = "";
		
		/** 故障解除时间 */
		private String remove_time = "";
		
		/** 是否解除 */
		private String is_repair = "";

		/**
		 * FiList is a non-static inner class, so each record must be created through a
		 * FaultListBean instance. Its fields start as "".
		 */
		public String getFault_id() {
			return fault_id;
		}
		public void setFault_id(String fault_id) {
			this.fault_id = fault_id;
		}
		public String getFault_code() {
			// StringUtils.isBlank is true for null, "" and whitespace-only text. So a code of "
			// " is replaced by "" and written back before it is returned.
			if(StringUtils.isBlank(fault_code)){
				fault_code = "";
			}
			return fault_code;
		}
		public void setFault_code(String fault_code) {
			this.fault_code = fault_code;
		}
		public String getFault_content() {
			// Same blank-to-empty rule as the fault code.
			if(StringUtils.isBlank(fault_content)){
				fault_content = "";
			}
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
			// Same blank-to-empty rule: a removal time left null or blank reads as "" and stays ""
			// in the field.
			if(StringUtils.isBlank(remove_time)){
				remove_time = "";
			}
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
