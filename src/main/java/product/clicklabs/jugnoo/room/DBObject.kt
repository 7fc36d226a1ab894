package product.clicklabs.jugnoo.room

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.room.database.SearchLocationDB

/** The app's one search-location database, opened on first use. */
object DBObject {
    private var searchLocationDB: SearchLocationDB? = null

    fun getSearchLocationDB(): SearchLocationDB {
        return searchLocationDB ?: SearchLocationDB(MyApplication.getInstance()).also { searchLocationDB = it }
    }
}
