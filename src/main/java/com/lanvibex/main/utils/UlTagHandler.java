/*
 * Each opening li starts a new line with a bullet and a closing ul adds a line break; opening ul
 * and closing li add nothing, and other tags are left to Html.
 */
package com.lanvibex.main.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不支持ul/li标签，这里把每个li显示为一行带圆点的文字
 */
public class UlTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") && !opening) {
			output.append("\n");
		} else if (tag.equalsIgnoreCase("li")) {
			if (opening) {
				output.append("\n• ");
			}
		}
	}
}
