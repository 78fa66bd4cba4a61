/*
 * Holds six String values with getters, setters and a toString. Fields start null because only the
 * default constructor exists, and nothing is validated.
 */
package com.lanvibex.main.vrbean;

public class VRHistoryBean {

	/**
	 * Package-private, so code in the same package may assign these without the setters.
	 */
	String imgaddr;
	String title;
	String shell;
	String body1;
	String playnum;
	String vID;

	public String getImgaddr() {
		return imgaddr;
	}

	public void setImgaddr(String imgaddr) {
		this.imgaddr = imgaddr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShell() {
		return shell;
	}

	public void setShell(String shell) {
		this.shell = shell;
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

	public String getvID() {
		return vID;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order, ending with vID, with null shown as null.
		return "Table [imgaddr=" + imgaddr + ", title=" + title + ", shell="
				+ shell + ", body1=" + body1 + ", playnum=" + playnum + ", vID="
				+ vID + "]";
	}

}
