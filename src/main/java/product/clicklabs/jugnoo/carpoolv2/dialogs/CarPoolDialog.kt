/*
 * Shows one UserPreference for editing as a text field, a numeric range field, a radio list or a
 * checkbox list, chosen by whichever of its type flags is checked first, and hands the chosen
 * strings to the parent fragment on save. newInstance stores the preference in the arguments, and
 * onAttach takes the listener from the parent fragment. onCreateView inflates rootView, then
 * onViewCreated builds the mode's views and wires the buttons. selectedValues is shared by every
 * mode: the radio listener, the checkbox collection or the text field fills it, and onSaveClicked
 * passes it to the listener.
 */
package product.clicklabs.jugnoo.carpoolv2.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.Utils
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import java.util.Locale
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.adapters.CheckBoxAdapter
import product.clicklabs.jugnoo.carpoolv2.model.UserPreference

class CarPoolDialog : DialogFragment() {

    // Kept in arguments, and the listener found again from the host fragment, so that a recreated
    // dialog has both.
    private val preference by lazy { requireArguments().getSerializable("preference") as UserPreference }
    private lateinit var listener: InteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there is no parent fragment, or it does not implement InteractionListener, this cast
        // throws, so the dialog must be shown from a fragment that implements it.
        listener = parentFragment as InteractionListener
    }

    /**
     * In radio mode this is seeded with the preset value, so saving without touching the group
     * still reports it.
     */
    private val selectedValues: ArrayList<String> = ArrayList()
    /**
     * setupCheckBoxes replaces this with the map the adapter holds, so later reads see the
     * adapter's clicks.
     */
    private var checkedStates: HashMap<String, Boolean> = hashMapOf()

    /**
     * A copy of preference.options whose index doubles as each radio button's id.
     */
    private val items = arrayListOf<String>()

    private fun populateRadioButtons() {
        items.clear()
        items.addAll(preference.options!!)
        for (i in items.indices) {
            val radioButton = RadioButton(this.requireContext())
            radioButton.text = items[i]
            // The id is the item's index, which the checked-change listener in setupRadioGroup
            // uses to look the text back up.
            radioButton.id = i

            // The match ignores case, so a stored "yes" checks an option "Yes" and records the
            // option's own spelling.
            if (preference.selectedValue.equals(items[i], true)) {
                radioButton.isChecked = true
                selectedValues.add(items[i])
            }
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )

            rootView.findViewById<RadioGroup>(R.id.radioGroupList).addView(radioButton, params)
        }
    }

    /**
     * For options [A, B, C] and saved values [B, X] this gives {A=false, B=true, C=false}, and X
     * is dropped because it is not an option.
     */
    private fun buildCheckedMap(): HashMap<String, Boolean> {
        val map = hashMapOf<String, Boolean>()
        val selected = preference.selectedValues

        // Initialize all items as unchecked
        items.forEach { item -> map[item] = false }
        // Mark selected items as checked
        selected.forEach { selectedItem ->
            if (items.contains(selectedItem)) {
                map[selectedItem] = true
            }
        }
        return map
    }

    private fun onSaveClicked() {
        // The branches are tested in the same order as in setupViews; if no flag is set, nothing
        // happens and the dialog stays open.
        if (preference.isTextType) {
            val etValue = rootView.findViewById<EditText>(R.id.etValue)

            // An empty field shows a toast and keeps the dialog open instead of saving.
            if (etValue.text.isNotEmpty()) {
                selectedValues.clear()
                selectedValues.add(etValue.text.toString())

                listener.onPreferenceSaved(preference, selectedValues)
                dismiss()
            } else
                Utils.showShortToast(requireContext(), activity?.getString(R.string.please_fill_empty_fields))

        } else if (preference.isRangeType) {
            val etValue = rootView.findViewById<EditText>(R.id.etValue)

            if (etValue.text.isNotEmpty()) {
                // The list is cleared before the range check, so a rejected entry leaves it empty.
                selectedValues.clear()

                if (isValueInRange(etValue.text.toString())) {
                    selectedValues.add(etValue.text.toString())
                    listener.onPreferenceSaved(preference, selectedValues)
                    dismiss()
                } else
                    Utils.showShortToast(
                        requireContext(),
                        activity?.getString(R.string.please_enter_valid_value) + " " + "${preference.minValue} - ${preference.maxValue}"
                    )
            } else
                Utils.showShortToast(requireContext(), activity?.getString(R.string.please_fill_empty_fields))

        } else if (preference.isRadioType) {
            // If nothing was preset and nothing was picked, an empty list is reported.
            listener.onPreferenceSaved(preference, selectedValues)
            dismiss()
        } else if (preference.isCheckBoxType) {
            collectCheckedItems()
            listener.onPreferenceSaved(preference, selectedValues)
            dismiss()
        }
    }

    /**
     * Both bounds are inclusive: with min 18 and max 60, "18" passes, "61" fails, and "abc" throws
     * NumberFormatException and fails. A null bound makes the !! throw, which the catch also turns
     * into false.
     */
    private fun isValueInRange(value: String): Boolean {
        return try {
            val num = value.toInt()
            num >= preference.minValue!! && num <= preference.maxValue!!
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Walking items rather than the map keeps the result in option order, not click order.
     */
    private fun collectCheckedItems() {
        selectedValues.clear()
        items.forEach { item ->
            if (checkedStates.containsKey(item) && checkedStates[item]!!) {
                selectedValues.add(item)
            }
        }
    }

    private fun setupClickListeners() {
        rootView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<ImageView>(R.id.ivCross)
            .setOnClickListener {
                dismiss()
            }
        rootView.findViewById<Button>(R.id.btnSave).setOnClickListener {
            onSaveClicked()
        }
    }

    private fun setupViews() {
        // Only the " title" part is uppercased, because uppercase binds to the template string
        // before the concatenation.
        rootView.findViewById<TextView>(R.id.tvTitle).text =
            activity?.getString(R.string.select_your) + " ${preference.title}".uppercase(Locale.ROOT)

        if (preference.isTextType) {
            rootView.findViewById<RecyclerView>(R.id.rvCheckBoxes).gone()
            rootView.findViewById<RadioGroup>(R.id.radioGroupList).gone()

            rootView.findViewById<TextView>(R.id.tvField).visible()
            rootView.findViewById<EditText>(R.id.etValue).visible()
        } else if (preference.isRangeType) {
            rootView.findViewById<RecyclerView>(R.id.rvCheckBoxes).gone()
            rootView.findViewById<RadioGroup>(R.id.radioGroupList).gone()

            rootView.findViewById<TextView>(R.id.tvField).visible()
            rootView.findViewById<TextView>(R.id.tvField).text =
                activity?.getString(R.string.enter_age, preference.minValue, preference.maxValue)
            val editText = rootView.findViewById<EditText>(R.id.etValue)
            editText.visible()

            // The range field is prefilled with the first saved value, while the text field starts
            // with whatever the layout gives it.
            if (preference.selectedValues.size > 0) {
                editText.setText(preference.selectedValues[0])
            } else {
                editText.setText("")
            }
        } else if (preference.isCheckBoxType) {
            rootView.findViewById<RecyclerView>(R.id.rvCheckBoxes).visible()
            rootView.findViewById<RadioGroup>(R.id.radioGroupList).gone()

            rootView.findViewById<TextView>(R.id.tvField).gone()
            rootView.findViewById<EditText>(R.id.etValue).gone()

            setupCheckBoxes()

        } else if (preference.isRadioType) {
            rootView.findViewById<RecyclerView>(R.id.rvCheckBoxes).gone()
            rootView.findViewById<RadioGroup>(R.id.radioGroupList).visible()

            rootView.findViewById<TextView>(R.id.tvField).gone()
            rootView.findViewById<EditText>(R.id.etValue).gone()

            setupRadioGroup()
        }
    }

    private fun setupRadioGroup() {
        populateRadioButtons()
        rootView.findViewById<RadioGroup>(R.id.radioGroupList)
            .setOnCheckedChangeListener { _, checkedId ->
                selectedValues.clear()
                selectedValues.add(items[checkedId])
            }
    }

    private fun setupCheckBoxes() {
        // The items are rebuilt here because populateRadioButtons only runs in radio mode.
        items.clear()
        items.addAll(preference.options!!)
        val mutableCheckedStates: HashMap<String, Boolean> = buildCheckedMap()

        // The adapter and this dialog share the same map instance
        checkedStates = mutableCheckedStates
        // The click callback writes into checkedStates, which is the map also given to the
        // adapter, so its ticks survive the adapter rebinding rows.
        val adapter: CheckBoxAdapter = CheckBoxAdapter(
            items,
            mutableCheckedStates,
            CheckBoxAdapter.OnItemClickListener { item: String?, _: Int, isChecked: Boolean ->
                checkedStates[item!!] = isChecked
            })

        val recyclerView: RecyclerView = rootView.findViewById(R.id.rvCheckBoxes)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
    }

    private lateinit var rootView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every setup method reads rootView, so they can only run after this, which is why they
        // are called from onViewCreated.
        rootView = inflater.inflate(R.layout.dialog_carpool_preference, container, false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Widens the window to full width each time the dialog starts, since the layout's own size
        // would not be kept by the dialog window.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface InteractionListener {
        fun onPreferenceSaved(preference: UserPreference, selected: List<String>)
    }

    companion object {
        /**
         * The preference must be Serializable, because it travels in the arguments Bundle and is
         * read back lazily on first use.
         */
        fun newInstance(
            preference: UserPreference
        ): CarPoolDialog {
            return CarPoolDialog().apply {
                arguments = Bundle().apply { putSerializable("preference", preference) }
            }
        }
    }
}
