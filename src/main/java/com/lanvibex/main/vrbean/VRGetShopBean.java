/*
 * Carries one product record as plain strings set field by field, with no parsing or checks, so
 * any value comes back exactly as stored, including null for a field never set. The fields are
 * package-private, so other classes in this package can read them directly, while code elsewhere
 * goes through the accessors.
 */
package com.lanvibex.main.vrbean;

/**
 * 商品信息，所有值都按服务器返回的字符串保存
 */
public class VRGetShopBean {

	String pid;
	String name;
	String kucun;
	String zongliang;
	String say;
	String img1;
	String img2;
	String img3;
	String img4;
	/**
	 * Seven numbered image fields rather than a list; a product with fewer images simply leaves
	 * the later ones null.
	 */
	String img5;
	String img6;
	String img7;
	String jiage;
	String yuanjia;
	String level;
	String bshowonshop;
	String classtype;
	String canshu;
	String newtime;
	String zhibao;
	String youfei;
	String playnum;
	String pinglun;
	String yongjin;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * kucun, zongliang, level, bshowonshop, classtype, newtime, zhibao, playnum and yongjin have
	 * setters but no getters, so outside this package they can be written but not read back
	 * through this class.
	 */
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public void setZongliang(String zongliang) {
		this.zongliang = zongliang;
	}

	public String getSay() {
		return say;
	}

	public void setSay(String say) {
		this.say = say;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public String getImg6() {
		return img6;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public String getImg7() {
		return img7;
	}

	public void setImg7(String img7) {
		this.img7 = img7;
	}

	/**
	 * jiage and yuanjia stay strings like the rest, so a caller that does arithmetic with them
	 * must parse them and handle text that is not a number.
	 */
	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setBshowonshop(String bshowonshop) {
		this.bshowonshop = bshowonshop;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getCanshu() {
		return canshu;
	}

	public void setCanshu(String canshu) {
		this.canshu = canshu;
	}

	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}

	public void setZhibao(String zhibao) {
		this.zhibao = zhibao;
	}

	public String getYoufei() {
		return youfei;
	}

	public void setYoufei(String youfei) {
		this.youfei = youfei;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public void setYongjin(String yongjin) {
		this.yongjin = yongjin;
	}
}
