/*
 * Keeps three local SQLite tables: video classes, the video list and a video cache. open() builds
 * the DbHelper and a writable database that every save, query and delete method then uses, so
 * open() must be called before any of them and close() after. The save methods turn beans into
 * ContentValues rows one insert at a time. The query methods read all rows of a table, walk the
 * cursor from last row to first, and rebuild beans, filtering in Java where one class type or
 * video id is wanted.
 */
package com.lanvibex.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRGetVideoClassTable;
import com.lanvibex.main.vrbean.VRVideoCacheBean;

import java.util.ArrayList;

public class DatabaseImp implements Database{
	
	/**
	 * File name of the database; the helper creates it on the first getWritableDatabase call.
	 */
	private static final String DATABASE_NAME = "Client_db";
	// 表格名称
	private static final String DATABASE_TABLE_VideoClass = "VideoClassTable";
	private static final String DATABASE_TABLE_VRGetList = "VRGetList";
	private static final String DATABASE_TABLE_VideoCache = "VideoCache";

	/**
	 * Raising this number makes onUpgrade drop and recreate all three tables, discarding stored
	 * rows including the cache.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Autoincrement key shared by all three tables; no query method reads it.
	 */
	public static final String KEY_ROWID = "_num";
	public static final String KEY_VRGetList_vID = "_vID";
	public static final String KEY_VRGetList_shell = "_shell";
	public static final String KEY_VRGetList_address = "_address";
	public static final String KEY_VRGetList_uptime = "_uptime";
	public static final String KEY_VRGetList_classtype = "_classtype";
	public static final String KEY_VRGetList_title = "_title";
	public static final String KEY_VRGetList_body1 = "_body1";
	public static final String KEY_VRGetList_playnum = "_playnum";
	public static final String KEY_VRGetList_imgaddr = "_imgaddr";
	public static final String KEY_VRGetList_upclient = "_upclient";
	public static final String KEY_VRGetList_randompath = "_randompath";
	public static final String KEY_VRGetList_vurl = "_vurl";
	public static final String KEY_VRGetList_ratedtotall = "_ratedtotall";
	public static final String KEY_VRGetList_xzid = "_xzid";
	public static final String KEY_VRGetList_lxjid = "_lxjid";
	public static final String KEY_VRGetList_jishunumber = "_jishunumber";
	
	/**
	 * Same column names as the VRGetList keys for these fields, but they live in a separate table,
	 * so the two sets do not collide.
	 */
	public static final String KEY_VideoCache_vID = "_vID";
	public static final String KEY_VideoCache_title = "_title";
	public static final String KEY_VideoCache_playnum = "_playnum";
	public static final String KEY_VideoCache_body1 = "_body1";
	public static final String KEY_VideoCache_uptime = "_uptime";
	public static final String KEY_VideoCache_imgaddr = "_imgaddr";
	public static final String KEY_VideoCache_vurl = "_vurl";
	
	public static final String KEY_VideoClass_classtype = "_classtype";// 展示名称
	public static final String KEY_VideoClass_classimg1 = "_classimg1";// 图标
	public static final String KEY_VideoClass_havenum = "_havenum";// 景点个数
	
	/**
	 * Set in the constructor and only used by open() to build the helper.
	 */
	private final Context ourContext;
	/**
	 * Both null until open() runs; close() and every data method dereference them directly.
	 */
	private DbHelper ourHelper;
	private SQLiteDatabase ourDatabase;
	
