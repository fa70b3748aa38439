/*
 * Serializable container holding one DataBean with the fields of a login result. Both classes
 * implement Serializable, so a LoginBean can be serialized as a whole only if the runtime values
 * in its Object and List fields are serializable too. Unset string and object fields stay null,
 * and unset int fields stay 0.
 */
package net.zalnemex.bulb.androidstandard.shared.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable{

	/**
	 * Stays null until setData is called, so callers of getData must allow for null.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be created and serialized without an enclosing LoginBean.
	 */
	public static class DataBean implements Serializable {
		private String series_sign;
		private String login_times;
		private String series_login;
		private String pwd_expire;
		private String user_img;
		private String userid;
		private String nickname;
		private String host;
		private String user_phone;
		private String gesture;
		private String uname;
		private String level;
		private String part_id;
		/**
		 * Declared as Object, so any value can be held here. Java serialization of the bean fails
		 * if the stored value is not serializable.
		 */
		private Object sale_sum;
		private Object my_saleid;
		/**
		 * Primitive int, so an unset value reads as 0 rather than null.
		 */
		private int today_sign;

		/**
		 * Serialization succeeds only if the concrete list implementation stored here is
		 * serializable.
		 */
		private List<String> fun_list;
		private int user_type;

		/**
		 * Primitive int, so 0 is returned both when it was set to 0 and when it was never set.
		 */
		private int login_result;
		private String token;


		public int getLogin_result() {
			return login_result;
		}

		public void setLogin_result(int login_result) {
			this.login_result = login_result;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUser_img() {
			return user_img;
		}

		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}

		public String getGesture() {
			return gesture;
		}

		public void setGesture(String gesture) {
			this.gesture = gesture;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getLogin_times() {
			return login_times;
		}

		public void setLogin_times(String login_times) {
			this.login_times = login_times;
		}

		public String getSeries_login() {
			return series_login;
		}

		public void setSeries_login(String series_login) {
			this.series_login = series_login;
		}

		public String getSeries_sign() {
			return series_sign;
		}

		public void setSeries_sign(String series_sign) {
			this.series_sign = series_sign;
		}

		public String getUser_phone() {
			return user_phone;
		}

		public void setUser_phone(String user_phone) {
			this.user_phone = user_phone;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public String getPwd_expire() {
			return pwd_expire;
		}

		public void setPwd_expire(String pwd_expire) {
			this.pwd_expire = pwd_expire;
		}

		public String getPart_id() {
			return part_id;
		}

		public void setPart_id(String part_id) {
			this.part_id = part_id;
		}

		public int getUser_type() {
			return user_type;
		}

		public void setUser_type(int user_type) {
			this.user_type = user_type;
		}

		public Object getSale_sum() {
			return sale_sum;
		}

		public void setSale_sum(Object sale_sum) {
			this.sale_sum = sale_sum;
		}

		public Object getMy_saleid() {
			return my_saleid;
		}

		public void setMy_saleid(Object my_saleid) {
			this.my_saleid = my_saleid;
		}

		public int getToday_sign() {
			return today_sign;
		}

		public void setToday_sign(int today_sign) {
			this.today_sign = today_sign;
		}

		public List<String> getFun_list() {
			return fun_list;
		}

		public void setFun_list(List<String> fun_list) {
			this.fun_list = fun_list;
		}
	}
}
