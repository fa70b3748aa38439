/*
 * Holds one int series_sign, which is 0 until set; its getter boxes it to a non-null Integer.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;

public class UserSignBean implements Serializable {
	private int series_sign;

	public Integer getSeries_sign() {
		return series_sign;
	}

	public void setSeries_sign(int series_sign) {
		this.series_sign = series_sign;
	}
	
}
