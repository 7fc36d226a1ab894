/*
 * Supplies data binding with setters for window-inset padding, list and pager adapters, image
 * loading, currency text and tint. Each inset adapter receives the old and new values of all four
 * attributes and hands them to applyInsets. That method records the view's padding once and, on
 * each inset pass, adds the system insets of the chosen sides only.
 */
package product.clicklabs.jugnoo.carrental.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import me.relex.circleindicator.CircleIndicator3
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter
import product.clicklabs.jugnoo.carrental.genericadapters.SpinnerGenericAdapter
import product.clicklabs.jugnoo.utils.Utils

object BindingAdapters {

    /** Adds the system window insets of the sides asked for to the view's padding (old values first, as bindings pass them). */
    @JvmStatic
    @BindingAdapter("applyLeftInset", "applyTopInset", "applyRightInset", "applyBottomInset")
    fun applyInsets(view: View, oldLeft: Boolean, oldTop: Boolean, oldRight: Boolean, oldBottom: Boolean,
                    left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
        // Padding is read once here, so each inset pass starts from these values; with padding 16
        // and a top inset of 24, the top stays at 40 on every pass instead of growing to 64.
        val l = view.paddingLeft; val t = view.paddingTop; val r = view.paddingRight; val b = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(l + if (left) insets.systemWindowInsetLeft else 0, t + if (top) insets.systemWindowInsetTop else 0,
                r + if (right) insets.systemWindowInsetRight else 0, b + if (bottom) insets.systemWindowInsetBottom else 0)
            // The insets are passed on unconsumed, so child views still receive them.
            insets
        }
        // Asks for a new inset pass, so the padding applies even if insets were dispatched before
        // this listener was set.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Does the same as applyInsets, under other attribute names.
     */
    @JvmStatic
    @BindingAdapter("windowInsetLeft", "windowInsetTop", "windowInsetRight", "windowInsetBottom")
    fun applyWindowInsets(view: View, oldLeft: Boolean, oldTop: Boolean, oldRight: Boolean, oldBottom: Boolean,
                          left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) =
        applyInsets(view, oldLeft, oldTop, oldRight, oldBottom, left, top, right, bottom)

    /**
     * Does the same for an AppBarLayout, under its own attribute names.
     */
    @JvmStatic
    @BindingAdapter("appBarLeftInset", "appBarTopInset", "appBarRightInset", "appBarBottomInset")
    fun bindAppBar(view: AppBarLayout, oldLeft: Boolean, oldTop: Boolean, oldRight: Boolean, oldBottom: Boolean,
                   left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) =
        applyInsets(view, oldLeft, oldTop, oldRight, oldBottom, left, top, right, bottom)

    @JvmStatic
    @BindingAdapter("adapter")
    fun bindWithList(view: RecyclerView, adapter: RecyclerAdapter<*>?) {
        view.adapter = adapter
    }

    /**
     * By data binding's default, this adapter applies only when the layout sets both adapter and
     * indicator.
     */
    @JvmStatic
    @BindingAdapter("adapter", "indicator")
    fun bindWithViewPagerIndicator(view: ViewPager2, adapter: RecyclerAdapter<*>?, indicator: CircleIndicator3) {
        view.adapter = adapter
        indicator.setViewPager(view)
    }

    /**
     * By default, imageUrl, placeholder and error must all be set in the layout for this adapter
     * to apply.
     */
    @JvmStatic
    @BindingAdapter("imageUrl", "placeholder", "error")
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        // A null or empty URL skips Picasso and shows the error drawable, or the placeholder when
        // there is none; if both are null, the image is cleared.
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(error ?: placeholder)
            return
        }
        var request = Picasso.with(view.context).load(url)
        if (placeholder != null) request = request.placeholder(placeholder)
        // Placeholder and error are added only when given, so a missing one leaves Picasso's
        // default for that state.
        if (error != null) request = request.error(error)
        request.into(view)
    }

    /** The amount in the given currency, or the user's currency when none is given, with an optional prefix. */
    @JvmStatic
    @BindingAdapter("amount", "currency", "prefix")
    fun setAmount(view: TextView, amount: Double, currency: String?, prefix: String?) {
        // With both prefix and currency null, the text is just the amount formatted in
        // Data.autoData.currency.
        view.text = (prefix ?: "") + Utils.formatCurrencyAmount(currency ?: Data.autoData.currency, amount)
    }

    @JvmStatic
    @BindingAdapter("spinnerAdapter")
    fun setSpinnerAdapter(view: Spinner, adapter: SpinnerGenericAdapter<*>?) {
        view.adapter = adapter
    }

    @JvmStatic
    @BindingAdapter("tint")
    fun setTintColor(view: ImageView, color: Int) {
        // The tint is one color for every view state.
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }
}
