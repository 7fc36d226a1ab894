/*
 * Maps carpool ride status codes to localized labels from string resources. getStatusText reads
 * ordinary ride codes and getScheduledStatusText reads a separate scheme for scheduled rides,
 * where the same number can mean something else: 3 is rejected in one and cancelled in the other.
 * Neither throws on an unknown code; each falls back to the label of its code 0.
 */
package product.clicklabs.jugnoo.utils

import android.content.Context

import product.clicklabs.jugnoo.R

class CarPoolingStatusUtils {
    companion object {
        /**
         * Returns one of seven labels. Codes 6 and 8 through 11 all read as cancelled. Code 7,
         * negative codes and anything above 11 reach else and read as requested, exactly like 0.
         */
        fun getStatusText(status: Int, context: Context): String {
            return when (status) {
                0 -> {
                    context.resources.getString(R.string.cp_utils_status_requested)
                }

                1 -> {
                    context.resources.getString(R.string.cp_utils_status_started)
                }

                2 -> {
                    context.resources.getString(R.string.cp_utils_status_ended)
                }

                3 -> {
                    context.resources.getString(R.string.cp_utils_status_rejected)
                }

                4 -> {
                    context.resources.getString(R.string.cp_utils_status_accepted)
                }

                5 -> {
                    context.resources.getString(R.string.cp_utils_status_unlinked)
                }

                6 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                8 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                9 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                10 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                11 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                else -> {
                    // This fallback also covers any code the server adds later, so an unrecognised
                    // status shows as requested rather than failing.
                    context.resources.getString(R.string.cp_utils_status_requested)
                }
            }

        }

        /**
         * Only 0 to 4 are mapped here: 3 and 4 both read as cancelled. Any other code, such as 5
         * or 7, reads as scheduled, the same as 0.
         */
        fun getScheduledStatusText(status: Int, context: Context): String {
            return when (status) {
                0 -> {
                    context.resources.getString(R.string.cp_utils_status_scheduled)
                }

                1 -> {
                    context.resources.getString(R.string.cp_utils_status_started)
                }

                2 -> {
                    context.resources.getString(R.string.cp_utils_status_ended)
                }

                3 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                4 -> {
                    context.resources.getString(R.string.cp_utils_status_cancelled)
                }

                else -> {
                    context.resources.getString(R.string.cp_utils_status_scheduled)
                }
            }

        }

    }
}
