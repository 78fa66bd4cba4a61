/*
 * Reads an XML stream of video categories into VRGetVideoClassTable objects. A pull parser steps
 * through the events. "NewDataSet" creates the list, "Table2" creates an entry, the "classtype",
 * "classimg1" and "havenum" texts fill it, and the closing "Table2" appends it. The list is a
 * field that is returned after parsing or after a caught exception.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetVideoClassTable;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VRGetVideoClassXml {
    //容器
    private ArrayList<VRGetVideoClassTable> mTableList;

    /**
     * The raw list returned holds VRGetVideoClassTable. It is null if no "NewDataSet" tag was met,
     * and it keeps earlier entries if this instance parsed before without a later reset.
     */
    public ArrayList XmlPull(InputStream is) {

        //添加读取到的数据，同时创建对象
        VRGetVideoClassTable vrGetVideoClassTable = null;
        //解析xml的实例对象
        XmlPullParser xmlPull = Xml.newPullParser();
        try {
            //设置需要解析的数据和编码格式
            xmlPull.setInput(is, "UTF-8");

            //得到文档判断
            int type = xmlPull.getEventType();

            //如果文档没有结束
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    //解析到开始元素名
                    case XmlPullParser.START_TAG:
                        // A further "NewDataSet" in the same stream restarts the list.
                        if ("NewDataSet".equals(xmlPull.getName())) {
                            mTableList = new ArrayList<>();
                            //判断当前的开始标签是否为节点标签
                        } else if ("Table2".equals(xmlPull.getName())) {
                            // A category child that appears before any "Table2" finds a null
                            // entry, and the exception ends parsing.
                            vrGetVideoClassTable = new VRGetVideoClassTable();
                        } else if ("classtype".equals(xmlPull.getName())) {
                            String classtype = xmlPull.nextText();
                            vrGetVideoClassTable.setClasstype(classtype);
                        } else if ("classimg1".equals(xmlPull.getName())) {
                            String classimg1 = xmlPull.nextText();
                            vrGetVideoClassTable.setClassimg1(classimg1);
                        } else if ("havenum".equals(xmlPull.getName())) {
                            String havenum = xmlPull.nextText();
                            vrGetVideoClassTable.setHavenum(havenum);
                        }
                        break;

                    //解析到结束元素
                    case XmlPullParser.END_TAG:
                        // An entry is added only at its own end tag, so one "Table2" block with
                        // all three fields yields exactly one element.
                        if ("Table2".equals(xmlPull.getName())) {
                            //添加到容器中
                            mTableList.add(vrGetVideoClassTable);
                        }
                        break;
                }
                //循环，移到下一个标签的开头
                type = xmlPull.next();
            }


            /*再次循环从容器中遍历取出*/
            for (VRGetVideoClassTable t : mTableList) {
            }

        } catch (Exception e) {
            // Failures are printed rather than thrown, so the caller sees only a partial or null
            // list.
            e.printStackTrace();
        }
        return mTableList;
    }

}
