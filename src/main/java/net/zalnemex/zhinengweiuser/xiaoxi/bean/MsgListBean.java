/*
 * Serializable holder for one message record: msg_id, text, vcl_id, vcl_num, time, id_for_msg and
 * a web_url, all strings that start out empty.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.bean;

import java.io.Serializable;

/**
 * 根据不同类型的消息，显示消息详情
 * 
 * 
 */
public class MsgListBean implements Serializable {
	private String msg_id = "";

	private String msg = "";

	private String vcl_id = "";

	private String vcl_num = "";

	private String msg_time = "";

	private String id_for_msg = "";

	private String web_url = "";

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getVcl_id() {
		// A null or empty vcl_id is replaced by "0" and stored, so this never returns an empty
		// value: after setVcl_id(null) it returns "0". The other getters return whatever was set,
		// including null.
		if (this.vcl_id == null || this.vcl_id.equals("")) {
			this.vcl_id = "0";
		}
		return vcl_id;
	}

	public void setVcl_id(String vcl_id) {
		this.vcl_id = vcl_id;
	}

	public String getVcl_num() {
		return vcl_num;
	}

	public void setVcl_num(String vcl_num) {
		this.vcl_num = vcl_num;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getId_for_msg() {
		return id_for_msg;
	}

	public void setId_for_msg(String id_for_msg) {
		this.id_for_msg = id_for_msg;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

}
