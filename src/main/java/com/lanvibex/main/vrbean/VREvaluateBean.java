/*
 * Holds one record of eleven String values, with a getter and setter for each and a toString that
 * prints them all. Nothing is computed, parsed or checked, so every field accepts any string or
 * null.
 */
package com.lanvibex.main.vrbean;

public class VREvaluateBean {

	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly without using the setters.
	 */
	String pSN;

	String vID;

	String UnionID;

	String comment;

	String ratedtime;

	String rated_type;

	String click;

	String reply;

	String img1;

	String UserName;

	String id;

	public String getpSN() {
		return pSN;
	}

	public void setpSN(String pSN) {
		this.pSN = pSN;
	}

	public String getvID() {
		return vID;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	public String getUnionID() {
		return UnionID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without needing this.
	 */
	public void setUnionID(String unionID) {
		UnionID = unionID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRatedtime() {
		return ratedtime;
	}

	public void setRatedtime(String ratedtime) {
		this.ratedtime = ratedtime;
	}

	public String getRated_type() {
		return rated_type;
	}

	public void setRated_type(String rated_type) {
		this.rated_type = rated_type;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Fields are concatenated as they are, so a null field prints as the text null, and the
		// label reads Table rather than the class name.
		return "Table [pSN=" + pSN + ", vID=" + vID + ", UnionID=" + UnionID
				+ ", comment=" + comment + ", ratedtime=" + ratedtime
				+ ", rated_type=" + rated_type + ", click=" + click
				+ ", reply=" + reply + ", img1=" + img1 + ", UserName="
				+ UserName + ", id=" + id + "]";
	}

}
