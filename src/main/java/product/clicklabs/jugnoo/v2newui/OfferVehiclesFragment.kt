/*
 * Lets the user pick a car or bike from their active vehicles and enter a fare and seat count for
 * an offered ride. onCreate reads the newInstance arguments into default values and vehicle lists.
 * The rgToggle listener switches between showCarOptions and showBikeOptions, which refill the
 * form, swap the spinner adapter and set selectedVehicleType, while checkVehicleRadio picks the
 * starting button. The confirm button checks the input, the fare range and the seat limits. It
 * then passes the offer to the host through InteractionListener, saves fare and seats in Prefs and
 * goes back.
 */
package product.clicklabs.jugnoo.v2newui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.amulyakhare.textdrawable.TextDrawable
import com.mimevo.utils.applyTextStyle
import kotlinx.android.synthetic.main.fragment_offer_vehicle.*
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.carpoolv2.adapters.ActiveVehiclesAdapter
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.MapUtils
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class OfferVehiclesFragment : BaseFragment() {

    /**
     * Set only when the host context implements InteractionListener; the confirm button calls it,
     * so the host must implement the interface or that click fails on an uninitialized property.
     */
    private lateinit var listener: InteractionListener
    /**
     * 3 while the car list is shown and 2 while the bike list is shown; passed as vehicleType to
     * onOfferSubmitted.
     */
    private var selectedVehicleType: Int = 0
    private var defaultSeats: Int? = 0
    private var defaultFare: Int? = 0
    /**
     * Vehicle type given to newInstance, using the same 3 for car and 2 for bike; any other value
     * lets checkVehicleRadio choose by which lists are non-empty.
     */
    private var initialVehicleType: Int = -1
    /**
     * Spinner index of the chosen vehicle, -1 until the spinner reports a selection; isInputValid
     * refuses submission while it is -1, and on confirm it indexes activeCars or activeBikes
     * depending on the checked button.
     */
    private var selectedPosition: Int = -1
    private var activeCars: ArrayList<ActiveVehicles.ActiveVehicle> = java.util.ArrayList()
    private var activeBikes: ArrayList<ActiveVehicles.ActiveVehicle> = java.util.ArrayList()

    companion object {
        // Stores the vehicle lists as Serializable and the numbers as ints under the same keys
        // that onCreate reads back.
        fun newInstance(fare: Int, seats: Int, vehicleType: Int, activeCars: ArrayList<ActiveVehicles.ActiveVehicle>, activeBikes: ArrayList<ActiveVehicles.ActiveVehicle>): OfferVehiclesFragment {
            val args = Bundle()
            args.putSerializable("active_cars", activeCars)
            args.putSerializable("active_bikes", activeBikes)
            args.putInt("seats", seats)
            args.putInt("vehicleType", vehicleType)
            args.putInt("fare", fare)
            val fragment = OfferVehiclesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // An absent list key gives null and leaves the empty list in place; an absent int key
            // reads as 0, so defaultSeats and defaultFare are never null after this block.
            val bikes = args.getSerializable("active_bikes") as ArrayList<ActiveVehicles.ActiveVehicle>?
            val cars = args.getSerializable("active_cars") as ArrayList<ActiveVehicles.ActiveVehicle>?
            defaultSeats = args.getInt("seats")
            defaultFare = args.getInt("fare")
            initialVehicleType = args.getInt("vehicleType")
            bikes?.let { activeBikes = bikes }
            cars?.let { activeCars = cars }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_offer_vehicle, container, false)

    }

    interface InteractionListener {
        /**
         * These methods would be defined by the activity
         */
        fun onOfferSubmitted(fare: Double, seats: Int, modelName: String?, vehicleType: Int, vehicleId: Int?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFonts()
        updateCurrencyIcon()
        setupButtons()
        etFare.setText(Prefs.with(context).getString("vehicle_offering_fare", ""))
        etNoOfSeatsOffered.setText(Prefs.with(context).getString("vehicle_offering_seats", ""))

        // Each change of the checked radio button reloads the form fields and the spinner for that
        // kind of vehicle.
        rgToggle.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbCar -> showCarOptions()
                R.id.rbBike -> showBikeOptions()
                else -> {

                }
            }
        }

        spVehicles.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                selectedPosition = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        etNoOfSeatsOffered.setText("")
        etFare.setText("")
        Log.debug("vehicleTypeFromEdit", initialVehicleType.toString())
        Log.debug("vehicleType", selectedVehicleType.toString())

        // The spinner starts with the car list; checkVehicleRadio then checks the button for
        // initialVehicleType, and a change of checked button reaches the listener above.
        showCarOptions()
        checkVehicleRadio()

    }

    /**
     * Does nothing when the currency is INR. For any other currency it draws the currency symbol
     * as text in ivCurrency. A symbol of two or more characters gets font size 30 and a single
     * character gets 50, inside a rect of width 60.
     */
    fun updateCurrencyIcon() {
        val currencyStr = Utils.getCurrencySymbol(Data.autoData.currency)

        val fontSize: Int
        if (currencyStr.length > 1) {
            fontSize = 30
        } else
            fontSize = 50

        if (Data.autoData.currency != "INR") {
            val textDrawable = TextDrawable.builder().beginConfig()
                    .useFont(Fonts.getRegularTypeface(activity))
                    .bold()
                    .textColor(resources.getColor(R.color.theme_color))

                    .width(60)
                    .fontSize(fontSize)
                    .endConfig()
                    .buildRect(currencyStr, resources.getColor(R.color.transparent))

            ivCurrency.setImageDrawable(textDrawable)

        }

    }

    /**
     * Re-checks the radio button on return, for example after the AddVehiclesFormListActivity
     * opened by showCarOptions closes.
     */
    override fun onResume() {
        super.onResume()
        checkVehicleRadio()
    }

    /**
     * A zero defaultSeats means no prefill, so the fields are left as they are. Otherwise, an
     * offer that started as a bike (2) clears both fields, while a car or any other starting type
     * fills them with the defaults. For example, seats 3 and fare 50 give "3" and "50".
     */
    private fun showCarOptions() {
        if (initialVehicleType == 2) {
            if (defaultSeats == null || defaultSeats != 0) {
                etNoOfSeatsOffered.setText("")
                etFare.setText("")
            }
        } else if (initialVehicleType == 3) {
            if (defaultSeats == null || defaultSeats != 0) {
                etNoOfSeatsOffered.setText(defaultSeats.toString())
                etFare.setText(defaultFare.toString())
            }
        } else {
            if (defaultSeats == null || defaultSeats != 0) {
                etNoOfSeatsOffered.setText(defaultSeats.toString())
                etFare.setText(defaultFare.toString())
            }
        }
        rbCar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_carpool_car_white, 0, 0, 0)
        rbBike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_scooter_black, 0, 0, 0)
        selectedVehicleType = 3
        spVehicles.adapter = ActiveVehiclesAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, activeCars, selectedPosition)
        // With no cars, the icons switch to the bike look and a toast explains the problem.
        // AddVehiclesFormListActivity then opens with is_for_car true so that a car can be added.
        if (activeCars.size < 1) {
            rbCar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_black, 0, 0, 0)
            rbBike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_scooter_white, 0, 0, 0)
            Utils.showToast(requireActivity(), resources.getString(R.string.no_car_added_description) + " " + resources.getString(R.string.please_add_to_offer_ride))
            val intent = Intent(requireActivity(), AddVehiclesFormListActivity::class.java)
            intent.putExtra("is_for_car", true)
            startActivity(intent)
        }
    }

    /**
     * The defaults are filled only when the offer started as a bike and defaultSeats is nonzero;
     * any other starting type clears both fields.
     */
    private fun showBikeOptions() {
        Log.debug("vehicleType", initialVehicleType.toString())

        if (initialVehicleType == 2) {
            if (defaultSeats == null || defaultSeats != 0) {
                etNoOfSeatsOffered.setText(defaultSeats.toString())
                etFare.setText(defaultFare.toString())
            }
        } else {
            etNoOfSeatsOffered.setText("")
            etFare.setText("")
        }
        rbCar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_black, 0, 0, 0)
        rbBike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_scooter_white, 0, 0, 0)
        selectedVehicleType = 2
        spVehicles.adapter = ActiveVehiclesAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, activeBikes, selectedPosition)
        // With no bikes, the icons go back to the car look and checkVehicleRadio runs. For
        // example, with initialVehicleType -1, one car and no bikes, it checks rbCar, whose
        // listener then calls showCarOptions.
        if (activeBikes.size < 1) {
            rbCar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_carpool_car_white, 0, 0, 0)
            rbBike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_scooter_black, 0, 0, 0)
            Utils.showToast(requireActivity(), resources.getString(R.string.noBikeAdded) + " " + resources.getString(R.string.please_add_to_offer_ride))
            checkVehicleRadio()
        }
    }

    /**
     * An explicit starting type wins. Otherwise a car is preferred, then a bike. With both lists
     * empty, rbCar is checked, which leads showCarOptions to open the add-vehicle screen.
     */
    private fun checkVehicleRadio() {
        if (initialVehicleType == 3) {
            rbCar.isChecked = true
        } else if (initialVehicleType == 2) {
            rbBike.isChecked = true
        } else {
            if (activeCars.size > 0) {
                rbCar.isChecked = true
            } else if (activeBikes.size > 0) {
                rbBike.isChecked = true
            } else
                rbCar.isChecked = true
        }
    }

    private fun setupButtons() {
        btnCancel.applyTextStyle()

        btnCancel.setOnClickListener { view: View? ->
            requireActivity().onBackPressed()

        }

        // The checks run in this order: required fields, a positive fare, the distance-based fare
        // range unless the override_p2p_offer_pool_fare_limits pref is true, then the seat limit
        // of the chosen vehicle. Any failure shows a toast and stops the submission.
        btnConfirm.setOnClickListener { view: View? ->
            if (isInputValid()) {
                if (etFare.text.toString().toDouble() <= 0) {
                    Utils.showToast(requireContext(), getString(R.string.fare_not_zero_msg))
                    return@setOnClickListener
                }
                val overrideFareRestriction = Prefs.with(context).getBoolean("override_p2p_offer_pool_fare_limits", false)
                if (!isFareInRange() && !overrideFareRestriction) {
                    val tripDistanceKm = getTripDistanceKm()
                    // These are the same bounds that isFareInRange tests, formatted for the toast.
                    val minFare = Utils.getDecimalFormat().format(tripDistanceKm * Data.userData.minOfferFarePerKm.toDouble())
                    val maxFare = Utils.getDecimalFormat().format(tripDistanceKm * Data.userData.maxOfferFarePerKm.toDouble())
                    Utils.showToast(requireContext(), getString(R.string.fare_out_of_range, "$minFare", "$maxFare"))
                    return@setOnClickListener
                }

                // The checked button decides whether selectedPosition indexes activeCars or
                // activeBikes.
                if (rbCar.isChecked) {

                    // "9+" sets no limit, so any seat count passes, 0 as under a numeric limit.
                    // Otherwise seatBelts must parse as an Int, and the seats offered may not exceed it.
                    val vehicleSeatBelts = activeCars[selectedPosition].seatBelts!!
                    if (vehicleSeatBelts == "9+" && etNoOfSeatsOffered.text.toString().toInt() > 0) {
                        //do nothing
                    } else if (vehicleSeatBelts != "9+" && etNoOfSeatsOffered.text.toString().toInt() > vehicleSeatBelts.toInt()) {
                        Utils.showToast(requireActivity(), getString(R.string.vehicle_seat_belts, vehicleSeatBelts))

                        return@setOnClickListener

                    }
                    listener.onOfferSubmitted(etFare.text.toString().toDouble(),
                            etNoOfSeatsOffered.text.toString().toInt(),
                            activeCars?.get(selectedPosition)?.modelName,
                            selectedVehicleType,
                            activeCars?.get(selectedPosition)?.vehicleId)
                    // Saved after the host callback, under the same keys that onViewCreated reads.
                    Prefs.with(context).save("vehicle_offering_fare", etFare.text.toString())
                    Prefs.with(context).save("vehicle_offering_seats", etNoOfSeatsOffered.text.toString())
                } else {
                    // A bike offer allows at most one seat.
                    if (etNoOfSeatsOffered.text.toString().toInt() > 1) {
                        Utils.showToast(requireActivity(), getString(R.string.vehicle_seat_belts, "1"))

                        return@setOnClickListener

                    }
                    listener.onOfferSubmitted(etFare.text.toString().toDouble(),
                            etNoOfSeatsOffered.text.toString().toInt(),
                            activeBikes?.get(selectedPosition)?.modelName,
                            selectedVehicleType,
                            activeBikes?.get(selectedPosition)?.vehicleId)
                    Prefs.with(context).save("vehicle_offering_fare", etFare.text.toString())
                    Prefs.with(context).save("vehicle_offering_seats", etNoOfSeatsOffered.text.toString())
                }

                // Hides the keyboard, then leaves the screen the same way Cancel does.
                Utils.hideSoftKeyboard(requireActivity())
                requireActivity().onBackPressed()
            } else {
                Utils.showToast(requireActivity(), resources.getString(R.string.fillRequiredFields))
            }
        }
    }

    /**
     * Returns true only when both fields hold text and the spinner has reported a selection; it
     * does not check that the text is numeric.
     */
    private fun isInputValid(): Boolean {
        if (etFare.text == null || etFare.text.length == 0) {
            return false
        } else if (etNoOfSeatsOffered.text == null || etNoOfSeatsOffered.text.length == 0) {
            return false
        }
        if (selectedPosition == -1) {
            return false
        }
        return true
    }

    /**
     * The range includes both ends. For example, 15 km at 2 and 5 per km accepts fares from 30 to
     * 75, including 30 and 75 themselves.
     */
    private fun isFareInRange(): Boolean {
        val tripDistanceKm = getTripDistanceKm()
        val offeredFare = etFare.text.toString().toDouble()
        val minFare = tripDistanceKm * Data.userData.minOfferFarePerKm.toDouble()
        val maxFare = tripDistanceKm * Data.userData.maxOfferFarePerKm.toDouble()

        return offeredFare in minFare..maxFare
    }

    /**
     * Multiplies the MapUtils.distance result between pickup and destination by 1.5 and divides by
     * 1000, so a result of 10000 gives 15.0. On any exception it returns Double.MIN_VALUE, the
     * smallest positive double, so the fare range shrinks to nearly zero.
     */
    private fun getTripDistanceKm(): Double {
        return try {
            (1.5 * MapUtils.distance(Data.autoData.pickupLatLng, Data.autoData.destinationLatLng)) / 1000

        } catch (e: Exception) {
            e.printStackTrace()
            Double.MIN_VALUE
        }
    }

    private fun applyFonts() {
        tvFare.typeface = Fonts.getRegularTypeface(requireContext())
        tvSelectVehicle.typeface = Fonts.getRegularTypeface(requireContext())
        tvRegNo.typeface = Fonts.getRegularTypeface(requireContext())
        tvSeatsOffering.typeface = Fonts.getRegularTypeface(requireContext())

        tvBodyType.typeface = Fonts.getRegularTypeface(requireContext())
        tvFeatures.typeface = Fonts.getRegularTypeface(requireContext())
        tvModelBrand.typeface = Fonts.getRegularTypeface(requireContext())
        tvfuelPerKm.typeface = Fonts.getRegularTypeface(requireContext())

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
