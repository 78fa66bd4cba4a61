/*
 * Reads a UTF-8 XML stream with a pull parser and turns each Table2 and Table3 element inside a
 * NewDataSet into a VRGetTable record, copying the text of known child elements into it by name.
 * One outer loop walks the events. At the start of a record it hands control to an inner loop that
 * consumes events up to that record's closing tag, and the outer loop then moves past that tag.
 * The two record lists and the record counter are instance state shared by both loops and kept
 * between calls. Both lists are printed at the end, but only the Table2 list is returned.
 */
package com.lanvibex.main.vrpullxml;

import android.util.Xml;

import com.lanvibex.main.vrbean.VRGetTable;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * XMLPULL
 *
 */
public class VRGetVideoFromVidXml {
    /**
     * Replaced by a new list at each NewDataSet start tag, so records read before a second
     * NewDataSet in the same stream are dropped.
     */
    private ArrayList<VRGetTable> mTable2List;
    /**
     * Filled from Table3 elements in step with the Table2 list and printed after parsing, but
     * never returned, so callers cannot reach these records.
     */
    private ArrayList<VRGetTable> mTable3List;

    /**
     * Counts Table2 and Table3 start tags together and is never reset, so it keeps growing across
     * calls on one instance; two calls on documents with three and two records print 3, then 5.
     */
    private int tableCount;

    public VRGetVideoFromVidXml() {
        super();
    }

