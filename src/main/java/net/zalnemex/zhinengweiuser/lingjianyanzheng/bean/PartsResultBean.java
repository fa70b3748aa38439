/*
 * Serializable holder for one part's result fields: facticity, id, sn, number, name, apply model
 * and scan count. All fields are strings.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;

public class PartsResultBean implements Serializable {
	/**
	 * Every field starts as an empty string, so getters return "" rather than null for values
	 * never set.
	 */
	private String part_facticity = "";
	private String part_id = "";
	private String part_sn = "";
	private String part_no = "";
	private String part_name = "";
	private String part_apply_model = "";
	private String scan_count = "";

	public String getPart_facticity() {
		return part_facticity;
	}

	public void setPart_facticity(String part_facticity) {
		this.part_facticity = part_facticity;
	}

	public String getPart_id() {
		return part_id;
	}

	public void setPart_id(String part_id) {
		this.part_id = part_id;
	}

	public String getPart_sn() {
		return part_sn;
	}

	public void setPart_sn(String part_sn) {
		this.part_sn = part_sn;
	}

	public String getPart_no() {
		return part_no;
	}

	public void setPart_no(String part_no) {
		this.part_no = part_no;
	}

	public String getPart_name() {
		return part_name;
	}

	public void setPart_name(String part_name) {
		this.part_name = part_name;
	}

	public String getPart_apply_model() {
		return part_apply_model;
	}

	public void setPart_apply_model(String part_apply_model) {
		this.part_apply_model = part_apply_model;
	}

	public String getScan_count() {
		return scan_count;
	}

	public void setScan_count(String scan_count) {
		this.scan_count = scan_count;
	}

}
