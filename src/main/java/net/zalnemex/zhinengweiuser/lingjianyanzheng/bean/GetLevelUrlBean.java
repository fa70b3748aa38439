/*
 * Serializable holder for a level_url string, which defaults to an empty string rather than null.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;

public class GetLevelUrlBean implements Serializable {
	private String level_url = "";

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

}
