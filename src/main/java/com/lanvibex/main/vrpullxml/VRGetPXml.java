/*
 * Builds a list of VRGetShopBean product rows from an XML stream. A pull parser is driven through
 * every event. "NewDataSet" opens the list, "Table2" opens a new bean, and each named child
 * element's text is copied into the current bean. The "Table2" end tag commits the bean to the
 * list. The list is held in an instance field and returned whether parsing finished or hit an
 * exception.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Log;
import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetShopBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Because mTableList is a field, calls on one instance share it. A stream lacking "NewDataSet"
 * extends the previous call's list instead of starting a new one.
 */
public class VRGetPXml {
    //容器
    private ArrayList<VRGetShopBean> mTableList;
    private int i;
    /**
     * The method returns a raw ArrayList whose elements are VRGetShopBean, or null when
     * "NewDataSet" never appeared.
     */
    public ArrayList XmlPull(InputStream is) {

        //添加读取到的数据，同时创建对象
        VRGetShopBean vrGetTable = null;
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
                        // Seeing "NewDataSet" a second time in one stream throws away the products
                        // parsed so far.
                        if ("NewDataSet".equals(xmlPull.getName())) {
                            mTableList = new ArrayList<>();
                            //判断当前的开始标签是否为节点标签
                        } else if ("Table2".equals(xmlPull.getName())) {
                            // Children always update the bean created by the latest "Table2". A
                            // child placed before any "Table2" dereferences null, and the
                            // exception stops the parse.
                            vrGetTable = new VRGetShopBean();
                        } else if ("pid".equals(xmlPull.getName())) {
                            // Each branch uses nextText, which returns the text and leaves the
                            // parser on the closing tag for the loop's next() to step past.
                            // Element names not listed here fall through untouched.
                            String pid = xmlPull.nextText();
                            vrGetTable.setPid(pid);
                        } else if ("name".equals(xmlPull.getName())) {
                            String name = xmlPull.nextText();
                            vrGetTable.setName(name);
                        } else if ("kucun".equals(xmlPull.getName())) {
                            String kucun = xmlPull.nextText();
                            vrGetTable.setKucun(kucun);
                        } else if ("zongliang".equals(xmlPull.getName())) {
                            String zongliang = xmlPull.nextText();
                            vrGetTable.setZongliang(zongliang);
                        } else if ("say".equals(xmlPull.getName())) {
                            String say = xmlPull.nextText();
                            vrGetTable.setSay(say);
                        } else if ("img1".equals(xmlPull.getName())) {
                            String img1 = xmlPull.nextText();
                            vrGetTable.setImg1(img1);
                        } else if ("jiage".equals(xmlPull.getName())) {
                            String jiage = xmlPull.nextText();
                            vrGetTable.setJiage(jiage);
                        } else if ("yuanjia".equals(xmlPull.getName())) {
                            String yuanjia = xmlPull.nextText();
                            vrGetTable.setYuanjia(yuanjia);
                        } else if ("level".equals(xmlPull.getName())) {
                            String level = xmlPull.nextText();
                            vrGetTable.setLevel(level);
                        } else if ("bshowonshop".equals(xmlPull.getName())) {
                            String bshowonshop = xmlPull.nextText();
                            vrGetTable.setBshowonshop(bshowonshop);
                        } else if ("classtype".equals(xmlPull.getName())) {
                            // Unlike the video parsers, classtype is always taken from the element
                            // text, with no caller override.
                            String classtype = xmlPull.nextText();
                            vrGetTable.setClasstype(classtype);
                        } else if ("canshu".equals(xmlPull.getName())) {
                            String canshu = xmlPull.nextText();
                            vrGetTable.setCanshu(canshu);
                        } else if ("newtime".equals(xmlPull.getName())) {
                            String newtime = xmlPull.nextText();
                            vrGetTable.setNewtime(newtime);
                        } else if ("zhibao".equals(xmlPull.getName())) {
                            String zhibao = xmlPull.nextText();
                            vrGetTable.setZhibao(zhibao);
                        } else if ("youfei".equals(xmlPull.getName())) {
                            String youfei = xmlPull.nextText();
                            vrGetTable.setYoufei(youfei);
                        } else if ("playnum".equals(xmlPull.getName())) {
                            String playnum = xmlPull.nextText();
                            vrGetTable.setPlaynum(playnum);
                        } else if ("pinglun".equals(xmlPull.getName())) {
                            String pinglun = xmlPull.nextText();
                            vrGetTable.setPinglun(pinglun);
                        } else if ("yongjin".equals(xmlPull.getName())) {
                            String yongjin = xmlPull.nextText();
                            vrGetTable.setYongjin(yongjin);
                        } else if ("img2".equals(xmlPull.getName())) {
                            String img2 = xmlPull.nextText();
                            vrGetTable.setImg2(img2);
                        } else if ("img3".equals(xmlPull.getName())) {
                            String img3 = xmlPull.nextText();
                            vrGetTable.setImg3(img3);
                        } else if ("img4".equals(xmlPull.getName())) {
                            String img4 = xmlPull.nextText();
                            vrGetTable.setImg4(img4);
                        } else if ("img5".equals(xmlPull.getName())) {
                            String img5 = xmlPull.nextText();
                            vrGetTable.setImg5(img5);
                        } else if ("img6".equals(xmlPull.getName())) {
                            String img6 = xmlPull.nextText();
                            vrGetTable.setImg6(img6);
                        } else if ("img7".equals(xmlPull.getName())) {
                            String img7 = xmlPull.nextText();
                            vrGetTable.setImg7(img7);
                        }
                        break;

                    //解析到结束元素
                    case XmlPullParser.END_TAG:
                        // A bean reaches the list only when its "Table2" closes. For example, two
                        // closed products followed by a truncated third give a list of two.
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
            for (VRGetShopBean t : mTableList) {
                // Each bean is logged under "mytag". A null list throws here and is handled by the
                // catch.
                Log.v("mytag", "t--------" + t);
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed. The caller receives the partial list or
            // null.
            e.printStackTrace();
        }
        return mTableList;
    }

}
