/*
 * Renders a task's progress log, where each JSON entry gives a percentage, a date, completed
 * activities, who reported it and an optional image loaded with Glide. Each bind shows the row
 * collapsed, and tapping its visible header toggles the extra section and swaps the arrow icon.
 * The reporter comes from employee_id when progress_by_type is user and from progress_by
 * otherwise. When that id matches the stored email id the row shows the responsible string, and
 * otherwise the name from the Database lookup.
 */
package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressListAdapter extends RecyclerView.Adapter<ProgressListAdapter.viewHolder> {
    Context context;
    private JSONArray jsonArray;
    /**
     * Read on each bind to get the current user's email id for the reporter check.
     */
    private Preference preference;
    private Database database;

    public ProgressListAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.preference = Preference.getInstance(context);
        database = Database.getInstance(context);
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView progressLog, completedLog, datelog, bylog;
        private LinearLayout visibleLayout, hiddenLayout;
        /**
         * indicatiorImage shows the down arrow while collapsed and the up arrow while expanded.
         */
        ImageView imageView, indicatiorImage;

        public viewHolder(View itemView) {
            super(itemView);
            progressLog = (TextView) itemView.findViewById(R.id.percentage_log);
            completedLog = (TextView) itemView.findViewById(R.id.activity_log);
            hiddenLayout = (LinearLayout) itemView.findViewById(R.id.extra_layout);
            datelog = (TextView) itemView.findViewById(R.id.date_log);
            bylog = (TextView) itemView.findViewById(R.id.by_log);
            visibleLayout = (LinearLayout) itemView.findViewById(R.id.visible_layout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            indicatiorImage = (ImageView) itemView.findViewById(R.id.indicatiorImage);
            // The expanded state lives only in the holder's views. Each bind resets it to
            // collapsed.
            visibleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visibility decides the toggle: a visible section collapses and shows the
                    // down arrow, and anything else expands and shows the up arrow.
                    if (hiddenLayout.getVisibility() == View.VISIBLE) {
                        indicatiorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                        hiddenLayout.setVisibility(View.GONE);
                    } else {
                        indicatiorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up));
                        hiddenLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_progress, parent, false);
        viewHolder holder = new viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Reset before parsing, so a reused holder that was expanded for another entry comes back
        // collapsed even if parsing then fails.
        holder.hiddenLayout.setVisibility(View.GONE);
        holder.indicatiorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // %% writes a literal percent sign, so progress 40 shows as "40%".
            holder.progressLog.setText(String.format("%s%%", jsonObject.getString("progress")));
            holder.datelog.setText(jsonObject.getString("progress_date"));
            // Activities arrive joined by "@#", and replacing that with a comma turns "a@#b" into
            // "a,b".
            holder.completedLog.setText(jsonObject.getString("completed_activities").replace("@#", ","));
            if (jsonObject.getString("progress_by_type").equalsIgnoreCase("user")) {
                if (jsonObject.getString("employee_id").equalsIgnoreCase(preference.getEmailId()))
                    holder.bylog.setText(context.getString(R.string.responsible));
                else
                    holder.bylog.setText(database.getEmployeeName(jsonObject.getString("employee_id")));

            } else {
                if (jsonObject.getString("progress_by").equalsIgnoreCase(preference.getEmailId()))
                    holder.bylog.setText(context.getString(R.string.responsible));
                else
                    holder.bylog.setText(database.getEmployeeName(jsonObject.getString("progress_by")));

            }
            // The text "no data available", compared ignoring case, marks an entry without an
            // image, and loading a null model makes Glide clear the view so a reused holder does
            // not keep the previous row's picture.
            if (!jsonObject.getString("progressImage").equalsIgnoreCase("no data available"))
                Glide.with(context).load("http://images.example/App/Progressimages/" + jsonObject.getString("progressImage")).into(holder.imageView);
            else
                Glide.with(context).load((String) null).into(holder.imageView);
        } catch (JSONException e) {
            // A missing key stops binding there, so fields already set show the new entry and
            // later ones keep the reused holder's values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}
