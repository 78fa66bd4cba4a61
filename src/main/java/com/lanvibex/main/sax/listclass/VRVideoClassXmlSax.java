/*
 * Maps each row to a VRGetVideoClassTable with classtype, classimg1 and havenum. Missing keys
 * become the string "null" and empty rows are dropped; the list and the current object are
 * instance fields that are reset on each call.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VRGetVideoClassTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VRVideoClassXmlSax {
	private ArrayList<VRGetVideoClassTable> listClass;
	private VRGetVideoClassTable videoClassTable;
	
	public ArrayList<VRGetVideoClassTable> classXmlSax(List<HashMap<String, String>> list){
		listClass = new ArrayList<VRGetVideoClassTable>();
		for (HashMap<String, String> hashMap : list) {
			videoClassTable = new VRGetVideoClassTable();
			
			// Values stay strings here, and nothing is parsed, so a non-numeric havenum passes
			// through unchanged.
			if(hasName("classtype",hashMap)){
				videoClassTable.setClasstype(hashMap.get("classtype"));
			}else{
				videoClassTable.setClasstype("null");
			}
			
			if(hasName("classimg1",hashMap)){
				videoClassTable.setClassimg1(hashMap.get("classimg1"));
			}else{
				videoClassTable.setClassimg1("null");
			}
			
			if(hasName("havenum",hashMap)){
				videoClassTable.setHavenum(hashMap.get("havenum"));
			}else{
				videoClassTable.setHavenum("null");
			}
			
			// Only emptiness is tested, so a row that carries only unrelated keys still yields an
			// object with all three fields set to "null".
			if(!hashMap.isEmpty()){
				listClass.add(videoClassTable);
			}
			
		}
		return listClass;
	}
	
	public boolean hasName(String key,Map<String,String> mapAuthor){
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
