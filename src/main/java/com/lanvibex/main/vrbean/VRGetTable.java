/*
 * Groups sixteen String values for one record. It can be built empty and filled through setters,
 * or built in one call through the sixteen-argument constructor, and toString lists every field.
 * Nothing here checks or converts values, so fields such as playnum or ratedtotall are held as
 * text and may be null.
 */
package com.lanvibex.main.vrbean;

public class VRGetTable {

	/**
	 * All fields are package-private, so code in this package can change them without going
	 * through the setters.
	 */
	String vID;

	String shell;

	String address;

	String uptime;

	String classtype;

	String title;

	String body1;

	String playnum;

	String imgaddr;

	String upclient;

	String randompath;

	String vurl;

	String ratedtotall;

	String xzid;

	String lxjid;

	String jishunumber;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public VRGetTable() {
		super();
	}

	/**
	 * All sixteen parameters are Strings, so arguments passed in the wrong order still compile.
	 * They are assigned strictly by position: for example, the seventh argument becomes body1 and
	 * the thirteenth becomes ratedtotall.
	 */
	public VRGetTable(String vID, String shell, String address, String uptime,
			String classtype, String title, String body1, String playnum,
			String imgaddr, String upclient, String randompath, String vurl,
			String ratedtotall, String xzid, String lxjid, String jishunumber) {
		super();
		this.vID = vID;
		this.shell = shell;
		this.address = address;
		this.uptime = uptime;
		this.classtype = classtype;
		this.title = title;
		this.body1 = body1;
		this.playnum = playnum;
		this.imgaddr = imgaddr;
		this.upclient = upclient;
		this.randompath = randompath;
		this.vurl = vurl;
		this.ratedtotall = ratedtotall;
		this.xzid = xzid;
		this.lxjid = lxjid;
		this.jishunumber = jishunumber;
	}

	/**
	 * The getter keeps the field's lowercase first letter, giving getvID rather than getVID.
	 */
	public String getvID() {
		return vID;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	public String getShell() {
		return shell;
	}

	public void setShell(String shell) {
		this.shell = shell;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody1() {
		return body1;
	}

	public void setBody1(String body1) {
		this.body1 = body1;
	}

	public String getPlaynum() {
		return playnum;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getImgaddr() {
		return imgaddr;
	}

	public void setImgaddr(String imgaddr) {
		this.imgaddr = imgaddr;
	}

	public String getUpclient() {
		return upclient;
	}

	public void setUpclient(String upclient) {
		this.upclient = upclient;
	}

	public String getRandompath() {
		return randompath;
	}

	public void setRandompath(String randompath) {
		this.randompath = randompath;
	}

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	/**
	 * Accessor names repeat each field's spelling exactly, so renaming a field means changing its
	 * getter, setter, constructor assignment and toString entry together.
	 */
	public String getRatedtotall() {
		return ratedtotall;
	}

	public void setRatedtotall(String ratedtotall) {
		this.ratedtotall = ratedtotall;
	}

	public String getXzid() {
		return xzid;
	}

	public void setXzid(String xzid) {
		this.xzid = xzid;
	}

	public String getLxjid() {
		return lxjid;
	}

	public void setLxjid(String lxjid) {
		this.lxjid = lxjid;
	}

	public String getJishunumber() {
		return jishunumber;
	}

	public void setJishunumber(String jishunumber) {
		this.jishunumber = jishunumber;
	}

	@Override
	public String toString() {
		// Prints fields in the same order as the constructor parameters, with null values shown as
		// null.
		return "Table [vID=" + vID + ", shell=" + shell + ", address="
				+ address + ", uptime=" + uptime + ", classtype=" + classtype
				+ ", title=" + title + ", body1=" + body1 + ", playnum="
				+ playnum + ", imgaddr=" + imgaddr + ", upclient=" + upclient
				+ ", randompath=" + randompath + ", vurl=" + vurl
				+ ", ratedtotall=" + ratedtotall + ", xzid=" + xzid + ", lxjid="
				+ lxjid + ", jishunumber=" + jishunumber + "]";
	}

}
