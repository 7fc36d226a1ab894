/*
 * Lists the server's active locales that this app supports and lets the user switch language.
 * Picking a locale other than the current one sends it to the profile-update endpoint. Only on
 * success is it applied locally and saved to preferences, and the screen is covered by an overlay
 * while a three-second countdown runs. When the countdown ends, the app restarts at the splash
 * screen with the task stack cleared. While the overlay is visible, touches and back presses do
 * nothing, so the switch cannot be cut short.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.adapters.LanguagesAdapter;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.model.FetchActiveLocaleResponse;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LocaleHelper;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class ChangeLanguageActivity extends BaseActivity {
    TextView timerText;
    ImageView progressImage;
    RelativeLayout timerLayout;
    FrameLayout rootLayout;
    RelativeLayout overlayLayout;
    TextView titleText;
    ImageView backButton;
    RecyclerView languageList;
    LanguagesAdapter languagesAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        rootLayout = findViewById(R.id.relative);
        overlayLayout = findViewById(R.id.layoutOverlay);
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes touches while the overlay is shown
            }
        });

        // Takes the root layout with the reference sizes 1134 and 720; the timer's progress width
        // later uses ASSL.getMinRatio from the same utility.
        new ASSL(this, rootLayout, 1134, 720, false);

        timerLayout = findViewById(R.id.timerLayout);
        timerText = findViewById(R.id.timerText);

        timerText.setTypeface(Fonts.getRegularTypeface(this));
        progressImage = findViewById(R.id.progressImage);


        titleText = findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(this));
        backButton = findViewById(R.id.backBtn);
        languageList = findViewById(R.id.list);

        languageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        languagesAdapter = new LanguagesAdapter(this, languageList, new LanguagesAdapter.Callback() {
            @Override
            public void onLanguageSelected(FetchActiveLocaleResponse.Locale locale) {
                // Picking the language already in use does nothing, and the comparison ignores
                // case, so "EN" and "en" count as the same.
                if (!LocaleHelper.getLanguage(ChangeLanguageActivity.this).equalsIgnoreCase(locale.getLocale()))
                {
                    updateLanguageOnServer(locale.getLocale());
                }
            }
        });

        languageList.setAdapter(languagesAdapter);

        titleText.setText(getResources().getString(R.string.locale_select_language));
        titleText.getPaint().setShader(Utils.getTextGradientShader(ChangeLanguageActivity.this, titleText));



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });


        // The list stays empty until this request succeeds.
        fetchActiveLocales();

    }

    private void fetchActiveLocales()
    {
        HashMap<String,String> params = new HashMap<>();

        new ApiCommon<FetchActiveLocaleResponse>(this).execute(params, ApiName.FETCH_ACTIVE_LOCALES, new APICommonCallback<FetchActiveLocaleResponse>() {
            @Override
            public boolean onError(FetchActiveLocaleResponse fetchActiveLocaleResponse, String s, int i) {
                // On error the adapter keeps its current list.
                return false;
            }

            @Override
            public void onSuccess(FetchActiveLocaleResponse fetchActiveLocaleResponse, String s, int i) {

                ArrayList<FetchActiveLocaleResponse.Locale> locales = new ArrayList<>();

                ArrayList<FetchActiveLocaleResponse.Locale> locales1 = fetchActiveLocaleResponse.getLocales();

                for(FetchActiveLocaleResponse.Locale locale : locales1) {
                    // The name is checked before any renaming, so "English" is matched by its
                    // server name and then shown with the localized string resource.
                    if (BaseActivity.isLocaleSupported(ChangeLanguageActivity.this,locale.getName()))
                    {
                        if (locale.getName().equals("English"))
                        {
                            locale.setName(getResources().getString(R.string.locale_english));
                        }

                        locales.add(locale);
                    }
                }

                // The filtered list replaces the adapter's contents in one call.
                languagesAdapter.setList(locales);

            }
        });
    }

    public void closeScreen () {

        finish();
        overridePendingTransition(R.anim.left_in,R.anim.left_out);
    }
    @Override
    public void onBackPressed() {
        // Back press is ignored whenever the overlay is VISIBLE or INVISIBLE, which covers the
        // whole restart countdown.
        if (overlayLayout.getVisibility() == View.GONE)
        {
            closeScreen();
        }

    }

    /**
     * Keeps the starting duration so each tick can work out what fraction of the time is left.
     */
    class CustomCountDownTimer extends CountDownTimer {
        private final long totalDuration;

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            totalDuration = millisInFuture;
        }

        @Override
        public void onFinish() {
            // finishAffinity clears this task's activities, so the splash screen starts the app
            // afresh.
            startActivity(new Intent(ChangeLanguageActivity.this, SplashNewActivity.class));
            finishAffinity();
        }

        @Override
        public void onTick(final long millisUntilFinished) {

            // progress bar shrinks from its full width in proportion to the remaining time
            double width = ((double) millisUntilFinished) * 100;
            // With totalDuration 3000 and 1500 ms left, width is 150000, and 150000 / 3000 = 50
            // percent, which gives 265 * getMinRatio() pixels.
            double requiredWidth = (width / totalDuration);
            requiredWidth = (requiredWidth * (530 * ASSL.getMinRatio())) / 100;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressImage.getLayoutParams();
            layoutParams.width = (int) requiredWidth;
            progressImage.setLayoutParams(layoutParams);

            // Rounds up, so 2400 ms left shows as 3 seconds and reads "0:03"; values of 10 or more
            // drop the extra zero, as in "0:10".
            long seconds = (long) Math.ceil((double) millisUntilFinished / 1000);
            String text = (seconds < 10 ? "0:0" : "0:") + seconds;
            timerText.setText(text);
        }

    }


    /**
     * Any value other than GONE, including INVISIBLE, shows the timer.
     */
    private void setTimerVisibility(int visibility) {
        if (visibility == View.GONE)
        {
            timerLayout.setVisibility(View.GONE);
        }
        else
        {
            timerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startTimer()
    {
        try {

            setTimerVisibility(View.VISIBLE);
            // Runs for 3000 ms and asks for a tick every 5 ms, so the bar shrinks smoothly.
            new CustomCountDownTimer(3000, 5).start();
            Utils.prepareForRestart(this);

        } catch (Exception e) {
            // An exception from these steps hides the timer layout again, while the overlay set in
            // applyLanguage stays visible.
            setTimerVisibility(View.GONE);
        }
    }


    private void updateLanguageOnServer(String language)
    {

        HashMap<String,String> params = new HashMap<>();
        // The locale code chosen in the adapter is sent as updated_locale.
        params.put("updated_locale",language);


        // The response is parsed as SettleUserDebt but its fields are never read; success alone
        // triggers applyLanguage.
        new ApiCommon<SettleUserDebt>(this).execute(params, ApiName.UPDATE_USER_PROFILE, new APICommonCallback<SettleUserDebt>() {
            @Override
            public boolean onError(SettleUserDebt settleUserDebt, String s, int i) {
                return false;
            }
            @Override
            public void onSuccess(SettleUserDebt settleUserDebt, String s, int i) {
                applyLanguage(language);
            }
        });
    }



    /**
     * The locale is set and stored under default_lang before the overlay and countdown start, so
     * both are in place by the time onFinish restarts the app.
     */
    private void applyLanguage(String language)
    {
        LocaleHelper.setLocale(this,language);

        Prefs.with(this).save("default_lang",language);

        overlayLayout.setVisibility(View.VISIBLE);
        startTimer();
    }



    @Override
    protected void onDestroy() {
        // Releases the views registered from the root layout before the activity is torn down.
        ASSL.releaseViews(rootLayout);

        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the user session again each time the screen comes back to the foreground.
        HomeActivity.verifyUserSession(this);
    }


}
