/*
 * Shows a two-page onboarding pager before opening MainActivity. It goes straight to MainActivity
 * when the PrefManager first-launch flag is off or the pay data reports a VPA. launchMainActivity
 * forwards the received latitude, longitude and go_back extras to MainActivity and finishes this
 * screen. layoutIds drives both the adapter's page count and the dot indicator. The page listener
 * redraws the dots and, on the last page, turns Next into Get Started and hides Skip; Skip, the
 * back key and Next on the last page all end in launchMainActivity.
 */
package com.mivevex.pay.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivevex.pay.utils.PrefManager;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class PayTutorial extends AppCompatActivity {
    private PagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layoutIds;
    private Button skipBtn, nextBtn;
    private ViewPager viewPager;
    private PrefManager prefManager;
    RelativeLayout rootLayout;

    /**
     * Either 0 or 1; set to 1 when the launching intent carried a go_back extra with any value.
     */
    private int goBackRequested;
    private int fromPaymentFlag;

    /**
     * These stay 0.0 unless the intent carries both the latitude and longitude extras.
     */
    private double latitude;
    private double longitude;


    /**
     * Rebuilds the indicator from scratch on each call: one bullet TextView per layout id, all in
     * the inactive colour, then the bullet at currentPosition recoloured active. For two layouts
     * and position 1, the second dot is highlighted. currentPosition must be less than
     * layoutIds.length.
     */
    private void createDots(int currentPosition) {

        dots = new TextView[layoutIds.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.color_inactive_dot));

            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) dots[currentPosition].setTextColor(getResources().getColor(R.color.color_active_dot));
    }


    /**
     * Returns the index step pages away from the current one, with no bounds check; callers
     * compare it with layoutIds.length. On page 0 with step 1 this gives 1.
     */
    private int getNextItem(int step) {
        return viewPager.getCurrentItem() + step;
    }

    private void setTransparentStatusBar() {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        // Together with the layout flags set in onCreate, content draws behind a transparent
        // status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);

        // When go_back came in, both go_back and comingFromPayment are passed on as 1.
        if (goBackRequested == 1) {
            intent.putExtra("go_back", 1);
            intent.putExtra("comingFromPayment", 1);
        }

        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        try {
            // Back acts like Skip and opens MainActivity instead of simply leaving the tutorial;
            // any exception from the click is only logged.
            skipBtn.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
            // Both extras are checked as present first, so the Data defaults apply only if an
            // extra holds a non-double value.
            latitude = getIntent().getDoubleExtra("latitude", Data.latitude);
            longitude = getIntent().getDoubleExtra("longitude", Data.longitude);
        }

        if (getIntent().hasExtra("go_back")) goBackRequested = 1;

        if (getIntent().hasExtra("comingFromPayment")) fromPaymentFlag = 1;

        prefManager = new PrefManager(this);

        // Users past their first launch, or whose pay data already has a VPA, go straight to
        // MainActivity.
        if (!prefManager.isFirstTimeLaunch() || Data.getPayData().getPay().getHasVpa() == 1) {
            launchMainActivity();
            finish();
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_pay_tutorial);

        rootLayout = findViewById(R.id.rootLayout);
        new ASSL(this, rootLayout, 1134, 720, false);

        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipBtn = findViewById(R.id.skipBtn);
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));
        skipBtn.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));

        // This order sets the page order. The adapter's per-position font setup and
        // onPageSelected's last-page check both depend on it.
        layoutIds = new int[]{
                R.layout.fragment_pay_tutorial_screen1,
                R.layout.fragment_pay_tutorial_screen2
        };

        // Dots are drawn for page 0 up front because ViewPager does not call onPageSelected for
        // the initial page.
        createDots(0);
        setTransparentStatusBar();

        pagerAdapter = new PayTutorialViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMainActivity();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page (index 1) the next index is 2, which equals layoutIds.length,
                // so Next launches MainActivity instead of paging.
                int currentItem = getNextItem(1);
                if (currentItem < layoutIds.length) {
                    viewPager.setCurrentItem(currentItem);
                } else {
                    launchMainActivity();
                }
            }
        });

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            createDots(position);

            // On the last page, Next becomes Get Started and Skip is hidden; moving back to an
            // earlier page restores both.
            if (position == layoutIds.length-1) {
                nextBtn.setText(getString(R.string.get_started));
                skipBtn.setVisibility(View.GONE);

            } else {
                nextBtn.setText(getString(R.string.next));
                skipBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    public class PayTutorialViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(layoutIds[position], container, false);

            // Positions 0 and 1 each restyle their own view ids. A layout added at a later
            // position would be inflated with no font changes.
            if(position == 0){

                TextView title = view.findViewById(R.id.titleTxt);
                TextView body = view.findViewById(R.id.bodyTxt);
                TextView join = view.findViewById(R.id.joinTxt);
                TextView findOffers = view.findViewById(R.id.findOffersTxt);

                title.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));
                body.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));
                join.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));
                findOffers.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));


            }else if(position == 1){

                TextView title = view.findViewById(R.id.titleTxt);
                TextView body = view.findViewById(R.id.bodyTxt);

                title.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));
                body.setTypeface(Fonts.getRegularTypeface(PayTutorial.this));


            }

            // The inflated view is made to fill the pager before ASSL.scaleView runs and before it
            // is added to the container.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ASSL.scaleView(view);

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each page.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

    }
}