	/**
	 * Creates the schema the first time the file is opened and rebuilds it on a version change.
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only the class type is NOT NULL here; the other two columns may be empty.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_VideoClass + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_VideoClass_classtype + " TEXT NOT NULL, "
					+ KEY_VideoClass_classimg1 + " TEXT, "
					+ KEY_VideoClass_havenum + " TEXT );");
			// vID is the only required column of the list table; every field is stored as TEXT,
			// whatever its meaning.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_VRGetList + " (" + KEY_ROWID+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_VRGetList_vID + " TEXT NOT NULL, "
					+ KEY_VRGetList_shell + " TEXT, "
					+ KEY_VRGetList_address + " TEXT, "
					+ KEY_VRGetList_uptime + " TEXT, "
					+ KEY_VRGetList_classtype + " TEXT, "
					+ KEY_VRGetList_title + " TEXT, "
					+ KEY_VRGetList_body1 + " TEXT, "
					+ KEY_VRGetList_playnum + " TEXT, "
					+ KEY_VRGetList_imgaddr + " TEXT, "
					+ KEY_VRGetList_upclient + " TEXT, "
					+ KEY_VRGetList_randompath + " TEXT, "
					+ KEY_VRGetList_vurl + " TEXT, "
					+ KEY_VRGetList_ratedtotall + " TEXT, "
					+ KEY_VRGetList_xzid + " TEXT, "
					+ KEY_VRGetList_lxjid + " TEXT, "
					+ KEY_VRGetList_jishunumber + " TEXT);");
			// Cache rows need a vID, which getVideoCacheData and deleteCacheVideo match on.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_VideoCache + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_VideoCache_vID + " TEXT NOT NULL, "
					+ KEY_VideoCache_title + " TEXT, "
					+ KEY_VideoCache_playnum + " TEXT, "
					+ KEY_VideoCache_body1 + " TEXT, "
					+ KEY_VideoCache_uptime + " TEXT, "
					+ KEY_VideoCache_imgaddr + " TEXT, "
					+ KEY_VideoCache_vurl + " TEXT );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// DROP TABLE IF EXISTS lets the upgrade succeed even when a table is missing; onCreate
			// then recreates all three empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VideoClass);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VRGetList);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VideoCache);
			onCreate(db);
		}
	}// DbHelper end!
	
	/**
	 * Only stores the context; no database is touched until open().
	 */
	public DatabaseImp(Context c) {
		ourContext = c;
	}


	/**
	 * 关闭数据库
	 */
	public synchronized void close() {
		// Closing the helper closes the database it handed out, so ourDatabase is unusable until
		// open() runs again.
		ourHelper.close();
	}
	