    /**
     * Parses the stream and returns its Table2 records in document order. If the stream has no
     * NewDataSet start tag, a fresh instance has no list, so the first add or the final print
     * throws and null is returned. An instance that was used before instead appends to the list
     * left by its earlier call.
     */
    public ArrayList XmlPull(InputStream is) {
        InputStream mInputStream = is;
        XmlPullParser xp = Xml.newPullParser();
        try {
            xp.setInput(mInputStream, "UTF-8");
            // The parser starts on START_DOCUMENT, which no case handles, so the next() at the
            // bottom of the loop is what moves it onto the first element.
            int type = xp.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("NewDataSet".equals(xp.getName())) {
                            mTable2List = new ArrayList<>();
                            mTable3List = new ArrayList<>();
                        } else if ("Table2".equals(xp.getName())) {
                            tableCount++;
                            System.out.println("Table2");
                            // Steps off the Table2 start tag so the inner loop begins on its first
                            // child event. Whitespace between elements arrives as TEXT events,
                            // which match neither case and are simply stepped over.
                            int type2 = xp.next();
                            // A new record for each Table2, so values never carry over from the
                            // previous record.
                            VRGetTable table2 = new VRGetTable();
                            boolean jump = true;
                            // read the child elements until the closing Table2 tag
                            while (jump) {
                                // Debug output for every inner event. getName returns null for
                                // TEXT events, so those lines print null.
                                System.out.println("type=" + type2);
                                System.out.println(xp.getName());
                                switch (type2) {
                                    case XmlPullParser.START_TAG:
                                        // nextText returns the element's text and leaves the
                                        // parser on that element's end tag, so the next() at the
                                        // bottom of the loop moves to the following sibling. An
                                        // empty element gives an empty string. A field that holds
                                        // child elements makes nextText throw, which ends the
                                        // whole parse through the catch.
                                        if ("vID".equals(xp.getName())) {
                                            String vID = xp.nextText();
                                            table2.setvID(vID);
                                        } else if ("shell".equals(xp.getName())) {
                                            String shell = xp.nextText();
                                            table2.setShell(shell);
                                        } else if ("address".equals(xp.getName())) {
                                            String address = xp.nextText();
                                            table2.setAddress(address);
                                        } else if ("uptime".equals(xp.getName())) {
                                            String uptime = xp.nextText();
                                            table2.setUptime(uptime);
                                        } else if ("classtype".equals(xp.getName())) {
                                            String classtype = xp.nextText();
                                            table2.setClasstype(classtype);
                                        } else if ("title".equals(xp.getName())) {
                                            String title = xp.nextText();
                                            table2.setTitle(title);
                                        } else if ("body1".equals(xp.getName())) {
                                            String body1 = xp.nextText();
                                            table2.setBody1(body1);
                                        } else if ("playnum".equals(xp.getName())) {
                                            String playnum = xp.nextText();
                                            table2.setPlaynum(playnum);
                                        } else if ("imgaddr".equals(xp.getName())) {
                                            String imgaddr = xp.nextText();
                                            table2.setImgaddr(imgaddr);
                                        } else if ("upclient".equals(xp.getName())) {
                                            String upclient = xp.nextText();
                                            table2.setUpclient(upclient);
                                        } else if ("randompath".equals(xp.getName())) {
                                            String randompath = xp.nextText();
                                            table2.setRandompath(randompath);
                                        } else if ("vurl".equals(xp.getName())) {
                                            String vurl = xp.nextText();
                                            table2.setVurl(vurl);
                                        } else if ("ratedtotall".equals(xp.getName())) {
                                            String ratedtotall = xp.nextText();
                                            table2.setRatedtotall(ratedtotall);
                                        } else if ("xzid".equals(xp.getName())) {
                                            String xzid = xp.nextText();
                                            table2.setXzid(xzid);
                                        } else if ("lxjid".equals(xp.getName())) {
                                            String lxjid = xp.nextText();
                                            table2.setLxjid(lxjid);
                                        } else if ("jishunumber".equals(xp.getName())) {
                                            String jishunumber = xp.nextText();
                                            table2.setJishunumber(jishunumber);
                                        }
                                        // Also reached for child names not listed above. Such a
                                        // tag is ignored, but the loop still walks into its
                                        // content, so a listed field name nested under it is still
                                        // copied into this record.
                                        break;
                                    case XmlPullParser.END_TAG:
                                        // Field end tags are already consumed by nextText, so the
                                        // end tags that reach here belong to unlisted children or
                                        // to this record. For <Table2><vID>7</vID></Table2>, the
                                        // loop sees the vID start tag and stores "7", leaving the
                                        // parser on </vID>. It then steps to </Table2>, adds the
                                        // record and stops.
                                        if ("Table2".equals(xp.getName())) {
                                            // A record joins the list only when its closing tag is
                                            // read, so a record cut off by a parse error is left
                                            // out.
                                            mTable2List.add(table2);
                                            jump = false;
                                        }
                                        break;
                                }
                                // the closing tag is left to the outer loop, so a record right after it is read
                                if (jump) {
                                    type2 = xp.next();
                                }
                                System.out.println(jump);
                            }
                        } else if ("Table3".equals(xp.getName())) {
                            // Works the same way as the Table2 branch but fills the Table3 list.
                            // The field matching is duplicated, so a new field has to be added
                            // here and in the Table2 branch above.
                            tableCount++;
                            System.out.println("Table3");
                            int type3 = xp.next();
                            VRGetTable table3 = new VRGetTable();
                            boolean jump = true;
                            // read the child elements until the closing Table3 tag
                            while (jump) {
                                System.out.println("type=" + type3);
                                System.out.println(xp.getName());
                                switch (type3) {
                                    case XmlPullParser.START_TAG:
                                        if ("vID".equals(xp.getName())) {
                                            String vID = xp.nextText();
                                            table3.setvID(vID);
                                        } else if ("shell".equals(xp.getName())) {
                                            String shell = xp.nextText();
                                            table3.setShell(shell);
                                        } else if ("address".equals(xp.getName())) {
                                            String address = xp.nextText();
                                            table3.setAddress(address);
                                        } else if ("uptime".equals(xp.getName())) {
                                            String uptime = xp.nextText();
                                            table3.setUptime(uptime);
                                        } else if ("classtype".equals(xp.getName())) {
                                            String classtype = xp.nextText();
                                            table3.setClasstype(classtype);
                                        } else if ("title".equals(xp.getName())) {
                                            String title = xp.nextText();
                                            table3.setTitle(title);
                                        } else if ("body1".equals(xp.getName())) {
                                            String body1 = xp.nextText();
                                            table3.setBody1(body1);
                                        } else if ("playnum".equals(xp.getName())) {
                                            String playnum = xp.nextText();
                                            table3.setPlaynum(playnum);
                                        } else if ("imgaddr".equals(xp.getName())) {
                                            String imgaddr = xp.nextText();
                                            table3.setImgaddr(imgaddr);
                                        } else if ("upclient".equals(xp.getName())) {
                                            String upclient = xp.nextText();
                                            table3.setUpclient(upclient);
                                        } else if ("randompath".equals(xp.getName())) {
                                            String randompath = xp.nextText();
                                            table3.setRandompath(randompath);
                                        } else if ("vurl".equals(xp.getName())) {
                                            String vurl = xp.nextText();
                                            table3.setVurl(vurl);
                                        } else if ("ratedtotall".equals(xp.getName())) {
                                            String ratedtotall = xp.nextText();
                                            table3.setRatedtotall(ratedtotall);
                                        } else if ("xzid".equals(xp.getName())) {
                                            String xzid = xp.nextText();
                                            table3.setXzid(xzid);
                                        } else if ("lxjid".equals(xp.getName())) {
                                            String lxjid = xp.nextText();
                                            table3.setLxjid(lxjid);
                                        } else if ("jishunumber".equals(xp.getName())) {
                                            String jishunumber = xp.nextText();
                                            table3.setJishunumber(jishunumber);
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if ("Table3".equals(xp.getName())) {
                                            // Table3 records end up only in this list, which the
                                            // method prints but does not return.
                                            mTable3List.add(table3);
                                            jump = false;
                                        }
                                        break;
                                }
                                // the closing tag is left to the outer loop, so a record right after it is read
                                if (jump) {
                                    type3 = xp.next();
                                }
                                System.out.println(jump);
                            }

                        }
                        break;

                    // Reached only for end tags outside records, such as the closing NewDataSet,
                    // because the inner loops handle the record ones; nothing needs doing.
                    case XmlPullParser.END_TAG:
                        break;
                }
                type = xp.next();

            }
            // Debug output through each record's toString. Walking a still-null list throws here,
            // and the catch below absorbs it.
            for (VRGetTable table : mTable2List) {
                System.out.println("Table2---------" + table.toString());
            }
            for (VRGetTable table : mTable3List) {
                System.out.println("Table3---------" + table.toString());
            }
            System.out.println("i---------" + tableCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the field itself. The same list object stays with the instance and is appended
        // to by a later call, unless that stream has its own NewDataSet.
        return mTable2List;
    }
}
