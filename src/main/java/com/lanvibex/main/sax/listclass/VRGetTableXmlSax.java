/*
 * Maps each parsed record map to a VRGetTable bean, copying sixteen known keys. A missing key
 * becomes the string "null" rather than a Java null, and empty maps are left out of the result.
 * The classtype argument can override the record's own category. The result list and current bean
 * live in fields that each call replaces.
 */
package com.lanvibex.main.sax.listclass;

import com.lanvibex.main.vrbean.VRGetTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VRGetTableXmlSax {
	private VRGetTable vRGetTable;
	private ArrayList<VRGetTable> listClass;

	public ArrayList<VRGetTable> classXmlSax(
			List<HashMap<String, String>> list, String classtype) {
		listClass = new ArrayList<VRGetTable>();
		for (Map<String, String> map : list) {
			vRGetTable = new VRGetTable();
			if (hasName("vID", map))
				vRGetTable.setvID(map.get("vID"));
			else
				vRGetTable.setvID("null");
			if (hasName("shell", map))
				vRGetTable.setShell(map.get("shell"));
			else
				vRGetTable.setShell("null");
			if (hasName("address", map))
				vRGetTable.setAddress(map.get("address"));
			else
				vRGetTable.setAddress("null");
			if (hasName("uptime", map))
				vRGetTable.setUptime(map.get("uptime"));
			else
				vRGetTable.setUptime("null");
			// When the caller passes "精选", every record that has a classtype key gets "精选"
			// whatever its own value; any other argument keeps the record's value. A record
			// without the key gets "null" either way.
			if (hasName("classtype", map)){
				if(classtype.equals("精选"))
				{
					vRGetTable.setClasstype("精选");
				}else
				{
					vRGetTable.setClasstype(map.get("classtype"));
				}
			}
			else
				vRGetTable.setClasstype("null");
			if (hasName("title", map))
				vRGetTable.setTitle(map.get("title"));
			else
				vRGetTable.setTitle("null");
			if (hasName("body1", map))
				vRGetTable.setBody1(map.get("body1"));
			else
				vRGetTable.setBody1("null");
			if (hasName("playnum", map))
				vRGetTable.setPlaynum(map.get("playnum"));
			else
				vRGetTable.setPlaynum("null");
			if (hasName("imgaddr", map))
				vRGetTable.setImgaddr(map.get("imgaddr"));
			else
				vRGetTable.setImgaddr("null");
			if (hasName("upclient", map))
				vRGetTable.setUpclient(map.get("upclient"));
			else
				vRGetTable.setUpclient("null");
			if (hasName("randompath", map))
				vRGetTable.setRandompath(map.get("randompath"));
			else
				vRGetTable.setRandompath("null");
			if (hasName("vurl", map))
				vRGetTable.setVurl(map.get("vurl"));
			else
				vRGetTable.setVurl("null");
			if (hasName("ratedtotall", map))
				vRGetTable.setRatedtotall(map.get("ratedtotall"));
			else
				vRGetTable.setRatedtotall("null");
			if (hasName("xzid", map))
				vRGetTable.setXzid(map.get("xzid"));
			else
				vRGetTable.setXzid("null");
			if (hasName("lxjid", map))
				vRGetTable.setLxjid(map.get("lxjid"));
			else
				vRGetTable.setLxjid("null");
			if (hasName("jishunumber", map))
				vRGetTable.setJishunumber(map.get("jishunumber"));
			else
				vRGetTable.setJishunumber("null");
			// Only records with at least one entry are returned, so the result can be shorter than
			// the input list.
			if (!map.isEmpty())
				listClass.add(vRGetTable);
		}
		return listClass;

	}

	/**
	 * Exact, case-sensitive key lookup done by walking the key set; a key present with a null
	 * value still counts as present.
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
