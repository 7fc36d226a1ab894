package product.clicklabs.jugnoo.carrental

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ActivityCarRentalBinding
import product.clicklabs.jugnoo.datastructure.PushFlags
import product.clicklabs.jugnoo.history.HistoryActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity
import product.clicklabs.jugnoo.wallet.PaymentActivity
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath

/**
 * The car rental module's host; its bottom bar highlights the screen in screenNumber (8 is home). Each tab opens the rental
 * screen under its name (profile, purchase vehicle and the unnamed second tab have none); with no flag the host opens find
 * a car, and a P2P push (HomeActivity.handleP2pPush: flag, and the push's data as message) opens its booking's screen.
 */
class CarRentalActivity : BaseAppCompatActivity() {

    val screenNumber = ObservableInt(8)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityCarRentalBinding>(this, R.layout.activity_car_rental)
        binding.setActivity(this)
        tab(binding.viewExistingVehicles, 1, Intent(this, MyVehiclesActivity::class.java))
        tab(binding.viewAddVehicle, 3, Intent(this, AddVehiclesFormListActivity::class.java))
        tab(binding.viewWallet, 4, Intent(this, PaymentActivity::class.java).putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal()))
        tab(binding.viewTravelHistory, 5, Intent(this, HistoryActivity::class.java))
        tab(binding.viewUpcomingTrip, 7, Intent(this, RentalRequestActivity::class.java))
        tab(binding.viewHome, 8, Intent(this, FindACarActivity::class.java))
        binding.btnFab.setOnClickListener { binding.viewHome.performClick() }
        if (savedInstanceState == null) {
            open(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        open(intent)
    }

    private fun tab(view: View, screen: Int, target: Intent) = view.setOnClickListener {
        screenNumber.set(screen)
        startActivity(target)
    }

    /** An owner's approval request opens the rental requests; the other pushes, the booking's detail; no push, find a car. */
    private fun open(intent: Intent) {
        when (intent.getIntExtra("flag", -1)) {
            -1 -> findViewById<View>(R.id.viewHome).performClick()
            PushFlags.P2P_REQUEST_FOR_APPROVAL.getOrdinal() -> findViewById<View>(R.id.viewUpcomingTrip).performClick()
            else -> startActivity(Intent(this, FindACarBookDetailActivity::class.java).putExtra("message", intent.getStringExtra("message")))
        }
    }
}
