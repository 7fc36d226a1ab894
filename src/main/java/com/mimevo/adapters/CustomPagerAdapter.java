/*
 * Feeds a ViewPager with one promo page per super category: each page inflates item_pager_promo,
 * loads the category's image URL through Picasso (with a placeholder while loading and on
 * failure), and reports a tap on the image to the Callback with the page index and category. The
 * list is held by reference and swapped by setCategories. Together with getItemPosition returning
 * POSITION_NONE, that swap makes the pager rebuild every page. The list must be non-null before
 * the pager asks for a count.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.mimevo.retrofit.model.SuperCategoriesData;
import com.squareup.picasso.Picasso;

import java.util.List;

import product.clicklabs.jugnoo.R;

public class CustomPagerAdapter extends PagerAdapter {


    private List<SuperCategoriesData.SuperCategory> categories;
    Context context;
    LayoutInflater layoutInflater;
    private Callback callback;

    public CustomPagerAdapter(Context context, List<SuperCategoriesData.SuperCategory> categories, Callback callback) {
        this.context = context;
        this.categories = categories;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;

    }

    public synchronized void setCategories(List<SuperCategoriesData.SuperCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged all
        // pages are destroyed and re-created from the new list rather than keeping old images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root view of item_pager_promo to be a LinearLayout; destroyItem
        // makes the same cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_pager_promo, container, false);

        ImageView imageView = itemView.findViewById(R.id.iv_offer_image);
        Picasso.with(context).load(categories.get(position).getImageUrl())
                .placeholder(R.drawable.ic_fresh_new_placeholder)
                .error(R.drawable.ic_fresh_new_placeholder)
                .fit()
                .into(imageView);


        container.addView(itemView);

        // The page index is stored on the image view and read back at click time. Any exception
        // while reading it or calling back, such as an index past the end of a shorter list, is
        // caught and the tap is dropped.
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = (int) v.getTag();
                    callback.onCategoryClick(position, categories.get(position));
                } catch (Exception e) {

                }
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }


    public interface Callback {
        void onCategoryClick(int position, SuperCategoriesData.SuperCategory superCategory);
    }

}
