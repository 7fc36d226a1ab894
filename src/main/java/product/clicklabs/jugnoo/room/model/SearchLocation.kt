package product.clicklabs.jugnoo.room.model

/** A place the user searched for and used as pickup (type 0) or drop (type 1). */
data class SearchLocation(
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val address: String,
    val placeId: String,
    val time: Long,
    val type: Int
)
