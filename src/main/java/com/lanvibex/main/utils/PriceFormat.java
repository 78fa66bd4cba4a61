/*
 * Formats a price string to two decimals, e.g. "5" gives 5.00 and "12.5" gives 12.50.
 */
package com.lanvibex.main.utils;

import java.text.DecimalFormat;

/**
 * 价格格式化：服务器返回的价格字符串保留两位小数
 */
public class PriceFormat {

	public static String strToDouble(String price) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(price));
		} catch (Exception e) {
			// 价格缺失（"null"）或格式不对时按0显示
			return "0.00";
		}
	}
}
