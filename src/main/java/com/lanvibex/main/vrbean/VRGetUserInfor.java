/*
 * Holds nineteen String values for one record, each with a getter and setter, plus a toString that
 * prints them in declaration order. Only the default constructor exists, so an instance starts
 * with every field null and is filled one setter at a time. No value is parsed or compared, so
 * paired fields such as todayplaynum and maxtodayplaynum are never checked against each other
 * here.
 */
package com.lanvibex.main.vrbean;

public class VRGetUserInfor {

	/**
	 * Package-private fields can be set directly from this package, skipping the setters.
	 */
	String UnionID;

	String Level;

	String LockMoney;

	String tjmoney;

	String WXUserName;

	String WXHeadImg;

	String HaveGuanZhu;

	String tel;

	String havemoney;

	String money;

	String shell;

	String todayplaynum;

	/**
	 * Kept as text like its partner todayplaynum, so any comparison between the two needs both
	 * parsed to numbers first, which this class never does.
	 */
	String maxtodayplaynum;

	String maxtodayzhuanfa;

	String todayzhuanfa;

	String jifen;

	String xiaxian;

	String id;

	String key;

	public String getUnionID() {
		return UnionID;
	}

	/**
	 * Capitalised fields such as UnionID, Level and WXUserName are assigned without this, because
	 * the parameter name starts in lower case.
	 */
	public void setUnionID(String unionID) {
		UnionID = unionID;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getLockMoney() {
		return LockMoney;
	}

	public void setLockMoney(String lockMoney) {
		LockMoney = lockMoney;
	}

	public String getTjmoney() {
		return tjmoney;
	}

	public void setTjmoney(String tjmoney) {
		this.tjmoney = tjmoney;
	}

	public String getWXUserName() {
		return WXUserName;
	}

	/**
	 * The parameter keeps the field's remaining capitals, so wXUserName differs from WXUserName
	 * only in its first letter.
	 */
	public void setWXUserName(String wXUserName) {
		WXUserName = wXUserName;
	}

	public String getWXHeadImg() {
		return WXHeadImg;
	}

	public void setWXHeadImg(String wXHeadImg) {
		WXHeadImg = wXHeadImg;
	}

	public String getHaveGuanZhu() {
		return HaveGuanZhu;
	}

	public void setHaveGuanZhu(String haveGuanZhu) {
		HaveGuanZhu = haveGuanZhu;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHavemoney() {
		return havemoney;
	}

	public void setHavemoney(String havemoney) {
		this.havemoney = havemoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShell() {
		return shell;
	}

	public void setShell(String shell) {
		this.shell = shell;
	}

	public String getTodayplaynum() {
		return todayplaynum;
	}

	public void setTodayplaynum(String todayplaynum) {
		this.todayplaynum = todayplaynum;
	}

	public String getMaxtodayplaynum() {
		return maxtodayplaynum;
	}

	public void setMaxtodayplaynum(String maxtodayplaynum) {
		this.maxtodayplaynum = maxtodayplaynum;
	}

	public String getMaxtodayzhuanfa() {
		return maxtodayzhuanfa;
	}

	public void setMaxtodayzhuanfa(String maxtodayzhuanfa) {
		this.maxtodayzhuanfa = maxtodayzhuanfa;
	}

	public String getTodayzhuanfa() {
		return todayzhuanfa;
	}

	public void setTodayzhuanfa(String todayzhuanfa) {
		this.todayzhuanfa = todayzhuanfa;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getXiaxian() {
		return xiaxian;
	}

	public void setXiaxian(String xiaxian) {
		this.xiaxian = xiaxian;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		// Each field is concatenated as it is, so a null shows as the text null, and the label
		// reads Table.
		return "Table [UnionID=" + UnionID + ", Level=" + Level
				+ ", LockMoney=" + LockMoney + ", tjmoney=" + tjmoney
				+ ", WXUserName=" + WXUserName + ", WXHeadImg=" + WXHeadImg
				+ ", HaveGuanZhu=" + HaveGuanZhu + ", tel=" + tel
				+ ", havemoney=" + havemoney + ", money=" + money + ", shell="
				+ shell + ", todayplaynum=" + todayplaynum
				+ ", maxtodayplaynum=" + maxtodayplaynum
				+ ", maxtodayzhuanfa=" + maxtodayzhuanfa + ", todayzhuanfa="
				+ todayzhuanfa + ", jifen=" + jifen + ", xiaxian=" + xiaxian
				+ ", id=" + id + ", key=" + key + "]";
	}

}
