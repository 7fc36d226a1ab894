/*
 * Lets the user pick a future date and time in a bottom sheet whose picker runs from now plus
 * minTimeDiffMinutes to maxLimitDays days ahead in 5-minute steps. newInstance stores the optional
 * starting date and both limits in arguments; onCreateView reads them and works out the first
 * selection, and onViewCreated configures the picker and buttons. Picker changes overwrite
 * selectedDate, Continue rechecks it against the minimum before reporting it, and Clear reports
 * null, both through the host's Callback.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePickerExt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils
import java.util.Calendar
import java.util.Date

class DateTimeSelectionDialog : BottomSheetDialogFragment(){

	private val tag = DateTimeSelectionDialog::class.java.simpleName
	private var dialogView: View? = null
	private var callback: Callback? = null
	private var selectedDate: Date? = null
	/**
	 * True only when the caller supplied a date; it keeps that time unrounded and shows the Clear
	 * button.
	 */
	private var hasInitialDate: Boolean = false
	private var maxLimitDays = 2
	private var minTimeDiffMinutes = 30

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

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		dialogView = inflater.inflate(R.layout.dialog_date_time_selection, container, false)
		dialog?.setOnShowListener { adjustBottomSheet(it) }
		arguments?.let { bundle ->
			maxLimitDays = bundle.getInt("max_limit_days", maxLimitDays)
			minTimeDiffMinutes = bundle.getInt("min_current_time_diff", minTimeDiffMinutes)

			hasInitialDate = bundle.containsKey("date")
			// Without a stored date the start is now plus the minimum lead, e.g. 30 minutes ahead.
			val date = Date(bundle.getLong("date", System.currentTimeMillis()+(minTimeDiffMinutes*60000)))
			val calendar = Calendar.getInstance()
			calendar.time = date
			if (!hasInitialDate) {
				// Rounds the default up to the next multiple of 5 minutes to match the picker
				// steps: minute 42 gives diff 3 and becomes 45, while minute 40 gives diff 5 and
				// also becomes 45, so it always moves forward.
				val diffMin = 5 - (calendar.get(Calendar.MINUTE)%5)
				calendar.add(Calendar.MINUTE, diffMin)
			}

			selectedDate = calendar.time
		}

		return dialogView
	}

	private fun adjustBottomSheet(dialogInterface: DialogInterface) {
		val dialog = dialogInterface as BottomSheetDialog
		val bottomSheetInternal = dialog.findViewById(com.razorpay.R.id.design_bottom_sheet) as FrameLayout?
		val parentLayout = bottomSheetInternal!!.parent as CoordinatorLayout

		val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
		// Peek height equals the full sheet height, so the sheet opens fully expanded; this runs
		// on show because the height is unknown before.
		behaviour.setPeekHeight(bottomSheetInternal.height)

		parentLayout.parent.requestLayout()
	}

	override fun onStart() {
		super.onStart()

		if (dialog != null) {
			isCancelable = true
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		dialogView?.apply {
			findViewById<TextView>(R.id.tvSelectTime).typeface = Fonts.getRegularTypeface(requireContext())
			findViewById<Button>(R.id.buttonContinue).typeface = Fonts.getRegularTypeface(requireContext())
			findViewById<Button>(R.id.buttonClear).typeface = Fonts.getRegularTypeface(requireContext())

			findViewById<ImageView>(R.id.ivCross).setOnClickListener {
				onCloseClick(it)
			}

			val calendarMax = Calendar.getInstance()
			// Upper bound is the same time of day maxLimitDays days from now, e.g. 2 gives now
			// plus two days.
			calendarMax.add(Calendar.DATE, maxLimitDays)
			findViewById<SingleDateAndTimePickerExt>(R.id.singleDateTimePicker).apply {
				setDayCount(maxLimitDays)
				setTypeface(Fonts.getRegularTypeface(requireContext()))
				setDefaultDate(selectedDate)
				setMaxDate(Date(calendarMax.timeInMillis))
				// The lower bound is fixed when the view is created, so onContinueClick checks it
				// again at tap time.
				setMinDate(Date(System.currentTimeMillis()+(minTimeDiffMinutes*60000)))
				setStepSizeMinutes(5)
				addOnDateChangedListener(object : SingleDateAndTimePicker.OnDateChangedListener {
					override fun onDateChanged(displayed: String, date: Date?) {
						selectedDate = date
						Log.debug(this@DateTimeSelectionDialog.tag, "onDateChanged dateSelected=$selectedDate")
					}
				})
			}
			findViewById<Button>(R.id.buttonContinue).setOnClickListener {
				onContinueClick(it)
			}
			findViewById<Button>(R.id.buttonClear).setOnClickListener {
				onClearClick(it)
			}
			findViewById<Button>(R.id.buttonClear).setVisibility(if (hasInitialDate) View.VISIBLE else View.GONE)
		}
	}

	private fun onCloseClick(v: View) {
		dismiss()
	}

	private fun onContinueClick(v: View) {
		// Recomputed on each tap: a selection that was valid when the sheet opened can fall inside
		// the minimum lead after time passes, and then the toast shows and the sheet stays open.
		val minimumTimeDate =  Date(System.currentTimeMillis()+(minTimeDiffMinutes*60000))
		if (minimumTimeDate.after(selectedDate)) {
			showMinTimeError();
		} else {
			callback?.onDateSelected(selectedDate)
			dismiss()
		}
	}

	private fun onClearClick(v: View) {
		// Null is the host's signal that no date is selected.
		callback?.onDateSelected(null)
		dismiss()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Spells out the minimum lead in hours and minutes: 90 gives 1 hour 30 minutes, 120 gives 2
	 * hours with no minutes part, and 45 gives 45 minutes; singular strings are used for values of
	 * exactly 1.
	 */
	private fun showMinTimeError() {
		val builder = StringBuilder(getString(R.string.text_select_future_time))
		builder.append(" ")
		val hours = minTimeDiffMinutes / 60
		val min = minTimeDiffMinutes % 60

		if (hours > 0) {
			builder.append(hours)
			builder.append(" ")
			builder.append(getString(if (hours > 1) R.string.text_hours else R.string.text_hour))
			if (min > 0) {
				builder.append(" ")
				builder.append(min)
				builder.append(" ")
				builder.append(getString(if (min > 1) R.string.text_minutes else R.string.text_minute))
			}
		} else {
			builder.append(min)
			builder.append(" ")
			builder.append(getString(if (min > 1) R.string.text_minutes else R.string.text_minute))
		}

		builder.append(" ").append(getString(R.string.text_from_now))
		Utils.showToast(requireContext(), builder.toString())
	}


	/**
	 * Only a host activity implementing this receives results, since onAttach checks the context
	 * alone; otherwise Continue and Clear just close the sheet.
	 */
	interface Callback {
		fun onDateSelected(date: Date?)
	}

	companion object {
		/**
		 * A null date stores no key, so the sheet starts at the rounded minimum time and hides
		 * Clear.
		 */
		fun newInstance(date: Date?, maxLimitDays: Int, minTimeDiffMinutes: Int): DateTimeSelectionDialog {
			val fragment = DateTimeSelectionDialog()
			val bundle = Bundle()
			if (date != null) {
				bundle.putLong("date", date.time)
			}
			bundle.putInt("max_limit_days", maxLimitDays)
			bundle.putInt("min_current_time_diff", minTimeDiffMinutes)
			fragment.arguments = bundle
			return fragment
		}
	}
}
