/*
 * Shows a sign-up tutorial of up to two pages, a pay page and a drive page, picked from the signup
 * tutorial flags in Data.userData. onCreateView inflates and scales the layout, reads the
 * page-count argument, builds the list of page layouts that the pager adapter serves, then wires
 * the skip and next controls. Pages change only through the next button. Skip pops this fragment
 * off the back stack, hides HomeActivity's tutorial container and closes its drawer; next and the
 * drive page's tap area all end by performing that skip click. The drawer is opened whenever the
 * last page is selected, or when the drive page is built as the only page.
 */
package product.clicklabs.jugnoo.tutorials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.ASSL;

public class SignUpTutorial extends Fragment {



    /**
     * Page count from the fragment arguments; the pager itself sizes from pageLayoutIds, not from
     * this value.
     */
    private int numOfPages;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private RelativeLayout container;
    private TextView skipView;
    private RelativeLayout newUserLayout;
    private Button nextButton;
    /**
     * Layout resources to show, in display order; filled once in onCreateView and read by the
     * adapter and page listener.
     */
    private ArrayList<Integer> pageLayoutIds = new ArrayList<Integer>();

    private View rootView;

    public SignUpTutorial() {
    }


    /**
     * Stores the page count under the "NumOfPages" key that loadArguments reads back.
     */
    public static SignUpTutorial newInstance(int numOfPages){
        Bundle bundle = new Bundle();
        SignUpTutorial mySignUpTutorial=new SignUpTutorial();
        bundle.putInt("NumOfPages",numOfPages);
        mySignUpTutorial.setArguments(bundle);

        return mySignUpTutorial;
    }



    private void loadArguments(){
        Bundle bundle = getArguments();
        // Falls back to 2 when the arguments carry no "NumOfPages" entry.
        numOfPages = bundle.getInt("NumOfPages",2);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pay_tutorial, container, false);

        this.container = (RelativeLayout)rootView.findViewById(R.id.container);

        // Scaling errors are only printed, so the tutorial still shows unscaled.
        try {
            if(this.container!=null) {
                new ASSL(getActivity(), this.container, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadArguments();

        viewPager=(ViewPager)rootView.findViewById(R.id.pager);

        skipView=(TextView)rootView.findViewById(R.id.txtAfterPrize);
        nextButton=(Button)rootView.findViewById(R.id.btnNext);

        // The pay page always comes before the drive page; with no tutorial data or both flags off
        // the list stays empty and the pager shows nothing.
        if(Data.userData.getSignupTutorial() != null) {
            if (Data.userData.getSignupTutorial().getPayPageEnabled() == 1) {
                pageLayoutIds.add(R.layout.layout_new_user_pay);
            }
            if (Data.userData.getSignupTutorial().getDrivePageEnabled() == 1) {
                pageLayoutIds.add(R.layout.layout_drive_now);
            }
        }

        pagerAdapter=new PayTutorialViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named after
                // this class is popped along with any above it.
                getActivity().getSupportFragmentManager().popBackStack(SignUpTutorial.class.getName(), 1);
                ((HomeActivity) getActivity()).getTutorialContainer().setVisibility(View.GONE);
                ((HomeActivity) getActivity()).drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 0 with both pages enabled, go to the drive page. On page 0 with the
                // drive page off, or with no tutorial data, just close. Any other case (drive page
                // reached, or shown alone) opens NewUserFlow, then closes.
                if(Data.userData.getSignupTutorial() == null) {
                    skipView.performClick();
                }

                else if(viewPager.getCurrentItem()==0 && Data.userData.getSignupTutorial().getPayPageEnabled() == 1  && Data.userData.getSignupTutorial().getDrivePageEnabled() == 1){

                    viewPager.setCurrentItem(1,true);

                }

                else if(viewPager.getCurrentItem()==0 && Data.userData.getSignupTutorial().getDrivePageEnabled() == 0) {
                    skipView.performClick();
                }

                else{
                    startActivity(new Intent(getActivity(), NewUserFlow.class));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    skipView.performClick();

                }
            }
        });

        // swiping is disabled; pages change only through the buttons
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch event keeps the ViewPager from ever receiving a drag.
                return true;
            }
        });

        return rootView;
    }


    /**
     * Serves one page per entry of pageLayoutIds, inflated on demand and removed on destroy.
     */
    public class PayTutorialViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return pageLayoutIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again from the current activity on each page build.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            View pageView = inflater.inflate(pageLayoutIds.get(position), container, false);

            if(pageLayoutIds.get(position) == R.layout.layout_drive_now){

                // When the drive page is the only page it is also the last one, so the drawer is
                // opened here as it is built.
                if(pageLayoutIds.size() == 1) {
                    ((HomeActivity) getActivity()).drawerLayout.openDrawer(GravityCompat.START);
                }

                // Tapping the drive page behaves like next on the final page: opens NewUserFlow,
                // then closes the tutorial through the skip click.
                newUserLayout = (RelativeLayout) pageView.findViewById(R.id.rlDriveNow);
                newUserLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), NewUserFlow.class));
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        skipView.performClick();
                    }
                });

            } else {
                ((HomeActivity) getActivity()).drawerLayout.closeDrawer(GravityCompat.START);
            }


            pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

            // Scaling runs after inflation so the page's measurements follow the ASSL screen
            // scaling.
            ASSL.scaleView(pageView);

            // The view itself is the key returned to the pager, which is why isViewFromObject can
            // compare by identity.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    /**
     * Opens the drawer on the last page and closes it elsewhere; with two pages, selecting
     * position 1 (size 2 minus 1) opens it and position 0 closes it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(position==pageLayoutIds.size()-1) {
                ((HomeActivity) getActivity()).drawerLayout.openDrawer(GravityCompat.START);
            } else {
                ((HomeActivity) getActivity()).drawerLayout.closeDrawer(GravityCompat.START);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
