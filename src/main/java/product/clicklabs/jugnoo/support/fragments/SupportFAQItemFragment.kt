/*
 * Shows one support issue's title and answer, taken from the item passed to newInstance, and lets
 * the user open the support mail screen from it. The item travels in the arguments Bundle, so the
 * screen can be rebuilt from it when the fragment is recreated.
 */
package product.clicklabs.jugnoo.support.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.support.SupportMailActivity
import product.clicklabs.jugnoo.support.models.ShowPanelResponse

/** The answer to one support issue, with a way to write to support about it. */
class SupportFAQItemFragment : Fragment() {

    companion object {
        /**
         * Use this factory rather than the constructor: onCreateView reads the item back under the
         * "item" key, and requireArguments throws if no arguments were set.
         */
        fun newInstance(item: ShowPanelResponse.Item) = SupportFAQItemFragment().apply {
            arguments = Bundle().apply { putSerializable("item", item) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_support_item, container, false)
        // The cast relies on newInstance having stored a ShowPanelResponse.Item under this key.
        val item = requireArguments().getSerializable("item") as ShowPanelResponse.Item
        root.findViewById<TextView>(R.id.tvTitle).text = item.text
        root.findViewById<TextView>(R.id.tvDescription).text = item.description
        root.findViewById<View>(R.id.btnWriteToUs).setOnClickListener {
            // The mail screen is opened with no extras, so it is not told which issue the user was
            // reading.
            startActivity(Intent(requireContext(), SupportMailActivity::class.java))
        }
        return root
    }
}
