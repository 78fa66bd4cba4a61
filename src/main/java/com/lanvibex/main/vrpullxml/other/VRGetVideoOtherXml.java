/*
 * Reads a UTF-8 XML stream with a pull parser and returns one VRGetTable record per Table3 element
 * inside a NewDataSet, copying known child elements into it by name. The outer loop only looks for
 * the NewDataSet and Table3 start tags. On a Table3 it hands control to an inner loop that
 * consumes that record's events up to its closing tag. The result list is an instance field
 * recreated at each NewDataSet start tag, so it survives between calls.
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
public class VRGetVideoOtherXml {
    /**
     * Null on a fresh instance until NewDataSet is seen. Without one, the first add or the final
     * print throws and the catch returns null, while an instance used before appends to its
     * previous list. A second NewDataSet in one stream drops the records gathered before it.
     */
    private ArrayList<VRGetTable> mTableList;

    private int tableCount;

    public VRGetVideoOtherXml() {
        super();
    }

    /**
     * Parser and I/O exceptions are caught and printed, and the list as filled so far is returned,
     * so a failure mid-stream gives a partial result instead of an exception.
     */
    public ArrayList XmlPull(InputStream is) {
        InputStream mInputStream = is;
        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(mInputStream, "UTF-8");
            int type = xp.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("NewDataSet".equals(xp.getName())) {
                            mTableList = new ArrayList<>();
                        } else if ("Table3".equals(xp.getName())) {
                            // A fresh record for each Table3, created before stepping into its
                            // content, so values never carry over from the previous record.
                            VRGetTable table = new VRGetTable();
                            // Steps off the Table3 start tag so the inner loop starts on its first
                            // child event. Whitespace arrives as TEXT events, which match no case.
                            int type1 = xp.next();
                            boolean jump = true;
                            // read the child elements until the closing Table3 tag
                            while (jump) {
                                switch (type1) {
                                    case XmlPullParser.START_TAG:
                                        if ("vID".equals(xp.getName())) {
                                            // nextText reads the field text and leaves the parser
                                            // on the field's end tag, which the next() at the loop
                                            // bottom steps over. An empty element gives an empty
                                            // string, and a field that holds child elements makes
                                            // nextText throw.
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
                                        // Also reached for child names not listed above. Their
                                        // content is still walked, so a listed field nested under
                                        // them lands in this record.
                                        break;
                                    case XmlPullParser.END_TAG:
                                        // Only the record's own closing tag ends the loop. For
                                        // <Table3><title>A</title></Table3>, the loop sees the
                                        // title start tag and stores "A". It then steps to
                                        // </Table3>, adds the record and stops.
                                        if ("Table3".equals(xp.getName())) {
                                            // A record joins the list only when its closing tag is
                                            // read, so one cut off by an exception is left out.
                                            mTableList.add(table);
                                            jump = false;
                                        }
                                        break;
                                }
                                type1 = xp.next();
                            }

                        }
                        break;
                }
                type = xp.next();

            }
            // Debug print of each record and the count. A still-null list makes this throw, and
            // the catch absorbs it.
            for (VRGetTable data :mTableList){
                System.out.println("VRGetListXml--------" + data.toString());
            }
            System.out.println("VRGetListXml--------" + mTableList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the field itself. The same list object stays with the instance and is appended
        // to by a later call, unless that stream has its own NewDataSet.
        return mTableList;
    }
}
