/*
 * Holds a message time and a description as plain strings with getters and setters, and is
 * Serializable so it can be passed as serialized data.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.bean;

import java.io.Serializable;

public class AtListItem implements Serializable {

	/**
	 * msg_time:时间
	 */
	private String msg_time;

	/**
	 * vcl_des:描述
	 */
	private String vcl_des;

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getVcl_des() {
		return vcl_des;
	}

	public void setVcl_des(String vcl_des) {
		this.vcl_des = vcl_des;
	}
}
