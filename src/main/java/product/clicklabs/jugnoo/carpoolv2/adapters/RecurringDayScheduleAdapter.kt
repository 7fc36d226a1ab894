/*
 * Lists recurring days, each row showing a radio-style day label and an end-date option, and
 * reports taps to a ReccuringListnerer. setDays swaps in a new list and rebinds every row; until
 * it is called, the adapter has no rows. The adapter never changes a day's enabled state itself.
 * Tapping the end-date text calls onDayChecked, and tapping the rest of the row calls
 * onDayStateChanged with the state shown at bind time, so the listener must update the list and
 * call setDays again to redraw.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.graphics.Color
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.RecurringDays
import product.clicklabs.jugnoo.utils.Fonts

class RecurringDayScheduleAdapter(private var listener: ReccuringListnerer) :
    RecyclerView.Adapter<RecurringDayScheduleAdapter.MyRidesViewHolder>() {
    /**
     * Null until setDays is first called; getItemCount treats null as zero rows.
     */
    private var days: ArrayList<RecurringDays>? = null
    private var selectedKey: String? = null

    override fun onBindViewHolder(holder: MyRidesViewHolder, position: Int) {
        val context = holder.optionLabel.context
        val recurringdays = days!![position]
        holder.dayLabel.typeface = Fonts.getRegularTypeface(context)
        holder.optionLabel.typeface = Fonts.getRegularTypeface(context)

        holder.dayLabel.text = recurringdays.days
        holder.optionLabel.setOnClickListener { v ->
           onDayCheckTapped(position, v)
        }
        // Enabled days get a green tick, the normal text color and their end date underlined;
        // disabled days get a grey empty radio, grey text and a prompt to add an end date.
        if (recurringdays.isEnabled) {
            holder.dayLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_radio_tick_green,
                0,
                0,
                0
            )
            holder.dayLabel.setTextColor(context.resources.getColor(R.color.text_color))
            holder.optionLabel.setTextColor(context.resources.getColor(R.color.text_color))

            val content = SpannableString(recurringdays.endDate)
            // The underline covers the whole end date, from 0 to its length; a ten-character date
            // gets a span from 0 to 10.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            holder.optionLabel.setText(content)

        } else if (!recurringdays.isEnabled) {
            holder.dayLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_radio_empty_grey,
                0,
                0,
                0
            )
            holder.dayLabel.setTextColor(
                Color.parseColor("#dedede")
            )

            holder.optionLabel.setTextColor(
                Color.parseColor("#dedede")
            )
            holder.optionLabel.text = context.resources.getString(R.string.add_end_date)
        }
        // The row's own listener fires only for taps outside the end-date label, which handles its
        // own clicks.
        holder.rootLayout.setOnClickListener { v ->
            onDayDetailsTapped(position, recurringdays, v)
        }

    }

    private fun onDayDetailsTapped(
        position: Int,
        recurringdays: RecurringDays,
        v: View
    ) {
        // Sends the state from before the tap, so a listener that toggles the day should store the
        // opposite of enabled.
        listener.onDayStateChanged(position, recurringdays.isEnabled)
    }

    private fun onDayCheckTapped(position: Int, v: View) {
        listener.onDayChecked(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRidesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_recuring_days_schedule, parent, false)
        return MyRidesViewHolder(view)
    }

    /**
     * Keeps the given list by reference, without copying it, so changes made to it later appear
     * only after another setDays call.
     */
    fun setDays(rides: ArrayList<RecurringDays>?, searchQuery: String?) {
        days = rides
        selectedKey = searchQuery
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (days == null) 0 else days!!.size
    }

    /**
     * Looks up the three views once per inflated row, so onBindViewHolder does not search the view
     * tree on each bind.
     */
    inner class MyRidesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var dayLabel: TextView
        var optionLabel: TextView
        val rootLayout: ConstraintLayout


        init {
            dayLabel = itemView.findViewById(R.id.dayLabel)
            optionLabel = itemView.findViewById(R.id.endDateOption)
            rootLayout = itemView.findViewById(R.id.root_layout)
        }
    }

    interface ReccuringListnerer {
        fun onDayChecked(position: Int)

        fun onDayStateChanged(position: Int, enabled: Boolean)

    }
}
