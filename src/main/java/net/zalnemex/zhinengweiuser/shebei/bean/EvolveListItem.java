/*
 * Models an evaluation progress response: a Status with a code and detail, and a Data holding a
 * list of ProgressItem stages. Each stage carries an int stage number, a time, four score strings,
 * an opinion and a list of ProStageDetails key/value/type rows. The score getters report missing
 * values as "0" without changing the stored field.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价列表
 *
 */
public class EvolveListItem implements Serializable{
	/**返回状态*/
	private Status status;
	/**数据实体*/
	private Data data;
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * 数据实体
	 */
	public static class Data {
		/**评价列表*/
		private List<ProgressItem> progress_list;
		
		/**
		 * Data is a static nested class, so it can be created without an EvolveListItem. Its list
		 * is held by reference and is null until set.
		 */
		public List<ProgressItem> getProgress_list() {
			return progress_list;
		}
		public void setProgress_list(List<ProgressItem> progress_list) {
			this.progress_list = progress_list;
		}
		/**
		 * 评价列表
		 */
		public static class ProgressItem {
			/**评价阶段名称*/
			private int pro_stage;
			/**评价时间*/
			private String pro_stage_time;
			/**技能*/
			private String skill;
			/**及时*/
			private String timely;
			/**语言*/
			private String manner;
			/**服务满意度*/
			private String satisfied;
			/**意见*/
			private String opinion;
			/**评价阶段详情实体*/
			private List<ProStageDetails> pro_stage_details;
			
			public String getPro_stage_time() {
				return pro_stage_time;
			}
			public void setPro_stage_time(String pro_stage_time) {
				this.pro_stage_time = pro_stage_time;
			}
			/**
			 * pro_stage is an int, so a stage that was never set reads as 0 rather than null.
			 */
			public int getPro_stage() {
				return pro_stage;
			}
			public void setPro_stage(int pro_stage) {
				this.pro_stage = pro_stage;
			}
			public List<ProStageDetails> getPro_stage_details() {
				return pro_stage_details;
			}
			public void setPro_stage_details(List<ProStageDetails> pro_stage_details) {
				this.pro_stage_details = pro_stage_details;
			}
			public String getSkill() {
				// A null or empty skill reads as "0", but the field itself is left as it was.
				// Example: after setSkill(null), getSkill() returns "0"; after setSkill("5"), it
				// returns "5".
				if(skill == null || skill.equals("")){
					return "0";
				}
				return skill;
			}
			public void setSkill(String skill) {
				this.skill = skill;
			}
			public String getTimely() {
				// Same "0" rule as getSkill.
				if(timely == null || timely.equals("")){
					return "0";
				}
				return timely;
			}
			public void setTimely(String timely) {
				this.timely = timely;
			}
			public String getManner() {
				// Same "0" rule as getSkill.
				if(manner == null || manner.equals("")){
					return "0";
				}
				return manner;
			}
			public void setManner(String manner) {
				this.manner = manner;
			}
			public String getSatisfied() {
				// Same "0" rule as getSkill.
				if(satisfied == null || satisfied.equals("")){
					return "0";
				}
				return satisfied;
			}
			public void setSatisfied(String satisfied) {
				this.satisfied = satisfied;
			}
			/**
			 * Opinion has no default, so it can be returned as null.
			 */
			public String getOpinion() {
				return opinion;
			}
			public void setOpinion(String opinion) {
				this.opinion = opinion;
			}
			
			/**
			 * 评价阶段详情实体
			 */
			public class ProStageDetails {
				/** 评价阶段主键 */
				private String pro_stage_key;
				/** 评价阶段内容 */
				private String pro_stage_value;
				/** 评价阶段类型 */
				private int pro_stage_type;
				
				/**
				 * ProStageDetails is a non-static inner class, so each row must be created through
				 * a ProgressItem instance.
				 */
				public String getPro_stage_key() {
					return pro_stage_key;
				}
				public void setPro_stage_key(String pro_stage_key) {
					this.pro_stage_key = pro_stage_key;
				}
				public String getPro_stage_value() {
					// A null value is reported as "", and the field is left unchanged.
					if(pro_stage_value == null || pro_stage_value.equals("")){
						return "";
					}
					return pro_stage_value;
				}
				public void setPro_stage_value(String pro_stage_value) {
					this.pro_stage_value = pro_stage_value;
				}
				public int getPro_stage_type() {
					// The type is an int and reads 0 when never set.
					return pro_stage_type;
				}
				public void setPro_stage_type(int pro_stage_type) {
					this.pro_stage_type = pro_stage_type;
				}
			}
		}
	}
	/**
	 * 返回状态
	 */
	public class Status {
		/**code值*/
		private String code;
		/**详细*/
		private String detail;
		
		/**
		 * Status is a non-static inner class of EvolveListItem. Its code and detail are null until
		 * set.
		 */
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
	}
}
