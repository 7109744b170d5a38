/*
 * Binds each JSON task object of the array to a task card, laying the card out by the list mode in
 * currentList, compared ignoring case. The today, active and late modes show the progress ring and
 * a due or late string that DateUtils builds from t_end_date. The new mode hides the ring and
 * shows accept and reject buttons to the assigned employee or to a responsible user. The upcoming
 * and completed modes hide both and show a start or completion string. Accept goes through an
 * AcceptTaskListener cast from the context, while reject and card taps start activities from the
 * context with the row's ids.
 */
package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.task.activities.RejectForm;
import com.valrolin.fieldclouddesk.task.activities.TaskInfoActivity;
import com.valrolin.fieldclouddesk.task.listener.AcceptTaskListener;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTasksAdapter extends RecyclerView.Adapter<AllTasksAdapter.viewHolder> {

    Context context;
    JSONArray jsonArray;
    /**
     * The list mode. A value other than the six handled ones leaves the row's layout visibility
     * and date text as the reused holder last had them, and only name, progress and the card click
     * are set.
     */
    private String currentList;
    /**
     * Read from Preference and compared ignoring case with employee_id in new mode, to decide
     * whether this user sees accept and reject.
     */
    private String emailid;
    /**
     * When true, new-mode rows show accept and reject whatever their employee_id is.
     */
    private boolean isResponsible;

    /**
     * This constructor sets currentList to an empty string, which matches no list mode, and sets
     * no emailid or isResponsible, and no accept listener.
     * onBindViewHolder reads currentList on every row.
     */
    public AllTasksAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.currentList = "";

        this.jsonArray = jsonArray;
    }

    /**
     * Set only when the mode is new, which is the only mode whose rows call it.
     */
    private AcceptTaskListener acceptTaskListener;

    public AllTasksAdapter(Context context, JSONArray jsonArray, String currentList, boolean isResponsible) {
        this.context = context;
        // Calling equalsIgnoreCase on currentList means a null mode throws NullPointerException
        // here, and in new mode the context must implement AcceptTaskListener or the cast throws
        // ClassCastException.
        if (currentList.equalsIgnoreCase("new"))
            this.acceptTaskListener = (AcceptTaskListener) context;
        this.jsonArray = jsonArray;
        this.currentList = currentList;
        // Read once at construction, so the adapter keeps this value for its whole life.
        emailid = Preference.getInstance(context).getEmailId();
        this.isResponsible = isResponsible;
    }
    /**
     * Looks up the card's child views once per inflated item, so binding reuses them instead of
     * searching the view tree again.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        TextView taskname, progress, remaining_days;
        CardView cardView;
        ProgressBar circularProgressbar;
        LinearLayout arLayout;
        Button accept, reject;
        RelativeLayout progresslayout;

        public viewHolder(View itemView) {
            super(itemView);
            taskname = (TextView) itemView.findViewById(R.id.task_name);
            progress = (TextView) itemView.findViewById(R.id.progress_text);
            remaining_days = (TextView) itemView.findViewById(R.id.due_date);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            circularProgressbar = (ProgressBar) itemView.findViewById(R.id.circularProgressbar);
            arLayout = (LinearLayout) itemView.findViewById(R.id.arLayout);
            accept = (Button) itemView.findViewById(R.id.task_accept);
            reject = (Button) itemView.findViewById(R.id.task_reject);
            progresslayout=(RelativeLayout)itemView.findViewById(R.id.progresslayout);
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the view itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_active, parent, false);
        viewHolder holder = new viewHolder(view);
        return holder;
    }

    /**
     * Every row needs task_name, t_progress and task_id. A missing key throws
     * JSONException, which is only logged. Fields set before the failure keep their values, and
     * the rest keep what the reused holder last showed.
     */
    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.taskname.setText(jsonObject.getString("task_name"));
            holder.progress.setText(jsonObject.getString("t_progress"));
            // The same t_progress is read as text for the label and as an int for the ring, so a
            // non-numeric value throws JSONException after the label is already set.
            holder.circularProgressbar.setProgress(jsonObject.getInt("t_progress"));
            final String taskId = jsonObject.getString("task_id");
            // optString returns a default instead of throwing, so rows without assign_id still
            // bind, and accept and reject then pass that default id.
            final String assignId = jsonObject.optString("assign_id");
            if (currentList.equalsIgnoreCase("today") || currentList.equalsIgnoreCase("late") || currentList.equalsIgnoreCase("active")) {
                holder.progresslayout.setVisibility(View.VISIBLE);
                holder.arLayout.setVisibility(View.GONE);
                // Read before the inner branch, so a row without t_end_date throws in all three of
                // these modes.
                String endDate = jsonObject.getString("t_end_date");
                if (currentList.equalsIgnoreCase("late")) {
                    holder.remaining_days.setText(DateUtils.getLateDateString(endDate));
                } else if (currentList.equalsIgnoreCase("today") || currentList.equalsIgnoreCase("active")) {
                    holder.remaining_days.setText(DateUtils.getDueDateString(endDate));
                }
            } else if (currentList.equalsIgnoreCase("new")) {
                holder.progresslayout.setVisibility(View.GONE);
                // Ownership is a case-insensitive match of employee_id with the stored email id,
                // or isResponsible alone.
                if (jsonObject.getString("employee_id").equalsIgnoreCase(emailid) || isResponsible) {
                    holder.arLayout.setVisibility(View.VISIBLE);
                    holder.accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            acceptTaskListener.acceptTask(assignId);
                        }
                    });

                    holder.reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // RejectForm receives request "reject" and the row's assign id as
                            // extras.
                            Intent intent = new Intent(context, RejectForm.class);
                            intent.putExtra("request", "reject");
                            intent.putExtra("id", assignId);
                            context.startActivity(intent);
                        }
                    });
                }
                else
                    holder.arLayout.setVisibility(View.GONE);
                // Joins the raw start and end strings unformatted, so start s and end e show as "s
                // to e".
                holder.remaining_days.setText(String.format("%s to %s", jsonObject.getString("t_start_date"), jsonObject.getString("t_end_date")));
            } else if (currentList.equalsIgnoreCase("completed") || currentList.equalsIgnoreCase("upcoming")) {
                holder.progresslayout.setVisibility(View.GONE);
                holder.arLayout.setVisibility(View.GONE);
                if (currentList.equalsIgnoreCase("upcoming")) {
                    holder.remaining_days.setText(DateUtils.getUpcomingDateString(jsonObject.getString("t_start_date")));
                } else if (currentList.equalsIgnoreCase("completed")) {
                    holder.remaining_days.setText(DateUtils.getCompletedDateString(jsonObject.getString("completed_datetime")));
                }
            }
            // Set in every mode, so tapping any bound card opens TaskInfoActivity with task_id,
            // not assign_id.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TaskInfoActivity.class);
                    intent.putExtra("id", taskId);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}
