/*
 * Holds one service evaluation as strings for skill, timeliness, manner, satisfaction, opinion and
 * stage. Every field starts as "", and only the stage getter adds any handling.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 评价详情信息
 */
public class EvaluateBean implements Serializable {
	/**技能*/
	private String skill = "";
	/**及时*/
	private String timely = "";
	/**语言*/
	private String manner = "";
	/**服务满意度*/
	private String satisfied = "";
	/**意见*/
	private String opinion = "";
	private String pro_stage = "";
	
	public String getPro_stage() {
		// A stored null is replaced by "" and written back to the field, so the field is not null
		// after this call. An empty value stays empty.
		if(pro_stage == null || pro_stage.equals("")){
			pro_stage = "";
		}
		return pro_stage;
	}

	public void setPro_stage(String pro_stage) {
		this.pro_stage = pro_stage;
	}

	public String getSkill() {
		return skill;
	}
	
	public void setSkill(String skill) {
		this.skill = skill;
	}
	
	public String getTimely() {
		return timely;
	}
	
	public void setTimely(String timely) {
		this.timely = timely;
	}
	
	public String getManner() {
		return manner;
	}
	
	public void setManner(String manner) {
		this.manner = manner;
	}
	
	public String getSatisfied() {
		return satisfied;
	}
	
	public void setSatisfied(String satisfied) {
		this.satisfied = satisfied;
	}
	
	public String getOpinion() {
		return opinion;
	}
	
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
