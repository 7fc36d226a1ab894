/*
 * Hosts the gift-ride form in one container and passes on the outcome of gifting a ride. onCreate
 * snapshots the ride's request extra params and reads optional screen identifiers from the
 * launching intent. The form later calls openMultiStopsOrFinish, which either opens
 * MultiStopsActivity with those identifiers or ends this screen with a flag. Replies with result
 * code 10025 are passed up the same way, and back restores the snapshot.
 */
package product.clicklabs.jugnoo.giftride.activity

import android.content.Intent
import android.os.Bundle
import com.razorpay.R
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MultiStopsActivity
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode
import product.clicklabs.jugnoo.giftride.fragments.GiftRideAddFragment
import product.clicklabs.jugnoo.giftride.fragments.GiftRideListFragment

class GiftRidesListActivity : BaseAppCompatActivity() {

    /**
     * Set only when the launching intent carries an extra under this class's simple name; whether
     * it is initialized decides which branch openMultiStopsOrFinish takes.
     */
    private lateinit var screenIdentifiers: MultiStopsActivity.ScreenIdentifiers

    private val listFragment = GiftRideListFragment.newInstance()
    private val addFragment = GiftRideAddFragment.newInstance()

    /**
     * The ride's extra params as they stood when this screen opened; back puts them back, so a
     * friend given here and then left is not who the ride is for.
     */
    private var extrasBefore = HashMap<String, String>()


    fun showAddFragment() {
        // Replace, not add, so the container holds only the form; the same addFragment instance is
        // reused on every call.
        supportFragmentManager.beginTransaction().replace(R.id.container, addFragment).commit()
    }

    fun openMultiStopsOrFinish() {
        // Without identifiers there is no search screen to open, so the flow ends here and the
        // caller gets this activity's own launching intent back, flagged under this class's name.
        if(::screenIdentifiers.isInitialized) {
            val intent = Intent(this, MultiStopsActivity::class.java)
            intent.putExtra("passenger_screen_mode", PassengerScreenMode.P_SEARCH)
            intent.putExtra(
                "multiple_destinations_enabled",
                this@GiftRidesListActivity.intent.getBooleanExtra(
                    "multiple_destinations_enabled",
                    false
                )
            )
            intent.putExtra(
                MultiStopsActivity::class.java.simpleName,
                this@GiftRidesListActivity.screenIdentifiers
            )
            // The reply is handled in onActivityResult, which checks the result code against
            // 10025, not this request code.
            startActivityForResult(intent, 10025)
        } else {
            intent.putExtra(GiftRidesListActivity::class.java.simpleName, true)
            setResult(10025, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code, such as a plain back from MultiStopsActivity, leaves this screen
        // open with the form still usable.
        if (resultCode == 10025) {
            if(data != null
                && data.hasExtra(MultiStopsActivity::class.java.simpleName)
                && data.getBooleanExtra(MultiStopsActivity::class.java.simpleName, false)
            ) {
                // The flag goes onto this screen's own launching intent, and that intent is
                // returned, so the caller gets its original extras plus a marker of which screen
                // finished.
                this@GiftRidesListActivity.intent.putExtra(MultiStopsActivity::class.java.simpleName, true)
                setResult(10025, this@GiftRidesListActivity.intent)
                finish()

            } else if(data != null
                && data.hasExtra(GiftRidesListActivity::class.java.simpleName)
                && data.getBooleanExtra(GiftRidesListActivity::class.java.simpleName, false)
            ) {
                intent.putExtra(GiftRidesListActivity::class.java.simpleName, true)
                setResult(10025, intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Clearing first also removes keys the form added that were absent at open, such as
        // customer_phone_no and customer_name.
        Data.autoData.getRequestExtraParams().run { clear(); putAll(extrasBefore) }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(product.clicklabs.jugnoo.R.layout.gift_ride_list_activity)
        // A new map built from the current one, so the form's later writes into the shared map do
        // not change this snapshot.
        extrasBefore = HashMap(Data.autoData.getRequestExtraParams())


        if(intent.hasExtra(GiftRidesListActivity::class.java.simpleName)) {
            screenIdentifiers = intent.getSerializableExtra(GiftRidesListActivity::class.java.simpleName) as MultiStopsActivity.ScreenIdentifiers
        }

        // On recreation the fragment manager restores the form itself; replacing it again would
        // swap in a fresh instance and lose the restored input.
        if(savedInstanceState == null) {
            showAddFragment()
        }


    }
}
