/*
 * Wraps a single SQLite database, named by R.string.db_name, that keeps the current ride's path as
 * source and destination points in table_previous_path. getInstance creates the wrapper on first
 * use and again when the open database has been closed; the constructor opens it through DbHelper
 * and then runs createTables. insertRidePaths uses each path's id as the rowid, so getRidePaths
 * returns segments in id order and getMaxRidePathId tells a caller the last id already stored.
 * clearPreviousPaths empties the table.
 */
package product.clicklabs.jugnoo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.RidePath;

/**
 * This class handles all the database related functions
 */
public class Database {
	private SQLiteDatabase database;
	private static Database instance;
	private DbHelper dbHelper;
	private static String dbName;

	private Database(Context context) {
		// dbName must be set before DbHelper is built, because the helper's constructor reads it
		// through getDbName.
		dbName = context.getString(R.string.db_name);
		dbHelper = new DbHelper(context);
		database = dbHelper.getWritableDatabase();
		// Tables are created on every open, not only in onCreate or onUpgrade, so the path table
		// exists whatever state the file was in; IF EXISTS and IF NOT EXISTS make repeats
		// harmless.
		createTables(database);
	}

	private static void createTables(SQLiteDatabase database) {
		database.execSQL(" DROP TABLE IF EXISTS table_email_suggestions;");

		database.execSQL(" CREATE TABLE IF NOT EXISTS table_previous_path (slat REAL NOT NULL,slng REAL NOT NULL,dlat REAL NOT NULL,dlng REAL NOT NULL);");



	}


	/**
	 * Reuses the instance while its database is open; a closed one is dropped and rebuilt with the
	 * given context.
	 */
	public static Database getInstance(Context context) {
		if (instance == null)
			instance = new Database(context);
		else if (!instance.database.isOpen()) {
			instance = null;
			instance = new Database(context);
		}

		return instance;
	}

	static String getDbName() {
		return dbName;
	}

	/**
	 * Database helper class
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			// Schema version 2; onUpgrade just reruns table creation, which keeps existing path
			// rows because of IF NOT EXISTS.
			super(context, getDbName(), null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			onCreateTables(database);
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			onCreate(database);
		}
	}

	static void onCreateTables(SQLiteDatabase database) {
		createTables(database);
	}
	/** The ride's path so far, in the order the server numbered its points (rowid = the path id). */
	public ArrayList<RidePath> getRidePaths() {
		ArrayList<RidePath> paths = new ArrayList<>();
		// Sorted by rowid, and try-with-resources closes the cursor even if building a RidePath
		// throws.
		try (Cursor cursor = database.query("table_previous_path", new String[]{"rowid", "slat", "slng", "dlat", "dlng"}, null, null, null, null, "rowid")) {
			while (cursor.moveToNext()) {
				paths.add(new RidePath(cursor.getLong(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getDouble(4)));
			}
		}
		return paths;
	}

	/** The last path id stored, 0 with none. */
	public long getMaxRidePathId() {
		try (Cursor cursor = database.query("table_previous_path", new String[]{"MAX(rowid)"}, null, null, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		}
	}

	/**
	 * Each insert replaces any row with the same id, so sending overlapping segments again updates
	 * them instead of adding duplicates.
	 */
	public void insertRidePaths(ArrayList<RidePath> ridePaths) {
		for (RidePath ridePath : ridePaths) {
			ContentValues values = new ContentValues();
			values.put("rowid", ridePath.id);
			values.put("slat", ridePath.sourceLatitude);
			values.put("slng", ridePath.sourceLongitude);
			values.put("dlat", ridePath.destinationLatitude);
			values.put("dlng", ridePath.destinationLongitude);
			database.insertWithOnConflict("table_previous_path", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Deletes every row, so getMaxRidePathId goes back to 0.
	 */
	public void clearPreviousPaths() {
		database.delete("table_previous_path", null, null);
	}
}
