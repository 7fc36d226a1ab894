/*
 * Kotlin extensions giving views shorthand for the three visibility states and for margins, and
 * giving text views the app's medium or bold typeface and an underline.
 */
package com.mimevo.utils

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import product.clicklabs.jugnoo.utils.Fonts

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Hidden but still taking its space. */
fun View.disappear() {
    visibility = View.INVISIBLE
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // Returns without change when the params are null or do not support margins; assigning them
    // back makes the view lay out again.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

/** The app's emphasis style for a text: its medium typeface. */
fun TextView.applyTextStyle() {
    typeface = Fonts.getMediumTypeface(context)
}

fun TextView.applyBoldFont() {
    typeface = Fonts.getBoldFont(context)
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
