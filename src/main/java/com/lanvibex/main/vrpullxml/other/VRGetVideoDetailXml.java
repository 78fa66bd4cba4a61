/*
 * Reads a UTF-8 XML stream with a pull parser and returns one VRGetTable record per Table2
 * element, filling fields from known element names. A single flat loop keeps one current record. A
 * Table2 start tag replaces it, field tags anywhere write into it, and a Table2 end tag adds it to
 * the list and replaces it again. The list is an instance field recreated at each NewDataSet start
 * tag and kept between calls.
 */
package com.lanvibex.main.vrpullxml.other;

import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetTable;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * XMLPULL
 *
 */
public class VRGetVideoDetailXml {
    /**
     * Null on a fresh instance until a NewDataSet start tag is seen. Without one, the first add or
     * the final print throws and the catch returns null, while an instance used before appends to
     * its previous list.
     */
    private ArrayList<VRGetTable> mTableList;

    private int tableCount;

    public VRGetVideoDetailXml() {
        super();
    }

    public ArrayList XmlPull(InputStream is) {
        InputStream mInputStream = is;
        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(mInputStream, "UTF-8");
            int type = xp.getEventType();
            // Fields outside a Table2 (before the first, or in other record types) fill a record
            // that is never added.
            VRGetTable table = new VRGetTable();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("NewDataSet".equals(xp.getName())) {
                            mTableList = new ArrayList<>();
                        } else if ("Table2".equals(xp.getName())) {
                            // Without this reset, fields read outside records would be merged into
                            // the next Table2 record instead of being dropped.
                            table = new VRGetTable();
                        } else if ("vID".equals(xp.getName())) {
                            // nextText returns the element text and leaves the parser on its end
                            // tag, which the next() at the loop bottom steps past; an empty
                            // element gives an empty string.
                            String vID = xp.nextText();
                            table.setvID(vID);
                        } else if ("shell".equals(xp.getName())) {
                            String shell = xp.nextText();
                            table.setShell(shell);
                        } else if ("address".equals(xp.getName())) {
                            String address = xp.nextText();
                            table.setAddress(address);
                        } else if ("uptime".equals(xp.getName())) {
                            String uptime = xp.nextText();
                            table.setUptime(uptime);
                        } else if ("classtype".equals(xp.getName())) {
                            String classtype = xp.nextText();
                            table.setClasstype(classtype);
                        } else if ("title".equals(xp.getName())) {
                            String title = xp.nextText();
                            table.setTitle(title);
                        } else if ("body1".equals(xp.getName())) {
                            String body1 = xp.nextText();
                            table.setBody1(body1);
                        } else if ("playnum".equals(xp.getName())) {
                            String playnum = xp.nextText();
                            table.setPlaynum(playnum);
                        } else if ("imgaddr".equals(xp.getName())) {
                            String imgaddr = xp.nextText();
                            table.setImgaddr(imgaddr);
                        } else if ("upclient".equals(xp.getName())) {
                            String upclient = xp.nextText();
                            table.setUpclient(upclient);
                        } else if ("randompath".equals(xp.getName())) {
                            String randompath = xp.nextText();
                            table.setRandompath(randompath);
                        } else if ("vurl".equals(xp.getName())) {
                            String vurl = xp.nextText();
                            table.setVurl(vurl);
                        } else if ("ratedtotall".equals(xp.getName())) {
                            String ratedtotall = xp.nextText();
                            table.setRatedtotall(ratedtotall);
                        } else if ("xzid".equals(xp.getName())) {
                            String xzid = xp.nextText();
                            table.setXzid(xzid);
                        } else if ("lxjid".equals(xp.getName())) {
                            String lxjid = xp.nextText();
                            table.setLxjid(lxjid);
                        } else if ("jishunumber".equals(xp.getName())) {
                            String jishunumber = xp.nextText();
                            table.setJishunumber(jishunumber);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only Table2 end tags matter here, because the end tags of fields have
                        // already been passed by nextText.
                        if ("Table2".equals(xp.getName())) {
                            mTableList.add(table);
                            // Replacing the record right after adding it keeps later field tags
                            // from overwriting the record already in the list, such as those of a
                            // Table3 between two Table2 elements. Three Table2 elements give three
                            // distinct objects.
                            table = new VRGetTable();
                        }
                        break;
                }
                type = xp.next();

            }
            // Debug output. A failure inside the loop skips this and goes straight to the catch,
            // which returns the list as filled so far.
            for (VRGetTable data :mTableList){
                System.out.println("VRGetListXml--------" + data.toString());
            }
            System.out.println("VRGetListXml--------" + mTableList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTableList;
    }
}
