/*
 * Holds one recipient address as five strings that are set and read back unchanged; any sel value
 * other than the default marker, null included, leaves the address a non-default one.
 */
package com.lanvibex.main.vrbean;

/**
 * 收件人地址：sel为"1"的是默认地址
 */
public class VRShouJianBean {

	String id;
	String tel;
	String diqu;
	String xiangxi;
	String sel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDiqu() {
		return diqu;
	}

	public void setDiqu(String diqu) {
		this.diqu = diqu;
	}

	public String getXiangxi() {
		return xiangxi;
	}

	public void setXiangxi(String xiangxi) {
		this.xiangxi = xiangxi;
	}

	public String getSel() {
		return sel;
	}

	public void setSel(String sel) {
		this.sel = sel;
	}
}
