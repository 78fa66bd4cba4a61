/*
 * Parses an XML stream of video records into a list of VRGetTable objects, using a record element
 * name that the caller chooses. A pull parser walks the events once. A "NewDataSet" start tag
 * creates the list. Each start of the record element creates a new VRGetTable, and each known
 * child element's text goes into that current object. The record's end tag appends the object to
 * the list. The list lives in an instance field and is returned at the end, even if parsing
 * stopped early.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Log;
import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetTable;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VRGetBaseXml {
    /**
     * The list is created only when a "NewDataSet" start tag is seen. Because it is a field, a
     * later call whose stream has no "NewDataSet" keeps appending to the list from the previous
     * call.
     */
    private ArrayList<VRGetTable> mTableList;

    /**
     * The lable argument must be non-null, because it is compared against every start and end tag
     * that is not "NewDataSet". The raw ArrayList it returns holds VRGetTable objects. It is null
     * if no "NewDataSet" was ever seen on this instance.
     */
    public ArrayList XmlPull(InputStream is, String class_type, String lable) {
        // Replacing null with "" lets the later class_type.equals check run without a null check.
        if (class_type == null) {
            class_type = "";
        }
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
                        // A second "NewDataSet" in the same stream replaces the list, so records
                        // collected before it are dropped.
                        if ("NewDataSet".equals(xmlPull.getName())) {
                            mTableList = new ArrayList<>();
                            //判断当前的开始标签是否为节点标签
                        } else if (lable.equals(xmlPull.getName())) {
                            // Field elements are written into the most recently opened record. A
                            // field met before the first record start finds vrGetTable null,
                            // throws, and ends parsing through the catch block.
                            vrGetTable = new VRGetTable();
                        } else if ("vID".equals(xmlPull.getName())) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past the element.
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
                            // When the caller passes "精选", the element's own text is never read
                            // and every record gets "精选" as its classtype. The parser stays on the
                            // start tag, and the text and end-tag events that follow match no
                            // case.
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
                        // A record is added only when its end tag is reached. For example, a
                        // stream with two complete lable elements gives a list of two, and a
                        // truncated third is not added.
                        if (lable.equals(xmlPull.getName())) {
                            mTableList.add(vrGetTable);
                        }
                        break;
                }
                //循环，移到下一个标签的开头
                type = xmlPull.next();
            }


            /*再次循环从容器中遍历取出*/
            for (VRGetTable t : mTableList) {
                // If no "NewDataSet" was seen, mTableList is null here, so this loop throws and
                // the catch block runs.
                Log.v("mytag", t.toString());
            }

        } catch (Exception e) {
            // Any exception, whether from parsing, I/O or a null, is printed and then swallowed.
            // The method still returns whatever list exists, which may be partial or null.
            e.printStackTrace();
        }
        return mTableList;
    }

}
