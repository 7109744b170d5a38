/*
 * Shows one row per saved combination and routes a tap on the row's forward icon to either the
 * online category list, the offline category list or a backup prompt. The name and type lists are
 * parallel and are read by the same position. Each type letter becomes a readable level path. The
 * forward click asks the shared database helper twice: first whether any local question data
 * exists for the combination, then whether that data matches today's date. The answers decide
 * which screen opens, or whether to ask the user before keeping or erasing the stored data. A
 * separate details icon opens a details screen for the same combination.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Employee_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Other_CombinationDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Only name is passed to the superclass, so its size sets the row count; type must have an entry
 * at every one of those positions, or reading type.get(position) fails.
 */
public class employee_combinationlistadapter extends ArrayAdapter<String> {
    private Context mycontext;
    private ArrayList<String> name;
    private ArrayList<String> type;
    /**
     * One helper is created per adapter and shared by every row's click handlers, both for the
     * local lookups and for the deletes.
     */
    private sqldatabase mDbHelper;
    private String question;

    public employee_combinationlistadapter(Context context, ArrayList<String> name, ArrayList<String> type, String question) {
        super(context, R.layout.custom_customercombination, name);
        mycontext = context;
        this.name = name;
        this.type = type;
        this.question = question;
        mDbHelper = new sqldatabase(mycontext);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        holder Holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_customercombination, parent, false);
            Holder.cname = convertView.findViewById(R.id.c_name);
            Holder.ctype = convertView.findViewById(R.id.c_type);
            Holder.next = convertView.findViewById(R.id.next);
            Holder.details = convertView.findViewById(R.id.details);
            convertView.setTag(Holder);
        } else {
            Holder = (holder) convertView.getTag();
        }
        Holder.cname.setText(name.get(position));
        // Worked example: type "cfp" yields "Company#@CustomerName#@Facility#@Product". Letters
        // not listed below are skipped silently, and an empty type yields just "Company".
        char[] array = type.get(position).toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Company");
        // each letter of the combination type stands for one level of the combination
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 'o') {
                stringBuilder.append("#@CustomerMode");
            } else if (array[i] == 'c') {
                stringBuilder.append("#@CustomerName");
            } else if (array[i] == 'f') {
                stringBuilder.append("#@Facility");
            } else if (array[i] == 'b') {
                stringBuilder.append("#@Brand");
            } else if (array[i] == 'p') {
                stringBuilder.append("#@Product");
            } else if (array[i] == 'm') {
                stringBuilder.append("#@Module");
            } else if (array[i] == 'n') {
                stringBuilder.append("#@SerialNumber");
            } else if (array[i] == 'r') {
                stringBuilder.append("#@Designation");
            } else if (array[i] == 'g') {
                stringBuilder.append("#@Group");
            } else if (array[i] == 's') {
                stringBuilder.append("#@SubGroup");
            } else if (array[i] == 't') {
                stringBuilder.append("#@Team");
            } else if (array[i] == 'z') {
                stringBuilder.append("#@Custom");
            }
        }
        Holder.ctype.setText(stringBuilder.toString());
        // This is the same c_name view the holder caches, so at click time its text equals
        // name.get(position) as bound above; the handlers read it then instead of capturing the
        // string.
        final TextView combinationname = (TextView) convertView.findViewById(R.id.c_name);
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.listlayout);
        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position. Decision chain: no local data leads to the online list; local data from today
        // leads straight to the offline list; local data from another day leads to a
        // continue-or-discard prompt.
        Holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.database.Cursor localData = mDbHelper.get_dynamicquestions_combination(combinationname.getText().toString(), type.get(position), "no data available", question, "no data available", "no data available");
                // A null cursor is treated as "nothing stored locally" for this name, type and
                // question mode, so the online category list opens.
                if (localData == null) {
                    Intent intent = new Intent(mycontext, Employee_CategoryList.class);
                    intent.putExtra("combinationname", combinationname.getText().toString());
                    intent.putExtra("combinationtype", type.get(position));
                    intent.putExtra("questionmode", question);
                    mycontext.startActivity(intent);
                } else {
                    // The first cursor serves only as a presence check, so it is closed before the
                    // date-filtered query runs.
                    localData.close();
                    // Today is formatted as year-month-day in the device's default time zone, and
                    // the helper is queried with that string as the date filter.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String todaysDate = df.format(new Date());
                    android.database.Cursor localDataDate = mDbHelper.get_dynamicquestions_combination_date(combinationname.getText().toString(), type.get(position), "no data available", question, "no data available", "no data available", todaysDate);
                    if (localDataDate != null) {
                        localDataDate.close();
                        Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                        intent.putExtra("combinationname", combinationname.getText().toString());
                        intent.putExtra("combinationtype", type.get(position));
                        intent.putExtra("questionmode", question);
                        // The offline screen needs customer and facility extras; this
                        // combination-level list has no such selection, so it sends the fixed "no
                        // data available" text for all three.
                        intent.putExtra("customertype", "no data available");
                        intent.putExtra("customername", "no data available");
                        intent.putExtra("facility", "no data available");
                        mycontext.startActivity(intent);
                    } else {
                        // This prompt is reached only when local data exists but the date query
                        // returns null for today.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
                        builder.setTitle("Backup");
                        builder.setIcon(R.drawable.ic_action_backup);
                        builder.setMessage("You Have Old Downloads Do You Want to Continue?");
                        // Continue keeps the stored data and opens the offline list with exactly
                        // the same extras as the same-day path.
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                                intent.putExtra("combinationname", combinationname.getText().toString());
                                intent.putExtra("combinationtype", type.get(position));
                                intent.putExtra("questionmode", question);
                                intent.putExtra("customertype", "no data available");
                                intent.putExtra("customername", "no data available");
                                intent.putExtra("facility", "no data available");
                                mycontext.startActivity(intent);
                            }
                        });
                        // Discard deletes nothing yet: a second dialog must be confirmed with Yes
                        // before any local data is erased.
                        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final AlertDialog.Builder builder1 = new AlertDialog.Builder(mycontext);
                                builder1.setTitle("Are you sure?");
                                builder1.setIcon(R.drawable.ic_action_delete);
                                builder1.setMessage("Erase all data from local inspections");
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both delete calls run before the online list is started,
                                        // so that screen opens with the local question and answer
                                        // data already cleared.
                                        mDbHelper.delete_dynamicquestions_local_all();
                                        mDbHelper.delete_answers_local_all();
                                        Intent intent = new Intent(mycontext, Employee_CategoryList.class);
                                        intent.putExtra("combinationname", combinationname.getText().toString());
                                        intent.putExtra("combinationtype", type.get(position));
                                        intent.putExtra("questionmode", question);
                                        mycontext.startActivity(intent);
                                    }
                                });
                                // Answering No only dismisses the confirmation, leaving the stored
                                // data and the current screen unchanged.
                                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                                builder1.show();
                            }
                        }).create();
                        builder.show();
                    }
                }
            }
        });
        // The details screen receives only the name and type, not the question mode.
        Holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mycontext, Other_CombinationDetails.class);
                intent.putExtra("combinationname", combinationname.getText().toString());
                intent.putExtra("combinationtype", type.get(position));
                mycontext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cached in the row's tag so a recycled row skips the view lookups.
     */
    private static class holder {
        TextView cname;
        TextView ctype;
        ImageView next;
        TextView details;
    }
}
