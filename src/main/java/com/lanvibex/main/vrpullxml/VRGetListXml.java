/*
 * Reads an XML stream of video list rows into VRGetTable objects, with the record element fixed as
 * "Table2". The pull parser is stepped event by event. "NewDataSet" creates the container, each
 * "Table2" start creates a fresh object, and known child tags fill it through nextText. The
 * matching end tag appends the object. The container is an instance field that is returned after
 * the loop, including when an exception cut the parse short.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetTable;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Each call shares mTableList with earlier calls on the same instance. The list is reset only when
 * a "NewDataSet" tag appears.
 */
public class VRGetListXml {
    //容器
    private ArrayList<VRGetTable> mTableList;
    private int i;
    /**
     * class_type must be non-null if the stream contains any "classtype" element, because equals
     * is called on it directly. The result is a raw list of VRGetTable, or null when no
     * "NewDataSet" tag was met.
     */
    public ArrayList XmlPull(InputStream is, String class_type) {

        //添加读取到的数据，同时创建对象
        VRGetTable vrGetTable = null;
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
                        // Opening "NewDataSet" again inside one stream discards every row already
                        // parsed.
                        if ("NewDataSet".equals(xmlPull.getName())) {
                            mTableList = new ArrayList<>();
                            //判断当前的开始标签是否为节点标签
                        } else if ("Table2".equals(xmlPull.getName())) {
                            // Child tags are applied to whichever object was opened last. A child
                            // that appears before any "Table2" hits a null object, and the
                            // resulting exception ends the parse.
                            vrGetTable = new VRGetTable();
                        } else if ("vID".equals(xmlPull.getName())) {
                            // After nextText the parser sits on this element's end tag, which the
                            // following next() skips.
                            String vID = xmlPull.nextText();
                            vrGetTable.setvID(vID);
                        } else if ("shell".equals(xmlPull.getName())) {
                            String shell = xmlPull.nextText();
                            vrGetTable.setShell(shell);
                        } else if ("address".equals(xmlPull.getName())) {
                            String address = xmlPull.nextText();
                            vrGetTable.setAddress(address);
                        } else if ("uptime".equals(xmlPull.getName())) {
                            String uptime = xmlPull.nextText();
                            vrGetTable.setUptime(uptime);
                        } else if ("classtype".equals(xmlPull.getName())) {
                            String classtype;
                            // With "精选" as class_type, the element's text is ignored and each row
                            // is labelled "精选". The unread text and end tag then pass through the
                            // loop without matching anything.
                            if (class_type.equals("精选")) {
                                classtype = "精选";
                            } else {
                                classtype = xmlPull.nextText();
                            }
                            vrGetTable.setClasstype(classtype);
                        } else if ("title".equals(xmlPull.getName())) {
                            String title = xmlPull.nextText();
                            vrGetTable.setTitle(title);
                        } else if ("body1".equals(xmlPull.getName())) {
                            String body1 = xmlPull.nextText();
                            vrGetTable.setBody1(body1);
                        } else if ("playnum".equals(xmlPull.getName())) {
                            String playnum = xmlPull.nextText();
                            vrGetTable.setPlaynum(playnum);
                        } else if ("imgaddr".equals(xmlPull.getName())) {
                            String imgaddr = xmlPull.nextText();
                            vrGetTable.setImgaddr(imgaddr);
                        } else if ("upclient".equals(xmlPull.getName())) {
                            String upclient = xmlPull.nextText();
                            vrGetTable.setUpclient(upclient);
                        } else if ("randompath".equals(xmlPull.getName())) {
                            String randompath = xmlPull.nextText();
                            vrGetTable.setRandompath(randompath);
                        } else if ("vurl".equals(xmlPull.getName())) {
                            String vurl = xmlPull.nextText();
                            vrGetTable.setVurl(vurl);
                        } else if ("ratedtotall".equals(xmlPull.getName())) {
                            String ratedtotall = xmlPull.nextText();
                            vrGetTable.setRatedtotall(ratedtotall);
                        } else if ("xzid".equals(xmlPull.getName())) {
                            String xzid = xmlPull.nextText();
                            vrGetTable.setXzid(xzid);
                        } else if ("lxjid".equals(xmlPull.getName())) {
                            String lxjid = xmlPull.nextText();
                            vrGetTable.setLxjid(lxjid);
                        } else if ("jishunumber".equals(xmlPull.getName())) {
                            String jishunumber = xmlPull.nextText();
                            vrGetTable.setJishunumber(jishunumber);
                        }

                        break;

                    //解析到结束元素
                    case XmlPullParser.END_TAG:
                        // An object joins the list only when its own end tag is seen. Three
                        // complete "Table2" blocks give three entries, while an unclosed one is
                        // lost.
                        if ("Table2".equals(xmlPull.getName())) {
                            //添加到容器中
                            mTableList.add(vrGetTable);
                        }
                        break;
                }
                //循环，移到下一个标签的开头
                type = xmlPull.next();
            }


            /*再次循环从容器中遍历取出*/
            for (VRGetTable t : mTableList) {
                // Each parsed row is printed to standard output. A null list makes this loop throw
                // into the catch below.
                System.out.println("VRGetListXml--------" + t.toString());
            }

        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so callers cannot tell a failed parse from
            // a short one except by size or null.
            e.printStackTrace();
        }
        return mTableList;
    }

}
