/*
 * Holds one service order's details: id, application and declaration dates, status, type and type
 * feedback, an agency flag, a rejection reason and a quote flag. All are strings that start null.
 * The getters for status, agency and quote replace null or empty with "0" and store it back; the
 * rest return values exactly as set.
 */
package net.zalnemex.zhinengweiuser.shebei.bean;

import java.io.Serializable;

/**
 * 工单详情
 *
 */
public class ServiceListItem implements Serializable{
	
	/**服务单号*/
	private String service_id;
	/**申请时间*/
	private String s_date;
	/**申报时间*/
	private String h_date;
	/**服务状态*/
	private String s_status;
	/**工单类型*/
	private String s_type;
	/**工单类型反馈*/
	private String s_type_info;
	/**是否指定*/
	private String is_agency;
	/**驳回原因*/
	private String reject_reason;
	/**是否报价*/
	private String isquote;
	
	public String getService_id() {
		return service_id;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public String getS_date() {
		return s_date;
	}
	public void setS_date(String s_date) {
		this.s_date = s_date;
	}
	public String getH_date() {
		return h_date;
	}
	public void setH_date(String h_date) {
		this.h_date = h_date;
	}
	
	public String getS_status() {
		// Example: a status that was never set reads as "0", and the field then holds "0" even
		// though no setter ran. A later setS_status still overrides it.
		if(s_status == null || s_status.equals("")){
			s_status = "0";
		}
		return s_status;
	}
	public void setS_status(String s_status) {
		this.s_status = s_status;
	}
	public String getS_type() {
		return s_type;
	}
	public void setS_type(String s_type) {
		this.s_type = s_type;
	}
	public String getS_type_info() {
		return s_type_info;
	}
	public void setS_type_info(String s_type_info) {
		this.s_type_info = s_type_info;
	}
	public String getIs_agency() {
		// Same store-back "0" rule as the status.
		if(is_agency == null || is_agency.equals("")){
			is_agency = "0";
		}
		return is_agency;
	}
	public void setIs_agency(String is_agency) {
		this.is_agency = is_agency;
	}
	public String getReject_reason() {
		return reject_reason;
	}
	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}
	public String getIsquote() {
		// Same store-back "0" rule: an order whose quote flag is missing reads as "0".
		if(isquote == null || isquote.equals("")){
			isquote = "0";
		}
		return isquote;
	}
	public void setIsquote(String isquote) {
		this.isquote = isquote;
	}
}
