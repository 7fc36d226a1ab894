/*
 * RecyclerView adapter that turns a MatchScheduleResponse into one row per scheduled match,
 * showing title, venue, time, both team names and flags, and a result area. Schedules refer to
 * their teams and the picked winner only by id. Binding first fills those in from the response's
 * team and selection lists and writes them back onto the schedule, so later binds of the same row
 * skip the lookups. The response can be swapped at any time through setResponse, which redraws
 * every row.
 */
package product.clicklabs.jugnoo.t20.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.t20.models.MatchScheduleResponse;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.t20.models.Selection;
import product.clicklabs.jugnoo.t20.models.Team;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class MatchScheduleAdapter extends RecyclerView.Adapter<MatchScheduleAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Null until data arrives; getItemCount reports zero rows while it is null, so no bind runs
     * against it.
     */
    private MatchScheduleResponse response = null;


    public MatchScheduleAdapter(MatchScheduleResponse response, Activity activity) {
        if(null != response){
            this.response = response;
        }
        this.activity = activity;
    }

    /**
     * Replaces the whole data set and redraws all rows; passing null empties the list.
     */
    public void setResponse(MatchScheduleResponse response) {
        this.response = response;
        notifyDataSetChanged();
    }

    @Override
    public MatchScheduleAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflated against the parent so the layout params fit it, but not attached, because
        // RecyclerView attaches rows itself.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_root_item_layout, viewGroup, false);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(convertView);
        return new ViewHolder(convertView, activity);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Schedule schedule = response.getSchedules().get(position);
        // Resolve missing teams and selection from the response's lookup lists
        if(null == schedule.getTeam1()){
            // List.indexOf compares with equals, so the team is found only if Team.equals matches
            // a probe that carries just the id and empty strings.
            int index = response.getTeams().indexOf(new Team(schedule.getTeam1Id(),"","",""));
            if(-1 != index){
                response.getSchedules().get(position).setTeam1(response.getTeams().get(index));
            }
        }

        if(null == schedule.getTeam2()){
            int index = response.getTeams().indexOf(new Team(schedule.getTeam2Id(),"","",""));
            if(-1 != index){
                response.getSchedules().get(position).setTeam2(response.getTeams().get(index));
            }
        }

        if(null == schedule.getResult()){
            // The probe pairs this schedule id with -1. A match copies the chosen team id into the
            // result; no match stores -1, which the display below reads as no pick.
            int index = response.getSelections().indexOf(new Selection(schedule.getScheduleId(), -1));
            if(-1 != index){
                response.getSchedules().get(position).setResult(response.getSelections().get(index).getTeamId());
            }
            else {
                response.getSchedules().get(position).setResult(-1);
            }
        }

        // Re-read after the write-backs so the rest of the bind sees the resolved teams and
        // result.
        schedule = response.getSchedules().get(position);

        holder.title.setText(schedule.getTitle());
        holder.venue.setText(schedule.getVenue());
        holder.time.setText(schedule.getTime());
        // Both teams must have been resolved above; a schedule whose team id is not in the team
        // list has a null team at this point.
        holder.team1Name.setText(schedule.getTeam1().getName());
        holder.team2Name.setText(schedule.getTeam2().getName());

        // With a pick, the area shows the short name of the team whose id equals it, or "-" if
        // neither does. With no pick, it is hidden for matches that start later than now and shows
        // "-" for matches already started. For example, result 7 with team1Id 7 shows team 1's
        // short name.
        if(!schedule.getResult().equals(-1)){
            holder.resultLayout.setVisibility(View.VISIBLE);
            if(schedule.getResult().equals(schedule.getTeam1Id()))
                holder.resultText.setText(schedule.getTeam1().getShortName());
            else if(schedule.getResult().equals(schedule.getTeam2Id()))
                holder.resultText.setText(schedule.getTeam2().getShortName());
            else
                holder.resultText.setText("-");

        }
        else if(schedule.getStartTime().getTimeInMillis() > System.currentTimeMillis()){
            holder.resultLayout.setVisibility(View.GONE);
        }
        else {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.resultText.setText("-");
        }

        // Each flag load is wrapped so that an exception from Picasso is logged and the rest of
        // the row still shows; the placeholder covers both loading and a failed download.
        try {
            Picasso.with(activity).load(schedule.getTeam1().getFlagImage())
                    .placeholder(R.drawable.ic_team_place_holder).error(R.drawable.ic_team_place_holder)
                    .into(holder.team1Flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(activity).load(schedule.getTeam2().getFlagImage())
                    .placeholder(R.drawable.ic_team_place_holder).error(R.drawable.ic_team_place_holder)
                    .into(holder.team2Flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (response == null ? 0 : response.getSchedules().size());
    }

    /**
     * Looks up every view of a row once and sets its font, so binds only write text, images and
     * visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView title, venue, time, team1Name, team1Code, team2Name, status, resultText;
        public ImageView team1Flag, team2Flag;
        public RelativeLayout resultLayout;

        public ViewHolder(View convertView, Activity activity) {
            super(convertView);

            layout = (LinearLayout) convertView.findViewById(R.id.rootLayout);

            title = (TextView) convertView.findViewById(R.id.title); title.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
            venue = (TextView) convertView.findViewById(R.id.venue); venue.setTypeface(Fonts.getRegularTypeface(activity));
            time = (TextView) convertView.findViewById(R.id.time); time.setTypeface(Fonts.getRegularTypeface(activity));

            team1Name = (TextView) convertView.findViewById(R.id.team_name); team1Name.setTypeface(Fonts.getRegularTypeface(activity));
            team1Code = (TextView) convertView.findViewById(R.id.team_code); team1Code.setTypeface(Fonts.getRegularTypeface(activity));

            team2Name = (TextView) convertView.findViewById(R.id.team_name_two); team2Name.setTypeface(Fonts.getRegularTypeface(activity));

            status = (TextView) convertView.findViewById(R.id.result_header); status.setTypeface(Fonts.getRegularTypeface(activity));
            resultText = (TextView) convertView.findViewById(R.id.result_text); resultText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

            team1Flag = (ImageView) convertView.findViewById(R.id.team_flag);
            team2Flag = (ImageView) convertView.findViewById(R.id.team_flag_two);

            resultLayout = (RelativeLayout) convertView.findViewById(R.id.result_layout);
        }
    }
}
