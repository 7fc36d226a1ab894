/*
 * Shows a feedback panel whose badge group and text field cycle through three visibility states,
 * one step per button press. The constraint layout that contains them animates its size changes.
 * Views are fetched through a small cache keyed by id, so repeated toggles skip findViewById.
 */
package product.clicklabs.jugnoo

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class TestActivity : BaseAppCompatActivity() {

    var cachedViews = mutableMapOf<Int, View>()

    override fun shouldApplyBaseBehaviour(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any getCachedView call, or the lookups find nothing.
        setContentView(R.layout.activity_test)

        (getCachedView(R.id.consInner) as ConstraintLayout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        (getCachedView(R.id.button) as Button).setOnClickListener {
                toggleFeedback(this, it)
        }


    }

    /**
     * Only non-null lookups are stored, so an id that is not in the layout is searched again on
     * every call.
     */
    fun getCachedView(viewId: Int): View? {
        var v = cachedViews.get(viewId)
        if(v == null){
            v = findViewById(viewId)
            if(v != null)
                cachedViews.put(viewId, v)
        }
        return v
    }



    // to toggle visibility of groupBadgesNormal and editTextFeedback
    private fun toggleFeedback(activity: TestActivity, view: View) {
        // Cycles through three states. Hidden badges become shown badges with the field hidden,
        // then both are shown, then both are hidden, and the next press starts the cycle again.
        if ((activity.getCachedView(R.id.groupBadgesNormal) as Group).visibility == View.GONE) {
            (activity.getCachedView(R.id.groupBadgesNormal) as Group).visibility = View.VISIBLE
            (activity.getCachedView(R.id.editTextFeedback) as EditText).visibility = View.GONE
        } else if ((activity.getCachedView(R.id.editTextFeedback) as EditText).visibility == View.GONE) {
            (activity.getCachedView(R.id.groupBadgesNormal) as Group).visibility = View.VISIBLE
            (activity.getCachedView(R.id.editTextFeedback) as EditText).visibility = View.VISIBLE
        } else {
            (activity.getCachedView(R.id.groupBadgesNormal) as Group).visibility = View.GONE
            (activity.getCachedView(R.id.editTextFeedback) as EditText).visibility = View.GONE
        }

    }

}