	/**
	 * 添加一条记录   景点分类
	 */
	public void save_VideoClass(ArrayList<VRGetVideoClassTable> list){
		// One insert per element with no surrounding transaction, so a failure partway leaves
		// earlier rows stored; an empty list inserts nothing.
		for (VRGetVideoClassTable vc : list) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_VideoClass_classtype, vc.getClasstype());
			cv.put(KEY_VideoClass_classimg1, vc.getClassimg1());
			cv.put(KEY_VideoClass_havenum, vc.getHavenum());
			// A null class type violates NOT NULL; insert then returns -1 instead of throwing, so
			// that element is dropped and the loop continues.
			ourDatabase.insert(DATABASE_TABLE_VideoClass, null, cv);
		}
	}
	/**
	 * 添加一条记录   景点列表
	 */
	public void save_VRGetList(ArrayList<VRGetTable> list){
		// Appends rows without checking for an existing vID, so saving the same list twice stores
		// every video twice.
		for (VRGetTable vc : list) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_VRGetList_vID, vc.getvID());
			cv.put(KEY_VRGetList_shell, vc.getShell());
			cv.put(KEY_VRGetList_address, vc.getAddress());
			cv.put(KEY_VRGetList_uptime, vc.getUptime());
			cv.put(KEY_VRGetList_classtype, vc.getClasstype());
			cv.put(KEY_VRGetList_title, vc.getTitle());
			cv.put(KEY_VRGetList_body1, vc.getBody1());
			cv.put(KEY_VRGetList_playnum, vc.getPlaynum());
			cv.put(KEY_VRGetList_imgaddr, vc.getImgaddr());
			cv.put(KEY_VRGetList_upclient, vc.getUpclient());
			cv.put(KEY_VRGetList_randompath, vc.getRandompath());
			cv.put(KEY_VRGetList_vurl, vc.getVurl());
			cv.put(KEY_VRGetList_ratedtotall, vc.getRatedtotall());
			cv.put(KEY_VRGetList_xzid, vc.getXzid());
			cv.put(KEY_VRGetList_lxjid, vc.getLxjid());
			cv.put(KEY_VRGetList_jishunumber, vc.getJishunumber());
			// The sixteen getters map one-to-one onto the sixteen columns in the order of the
			// CREATE TABLE statement.
			ourDatabase.insert(DATABASE_TABLE_VRGetList, null, cv);
		}
	}
	
	/**
	 * 添加一条记录   视频缓存
	 */
	public void save_VideoCache(VRVideoCacheBean vc) {

		// Builds exactly one row; since vID is not unique in this table, insert adds another row
		// beside any existing one with the same id.
		ContentValues cv = new ContentValues();
		cv.put(KEY_VideoCache_vID, vc.getvID());
		cv.put(KEY_VideoCache_title, vc.getTitle());
		cv.put(KEY_VideoCache_playnum, vc.getPlaynum());
		cv.put(KEY_VideoCache_body1, vc.getBody1());
		cv.put(KEY_VideoCache_uptime, vc.getUptime());
		cv.put(KEY_VideoCache_imgaddr, vc.getImgaddr());
		cv.put(KEY_VideoCache_vurl, vc.getVurl());
		ourDatabase.insert(DATABASE_TABLE_VideoCache, null, cv);
		
	}
	
	/**
	 * 查询所有的videoList信息
	 */
	public ArrayList<VRGetTable> getVRGetList() {
		ArrayList<VRGetTable> records;
		// The column array fixes which fields the cursor holds; getColumnIndex below looks each
		// one up by name, so the array order does not have to match the constructor order.
		String[] columns = new String[] { KEY_VRGetList_vID, KEY_VRGetList_shell,
				KEY_VRGetList_address, KEY_VRGetList_uptime, KEY_VRGetList_classtype,
				KEY_VRGetList_title, KEY_VRGetList_body1, KEY_VRGetList_playnum,
				KEY_VRGetList_imgaddr, KEY_VRGetList_upclient, KEY_VRGetList_randompath,
				KEY_VRGetList_vurl, KEY_VRGetList_ratedtotall, KEY_VRGetList_xzid,
				KEY_VRGetList_lxjid, KEY_VRGetList_jishunumber
				};
		// No selection or arguments, so every row of the list table is read.
		Cursor cursor = ourDatabase.query(DATABASE_TABLE_VRGetList, columns, null,
				null, null, null, null + " ASC");
		records = new ArrayList<VRGetTable>();

		int iRow = cursor.getColumnIndex(KEY_VRGetList_vID);
		int iRow_1 = cursor.getColumnIndex(KEY_VRGetList_shell);
		int iRow_2 = cursor.getColumnIndex(KEY_VRGetList_address);
		int iRow_3 = cursor.getColumnIndex(KEY_VRGetList_uptime);
		int iRow_4 = cursor.getColumnIndex(KEY_VRGetList_classtype);
		int iRow_5 = cursor.getColumnIndex(KEY_VRGetList_title);
		int iRow_6 = cursor.getColumnIndex(KEY_VRGetList_body1);
		int iRow_7 = cursor.getColumnIndex(KEY_VRGetList_playnum);
		int iRow_8 = cursor.getColumnIndex(KEY_VRGetList_imgaddr);
		int iRow_9 = cursor.getColumnIndex(KEY_VRGetList_upclient);
		int iRow_10 = cursor.getColumnIndex(KEY_VRGetList_randompath);
		int iRow_11 = cursor.getColumnIndex(KEY_VRGetList_vurl);
		int iRow_12 = cursor.getColumnIndex(KEY_VRGetList_ratedtotall);
		int iRow_13 = cursor.getColumnIndex(KEY_VRGetList_xzid);
		int iRow_14 = cursor.getColumnIndex(KEY_VRGetList_lxjid);
		int iRow_15 = cursor.getColumnIndex(KEY_VRGetList_jishunumber);
		// Starts at the last row and steps back until the cursor is before the first, so the
		// returned list is in reverse cursor order. For an empty cursor moveToLast fails, the
		// position is before the first row, and the loop body never runs.
		for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
			String vID = cursor.getString(iRow);
			String shell = cursor.getString(iRow_1);
			String address = cursor.getString(iRow_2);
			String uptime = cursor.getString(iRow_3);
			String classtype = cursor.getString(iRow_4);
			String title = cursor.getString(iRow_5);
			String body1 = cursor.getString(iRow_6);
			String playnum = cursor.getString(iRow_7);
			String imgaddr = cursor.getString(iRow_8);
			String upclient = cursor.getString(iRow_9);
			String randompath = cursor.getString(iRow_10);
			String vurl = cursor.getString(iRow_11);
			String ratedtotall = cursor.getString(iRow_12);
			String xzid = cursor.getString(iRow_13);
			String lxjid = cursor.getString(iRow_14);
			String jishunumber = cursor.getString(iRow_15);

			// A new bean per row; the cursor values are plain strings and may be null for optional
			// columns.
			VRGetTable vrGetTable=new VRGetTable(vID,shell,address,uptime,classtype,title,
					body1,playnum,imgaddr,upclient,randompath,vurl,ratedtotall,xzid,lxjid,jishunumber);
			records.add(vrGetTable);
		}
		cursor.close();
		// Returns an empty list, never null, when the table is empty.
		return records;
	}
	/**
	 * 查询某一classType的所有信息
	 */
	public ArrayList<VRGetTable> getClassTypeData(String classtype) {
		ArrayList<VRGetTable> records;
		String[] columns = new String[] { KEY_VRGetList_vID, KEY_VRGetList_shell,
				KEY_VRGetList_address, KEY_VRGetList_uptime, KEY_VRGetList_classtype,
				KEY_VRGetList_title, KEY_VRGetList_body1, KEY_VRGetList_playnum,
				KEY_VRGetList_imgaddr, KEY_VRGetList_upclient, KEY_VRGetList_randompath,
				KEY_VRGetList_vurl, KEY_VRGetList_ratedtotall, KEY_VRGetList_xzid,
				KEY_VRGetList_lxjid, KEY_VRGetList_jishunumber
				};
		// Reads the whole table, like getVRGetList; the class type filter is applied per row below
		// rather than in SQL.
		Cursor cursor = ourDatabase.query(DATABASE_TABLE_VRGetList, columns, null,
				null, null, null, null + " ASC");
		records = new ArrayList<VRGetTable>();

		int iRow = cursor.getColumnIndex(KEY_VRGetList_vID);
		int iRow_1 = cursor.getColumnIndex(KEY_VRGetList_shell);
		int iRow_2 = cursor.getColumnIndex(KEY_VRGetList_address);
		int iRow_3 = cursor.getColumnIndex(KEY_VRGetList_uptime);
		int iRow_4 = cursor.getColumnIndex(KEY_VRGetList_classtype);
		int iRow_5 = cursor.getColumnIndex(KEY_VRGetList_title);
		int iRow_6 = cursor.getColumnIndex(KEY_VRGetList_body1);
		int iRow_7 = cursor.getColumnIndex(KEY_VRGetList_playnum);
		int iRow_8 = cursor.getColumnIndex(KEY_VRGetList_imgaddr);
		int iRow_9 = cursor.getColumnIndex(KEY_VRGetList_upclient);
		int iRow_10 = cursor.getColumnIndex(KEY_VRGetList_randompath);
		int iRow_11 = cursor.getColumnIndex(KEY_VRGetList_vurl);
		int iRow_12 = cursor.getColumnIndex(KEY_VRGetList_ratedtotall);
		int iRow_13 = cursor.getColumnIndex(KEY_VRGetList_xzid);
		int iRow_14 = cursor.getColumnIndex(KEY_VRGetList_lxjid);
		int iRow_15 = cursor.getColumnIndex(KEY_VRGetList_jishunumber);
		for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
			// Compares the stored class type using equals with the argument, so a null classtype
			// argument matches no row.
			if (cursor.getString(iRow_4).equals(classtype)) {
				String vID = cursor.getString(iRow);
				String shell = cursor.getString(iRow_1);
				String address = cursor.getString(iRow_2);
				String uptime = cursor.getString(iRow_3);
				String vclasstype = cursor.getString(iRow_4);
				String title = cursor.getString(iRow_5);
				String body1 = cursor.getString(iRow_6);
				String playnum = cursor.getString(iRow_7);
				String imgaddr = cursor.getString(iRow_8);
				String upclient = cursor.getString(iRow_9);
				String randompath = cursor.getString(iRow_10);
				String vurl = cursor.getString(iRow_11);
				String ratedtotall = cursor.getString(iRow_12);
				String xzid = cursor.getString(iRow_13);
				String lxjid = cursor.getString(iRow_14);
				String jishunumber = cursor.getString(iRow_15);
				
				VRGetTable vrGetTable=new VRGetTable(vID,shell,address,uptime,vclasstype,title,
						body1,playnum,imgaddr,upclient,randompath,vurl,ratedtotall,xzid,lxjid,jishunumber);
				records.add(vrGetTable);
			}
		}
		cursor.close();
		// Matching rows keep the reverse cursor order; no match gives an empty list.
		return records;
	}

	/**
	 * 查询所有视频分类的信息
	 */
	public ArrayList<VRGetVideoClassTable> getVideoClass() {
		ArrayList<VRGetVideoClassTable> records;
		String[] columns = new String[] { KEY_VideoClass_classtype,
				KEY_VideoClass_classimg1, KEY_VideoClass_havenum };
		// All class rows are read back in reverse cursor order; the autoincrement key is not
		// selected.
		Cursor cursor = ourDatabase.query(DATABASE_TABLE_VideoClass, columns,
				null, null, null, null, null + " ASC");
		records = new ArrayList<VRGetVideoClassTable>();

		int iRow = cursor.getColumnIndex(KEY_VideoClass_classtype);
		int iRow_1 = cursor.getColumnIndex(KEY_VideoClass_classimg1);
		int iRow_2 = cursor.getColumnIndex(KEY_VideoClass_havenum);
		for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor
				.moveToPrevious()) {
			String classtype = cursor.getString(iRow);
			String classimg1 = cursor.getString(iRow_1);
			String havenum = cursor.getString(iRow_2);

			VRGetVideoClassTable vrGetVideoClass=new VRGetVideoClassTable(classtype, classimg1, havenum);
			records.add(vrGetVideoClass);
		}
		cursor.close();
		return records;
	}
	
	/**
	 * 查询所有VideoCache的信息
	 */
	public ArrayList<VRVideoCacheBean> getVideoCache() {
		ArrayList<VRVideoCacheBean> records;
		String[] columns = new String[] { KEY_VideoCache_vID,
				KEY_VideoCache_title, KEY_VideoCache_playnum,
				KEY_VideoCache_body1, KEY_VideoCache_uptime,
				KEY_VideoCache_imgaddr, KEY_VideoCache_vurl
				 };
		Cursor cursor = ourDatabase.query(DATABASE_TABLE_VideoCache, columns,
				null, null, null, null, null + " ASC");
		records = new ArrayList<VRVideoCacheBean>();

		int iRow = cursor.getColumnIndex(KEY_VideoCache_vID);
		int iRow_1 = cursor.getColumnIndex(KEY_VideoCache_title);
		int iRow_2 = cursor.getColumnIndex(KEY_VideoCache_playnum);
		int iRow_3 = cursor.getColumnIndex(KEY_VideoCache_body1);
		int iRow_4 = cursor.getColumnIndex(KEY_VideoCache_uptime);
		// Indexes 5 and 6 here are vurl then imgaddr, matching the constructor's argument order;
		// getVideoCacheData numbers them the other way round but passes them in the same order.
		int iRow_5 = cursor.getColumnIndex(KEY_VideoCache_vurl);
		int iRow_6 = cursor.getColumnIndex(KEY_VideoCache_imgaddr);
		for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
			String vID = cursor.getString(iRow);
			String title = cursor.getString(iRow_1);
			String playnum = cursor.getString(iRow_2);
			String body1 = cursor.getString(iRow_3);
			String uptime = cursor.getString(iRow_4);
			String vurl = cursor.getString(iRow_5);
			String imgaddr = cursor.getString(iRow_6);

			VRVideoCacheBean vrVideoCacheBean=new VRVideoCacheBean(vID, title, playnum, body1, 
					uptime, vurl, imgaddr);
			records.add(vrVideoCacheBean);
		}
		cursor.close();
		return records;
	}

	/**
	 * 查询某一个VideoCache的信息
	 */
	public VRVideoCacheBean getVideoCacheData(String vId) {
		// Stays null when no cached row has the given id, and the caller gets null back.
		VRVideoCacheBean records = null;
		String[] columns = new String[] { KEY_VideoCache_vID,
				KEY_VideoCache_title, KEY_VideoCache_playnum,
				KEY_VideoCache_body1, KEY_VideoCache_uptime,
				KEY_VideoCache_imgaddr, KEY_VideoCache_vurl
				 };
		// Fetches the whole cache table and searches it in Java instead of selecting by vID.
		Cursor cursor = ourDatabase.query(DATABASE_TABLE_VideoCache, columns,
				null, null, null, null, null + " ASC");

		int iRow = cursor.getColumnIndex(KEY_VideoCache_vID);
		int iRow_1 = cursor.getColumnIndex(KEY_VideoCache_title);
		int iRow_2 = cursor.getColumnIndex(KEY_VideoCache_playnum);
		int iRow_3 = cursor.getColumnIndex(KEY_VideoCache_body1);
		int iRow_4 = cursor.getColumnIndex(KEY_VideoCache_uptime);
		int iRow_5 = cursor.getColumnIndex(KEY_VideoCache_imgaddr);
		int iRow_6 = cursor.getColumnIndex(KEY_VideoCache_vurl);
		for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
			// The loop does not stop at a match, so with duplicate ids each later step overwrites
			// records and the row nearest the cursor's first position wins.
			if (cursor.getString(iRow).equals(vId)) {
				// Reassigns the parameter with the stored value, which equals it after the check.
				vId = cursor.getString(iRow);
				String title = cursor.getString(iRow_1);
				String playnum = cursor.getString(iRow_2);
				String body1 = cursor.getString(iRow_3);
				String uptime = cursor.getString(iRow_4);
				String imgaddr = cursor.getString(iRow_5);
				String vurl = cursor.getString(iRow_6);

				records = new VRVideoCacheBean(vId, title, playnum, body1, 
						uptime, vurl, imgaddr);
			}
		}
		cursor.close();
		return records;
	}

	/**
	 * 删除某一个视频数据
	 */
	public void deleteCacheVideo(String vId) throws SQLException {
		// String.valueOf on a null vId yields the text "null", so the delete then removes only
		// rows whose vID is literally that text. The id is bound as an argument, so quote
		// characters in it are matched literally.
		ourDatabase.delete(DATABASE_TABLE_VideoCache, KEY_VideoCache_vID + "=?",
				new String[] { String.valueOf(vId) });
	}
	
	/**
	 * 删除所有缓存视频数据
	 */
	public void deleteCacheVideo() throws SQLException {
		// Empties the cache table but keeps the table and its schema; the autoincrement counter is
		// not reset.
		ourDatabase.execSQL("delete from " + DATABASE_TABLE_VideoCache);
	}
	
	/**
	 * 删除所有数据  除VideoCache
	 */
	public void clearRecord() throws SQLException {
		// Clears the class and list tables while leaving the cache table, so cached videos survive
		// it.
		ourDatabase.execSQL("delete from " + DATABASE_TABLE_VideoClass); // 清空表格所有数据
		ourDatabase.execSQL("delete from " + DATABASE_TABLE_VRGetList);
	}

	/**
	 * 打开数据库
	 */
	public synchronized DatabaseImp open() throws SQLException {
		// Each call builds a new helper and replaces the fields; getWritableDatabase runs onCreate
		// or onUpgrade as needed and may throw when the file cannot be opened.
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		// Returns this so a call can be chained, as in new DatabaseImp(c).open().
		return this;
	}

}
