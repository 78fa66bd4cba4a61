/*
 * Turns row maps into VRShouJianBean objects holding id, tel, diqu, xiangxi and sel, using the
 * literal string "null" for absent keys and skipping empty rows, just as the shop converter does.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VRShouJianBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VRShouJianXmlSax {

	private ArrayList<VRShouJianBean> listShouJian;
	private VRShouJianBean vRShouJian;
	
	public ArrayList<VRShouJianBean> shouJianXmlSax(List<HashMap<String, String>> list){
		
		listShouJian = new ArrayList<VRShouJianBean>();
		for (HashMap<String, String> hashMap : list) {
			vRShouJian = new VRShouJianBean();
			
			// Every setter is always called, so no bean field is left unset even when the row has
			// only some of the five keys.
			if(hasName("id", hashMap)){
				vRShouJian.setId(hashMap.get("id"));
			}else{
				vRShouJian.setId("null");
			}
			
			if(hasName("tel", hashMap)){
				vRShouJian.setTel(hashMap.get("tel"));
			}else{
				vRShouJian.setTel("null");
			}
			
			if(hasName("diqu", hashMap)){
				vRShouJian.setDiqu(hashMap.get("diqu"));
			}else{
				vRShouJian.setDiqu("null");
			}
			
			if(hasName("xiangxi", hashMap)){
				vRShouJian.setXiangxi(hashMap.get("xiangxi"));
			}else{
				vRShouJian.setXiangxi("null");
			}
			
			// A row without sel gets "null", which DefaultShouJianTask's equals("1") test treats
			// as not selected instead of throwing.
			if(hasName("sel", hashMap)){
				vRShouJian.setSel(hashMap.get("sel"));
			}else{
				vRShouJian.setSel("null");
			}
			
			// An empty map adds nothing, so the returned list can be shorter than the input.
			if(!hashMap.isEmpty()){
				listShouJian.add(vRShouJian);
			}
		}
		
		return listShouJian;
	}
	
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
