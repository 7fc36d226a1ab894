/*
 * Shows subscription plans as selectable cards and reports the chosen plan to a
 * PlanSelectListener. Each card shows the plan title and a price line. The price is per ride when
 * the subscription type is 0 and per day otherwise. A tap goes from the holder's click listeners
 * to this adapter's onItemClick. That method sets isSelect to 1 on the tapped plan only, clears it
 * on every other plan, redraws all rows and then calls the listener. The flag lives in the shared
 * planList objects, so the highlighted card always follows what planList holds at bind time.
 */
package product.clicklabs.jugnoo.home.adapters

import com.mimevo.adapters.ItemListener
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.Utils
import java.util.ArrayList
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.models.PlanInfo
import product.clicklabs.jugnoo.utils.Fonts

/**
 * rv turns a clicked view back into an adapter position, so this adapter must be the one attached
 * to that RecyclerView. planList is changed in place when a plan is selected.
 */
class AvailablePlanAdapter(
    private val activity: Activity,
    private val rv: RecyclerView,
    private val callback: PlanSelectListener,
    private val planList: ArrayList<PlanInfo>
) : RecyclerView.Adapter<AvailablePlanAdapter.AvailablePlansViewHolder>(), ItemListener {

    /**
     * Called after the selection flags are updated and the list refresh is requested.
     */
    interface PlanSelectListener {
        fun onPlanSelected(planInfo: PlanInfo)
    }

    @SuppressLint("ResourceAsColor")
    inner class AvailablePlansViewHolder(view: View, listener: ItemListener) :
        RecyclerView.ViewHolder(view) {

        val planNameView: TextView = view.findViewById(R.id.tv_plan_Name)
        val detailsView: TextView = view.findViewById(R.id.tv_plan_details)
        val container: ConstraintLayout = view.findViewById(R.id.list_item_subscription)

        init {

            planNameView.typeface = Fonts.robotoRegular
            detailsView.typeface = Fonts.robotoRegular

            // Both listeners pass the root view as both arguments, because itemView is that same
            // view. onItemClick uses it to find the position, and acts only when its id is
            // list_item_subscription.
            container.setOnClickListener { listener.onItemClick(view, itemView) }
            view.setOnClickListener {
                listener.onItemClick(view, view)
            }
        }
    }


    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: AvailablePlansViewHolder, position: Int) {
        holder.planNameView.text=planList[position].getTitle()
       var  type =  planList[position].getSubscriptionType()

        val rides: String

        // A count above 1 picks the plural string resource, otherwise the singular one. For
        // example, amount 100 with 5 rides on type 0 renders as the formatted 100, then "/5 ",
        // then the plans_rides text.
        if (planList[position].getSubscriptionType() == 0) {
            if (planList[position].getNumOfRides() > 1) rides = activity.getString(R.string.plans_rides) else rides = activity.getString(R.string.plans_screen_tv_no_of_ride)
            // The currency comes from the global Data.autoData, not from the PlanInfo.
            holder.detailsView.text=Utils.formatCurrency(Data.autoData.currency, planList[position].getAmount(),holder.detailsView.context.resources.getString(
                R.string.rupees_amount_format) ,true)+"/"+ planList[position].getNumOfRides()+" "+ rides
        } else {
            if (planList[position].getNumOfDays() > 1) rides = activity.getString(R.string.plans_days) else rides = activity.getString(R.string.plans_screen_tv_days)

            holder.detailsView.text=Utils.formatCurrency(Data.autoData.currency, planList[position].getAmount(),holder.detailsView.context.resources.getString(
                R.string.rupees_amount_format) ,true)+"/"+ planList[position].getNumOfDays()+" "+ rides
        }

        // Only isSelect == 1 gets the filled theme background with white text. Any other value
        // gets the outlined style, so every bind fully resets a recycled holder's colours.
        if(planList[position].getIsSelect() == 1){
            holder.container.setBackgroundResource(R.drawable.bg_round_corner_theme_color)

            holder.planNameView.setTextColor(holder.container.resources.getColor(R.color.white))

            holder.detailsView.setTextColor(holder.container.resources.getColor(R.color.white))
        }else{
            holder.container.setBackgroundResource(R.drawable.bg_outline_round_corner)
            holder.planNameView.setTextColor(holder.container.resources.getColor(R.color.text_color))

            holder.detailsView.setTextColor(holder.container.resources.getColor(R.color.theme_color))
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailablePlansViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_subsription_plan,
            parent, false
        )

        return AvailablePlansViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        return planList.size
    }

    override fun onItemClick(container: View?, itemView: View?) {
        // container!! throws if null. The position comes from the view's layout position in rv and
        // is NO_POSITION when rv cannot resolve it, in which case the tap is dropped.
        val position = rv.getChildLayoutPosition(container!!)
        if (position != RecyclerView.NO_POSITION) {
            when(itemView!!.id){
                R.id.list_item_subscription -> {

                    // Afterwards exactly one plan has isSelect 1. Tapping the already selected
                    // plan keeps it selected and still fires the callback.
                    var numItems = planList.size
                    for (i in 0 until numItems) {
                        if (i == position) {
                            planList[i].setIsSelect(1)
                        } else {
                            planList[i].setIsSelect(0)
                        }
                    }

                    // The whole list is refreshed because any row's flag may have changed. The
                    // callback runs after the flags are updated, so the listener sees the new
                    // state.
                    notifyDataSetChanged()
                    callback.onPlanSelected(planList [position])
                }

            }
        }
    }
}
