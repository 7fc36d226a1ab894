/*
 * Pager adapter with one page per referral media item. The page count follows the list's size, and
 * each page is a new fragment that inflates fragment_media_info. Only the current page is resumed;
 * the others go no further than started.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ReferralMessages;

/** One page per referral media item. */
public class MediaInfoFragmentAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ReferralMessages.MediaInfo> mediaInfoList;

    public MediaInfoFragmentAdapter(FragmentManager fm, ArrayList<ReferralMessages.MediaInfo> mediaInfoList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mediaInfoList = mediaInfoList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance is returned on each call. The state adapter asks again whenever a page
        // has to be built.
        return new Fragment(R.layout.fragment_media_info);
    }

    @Override
    public int getCount() {
        return mediaInfoList.size();
    }
}
