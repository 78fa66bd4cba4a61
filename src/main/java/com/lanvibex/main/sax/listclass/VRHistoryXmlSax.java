/*
 * Converts each parsed history record map into a VRHistoryBean, in input order, copying six keys:
 * imgaddr, title, shell, body1, playnum and vID. Absent keys are stored as the string "null". Maps
 * with no entries are skipped.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VRHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VRHistoryXmlSax {
	private VRHistoryBean vRHistory;
	private ArrayList<VRHistoryBean> listHistory;

	public ArrayList<VRHistoryBean> historyXmlSax(
			List<HashMap<String, String>> list) {
		listHistory = new ArrayList<VRHistoryBean>();
		for (Map<String, String> map : list) {
			vRHistory = new VRHistoryBean();
			if (hasName("imgaddr", map))
				vRHistory.setImgaddr(map.get("imgaddr"));
			else
				vRHistory.setImgaddr("null");
			if (hasName("title", map))
				vRHistory.setTitle(map.get("title"));
			else
				vRHistory.setTitle("null");
			if (hasName("shell", map))
				vRHistory.setShell(map.get("shell"));
			else
				vRHistory.setShell("null");
			if (hasName("body1", map))
				vRHistory.setBody1(map.get("body1"));
			else
				vRHistory.setBody1("null");
			if (hasName("playnum", map))
				vRHistory.setPlaynum(map.get("playnum"));
			else
				vRHistory.setPlaynum("null");
			if (hasName("vID", map))
				vRHistory.setvID(map.get("vID"));
			else
				vRHistory.setvID("null");
			if (!map.isEmpty())
				listHistory.add(vRHistory);
		}
		return listHistory;
	}

	/**
	 * Case-sensitive key check by walking the key set; "vid" would not match "vID".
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
