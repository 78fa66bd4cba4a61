/*
 * Holds seven String values for one record, built either empty or through a seven-argument
 * constructor, with accessors and a toString that prints every field.
 */
package com.lanvibex.main.vrbean;

public class VRVideoCacheBean {
	/**
	 * Package-private fields, so code in the same package can set them without the setters.
	 */
	String vID;
	String title;
	String playnum;
	String body1;
	String uptime;
	String vurl;
	String imgaddr;
	
	public VRVideoCacheBean() {
		super();
	}

	/**
	 * Every parameter is a String, so swapped arguments compile silently. Values land by position:
	 * for example, the fourth argument becomes body1 and the sixth becomes vurl.
	 */
	public VRVideoCacheBean(String vID, String title, String playnum,
			String body1, String uptime, String vurl, String imgaddr) {
		super();
		this.vID = vID;
		this.title = title;
		this.playnum = playnum;
		this.body1 = body1;
		this.uptime = uptime;
		this.vurl = vurl;
		this.imgaddr = imgaddr;
	}

	public String getvID() {
		return vID;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlaynum() {
		return playnum;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getBody1() {
		return body1;
	}

	public void setBody1(String body1) {
		this.body1 = body1;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public String getImgaddr() {
		return imgaddr;
	}

	public void setImgaddr(String imgaddr) {
		this.imgaddr = imgaddr;
	}

	@Override
	public String toString() {
		// Null fields appear as the text null in this output.
		return "Table [vID=" + vID + ", title=" + title + ", playnum="
				+ playnum + ", body1=" + body1 + ", uptime=" + uptime
				+ ", vurl=" + vurl + ", imgaddr=" + imgaddr + "]";
	}

}
