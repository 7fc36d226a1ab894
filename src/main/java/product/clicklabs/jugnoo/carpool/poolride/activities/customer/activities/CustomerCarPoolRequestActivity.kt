package product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities

import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.datastructure.SearchResult

/** A customer's pool ride request; the place search hands it pickup and drop. */
class CustomerCarPoolRequestActivity : AppCompatActivity() {
    var pickup: SearchResult? = null
    var drop: SearchResult? = null

    fun setPickupAndDrop(pickupResult: SearchResult?, dropResult: SearchResult?) {
        pickup = pickupResult
        drop = dropResult
    }
}
