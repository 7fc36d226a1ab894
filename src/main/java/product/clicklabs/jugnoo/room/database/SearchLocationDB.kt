/*
 * A SQLiteOpenHelper on search_location.db at version 1. onCreate makes the single table the first
 * time the database is opened, insertSearchLocation writes a row with replace-on-conflict, and
 * getAllSearchLocations reads every row back into SearchLocation objects. Both data methods block
 * the thread they run on.
 */
package product.clicklabs.jugnoo.room.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import product.clicklabs.jugnoo.room.model.SearchLocation

/** The searched places, one row per address and type, the latest use kept. */
class SearchLocationDB(context: Context) : SQLiteOpenHelper(context, "search_location.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The key is (address, type), so one address saved as both pickup and drop keeps two rows.
        db.execSQL("CREATE TABLE search_location (address TEXT NOT NULL, type INTEGER NOT NULL, name TEXT, place_id TEXT, " +
                "latitude REAL, longitude REAL, time INTEGER, PRIMARY KEY (address, type))")
    }

    /**
     * Empty, so if the version number is raised, an existing database keeps its table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insertSearchLocation(location: SearchLocation) {
        val values = ContentValues().apply {
            put("address", location.address)
            put("type", location.type)
            put("name", location.name)
            put("place_id", location.placeId)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            put("time", location.time)
        }
        // CONFLICT_REPLACE deletes the row that has the same address and type and writes this one.
        // A repeated search therefore updates name, coordinates and time, and the row moves to the
        // top of the time-ordered list.
        writableDatabase.insertWithOnConflict("search_location", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Latest first. */
    fun getAllSearchLocations(): List<SearchLocation> {
        val list = ArrayList<SearchLocation>()
        readableDatabase.query("search_location", null, null, null, null, null, "time DESC").use { c ->
            while (c.moveToNext()) {
                // name and place_id may be NULL in the table and are turned into empty strings,
                // while the schema keeps address from being NULL.
                list.add(SearchLocation(c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude")),
                    c.getString(c.getColumnIndexOrThrow("name")) ?: "", c.getString(c.getColumnIndexOrThrow("address")),
                    c.getString(c.getColumnIndexOrThrow("place_id")) ?: "", c.getLong(c.getColumnIndexOrThrow("time")),
                    c.getInt(c.getColumnIndexOrThrow("type"))))
            }
        }
        return list
    }

    fun closeDatabase() = close()
}
