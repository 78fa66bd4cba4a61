/*
 * Holds the server base URL, which ends with a slash, and the endpoint addresses built from it by
 * string concatenation.
 */
package com.lanvibex.main.global;

public class GlobalContants {
	
	public static final String SERVER_URL = "http://www.shop.example/";
	
	public static final String LOGIN_URL = SERVER_URL+"VRLogin.aspx";
	
	public static final String GETVIDEOCLASS_URL = SERVER_URL+"VRGetVideoClass.aspx";
	
	public static final String USERLIST_URL = SERVER_URL+"UserList.aspx";
	
	public static final String REGISTER_URL = SERVER_URL+"?AppOrWebReg=1";
	
}
