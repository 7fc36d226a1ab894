/*
 * Pages through InstructionDialogModel items for a ViewPager, creating one page per model with its
 * title, description and a Glide-loaded image. Each page view is added to the container when
 * created and removed when destroyed. Because the view itself is the key object returned to the
 * pager, isViewFromObject compares by identity. The page count follows the size of the list held
 * by reference.
 */
package product.clicklabs.jugnoo.rentals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import product.clicklabs.jugnoo.R;

public class InstructionDialogAdapter extends PagerAdapter {
    private List<InstructionDialogModel> models;
    private LayoutInflater inflater;

    InstructionDialogAdapter(Activity activity, List<InstructionDialogModel> mListModels) {
        this.models = mListModels;
        inflater = activity.getLayoutInflater();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InstructionDialogModel instructionDialogModel = models.get(position);
        View view = inflater.inflate(R.layout.instruction_dialog_list_item, container, false);
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        TextView description = (TextView) view.findViewById(R.id.tvSubtitle);

        title.setText(instructionDialogModel.getTitle());
        description.setText(instructionDialogModel.getDescription());
        Glide.with(container.getContext()).load(instructionDialogModel.getImage()).into(image);


        // Tags each page with its index so a page view can be matched back to its position.
        view.setTag(position);

        // The adapter must add the page to the container itself before returning it as the page's
        // key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getTitle();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated view itself as the key.
        return view == object;
    }

}
