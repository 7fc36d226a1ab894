package product.clicklabs.jugnoo.p2prental.ptpbases.basefragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import product.clicklabs.jugnoo.p2prental.utiles.RoundThemeDialog

open class P2PBaseFragment : RoundThemeDialog(false) {

    fun onPrepare() {
    }

    /**
     * Forwards each received broadcast to onIntentReceived, which subclasses override; the default
     * does nothing.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onIntentReceived(intent)
        }
    }

    open fun onIntentReceived(pResponse: Intent) {

    }

    /** Drops the views that a fragment keeps of its view, once that view is destroyed. */
    open fun clearViews() {
    }
}
