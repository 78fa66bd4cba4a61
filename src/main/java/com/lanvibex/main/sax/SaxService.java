/*
 * Turns an XML stream into a list of flat maps, one per element named nodeName, each mapping a
 * child element's tag to its text. readXML runs a SAX parse with a TableHandler and returns
 * whatever records were completed, even when parsing fails part way. Attributes are ignored.
 */
package com.lanvibex.main.sax;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX解析：把每个nodeName元素的子元素读成一个"子元素名 -> 文本"的HashMap
 */
public class SaxService {

	public static List<HashMap<String, String>> readXML(InputStream is, String nodeName) {
		TableHandler handler = new TableHandler(nodeName);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
		} catch (Exception e) {
			// 解析出错时返回已读到的数据
			e.printStackTrace();
		}
		return handler.list;
	}

	private static class TableHandler extends DefaultHandler {
		private final String nodeName;
		private final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		/**
		 * Map of the record being read; null outside a record, so elements between records are
		 * skipped.
		 */
		private HashMap<String, String> map;
		private String currentTag;
		/**
		 * Text is appended across characters() calls because SAX may deliver one text node in
		 * several chunks.
		 */
		private StringBuilder text = new StringBuilder();

		TableHandler(String nodeName) {
			this.nodeName = nodeName;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (nodeName.equals(qName)) {
				map = new HashMap<String, String>();
			} else if (map != null) {
				currentTag = qName;
				text.setLength(0);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (currentTag != null) {
				text.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (nodeName.equals(qName)) {
				list.add(map);
				map = null;
			} else if (map != null && qName.equals(currentTag)) {
				// A child tag repeated in one record keeps only its last value; an empty element
				// stores an empty string.
				map.put(currentTag, text.toString());
				currentTag = null;
			}
		}
	}
}
