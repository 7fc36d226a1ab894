/*
 * Binds the list of BookedSeats into fixed-size square cells, colours each by its state, and on a
 * tap flips the seat's isSelected field in place before telling the SeatSelect listener. The
 * adapter never moves seats between lists; the bean itself carries the selection the caller reads
 * back.
 */
package product.clicklabs.jugnoo.fixedRoute.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.SeatTypes

/**
 * The seat map, one cell per seat in row-major order. Aisle cells stay empty, booked seats cannot
 * be picked, and a tap on a free seat selects or deselects it.
 */
class SeatsAdapter(
    private val seats: ArrayList<BookedSeats>,
    private val listener: SeatSelect,
    private val cellWidth: Int,
    private val cellMargin: Int
) : RecyclerView.Adapter<SeatsAdapter.ViewHolder>() {

    interface SeatSelect {
        fun onSeatSelected(seatInfo: BookedSeats)
        fun onSeatDeselected(seatInfo: BookedSeats)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSeat: TextView = view.findViewById(R.id.tvSeat)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_seat, parent, false)
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // A cellWidth of 0 or less keeps the layout's own size; the margin is applied either
            // way, on all four sides.
            if (cellWidth > 0) { width = cellWidth; height = cellWidth }
            setMargins(cellMargin, cellMargin, cellMargin, cellMargin)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val seat = seats[position]
        // Aisle cells are made invisible, not gone, so they still take a grid slot and keep the
        // columns aligned; the listener is cleared because a recycled holder may still carry one
        // from a seat.
        if (seat.seatType == SeatTypes.AISLE_SEAT.type) {
            holder.tvSeat.visibility = View.INVISIBLE
            holder.tvSeat.setOnClickListener(null)
            return
        }
        holder.tvSeat.visibility = View.VISIBLE
        holder.tvSeat.text = seat.seatNumber.toString()
        // The first matching state wins, booked over selected over pre-selected, so a seat both
        // booked and selected shows the booked colour.
        holder.tvSeat.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, when {
            seat.isBooked -> R.color.seat_booked
            seat.isSelected -> R.color.seat_selected
            seat.isPreSelected -> R.color.seat_pre_selected
            else -> R.color.seat_available
        }))
        holder.tvSeat.setOnClickListener {
            // Booked seats still get a listener, but their taps are ignored.
            if (seat.isBooked) return@setOnClickListener
            seat.isSelected = !seat.isSelected
            // The listener hears after the flag flips, so it can read the new state from the bean.
            if (seat.isSelected) listener.onSeatSelected(seat) else listener.onSeatDeselected(seat)
            // adapterPosition is read at tap time, since the position bound earlier may be stale
            // after list changes.
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun getItemCount() = seats.size
}
