/*
 * Shows the confirmed-booking layout in a fragment. The fragment is injected through Dagger when
 * it attaches. Once its view exists, it obtains a FindACarBookingDetailViewModel from the injected
 * factory.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment

class YourBookingFragment : P2PBaseFragment() {

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    private var viewModel: FindACarBookingDetailViewModel? = null

    companion object {
    }

    override fun onAttach(context: Context) {
        // Injection runs before onPrepare and super.onAttach, so mViewModelFactory is set before
        // anything later in the lifecycle reads it.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_booking_confirmed_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this as the owner scopes the view model to this fragment rather than to its
        // activity. The factory is available because injection happened in onAttach.
        viewModel = ViewModelProvider(this, mViewModelFactory).get(FindACarBookingDetailViewModel::class.java)
        setupViewModel()
    }

    private fun setupViewModel() {

    }

    override fun onIntentReceived(pResponse: Intent) {

    }


}
