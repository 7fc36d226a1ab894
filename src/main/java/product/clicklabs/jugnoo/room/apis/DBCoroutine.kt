package product.clicklabs.jugnoo.room.apis

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import product.clicklabs.jugnoo.room.database.SearchLocationDB
import product.clicklabs.jugnoo.room.model.SearchLocation

/** Reads and writes the search-location database off the main thread. */
object DBCoroutine {
    var searchLocationDB: SearchLocationDB? = null

    fun insertSearchLocation(db: SearchLocationDB?, location: SearchLocation) {
        db ?: return
        CoroutineScope(Dispatchers.IO).launch { db.insertSearchLocation(location) }
    }

    /** The saved locations, given to the callback on the main thread. */
    fun getAllSearchLocations(db: SearchLocationDB, callback: (List<SearchLocation>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = db.getAllSearchLocations()
            withContext(Dispatchers.Main) { callback(list) }
        }
    }
}
