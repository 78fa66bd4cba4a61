/*
 * Turns an XML stream of order rows into VRGetOrderBean objects. The pull parser is advanced once
 * per event. "NewDataSet" makes the list, "Table2" starts a new bean, each recognised child
 * element's text is stored through its setter, and the closing "Table2" appends the bean. The list
 * is kept in a field and returned after the loop or after any caught exception.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Log;
import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetOrderBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * mTableList survives between calls and is replaced only when a stream contains "NewDataSet".
 */
public class VRGetOrderBeanXml {
    //容器
    private ArrayList<VRGetOrderBean> mTableList;
    private int i;
    /**
     * The method returns an unparameterised ArrayList of VRGetOrderBean, or null if no
     * "NewDataSet" tag has ever been read by this instance.
     */
    public ArrayList XmlPull(InputStream is) {

        //添加读取到的数据，同时创建对象
        VRGetOrderBean vrGetTable = null;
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
                        // A repeated "NewDataSet" start starts a fresh list and drops earlier
                        // beans.
                        if ("NewDataSet".equals(xmlPull.getName())) {
                            mTableList = new ArrayList<>();
                            //判断当前的开始标签是否为节点标签
                        } else if ("Table2".equals(xmlPull.getName())) {
                            // A new bean is made for each "Table2". Fields that arrive before the
                            // first one meet a null bean, and the exception ends parsing.
                            vrGetTable = new VRGetOrderBean();
                        } else if ("out_trade_no".equals(xmlPull.getName())) {
                            // Every field is read with nextText, which consumes the text and stops
                            // on the end tag. Unknown child elements are simply passed over.
                            String out_trade_no = xmlPull.nextText();
                            vrGetTable.setOut_trade_no(out_trade_no);
                        } else if ("pid".equals(xmlPull.getName())) {
                            String pid = xmlPull.nextText();
                            vrGetTable.setPid(pid);
                        } else if ("mybody".equals(xmlPull.getName())) {
                            String mybody = xmlPull.nextText();
                            vrGetTable.setMybody(mybody);
                        } else if ("total_fee".equals(xmlPull.getName())) {
                            String total_fee = xmlPull.nextText();
                            vrGetTable.setTotal_fee(total_fee);
                        } else if ("time_start".equals(xmlPull.getName())) {
                            String time_start = xmlPull.nextText();
                            vrGetTable.setTime_start(time_start);
                        } else if ("jindu".equals(xmlPull.getName())) {
                            String jindu = xmlPull.nextText();
                            vrGetTable.setJindu(jindu);
                        } else if ("code".equals(xmlPull.getName())) {
                            String code = xmlPull.nextText();
                            vrGetTable.setCode(code);
                        } else if ("img1".equals(xmlPull.getName())) {
                            String img1 = xmlPull.nextText();
                            vrGetTable.setImg1(img1);
                        } else if ("QueRenShouHuo".equals(xmlPull.getName())) {
                            String QueRenShouHuo = xmlPull.nextText();
                            vrGetTable.setQueRenShouHuo(QueRenShouHuo);
                        } else if ("wuliubianhao".equals(xmlPull.getName())) {
                            String wuliubianhao = xmlPull.nextText();
                            vrGetTable.setWuliubianhao(wuliubianhao);
                        } else if ("wuliuname".equals(xmlPull.getName())) {
                            String wuliuname = xmlPull.nextText();
                            vrGetTable.setWuliuname(wuliuname);
                        }
                        break;

                    //解析到结束元素
                    case XmlPullParser.END_TAG:
                        // A bean is appended only when its "Table2" end tag is reached, so an
                        // unclosed final row is not returned.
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
            for (VRGetOrderBean t : mTableList) {
                // The loop logs each bean under "mytag" and throws into the catch if the list is
                // still null.
                Log.v("mytag", "t--------" + t);
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, and the partial list or null is returned.
            e.printStackTrace();
        }
        return mTableList;
    }

}
