/*
 * Builds one VRGetShopBean per row map in the input list, copying each of 24 known keys through
 * its setter and storing the literal string "null" for any key the row lacks, so callers can
 * compare fields without a Java null check. Rows that are empty maps produce no bean. The result
 * list and the bean being filled are instance fields rebuilt on every call, so one instance should
 * not run two calls at once.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VRGetShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VRShopsXmlSax {
	// 商品信息数组
	private ArrayList<VRGetShopBean> listShopBean; 
	/**
	 * Holds only the bean currently being filled; after a call it still points at the last bean
	 * built, whether or not that bean was added.
	 */
	private VRGetShopBean vRShopBean;
	
	/**
	 * Input order is kept among the non-empty rows. An empty input list returns an empty list, and
	 * a null list throws NullPointerException in the for loop. Example: a row {pid=7, name=X}
	 * gives a bean with pid "7", name "X" and the other 22 fields set to "null".
	 */
	public ArrayList<VRGetShopBean> shopBeanXmlSax(List<HashMap<String, String>> list){
		listShopBean = new ArrayList<VRGetShopBean>();
		for (HashMap<String, String> hashMap : list) {
			vRShopBean = new VRGetShopBean();
			
			if(hasName("pid", hashMap)){
				vRShopBean.setPid(hashMap.get("pid"));
			}else{
				// The fallback is the four-character text "null", not a null reference; a key that
				// is present with a null value still passes through as null.
				vRShopBean.setPid("null");
			}
			
			if(hasName("name", hashMap)){
				vRShopBean.setName(hashMap.get("name"));
			}else{
				vRShopBean.setName("null");
			}
			
			if(hasName("kucun", hashMap)){
				vRShopBean.setKucun(hashMap.get("kucun"));
			}else{
				vRShopBean.setKucun("null");
			}
			
			if(hasName("zongliang", hashMap)){
				vRShopBean.setZongliang(hashMap.get("zongliang"));
			}else{
				vRShopBean.setZongliang("null");
			}
			
			if(hasName("say", hashMap)){
				vRShopBean.setSay(hashMap.get("say"));
			}else{
				vRShopBean.setSay("null");
			}
			
			if(hasName("img1", hashMap)){
				vRShopBean.setImg1(hashMap.get("img1"));
			}else{
				vRShopBean.setImg1("null");
			}
			
			if(hasName("jiage", hashMap)){
				vRShopBean.setJiage(hashMap.get("jiage"));
			}else{
				vRShopBean.setJiage("null");
			}
			
			if(hasName("yuanjia", hashMap)){
				vRShopBean.setYuanjia(hashMap.get("yuanjia"));
			}else{
				vRShopBean.setYuanjia("null");
			}
			
			if(hasName("level", hashMap)){
				vRShopBean.setLevel(hashMap.get("level"));
			}else{
				vRShopBean.setLevel("null");
			}
			
			if(hasName("bshowonshop", hashMap)){
				vRShopBean.setBshowonshop(hashMap.get("bshowonshop"));
			}else{
				vRShopBean.setBshowonshop("null");
			}
			
			if(hasName("classtype", hashMap)){
				vRShopBean.setClasstype(hashMap.get("classtype"));
			}else{
				vRShopBean.setClasstype("null");
			}
			
			if(hasName("canshu", hashMap)){
				vRShopBean.setCanshu(hashMap.get("canshu"));
			}else{
				vRShopBean.setCanshu("null");
			}
			
			if(hasName("newtime", hashMap)){
				vRShopBean.setNewtime(hashMap.get("newtime"));
			}else{
				vRShopBean.setNewtime("null");
			}
			
			if(hasName("zhibao", hashMap)){
				vRShopBean.setZhibao(hashMap.get("zhibao"));
			}else{
				vRShopBean.setZhibao("null");
			}
			
			if(hasName("youfei", hashMap)){
				vRShopBean.setYoufei(hashMap.get("youfei"));
			}else{
				vRShopBean.setYoufei("null");
			}
			
			if(hasName("playnum", hashMap)){
				vRShopBean.setPlaynum(hashMap.get("playnum"));
			}else{
				vRShopBean.setPlaynum("null");
			}
			
			if(hasName("pinglun", hashMap)){
				vRShopBean.setPinglun(hashMap.get("pinglun"));
			}else{
				vRShopBean.setPinglun("null");
			}
			
			if(hasName("yongjin", hashMap)){
				vRShopBean.setYongjin(hashMap.get("yongjin"));
			}else{
				vRShopBean.setYongjin("null");
			}
			
			if(hasName("img2", hashMap)){
				vRShopBean.setImg2(hashMap.get("img2"));
			}else{
				vRShopBean.setImg2("null");
			}
			
			if(hasName("img3", hashMap)){
				vRShopBean.setImg3(hashMap.get("img3"));
			}else{
				vRShopBean.setImg3("null");
			}
			
			if(hasName("img4", hashMap)){
				vRShopBean.setImg4(hashMap.get("img4"));
			}else{
				vRShopBean.setImg4("null");
			}
			
			if(hasName("img5", hashMap)){
				vRShopBean.setImg5(hashMap.get("img5"));
			}else{
				vRShopBean.setImg5("null");
			}
			
			if(hasName("img6", hashMap)){
				vRShopBean.setImg6(hashMap.get("img6"));
			}else{
				vRShopBean.setImg6("null");
			}
			
			if(hasName("img7", hashMap)){
				vRShopBean.setImg7(hashMap.get("img7"));
			}else{
				vRShopBean.setImg7("null");
			}
			
			// The bean is built before this check, so an empty row creates a throwaway object that
			// never reaches the list.
			if(!hashMap.isEmpty()){
				listShopBean.add(vRShopBean);
			}
			
		}
		return listShopBean;
	}
	
/**
 * Scans every key with equals, which gives the same answer as containsKey for a non-null key. A
 * null key throws NullPointerException on the first entry, and an empty map returns false.
 */
public boolean hasName(String key,Map<String, String> mapAuthor){
		
		Iterator<String> it = mapAuthor.keySet().iterator();   
		while(it.hasNext()){   
			String curKey = it.next();
			if(key.equals(curKey)){
				return true;
			}
		}
		return false;
		
	}
}
