/*
 * Shows a bottom sheet listing subscription plans that arrive as a JSON array string in the
 * fragment arguments, and opens the payment screen for the plan the user taps. onViewCreated reads
 * the arguments, parses the plans and passes them to setupPlans, which builds the list adapter. A
 * tapped plan launches CommonPaymentActivity through resultLauncher, and only an OK result writes
 * two Prefs flags and closes the sheet. isOptional decides whether the close icon shows and
 * whether dragging can hide the sheet.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.DialogCustomerSubscriptionPlansBinding
import product.clicklabs.jugnoo.home.adapters.AvailablePlanAdapter
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity
import product.clicklabs.jugnoo.home.models.PlanInfo
import product.clicklabs.jugnoo.utils.Prefs

class CustomerSubscriptionPlanDialog : BottomSheetDialogFragment(R.layout.dialog_customer_subscription_plans) {
    private var callback: Callback? = null
    private var selectedPlan: PlanInfo?=null
    lateinit var binding: DialogCustomerSubscriptionPlansBinding

    /**
     * Starts false, but onViewCreated reads it with a default of true, so a bundle lacking the key
     * makes the sheet optional; only a missing bundle keeps false.
     */
    private var isOptional = false
    private var isRenew=false
    private val plans = ArrayList<PlanInfo>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            this.callback = context
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The sheet stays cancelable by back press and outside tap whatever isOptional says;
            // isOptional only governs the close icon and drag-to-hide.
            isCancelable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialogCustomerSubscriptionPlansBinding.bind(view)
        // Without arguments the fields keep their initial values and plans stays empty.
        arguments?.let {
            isOptional = it.getBoolean("isOptional", true)
            isRenew = it.getBoolean("isRenew", false)
            val plansJson = it.getString("subscriptionPlan")
            // The JSON must be an array of PlanInfo objects; a two-element array yields two list
            // entries in the same order.
            plans.addAll(Gson().fromJson(plansJson, Array<PlanInfo>::class.java).toList())
        }

        // The sheet's height is only known once the dialog is shown, so sizing waits for the show
        // event.
        dialog!!.setOnShowListener { setupBottomSheet(it) }
        binding.closeImage.visibility =if (isOptional) View.VISIBLE else View.GONE
        binding.closeImage.setOnClickListener { onCancelClick(it) }

        val activity = requireActivity()
        setupPlans(activity, plans)

    }


    private fun setupBottomSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        val parentLayout = bottomSheetInternal!!.parent as CoordinatorLayout

        val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
        // Peeking at the full measured height makes the sheet open fully expanded instead of at a
        // partial height.
        behaviour.setPeekHeight(bottomSheetInternal.height)
        // When not optional, dragging down cannot hide the sheet, matching the hidden close icon.
        if (isOptional)
        behaviour.setHideable(true)
        else
            behaviour.setHideable(false)

        parentLayout.parent.requestLayout()
    }

    private fun onCancelClick(view: View) {
        dialog?.dismiss()
    }

    /**
     * Any result other than RESULT_OK leaves the sheet open so another plan can be chosen.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Prefs.with(requireContext()).save("show_customer_subscription", 1)
            Prefs.with(requireContext()).save("show_customer_subscription_side_menu", 0)
            dialog?.dismiss()
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED; registering later throws.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(result)
    }

    private fun setupPlans(activity: Activity, plans: ArrayList<PlanInfo>?) {
        try {
            // With no plans only the list is hidden; the title and rootLayout are left as the
            // layout defines them.
            if (plans == null || plans.size == 0) {
                binding.plansRecyclerView.visibility = View.GONE
                return
            }
            binding.titleText.text =
                getString(R.string.choose_plan_title,getString(R.string.app_name))
            binding.rootLayout.visibility = View.VISIBLE

            val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerViewPlans)

            // Handle plan selection
            val onPlanSelected: (PlanInfo) -> Unit = { selectedPlan ->
                this.selectedPlan = selectedPlan
                val intent = Intent(requireActivity(), CommonPaymentActivity::class.java)
                intent.putExtra("subscription_id", selectedPlan.getSubscriptionId())
                requireActivity().overridePendingTransition(R.anim.right_in,R.anim.right_out)
                resultLauncher.launch(intent)
            }
            val layoutManager = LinearLayoutManager(activity)
            binding.plansRecyclerView.layoutManager = layoutManager
            binding.plansRecyclerView.isNestedScrollingEnabled = true
            // Each tap in the adapter reaches onPlanSelected above, which stores the plan, puts
            // its id in the Intent as subscription_id and launches CommonPaymentActivity via
            // resultLauncher; the outcome returns to onActivityResult.
            binding.plansRecyclerView.adapter = AvailablePlanAdapter(activity, recyclerView, object : AvailablePlanAdapter.PlanSelectListener {
                override fun onPlanSelected(planInfo: PlanInfo) {
                    onPlanSelected(planInfo)
                }
            }, plans)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

    }

    interface Callback

    companion object {
        /**
         * Values travel in the arguments Bundle so they survive fragment recreation;
         * subscriptionPlan must be the JSON array that onViewCreated parses.
         */
        fun newInstance(isOptional: Boolean,isRenew:Boolean, subscriptionPlan: String): CustomerSubscriptionPlanDialog {
            val dialog = CustomerSubscriptionPlanDialog()
            val bundle = Bundle()
            bundle.putBoolean("isOptional", isOptional)
            bundle.putBoolean("isRenew", isRenew)
            bundle.putString("subscriptionPlan", subscriptionPlan)
            dialog.arguments = bundle
            return dialog
        }
    }
}
