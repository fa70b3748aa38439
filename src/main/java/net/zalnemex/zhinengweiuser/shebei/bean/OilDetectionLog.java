/*
 * Holds one oil detection record. The service order id, bottle number and report type are strings;
 * the oil service time is a long; the average test score, work hours and untested-item status are
 * ints. Unlike the other beans here, it does not implement Serializable and has no field defaults.
 * Unset strings read null and unset numbers read 0.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

/**
 * 油液检测记录
 */
public class OilDetectionLog {
	/**
	 * 服务单号
	 */
	private String STR_ID;
	/**
	 * 瓶号
	 */
	private String STR_BottleNo;
	/**
	 * 机器用油时长
	 */
	private long STR_SvcOL_Eff;
	/**
	 * 综合评分
	 */
	private int STR_TestResultAvg;
	/**
	 * 保养周期  即  工作小时数
	 */
	private int STR_WorkHour;
	/**
	 * 报告类型
	 */
	private String STR_ReportType;
	/**
	 * 未进行的检测项目
	 */
	private int STR_NotSurvey_Status;	
	public String getSTR_ID() {
		return STR_ID;
	}
	public void setSTR_ID(String sTR_ID) {
		// The parameter name differs from the field only in the case of its first letter, so the
		// plain assignment targets the field without needing this.
		STR_ID = sTR_ID;
	}
	public String getSTR_BottleNo() {
		return STR_BottleNo;
	}
	public void setSTR_BottleNo(String sTR_BottleNo) {
		STR_BottleNo = sTR_BottleNo;
	}
	public long getSTR_SvcOL_Eff() {
		return STR_SvcOL_Eff;
	}
	public void setSTR_SvcOL_Eff(long sTR_SvcOL_Eff) {
		STR_SvcOL_Eff = sTR_SvcOL_Eff;
	}
	public int getSTR_TestResultAvg() {
		return STR_TestResultAvg;
	}
	public void setSTR_TestResultAvg(int sTR_TestResultAvg) {
		STR_TestResultAvg = sTR_TestResultAvg;
	}
	public int getSTR_WorkHour() {
		return STR_WorkHour;
	}
	public void setSTR_WorkHour(int sTR_WorkHour) {
		STR_WorkHour = sTR_WorkHour;
	}
	public String getSTR_ReportType() {
		return STR_ReportType;
	}
	public void setSTR_ReportType(String sTR_ReportType) {
		STR_ReportType = sTR_ReportType;
	}
	public int getSTR_NotSurvey_Status() {
		return STR_NotSurvey_Status;
	}
	public void setSTR_NotSurvey_Status(int sTR_NotSurvey_Status) {
		STR_NotSurvey_Status = sTR_NotSurvey_Status;
	}	
}
