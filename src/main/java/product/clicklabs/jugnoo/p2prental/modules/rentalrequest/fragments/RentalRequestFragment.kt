/*
 * Shows a two-tab rental-request screen. After injection in onAttach, onActivityCreated takes a
 * RentalRequestViewModel scoped to the host activity and passes that activity's intent to
 * onIntentReceived. onIntentReceived sets up the toolbar and fills a ViewPager with the two
 * injected child fragments. Tab titles come from a string-array resource and are matched to pages
 * by position.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.rental_request_fragment.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.pageadapter.RentalRequestPageAdapters
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment

class RentalRequestFragment : P2PBaseFragment() {

    /**
     * Filled by injection in onAttach, and used to get a view model scoped to the activity rather
     * than to this fragment.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: RentalRequestViewModel
    private lateinit var pageAdapters: RentalRequestPageAdapters

    @Inject
    lateinit var confirmRequestFragment: ConfirmRequestFragment

    @Inject
    lateinit var requestedRentalRequestFragment: RequestedRentalRequestFragment

    companion object {
        fun newInstance() = RentalRequestFragment()
    }

    private fun setupToolbar() {
        actionbar_title.text = resources.getString(R.string.rental_request)
        bt_back.setOnClickListener {
            activity?.onBackPressed()
        }

    }

    /**
     * The order here sets the page order. The requested list is index 0 and the confirmed list is
     * index 1, so the rental_request_pages titles must follow the same order.
     */
    private fun buildFragmentList(): ArrayList<Fragment> {
        return arrayListOf<Fragment>().also {
            it.add(requestedRentalRequestFragment)
            it.add(confirmRequestFragment)
        }
    }

    override fun onIntentReceived(pResponse: Intent) {
        // Only build the pages while the fragment is attached to a live activity
        if (viewModel != null && isAdded && !activity?.isFinishing!!) {
            setupToolbar()
            val customTitles: List<String> =
                resources.getStringArray(R.array.rental_request_pages).toList()
            setupPages(customTitles, buildFragmentList())
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // With no activity, the view model stays uninitialised and no pages are built.
        activity?.let {
            viewModel = ViewModelProvider(it, viewModelFactory).get(
                RentalRequestViewModel::class.java
            )
            onIntentReceived(it.intent)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory and both page fragments are set
        // before any later lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.rental_request_fragment, container, false)
        return view
    }

    private fun setupPages(customTitles: List<String>, fragments: ArrayList<Fragment>) {
        // The pages use childFragmentManager, so the pager's fragments belong to this fragment and
        // follow its lifecycle.
        pageAdapters =
            RentalRequestPageAdapters(
                childFragmentManager,
                customTitles,
                fragments
            )
        rental_request_viewpager.adapter = pageAdapters
        // The tabs are created from the pager's adapter, so each tab shows the title at the same
        // index as its page.
        rentel_request_tabs.setupWithViewPager(rental_request_viewpager)
    }


}
