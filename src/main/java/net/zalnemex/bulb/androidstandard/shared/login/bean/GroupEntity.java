/*
 * Plain holder for one group's six string fields, each with a getter and setter. toString gives
 * only DG_Name, so anything rendering items through toString shows the group name, or "null" when
 * unset.
 */
package net.zalnemex.bulb.androidstandard.shared.login.bean;

public class GroupEntity {

	private String DG_Domain;
	private String DG_GroupID;
	private String DG_Name;
	private String DG_Prefix;
	private String DG_CompanyName;
	private String DG_Password;
	/**
	 * Returns the name field alone. The other fields, including the password, are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return DG_Name;
	}

	public String getDG_Domain() {
		return DG_Domain;
	}

	public void setDG_Domain(String DG_Domain) {
		this.DG_Domain = DG_Domain;
	}

	public String getDG_GroupID() {
		return DG_GroupID;
	}

	public void setDG_GroupID(String DG_GroupID) {
		this.DG_GroupID = DG_GroupID;
	}

	public String getDG_Name() {
		return DG_Name;
	}

	public void setDG_Name(String DG_Name) {
		this.DG_Name = DG_Name;
	}

	public String getDG_Prefix() {
		return DG_Prefix;
	}

	public void setDG_Prefix(String DG_Prefix) {
		this.DG_Prefix = DG_Prefix;
	}

	public String getDG_CompanyName() {
		return DG_CompanyName;
	}

	public void setDG_CompanyName(String DG_CompanyName) {
		this.DG_CompanyName = DG_CompanyName;
	}

	public String getDG_Password() {
		return DG_Password;
	}

	public void setDG_Password(String DG_Password) {
		this.DG_Password = DG_Password;
	}
}
