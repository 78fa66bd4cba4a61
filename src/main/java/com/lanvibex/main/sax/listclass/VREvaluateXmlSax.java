/*
 * Turns parsed key-value maps, one per review record, into VREvaluateBean objects in the same
 * order. Each of the eleven known keys is copied through its setter. A key missing from the map is
 * stored as the four-letter string "null", not as a Java null. Empty maps are dropped, but a
 * non-empty map with none of the known keys still yields a bean whose every field is "null". Each
 * call replaces the list and bean fields.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VREvaluateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VREvaluateXmlSax {
	private VREvaluateBean vREvaluate;
	private ArrayList<VREvaluateBean> listEvaluate;


	public  ArrayList<VREvaluateBean> evaluateXmlSax(
			List<HashMap<String, String>> list) {
		listEvaluate = new ArrayList<VREvaluateBean>();
		for (Map<String, String> map : list) {
			vREvaluate = new VREvaluateBean();

			if (hasName("pSN", map))
				vREvaluate.setpSN(map.get("pSN"));
			else
				vREvaluate.setpSN("null");
			if (hasName("vID", map))
				vREvaluate.setvID(map.get("vID"));
			else
				vREvaluate.setvID("null");
			if (hasName("UnionID", map))
				vREvaluate.setUnionID(map.get("UnionID"));
			else
				vREvaluate.setUnionID("null");
			if (hasName("comment", map))
				vREvaluate.setComment(map.get("comment"));
			else
				vREvaluate.setComment("null");
			if (hasName("ratedtime", map))
				vREvaluate.setRatedtime(map.get("ratedtime"));
			else
				vREvaluate.setRatedtime("null");
			if (hasName("rated_type", map))
				vREvaluate.setRated_type(map.get("rated_type"));
			else
				vREvaluate.setRated_type("null");
			if (hasName("click", map))
				vREvaluate.setClick(map.get("click"));
			else
				vREvaluate.setClick("null");
			if (hasName("reply", map))
				vREvaluate.setReply(map.get("reply"));
			else
				vREvaluate.setReply("null");
			if (hasName("img1", map))
				vREvaluate.setImg1(map.get("img1"));
			else
				vREvaluate.setImg1("null");
			if (hasName("UserName", map))
				vREvaluate.setUserName(map.get("UserName"));
			else
				vREvaluate.setUserName("null");
			if (hasName("id", map))
				vREvaluate.setId(map.get("id"));
			else
				vREvaluate.setId("null");
			// The bean is built before this check, so empty maps cost an unused bean but add
			// nothing to the result.
			if (!map.isEmpty())
				listEvaluate.add(vREvaluate);
		}
		return listEvaluate;

	}

	/**
	 * Scans the key set one by one with equals, so matching is case-sensitive: "unionid" does not
	 * match "UnionID".
	 */
	public boolean hasName(String name, Map<String, String> map) {

		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (name.equals(key))
				return true;
		}
		return false;
	}
}
