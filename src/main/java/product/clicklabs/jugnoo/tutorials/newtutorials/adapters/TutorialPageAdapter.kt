/*
 * Feeds a pager one tutorial page per list entry. instantiateItem inflates a page, fills its image
 * and message from the entry at that position, and adds it to the pager. The page view itself is
 * the key object that isViewFromObject compares and destroyItem removes.
 */
package product.clicklabs.jugnoo.tutorials.newtutorials.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import product.clicklabs.jugnoo.R

class TutorialPageAdapter(private var dataObjectList: ArrayList<TutorialDAO>) : PagerAdapter() {

    private fun bindPage(context: Context, position: Int, layout: View) {
        // position comes from the pager and must lie in 0 until getCount. Picasso loads the image
        // asynchronously, shows the placeholder until then, and fit() scales it to the ImageView.
        val pageData = dataObjectList[position]
        Picasso.with(context).load(pageData.imageUrl)
            .placeholder(R.drawable.ic_fresh_item_placeholder).fit().into(layout.findViewById<View>(R.id.imageView) as ImageView)
        (layout.findViewById<View>(R.id.messageTV) as TextView).text = pageData.message
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(collection.context)
        // Inflated with attachToRoot false, so the explicit addView below adds the page exactly
        // once.
        val layout = layoutInflater.inflate(R.layout.tutorial_fragment, collection, false) as ViewGroup
        val context = collection.context
        bindPage(context, position, layout)
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return dataObjectList.size
    }
}
