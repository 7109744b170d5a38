/*
 * Shows a list of Notes objects as cards, each with its title and a description cut to 50
 * characters plus an ellipsis. Tapping a card starts ViewNotesActivity with a one-element
 * parcelable list holding that note under the extra "notes".
 */
package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.ViewNotesActivity;
import com.valrolin.fieldclouddesk.task.encap.Notes;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.viewHolder> {
    /**
     * The initial empty list is replaced by the constructor's list, which is held by reference, so
     * later changes to the caller's list show here after a notify call.
     */
    ArrayList<Notes> arrayList = new ArrayList<>();
    Context context;

    public NotesAdapter(Context context, ArrayList<Notes> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView title, description;
        CardView cardView;

        public viewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notes_title);
            description = (TextView) itemView.findViewById(R.id.notes_description);
            cardView = (CardView) itemView.findViewById(R.id.card_view);


        }
    }

    @Override
    public NotesAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notes, parent, false);
        NotesAdapter.viewHolder holder = new NotesAdapter.viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NotesAdapter.viewHolder holder, final int position) {
        holder.title.setText(arrayList.get(position).getTitle());
        String desc = arrayList.get(position).getDescription();
        // A description of 51 characters becomes its first 50 plus "...", while 50 or fewer are
        // shown whole, and a null description throws NullPointerException.
        if (desc.length() > 50)
            desc = desc.substring(0, 50) + "...";
        holder.description.setText(desc);
        // A new Intent and list are made on each bind, and the click handler clears and refills
        // the list so it holds only the tapped note.
        final Intent intent = new Intent(context, ViewNotesActivity.class);
        final ArrayList<Notes> parcel = new ArrayList<>();
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parcel.clear();
                // Uses the position captured when this row was bound.
                parcel.add(arrayList.get(position));
                intent.putParcelableArrayListExtra("notes",parcel);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
