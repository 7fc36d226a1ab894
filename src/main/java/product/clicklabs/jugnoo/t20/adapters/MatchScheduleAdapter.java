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
    private MatchScheduleResponse response = null;


    public MatchScheduleAdapter(MatchScheduleResponse response, Activity activity) {
        if(null != response){
            this.response = response;
        }
        this.activity = activity;
    }

    public void setResponse(MatchScheduleResponse response) {
        this.response = response;
        notifyDataSetChanged();
    }

    @Override
    public MatchScheduleAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_root_item_layout, viewGroup, false);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(convertView);
        return new ViewHolder(convertView, activity);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Missing teams and selection are written back into the response entry at this position,
        // so later binds of the same row skip the lookups.
        Schedule schedule = response.b().get(position);
        // Resolve missing teams and selection from the response's lookup lists
        if(null == schedule.e()){
            // indexOf matches by equals, so this probe, with blank strings in its other fields,
            // finds a team only if Team.equals ignores those fields.
            int index = response.c().indexOf(new Team(schedule.b(),"","",""));
            if(-1 != index){
                response.b().get(position).a(response.c().get(index));
            }
        }

        if(null == schedule.f()){
            int index = response.c().indexOf(new Team(schedule.c(),"","",""));
            if(-1 != index){
                response.b().get(position).b(response.c().get(index));
            }
        }

        if(null == schedule.k()){
            int index = response.d().indexOf(new Selection(schedule.a(), -1));
            if(-1 != index){
                response.b().get(position).a(response.d().get(index).b());
            }
            else {
                // Storing -1 when no selection is found makes the value non-null, so the lookup is
                // not repeated on rebind, and the check below reads it as "no result".
                response.b().get(position).a(-1);
            }
        }

        // Re-read so the fields filled in above are the ones displayed.
        schedule = response.b().get(position);

        holder.title.setText(schedule.h());
        holder.venue.setText(schedule.i());
        holder.time.setText(schedule.j());
        // Both teams must be resolved by now; a team not found above is still null at this point.
        holder.team1Name.setText(schedule.e().c());
        holder.team2Name.setText(schedule.f().c());

        // The result is matched against the same two values used to look up the teams, and it
        // shows "-" when it matches neither.
        if(!schedule.k().equals(-1)){
            holder.resultLayout.setVisibility(View.VISIBLE);
            if(schedule.k().equals(schedule.b()))
                holder.resultText.setText(schedule.e().b());
            else if(schedule.k().equals(schedule.c()))
                holder.resultText.setText(schedule.f().b());
            else
                holder.resultText.setText("-");

        }
        else if(schedule.g().getTimeInMillis() > System.currentTimeMillis()){
            // No result yet and the match has not started: the result row is hidden. Once the
            // start time has passed, it shows "-".
            holder.resultLayout.setVisibility(View.GONE);
        }
        else {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.resultText.setText("-");
        }

        // Each flag load is wrapped on its own, so one failing image neither stops the other nor
        // aborts the bind. The placeholder is shown while loading and on error.
        try {
            Picasso.with(activity).load(schedule.e().d())
                    .placeholder(R.drawable.ic_team_place_holder).error(R.drawable.ic_team_place_holder)
                    .into(holder.team1Flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(activity).load(schedule.f().d())
                    .placeholder(R.drawable.ic_team_place_holder).error(R.drawable.ic_team_place_holder)
                    .into(holder.team2Flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null response counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return (response == null ? 0 : response.b().size());
    }

    /**
     * Typefaces are set once when the holder is created rather than on every bind.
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
