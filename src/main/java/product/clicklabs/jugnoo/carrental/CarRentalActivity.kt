package product.clicklabs.jugnoo.carrental

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ActivityCarRentalBinding

/** The car rental module's host; its bottom bar highlights the screen in screenNumber (8 is home). */
class CarRentalActivity : BaseAppCompatActivity() {

    val screenNumber = ObservableInt(8)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityCarRentalBinding>(this, R.layout.activity_car_rental)
        binding.setActivity(this)
    }
}
