/*
 * Holds an oil analysis report as two lists: plain result strings, and AnalyseList entries that
 * each pair a title with a URL. Both lists start null. They are stored and returned by reference.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 油液分析化验单
 */
public class AnalyseBean implements Serializable {
	
	/** 分析结果 */
	private List<String> analyse_result;
	
	/** 分析结果 实体 */
	private List<AnalyseList> analyse_list;
	
	/**
	 * 分析结果
	 */
	public List<String> getAnalyse_result() {
		return analyse_result;
	}
	public void setAnalyse_result(List<String> analyse_result) {
		this.analyse_result = analyse_result;
	}
	
	/**
	 * 化验单 标题和url
	 */
	public List<AnalyseList> getAnalyse_list() {
		return analyse_list;
	}
	public void setAnalyse_list(List<AnalyseList> analyse_list) {
		this.analyse_list = analyse_list;
	}
	
	/**
	 * 分析结果 实体
	 */
	public class AnalyseList implements Serializable {
		/** 标题 */
		private String analyse_title = "";
		
		/** url */
		private String analyse_url = "";
		
		/**
		 * AnalyseList is a non-static inner class, so each entry must be created through an
		 * AnalyseBean instance. Its title and URL start as "" rather than null.
		 */
		public String getAnalyse_title() {
			return analyse_title;
		}
		public void setAnalyse_title(String analyse_title) {
			this.analyse_title = analyse_title;
		}
		
		public String getAnalyse_url() {
			return analyse_url;
		}
		public void setAnalyse_url(String analyse_url) {
			this.analyse_url = analyse_url;
		}
	}
}
