/*
 * Carries eleven String values for one record, exposed through getters and setters and printed by
 * toString. No value is converted or validated, so numeric-looking fields such as total_fee are
 * kept as text exactly as set.
 */
package com.lanvibex.main.vrbean;

public class VRGetOrderBean {

	/**
	 * Package-private like every field here, so code in the same package can bypass the accessors.
	 */
	String out_trade_no;

	String pid;

	String mybody;

	/**
	 * Stored as a String, so any arithmetic on it needs parsing first, and a non-numeric or null
	 * value passes through unchanged.
	 */
	String total_fee;

	String time_start;

	String jindu;

	String code;

	String img1;

	String QueRenShouHuo;

	String wuliubianhao;

	String wuliuname;

	public String getQueRenShouHuo() {
		return QueRenShouHuo;
	}

	/**
	 * Field and parameter differ only in the case of the first letter, which is why no this
	 * qualifier is needed.
	 */
	public void setQueRenShouHuo(String queRenShouHuo) {
		QueRenShouHuo = queRenShouHuo;
	}

	public String getWuliubianhao() {
		return wuliubianhao;
	}

	public void setWuliubianhao(String wuliubianhao) {
		this.wuliubianhao = wuliubianhao;
	}

	public String getWuliuname() {
		return wuliuname;
	}

	public void setWuliuname(String wuliuname) {
		this.wuliuname = wuliuname;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMybody() {
		return mybody;
	}

	public void setMybody(String mybody) {
		this.mybody = mybody;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getTime_start() {
		return time_start;
	}

	public void setTime_start(String time_start) {
		this.time_start = time_start;
	}

	public String getJindu() {
		return jindu;
	}

	public void setJindu(String jindu) {
		this.jindu = jindu;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order, so the last three appear after img1 even though
		// their accessors come first in the class.
		return "Table [out_trade_no=" + out_trade_no + ", pid=" + pid
				+ ", mybody=" + mybody + ", total_fee=" + total_fee
				+ ", time_start=" + time_start + ", jindu=" + jindu + ", code="
				+ code + ", img1=" + img1 + ", QueRenShouHuo=" + QueRenShouHuo
				+ ", wuliubianhao=" + wuliubianhao + ", wuliuname=" + wuliuname
				+ "]";
	}

}
