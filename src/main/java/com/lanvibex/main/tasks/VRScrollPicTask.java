/*
 * Fetches a server config XML on a background thread, pulls out a Return value and up to four
 * video image paths, and for each image starts a bitmap load and stores the relative path in
 * preferences. onPreExecute creates the MyBitmapUtils instance that XmlPull later uses from
 * doInBackground, so the task must go through execute() rather than having XmlPull called on its
 * own. The parsed Return text goes into the comtent field, while the task result is only "noEmpty"
 * or "Empty", depending on whether any response arrived.
 */
package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class VRScrollPicTask extends AsyncTask<String, Void, String> {

	private String path;
	private InputStream is;
	private Context context;
	private String comtent;
	MyBitmapUtils myBitmap;

	public VRScrollPicTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// Created here on the main thread before doInBackground runs; XmlPull dereferences it for
		// every videoimg tag.
		myBitmap = new MyBitmapUtils();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// This local shadows the path field, and params are ignored, so the request is the same on
		// every run.
		String path = "http://www.media-portal.example/GetDataApp.aspx?VRWebConfig=1&sel=0";
		RestClient client = new RestClient();
		client.vRWebConfig(path);
		Log.e("mytag: ", "--WebConfig--"+client.result);
		if (client.result != null) {
			is = new ByteArrayInputStream(client.result.getBytes());
			this.comtent = XmlPull(is);
			// Reports "noEmpty" whenever some response text came back, even if parsing failed or
			// found no Return tag, in which case comtent is null.
			result = "noEmpty";
		} else {
			result = "Empty";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result.equals("Empty")){
			
		}
	}
	
	/**
	 * Walks the key set one key at a time and returns true on the first match; a null name throws
	 * NullPointerException when the map is not empty.
	 */
	public boolean hasName(String name, Map<String, String> map) {  
	    Set<String> set = map.keySet();  
	    Iterator<String> iterator = set.iterator();  
	    while (iterator.hasNext()) {  
	        String key = iterator.next();  
	        if (name.equals(key)) {  
	            return true;  
	        }  
	    }  
	    return false;  
	}
	
	
	public String XmlPull(InputStream is) {
		String returnString = null;
		InputStream mInputStream = is;
		XmlPullParser xp = Xml.newPullParser();
		try {
			xp.setInput(mInputStream, "UTF-8");//为XmlPullParser设置一个输入流
			int event = xp.getEventType();//产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// nextText moves the parser onto the matching END_TAG, so the next() at the
					// loop end steps past the element instead of reading its text again.
					if ("Return".equals(xp.getName())) {
						returnString = xp.nextText();
					} else {
						// Each videoimgN value is a server-relative path: it is prefixed with the
						// host to start loading the bitmap, and the raw relative path is saved
						// under the same key, so a repeated tag overwrites the earlier one.
						if (("videoimg1").equals(xp.getName())) {
							 String img1 = xp.nextText();
							 myBitmap.loadBitmap("http://www.media-portal.example/"+img1, true);
							 PrefUtils.setString(context, "videoimg1", img1);
						} else {
							if (("videoimg2").equals(xp.getName())) {
								String img2 = xp.nextText();
								myBitmap.loadBitmap("http://www.media-portal.example/"+img2, true);
								PrefUtils.setString(context, "videoimg2", img2);
							} else {
								if (("videoimg3").equals(xp.getName())) {
									String img3 = xp.nextText();
									myBitmap.loadBitmap("http://www.media-portal.example/"+img3, true);
									PrefUtils.setString(context, "videoimg3", img3);
								} else {
									if (("videoimg4").equals(xp.getName())) {
										String img4 = xp.nextText();
										myBitmap.loadBitmap("http://www.media-portal.example/"+img4, true);
										PrefUtils.setString(context, "videoimg4", img4);
									}
								}
							}
						}	
					}
				    break;		
				case XmlPullParser.END_TAG:
					if ("Table2".equals(xp.getName())) {
							
					 
					}
					break;
				default:
					break;
				}
				event = xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnString;
	}
}
