/*
 * Sends HTTP GET or form-encoded POST requests and stores each response body as text in the static
 * result field. Every public request method is a thin wrapper: those taking only a URL call the
 * GET overload of httpRequestResponse, and those also taking content call the POST overload. Both
 * overloads overwrite result with the body or with null. Because result is static, every instance
 * shares it, so a caller reads RestClient.result right after its own request call, before another
 * request replaces it. Response bytes are collected and turned into text by getTextFromStream.
 */
package com.lanvibex.main.webclient;

import android.content.Context;

import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRGetVideoClassTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RestClient {

	/**
	 * Holds the body of the most recent request made by any instance, or null after a non-200
	 * status or a failure.
	 */
	public static String result;
	private InputStream is;
	private ArrayList<VRGetVideoClassTable> mTableClassList;
	private ArrayList<VRGetTable> mTableList;

	public RestClient() {

	}

	/**
	 * Like the other wrappers, this returns nothing; the caller reads the outcome from result.
	 */
	public void vRGetVideoClass(Context context, String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetList(Context context, String urlString, String vAppType) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetList(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetVideoFromVid(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetEquip(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetP(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void cHeckTel(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void sendRandom(String urlString) {
		result = httpRequestResponse(urlString);
	}

	/**
	 * Content must already be a URL-encoded form body such as a=1&b=2, because it is sent as-is
	 * under the form content type.
	 */
	public void registerUser(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void vRLogin(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void changeTelPassword(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void changePw(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void vRGetDingDan(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetTApp(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRHistoryGet(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetRated(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetDefaultShouJian(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRGetShouJianList(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRAddShouJian(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRDelShouJianSel(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRSetShouJianSel(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void getWuLiuInfo(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRAddQiandao(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRRated(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void appRegWX(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void changeUserInfo(String urlString, String content) {
		result = httpRequestResponse(urlString, content);
	}

	public void getTokenOpenID(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void getWeChatUserInfo(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void findData(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void sendYJ(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRSetPlayNum(String urlString) {
		result = httpRequestResponse(urlString);
	}

	public void vRWebConfig(String urlString) {
		result = httpRequestResponse(urlString);
	}

	/**
	 * ************************** 以下为 访问服务器(接收信息)代码
	 * **********************************
	 */

	/**
	 * 获取连接中 的数据 GET
	 */
	public String httpRequestResponse(String urlString) {
		// A status other than 200, for example 404, skips the read and falls through to return
		// null. An IOException from a malformed URL, a timeout or a failed connection also ends in
		// null.
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置请求方式
			conn.setRequestMethod("GET");
			// 设置超时时间
			conn.setConnectTimeout(5000);
			// Connect and read each wait at most 5000 ms, five seconds, before an IOException ends
			// the request.
			conn.setReadTimeout(5000);
			// 连接
			conn.connect();
			// 判断是否成功
			if (conn.getResponseCode() == 200) {
				// 获取服务器返回的数据流
				InputStream is = conn.getInputStream();
				return getTextFromStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取HttpPost 中的数据
	 */
	public String httpRequestResponse(String urlString, String content) {
		// Catching Exception rather than only IOException means a null content also ends in a null
		// return, because its length() call throws NullPointerException.
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// 设置请求头消息
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 设置请求头消息
			conn.setRequestProperty("Content-Length",
					content.length() + "");
			// 设置输出
			conn.setDoOutput(true);

			// 设置输出到服务器路径
			OutputStream os = conn.getOutputStream();

			// 编码输出数据 且把流传给服务器
			os.write(content.getBytes());
			// Closing the output stream completes the body before getResponseCode waits for the
			// server's reply.
			os.close();

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				return getTextFromStream(is);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the stream in 1024-byte chunks into a growing buffer until read returns -1, so a
	 * 2500-byte body takes reads of 1024, 1024 and 452 bytes. The collected bytes are decoded with
	 * the platform default charset, and an IOException while reading gives null.
	 */
	public String getTextFromStream(InputStream is) {
		byte[] b = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// 将流里面的数据读到 字节数组中
			for (int len = -1; (len = is.read(b)) != -1;) {
				// Copying only len bytes matters on the last, short read: after reading 452 bytes,
				// the remaining 572 slots of b still hold the previous chunk.
				bos.write(b, 0, len);
			}
			is.close();
			// 根据字节数组 创建 字符串对象 ,这里的字符串对象 取字节长度,不然后面补的 空字符 也会显示
			return new String(bos.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
