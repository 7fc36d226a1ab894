/*
 * Lists invite-and-earn options, each labelled and given an icon according to its InviteEarnData
 * type, and reports the tapped type to a ReferralListener. Row taps go through the adapter's own
 * onItemClick, which turns the row into a position and drops repeat taps.
 */
package product.clicklabs.jugnoo.home.adapters

import android.app.Activity
import android.graphics.Typeface
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.retrofit.model.InviteEarnData
import product.clicklabs.jugnoo.utils.Fonts

class ReferralsAdapter(val activity: Activity, private val recyclerView: RecyclerView,
                       private val callback: ReferralListener, private val items:ArrayList<InviteEarnData>) : RecyclerView.Adapter<ReferralsAdapter.ReferralsViewHolder>(), com.mimevo.adapters.ItemListener {
    /**
     * One timestamp serves the whole adapter, so a tap on any row blocks taps on every row for one
     * second. Starting at 0, the first tap passes once uptime is at least 1000 ms.
     */
    private var lastClickTime:Long? = 0L

    override fun onItemClick(v: View?, itemView: View?) {
        // Here v is the row view, because the holder passes itemView first and the clicked root
        // second.
        val type = recyclerView.getChildLayoutPosition(v!!)
        if(type!= RecyclerView.NO_POSITION){
            // Ignore taps within a second of the last handled one
            if (SystemClock.elapsedRealtime()-lastClickTime!! < 1000) {
                return
            }
            // The time is recorded before the id check, so the window starts with any tap that has
            // a position. For example, with taps at 5000 and 5600 ms of uptime, the second is
            // dropped since 600 < 1000, and a third at 6100 goes through.
            lastClickTime = SystemClock.elapsedRealtime()
            if(itemView!!.id == R.id.clReferral){
                callback.onReferralSelected(items[type].type)
            }
        }

    }

    interface ReferralListener{
        fun onReferralSelected(type:Int)
    }

    override fun onBindViewHolder(holder: ReferralsViewHolder, position: Int) {
        holder.typeView.text = activity.getString(getLabelResId(items[position].type))
        // Type 0 gets one icon and every other type gets the other. getLabelResId splits on type 1
        // instead, so type 2, for example, gets the friend label with the second icon.
        if(items[position].type==0){
            holder.iconView.setImageResource(R.drawable.ic_c2c_referral)
        }else{
            holder.iconView.setImageResource(R.drawable.ic_c2d_referral)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_invite_and_earn,
            parent, false)
        return ReferralsViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ReferralsViewHolder(itemView: View, listener: ItemListener) : RecyclerView.ViewHolder(itemView) {
        private val amountView:TextView = itemView.findViewById(R.id.tvBenefitAmount)
        val typeView:TextView = itemView.findViewById(R.id.tvBenefitType)
        val iconView:ImageView = itemView.findViewById(R.id.ivBenefitType)
        private val root:ConstraintLayout = itemView.findViewById(R.id.clReferral)

        init{
            typeView.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
            amountView.typeface = Fonts.getRegularTypeface(activity)
            root.setOnClickListener{
                listener.onItemClick(itemView, root)
            }
        }
    }

    /**
     * Type 1 maps to the driver label; every other value, including 0 and unknown types, maps to
     * the friend label.
     */
    fun getLabelResId(type: Int):Int {
        return when (type) {
            1 ->{
                R.string.refer_a_driver_button
            }
                else ->{
                    R.string.refer_friend_button
            }
        }
    }
}
