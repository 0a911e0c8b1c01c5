/*
 * Stores the app's local data in one SQLite database through a single shared helper: shortlisted
 * names with their short forms, a theme row with an id, name and on/off switch, and name entries
 * grouped by a table id. Callers get the helper from getDbInstance. Each write method opens the
 * writable database, runs one insert, update or delete, closes it, and returns 0 if an exception
 * was caught. Read methods run a SELECT over a whole table or a filtered one, map rows into
 * AbbFinder or CommonName objects and close the cursor, giving empty results when nothing matches
 * or reading fails.
 */
package com.vt.abbfinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.vt.abbfinder.model.AbbFinder;
import com.vt.abbfinder.model.CommonName;

import java.util.ArrayList;

public class DataBaseManager extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "db_namegrabber";

	private Context mCxt;

	// Table Names
	private static final String TABLE_NAMES = "names_table";
	private static final String TABLE_THEME = "theme_table";
	private static final String TABLE_PETS = "pets_table";
	private static final String TABLE_COMMON = "common_table";

	// names Table - column names
	private static final String COL_SORT_NAME = "sort_name";
	private static final String COL_NAME = "name";

	// theme Table - column names
	private static final String COL_THEMENAME = "theme_name";
	private static final String COL_THEMESWITCH = "theme_switch";
	private static final String COL_THEMEID = "theme_id";

	// pets Table - column names
	private static final String COL_PETNAME = "model";
	private static final String COL_SHEETSNUM = "sheets_num";

	// common Table - column names
	private static final String COL_TABELNAME = "tbl_name";
	private static final String COL_TABLEID = "table_id";

	// Table Create Statements
	private String CREATE_TABLE_NAMES = "CREATE TABLE " + TABLE_NAMES + " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_SORT_NAME + " TEXT, " + COL_NAME + " TEXT " + ")";

	/**
	 * theme_switch holds 1 for on and 0 for off, as written by saveThemeInDB and updateThemeInDB.
	 */
	private String CREATE_TABLE_THEME = "CREATE TABLE " + TABLE_THEME + " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_THEMESWITCH + " INTEGER, " + COL_THEMENAME + " TEXT, " + COL_THEMEID + " INTEGER " + ")";

	/**
	 * table_id groups entries; getNameDataByFilter reads the name of the first row with a given
	 * value.
	 */
	private String CREATE_TABLE_COMMON = "CREATE TABLE " + TABLE_COMMON + " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_TABLEID + " INTEGER, " + COL_TABELNAME + " TEXT , " + COL_NAME + " TEXT " + ")";

	private static DataBaseManager mInstance = null;

	/**
	 * Lazily builds one instance on the first call and returns that same instance afterwards;
	 * holding the application context keeps the helper from being tied to an activity.
	 */
	public static DataBaseManager getDbInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DataBaseManager(context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * As a compile-time constant, its value is already in place for the create statements, even
	 * though they appear earlier in the class.
	 */
	public static final String _ID = "_id";

	private DataBaseManager(Context cxt) {
		super(cxt, DATABASE_NAME, null, DATABASE_VERSION);

		this.mCxt = cxt;
	}

	/**
	 * Runs only when the database file does not yet exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_NAMES);
		db.execSQL(CREATE_TABLE_COMMON);
		db.execSQL(CREATE_TABLE_THEME);
	}

	/**
	 * Runs when DATABASE_VERSION rises above the stored version; dropping and recreating all three
	 * tables discards every stored row.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMON);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_THEME);
		// create new tables
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Write-ahead logging is turned off on API 16 and later, where this call exists, so the
		// database uses the rollback journal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			db.disableWriteAheadLogging();
		}

		super.onOpen(db);
	}

	/*
	 * Saving a shortlisted name
	 */
	public long saveShortListName(String name, String sortName) {
		SQLiteDatabase db = null;
		try {
			// get writable database as we want to write data
			db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COL_NAME, name);
			values.put(COL_SORT_NAME, sortName);

			// insert row
			return db.insert(TABLE_NAMES, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		// SQLiteDatabase.insert returns the new row id, or -1 on its own failure; 0 comes back
		// only when an exception was caught.
		return 0;
	}

	public long saveThemeInDB(AbbFinder abbFinder) {
		SQLiteDatabase db = null;
		try {
			// get writable database as we want to write data
			db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COL_THEMEID, abbFinder.getItemId());
			values.put(COL_THEMENAME, abbFinder.getItemName());
			// The active flag is stored as 1 or 0 because SQLite has no boolean type.
			if(abbFinder.isItemIsActive())
				values.put(COL_THEMESWITCH, 1);
			 else
				values.put(COL_THEMESWITCH, 0);

			// insert row
			return db.insert(TABLE_THEME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	public int updateThemeInDB(AbbFinder abbFinder, int oldId) {
		// Matches rows whose theme_id equals the item's current id and writes oldId into theme_id,
		// along with the name and switch. The result is the number of rows changed, which is 0
		// when none match. For example, item id 3 with oldId 5 turns a row with theme_id 3 into
		// one with theme_id 5.
		String strFilter = COL_THEMEID+" = "+abbFinder.getItemId();
		SQLiteDatabase db = null;
		try {
			// get writable database as we want to write data
			db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COL_THEMEID, oldId);
			values.put(COL_THEMENAME, abbFinder.getItemName());
			if(abbFinder.isItemIsActive())
				values.put(COL_THEMESWITCH, 1);
			else
				values.put(COL_THEMESWITCH, 0);

			// update row
			return db.update(TABLE_THEME, values, strFilter, null);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	/**
	 * Reads only the first row of the theme table; with no rows, the returned AbbFinder keeps its
	 * defaults, and it is marked active only when the switch is 1.
	 */
	public AbbFinder getThemeId() {
		SQLiteDatabase db = getWritableDatabase();
		AbbFinder abbFinder = new AbbFinder();
		String selectQuery = "SELECT  * FROM " + TABLE_THEME;

		Cursor c = db.rawQuery(selectQuery, null);
		try {
			if (c.moveToFirst()) {
				abbFinder.setItemId(c.getInt(c.getColumnIndex(COL_THEMEID)));
				abbFinder.setItemName(c.getString(c.getColumnIndex(COL_THEMENAME)));
				if (c.getInt(c.getColumnIndex(COL_THEMESWITCH))==1)
					abbFinder.setItemIsActive(true);
			}
		} catch (Exception e) {
		}finally {
			if (c != null) {
				c.close();
			}
		}

		return abbFinder;
	}

	/**
	 * Adds one name under a table name and table id; repeated calls with the same values store
	 * separate rows, since the table has no unique constraint.
	 */
	public long insertAbbFinderNamesFromExcel(String name, String tableName, int tableId) {
		SQLiteDatabase db = null;

		try {
			// get writable database as we want to write data
			db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COL_NAME, name);
			values.put(COL_TABELNAME, tableName);
			values.put(COL_TABLEID, tableId);

			// insert row
			return db.insert(TABLE_COMMON, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	public ArrayList<AbbFinder> getShortListedName() {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<AbbFinder> namesShortListedLocally = new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + TABLE_NAMES;

		Cursor c = db.rawQuery(selectQuery, null);
		try {
			// moveToFirst returns false on an empty table, so the list comes back empty; an
			// exception mid-loop keeps the rows read so far.
			if (c.moveToFirst()) {
				do {
					AbbFinder abbFinder = new AbbFinder();

					// The autoincrement _id becomes the item id, which deleteShortlistedName takes
					// to remove that one row.
					abbFinder.setItemId(c.getInt(c.getColumnIndex(_ID)));
					abbFinder.setItemName(c.getString(c.getColumnIndex(COL_NAME)));
					abbFinder.setItemSortName(c.getString(c.getColumnIndex(COL_SORT_NAME)));
					namesShortListedLocally.add(abbFinder);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		}finally {
			if (c != null) {
				c.close();
			}
		}

		return namesShortListedLocally;
	}

	public ArrayList<CommonName> getNameDataList() {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<CommonName> nameDataList = new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + TABLE_COMMON;

		Cursor c = db.rawQuery(selectQuery, null);
		try {
			if (c.moveToFirst()) {
				do {
					CommonName commonName = new CommonName();

					commonName.setTabelName(c.getString(c.getColumnIndex(COL_TABELNAME)));
					commonName.setNameListData(c.getString(c.getColumnIndex(COL_NAME)));
					Log.e("commonName", "commonName: "+c.getInt(c.getColumnIndex(COL_TABLEID))+" "+commonName.getTabelName()+" "+commonName.getNameListData());
					nameDataList.add(commonName);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		}finally {
			if (c != null) {
				c.close();
			}
		}

		return nameDataList;
	}

	public String getNameDataByFilter(int tableId) {
		SQLiteDatabase db = getWritableDatabase();
		String name = "";
		// The int is joined into the SQL text directly, so it can only form a number.
		String selectQuery = "SELECT  * FROM " + TABLE_COMMON +" WHERE "+COL_TABLEID+" = "+tableId;

		if(db==null)
			return null;

		Cursor c = db.rawQuery(selectQuery, null);
		try {
			if (c.moveToFirst()) {
				// Only the first matching row is used; with no match, the empty string set above
				// is returned.
				name=c.getString(c.getColumnIndex(COL_NAME));
			}
		} catch (Exception e) {
		}finally {
			if (c != null) {
				c.close();
			}
		}
		Log.e("getNameDataByFilter", "getNameDataByFilter: " + name+" "+ tableId);

		return name;
	}

	public long deleteShortlistedName(int id) {
		// Deletes by _id, so an id from getShortListedName removes exactly that row; the return is
		// the count of deleted rows, 0 if none match or an exception was caught.
		String strFilter = "_id = "+id;
		SQLiteDatabase db = null;
		try {
			// get writable database as we want to write data
			db = getWritableDatabase();

			// delete row
			return db.delete(TABLE_NAMES, strFilter, null);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

}
