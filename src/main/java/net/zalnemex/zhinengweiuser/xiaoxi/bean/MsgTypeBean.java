/*
 * Serializable pair of a message type id and its count, both strings, whose getters turn null or
 * empty values into "0".
 */
package net.zalnemex.zhinengweiuser.xiaoxi.bean;

import java.io.Serializable;

/**
 * 根据消息列表消息类型id，将消息分类
 * 
 * 
 */
public class MsgTypeBean implements Serializable {

	private String msg_type;
	private String msg_type_count;

	public String getMsg_type() {
		// The "0" is written back into the field, so setMsg_type("") followed by getMsg_type()
		// gives "0", and later reads see "0" too.
		if (msg_type == null || msg_type.equals("")) {
			msg_type = "0";
		}
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_type_count() {
		if (msg_type_count == null || msg_type_count.equals("")) {
			msg_type_count = "0";
		}
		return msg_type_count;
	}

	public void setMsg_type_count(String msg_type_count) {
		this.msg_type_count = msg_type_count;
	}
}
