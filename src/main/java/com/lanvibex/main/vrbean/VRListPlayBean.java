/*
 * Keeps ten private String values arranged as two parallel sets, the One fields and the Two
 * fields, each set having shell, vId, img, tv and tvPlaynum. One instance therefore carries two
 * entries side by side. Every field is reached through its own getter and setter, and nothing ties
 * the two sets together or checks them.
 */
package com.lanvibex.main.vrbean;

public class VRListPlayBean {

	private String shellOne;
	private String shellTwo;
	private String vIdOne;
	private String vIdTwo;
	private String imgOne;
	private String tvOne;
	private String tvPlaynumOne;
	private String imgTwo;
	private String tvTwo;
	private String tvPlaynumTwo;

	public String getShellOne() {
		return shellOne;
	}

	public void setShellOne(String shellOne) {
		this.shellOne = shellOne;
	}

	public String getShellTwo() {
		return shellTwo;
	}

	public void setShellTwo(String shellTwo) {
		this.shellTwo = shellTwo;
	}

	/**
	 * Getter names keep the lowercase v of vIdOne, giving getvIdOne.
	 */
	public String getvIdOne() {
		return vIdOne;
	}

	public void setvIdOne(String vIdOne) {
		this.vIdOne = vIdOne;
	}

	public String getvIdTwo() {
		return vIdTwo;
	}

	public void setvIdTwo(String vIdTwo) {
		this.vIdTwo = vIdTwo;
	}

	public String getImgOne() {
		return imgOne;
	}

	public void setImgOne(String imgOne) {
		this.imgOne = imgOne;
	}

	public String getTvOne() {
		return tvOne;
	}

	public void setTvOne(String tvOne) {
		this.tvOne = tvOne;
	}

	public String getTvPlaynumOne() {
		return tvPlaynumOne;
	}

	public void setTvPlaynumOne(String tvPlaynumOne) {
		this.tvPlaynumOne = tvPlaynumOne;
	}

	public String getImgTwo() {
		return imgTwo;
	}

	public void setImgTwo(String imgTwo) {
		this.imgTwo = imgTwo;
	}

	public String getTvTwo() {
		return tvTwo;
	}

	public void setTvTwo(String tvTwo) {
		this.tvTwo = tvTwo;
	}

	public String getTvPlaynumTwo() {
		return tvPlaynumTwo;
	}

	public void setTvPlaynumTwo(String tvPlaynumTwo) {
		this.tvPlaynumTwo = tvPlaynumTwo;
	}

	@Override
	public String toString() {
		// Only the img, tv and tvPlaynum fields are printed; shellOne, shellTwo, vIdOne and vIdTwo
		// do not appear in the output.
		return "ListPlay [imgOne=" + imgOne + ", tvOne=" + tvOne
				+ ", tvPlaynumOne=" + tvPlaynumOne + ", imgTwo=" + imgTwo
				+ ", tvTwo=" + tvTwo + ", tvPlaynumTwo=" + tvPlaynumTwo + "]";
	}

}
