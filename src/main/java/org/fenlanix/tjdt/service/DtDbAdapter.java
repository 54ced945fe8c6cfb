/*
 * Keeps the stations downloaded from the service in one local SQLite table and reads them back for
 * queries. An adapter must be opened before any insert, delete or query, since each one uses the
 * database that open obtains, and closing goes through the helper that open created. Every column
 * except the auto-increment _id is stored as text.
 */
package org.fenlanix.tjdt.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地站点表：保存从服务端下载的站点，供查询界面使用。
 */
public class DtDbAdapter {

	private static final String DATABASE_NAME = "tjdt.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_STATIONS = "stations";
	/**
	 * Every query returns these columns in this order, so a Cursor's column indexes follow the
	 * array and reordering it shifts them.
	 */
	private static final String[] COLUMNS = { "_id", "iid", "route", "stationname", "stationnum",
			"active", "position", "piny", "createtime" };

	/**
	 * Its column names must match COLUMNS and the keys that createStation puts; it runs only when
	 * the database file does not exist yet.
	 */
	private static final String DATABASE_CREATE = "create table stations (_id integer primary key autoincrement, "
			+ "iid text, route text, stationname text, stationnum text, active text, position text, "
			+ "piny text, createtime text);";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// A null cursor factory makes SQLite use its default Cursor.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// version 1 is the only one
		}
	}

	public DtDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Returns this so that construction and opening can be chained; it throws SQLException when
	 * the database cannot be opened for writing.
	 */
	public DtDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long createStation(String iid, String route, String stationname, String stationnum,
			String active, String position, String piny, String createtime) {
		ContentValues values = new ContentValues();
		values.put("iid", iid);
		values.put("route", route);
		values.put("stationname", stationname);
		values.put("stationnum", stationnum);
		values.put("active", active);
		values.put("position", position);
		values.put("piny", piny);
		values.put("createtime", createtime);
		// SQLiteDatabase.insert gives the new row id, or -1 when the row could not be inserted.
		return mDb.insert(TABLE_STATIONS, null, values);
	}

	public boolean deleteAllStations() {
		// True only when at least one row went; an already empty table gives false.
		return mDb.delete(TABLE_STATIONS, null, null) > 0;
	}

	public Cursor fetchAllStations() {
		return mDb.query(TABLE_STATIONS, COLUMNS, null, null, null, null, null);
	}

	public Cursor fetchStationByStationnum(String stationnum) {
		// The ? placeholder binds stationnum as an argument instead of putting it into the SQL
		// text; no match gives an empty cursor, not null.
		return mDb.query(TABLE_STATIONS, COLUMNS, "stationnum=?", new String[] { stationnum }, null, null, null);
	}
}
