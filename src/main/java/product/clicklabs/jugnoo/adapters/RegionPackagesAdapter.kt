/*
 * Shows a region's packages as single-choice rows, each labelled with its fixed fare in the given
 * currency. A tapped package is reported to the callback. The checked row is whichever package
 * equals the callback's defaultPackage, which is asked again on every bind. For the mark to move,
 * the host must change that answer and rebind.
 */
package product.clicklabs.jugnoo.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.utils.Utils

/** The region's packages with their fixed fares; the selected one is marked. */
class RegionPackagesAdapter(
    private val context: Context,
    private val packages: ArrayList<Package>,
    private val currency: String?,
    private val distanceUnit: String?,
    private val recyclerView: RecyclerView,
    private val typeface: Typeface,
    private val callback: OnSelectedCallback
) : RecyclerView.Adapter<RegionPackagesAdapter.ViewHolder>() {

    interface OnSelectedCallback {
        fun onPackageSelected(packageData: Package)
        fun defaultPackage(): Package?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pack = packages[position]
        holder.text.typeface = typeface
        holder.text.text = Utils.formatCurrencyAmount(currency, pack.fixedFare)
        // Compared with Kotlin ==, that is equals on Package; a null default leaves every row
        // unchecked.
        holder.text.isChecked = pack == callback.defaultPackage()
        // A CheckedTextView does not toggle itself on a click, so the mark moves only after the
        // host rebinds.
        holder.text.setOnClickListener { callback.onPackageSelected(pack) }
    }

    override fun getItemCount() = packages.size

    class ViewHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)
}
