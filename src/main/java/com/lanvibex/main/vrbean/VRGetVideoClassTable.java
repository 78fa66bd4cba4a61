/*
 * Stores three String values with accessors and a toString. Its fields are private, so other
 * classes must change them through the setters.
 */
package com.lanvibex.main.vrbean;

public class VRGetVideoClassTable {
	private String classtype;
	private String classimg1;
	private String havenum;

	public VRGetVideoClassTable() {
		super();
	}

	/**
	 * Fields are assigned by name, so the order of assignment does not matter, but callers must
	 * pass classtype, classimg1 and havenum in that order.
	 */
	public VRGetVideoClassTable(String classtype, String classimg1,
			String havenum) {
		super();
		this.classimg1 = classimg1;
		this.classtype = classtype;
		this.havenum = havenum;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getClassimg1() {
		return classimg1;
	}

	public void setClassimg1(String classimg1) {
		this.classimg1 = classimg1;
	}

	public String getHavenum() {
		return havenum;
	}

	public void setHavenum(String havenum) {
		this.havenum = havenum;
	}

	@Override
	public String toString() {
		return "Table [classtype=" + classtype + ", classimg1=" + classimg1
				+ ", havenum=" + havenum + "]";
	}

}
