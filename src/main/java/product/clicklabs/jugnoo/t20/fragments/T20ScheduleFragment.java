/*
 * Fragment that shows the T20 match schedule in a vertical list, with a back button and an
 * optional help button. On creation it builds the views and attaches an empty
 * MatchScheduleAdapter. It then calls loadSchedule, which fills the adapter either from lists kept
 * in MyApplication or from a network fetch that also refreshes that store. Whether the stored
 * lists are used depends on a version string saved in Prefs matching the one in Data.userData.
 */
package product.clicklabs.jugnoo.t20.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiFetchT20Schedule;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.jugnoo.t20.adapters.MatchScheduleAdapter;
import product.clicklabs.jugnoo.t20.models.MatchScheduleResponse;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.t20.models.Selection;
import product.clicklabs.jugnoo.t20.models.T20DataType;
import product.clicklabs.jugnoo.t20.models.Team;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;

@SuppressLint("ValidFragment")
public class T20ScheduleFragment extends Fragment {

    private final String TAG = T20ScheduleFragment.class.getSimpleName();

    private View rootView;
    private FragmentActivity activity;

    private RelativeLayout rootLayout;

    private TextView titleText;
    private ImageView backButton, helpButton;

    private RecyclerView scheduleList;
    private MatchScheduleAdapter scheduleAdapter;
    /**
     * Latest schedule data, whether rebuilt from the store or returned by the fetch; the adapter
     * is given the same object.
     */
    private MatchScheduleResponse response;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_t20, container, false);
        activity = getActivity();

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        // A failure while setting up screen scaling is caught and logged so the rest of the view
        // is still built.
        try {
            if(rootLayout != null) {
                new ASSL(activity, rootLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleText = (TextView) rootView.findViewById(R.id.title_text); titleText.setTypeface(Fonts.getRegularTypeface(activity));
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        helpButton = (ImageView) rootView.findViewById(R.id.help_button);

        scheduleList = (RecyclerView) rootView.findViewById(R.id.rv_schedule);
        scheduleList.setLayoutManager(new LinearLayoutManager(activity));
        scheduleList.setItemAnimator(new DefaultItemAnimator());
        scheduleList.setHasFixedSize(false);

        // Starts with no data, so the list is empty until loadSchedule supplies a response.
        scheduleAdapter = new MatchScheduleAdapter(null, activity);
        scheduleList.setAdapter(scheduleAdapter);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_button:
                        goBack();
                        break;
                    case R.id.help_button:
                        // The help dialog opens only when user data exists and its help text is
                        // not the empty string; the dialog title is left blank.
                        if (Data.userData != null && !"".equalsIgnoreCase(Data.userData.getT20HelpText())) {
                            DialogPopup.showOneButtonMessageDialog(activity, "", Data.userData.getT20HelpText());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        backButton.setOnClickListener(onClickListener);
        helpButton.setOnClickListener(onClickListener);

        // Uses the same condition as the click handler, so the help button is visible only when
        // pressing it can show something.
        if (Data.userData != null && !"".equalsIgnoreCase(Data.userData.getT20HelpText())) {
            helpButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.GONE);
        }

        loadSchedule();

        return rootView;
    }

    /**
     * Needs Data.userData to be set, since its schedule version is read on both paths. When
     * nothing has been saved, the default "-1" is compared instead, so the fetch path runs unless
     * the current version is itself "-1".
     */
    private void loadSchedule() {
        // Use the cached schedule when its stored version matches the current one
        if(Prefs.with(activity).getString("t20_wc_schedule_version", "-1")
                .equalsIgnoreCase(Data.userData.getT20ScheduleVersion())){
            // Rebuilds a response from the three stored lists with an ACTION_COMPLETE flag and an
            // empty message, so the adapter receives the same shape as a fetched reply.
            ArrayList<Schedule> tempSchedule = MyApplication.getInstance().getStoredList(T20DataType.SCHEDULE.getOrdinal());
            ArrayList<Selection> tempSelection = MyApplication.getInstance().getStoredList(T20DataType.SELECTION.getOrdinal());
            ArrayList<Team> tempTeam = MyApplication.getInstance().getStoredList(T20DataType.TEAM.getOrdinal());
            response = new MatchScheduleResponse(ApiResponseFlags.ACTION_COMPLETE.getOrdinal(),
                    tempSchedule, tempTeam, tempSelection, "");
            scheduleAdapter.setResponse(response);
        }
        else {
            // Otherwise the schedule is fetched. onFailure does nothing, so the list keeps
            // whatever it showed before.
            new ApiFetchT20Schedule(activity, new ApiFetchT20Schedule.Callback() {
                @Override
                public void onSuccess(MatchScheduleResponse scheduleResponse) {
                    response = scheduleResponse;
                    scheduleAdapter.setResponse(response);
                    // All three lists are stored before the version is saved, so Prefs records a
                    // version only after its data is in the store.
                    MyApplication.getInstance().storeList(T20DataType.SCHEDULE.getOrdinal(), response.getSchedules());
                    MyApplication.getInstance().storeList(T20DataType.SELECTION.getOrdinal(), response.getSelections());
                    MyApplication.getInstance().storeList(T20DataType.TEAM.getOrdinal(), response.getTeams());
                    Prefs.with(activity).save("t20_wc_schedule_version", Data.userData.getT20ScheduleVersion());
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onRetry(View v) {
                    // Retry goes through the version check again before deciding whether to fetch.
                    loadSchedule();
                }

                @Override
                public void onNoRetry(View v) {
                    goBack();
                }
            }).hit();
        }
    }

    private void goBack() {
        // Back is delegated to T20Activity; under any other host this does nothing.
        if(activity instanceof T20Activity){
            ((T20Activity) activity).performBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the root layout to ASSL.releaseViews, then asks the runtime for a garbage
        // collection, which it may ignore.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

}
