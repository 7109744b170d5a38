/*
 * Binds each combination row to a layout that shows the row's name and a type label built from the
 * row's type code, and turns taps into screen launches. The adapter reads two parallel lists by
 * position, descriptions and type codes, and passes the module and customer strings unchanged into
 * every intent it builds. Tapping the next icon checks the local database helper first. With no
 * stored record it opens CategoryList. With a record dated today it opens CategoryList_Offline.
 * With only an older record it asks whether to continue offline, or to erase local questions and
 * answers and open the online list. Tapping details opens CombinationDetails.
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
import com.valrolin.fieldclouddesk.serviceold.CategoryList;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.CombinationDetails;
import com.valrolin.fieldclouddesk.serviceold.CombinationDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class combinationlistadapter extends ArrayAdapter<String> {
    private sqldatabase mDbHelper;
    /**
     * name and type are parallel, so index i in one belongs with index i in the other. type must
     * be at least as long as name, because getView reads type.get(position) for every position the
     * base adapter counts from name.
     */
    private ArrayList<String> name, type;
    /**
     * question holds the module argument and customer holds q_if_customer. Both are forwarded as
     * the questionmode and customertype extras.
     */
    private String customer, question;
    private Context mycontext;
    /**
     * Set by each next-icon click just before the database lookups, and read later inside the
     * dialog callbacks. The field is shared by all rows, so it holds the value from the most
     * recently tapped row.
     */
    String registeredcustomername;

    public combinationlistadapter(Context context, ArrayList<String> description,
                                  ArrayList<String> type, String module, String q_if_customer) {
        // description is handed to the base adapter, so the row count follows its size.
        super(context, R.layout.custom_customercombination, description);
        this.mycontext = context;
        this.name = description;
        this.type = type;
        this.question = module;
        this.customer = q_if_customer;
        // One helper is created per adapter and reused by every click on every row.
        mDbHelper = new sqldatabase(mycontext);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is built on each call, but it is replaced by the tagged one whenever a
        // recycled view is supplied.
        holder holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // findViewById runs only when a new row is inflated; recycled rows reuse the references
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_customercombination, parent, false);

            holder.cname = (TextView) convertView.findViewById(R.id.c_name);

            holder.ctype = (TextView) convertView.findViewById(R.id.c_type);

            holder.next = (ImageView) convertView.findViewById(R.id.next);
            holder.details = (TextView) convertView.findViewById(R.id.details);
            convertView.setTag(holder);
        } else
            holder = (com.valrolin.fieldclouddesk.serviceold.adapterclass.combinationlistadapter.holder) convertView.getTag();

        holder.cname.setText(name.get(position));

        // display combination type in details view
        char[] typearray = type.get(position).toCharArray();
        // Each recognised letter of the type code appends one '#@'-prefixed label after the fixed
        // "Company" label, in code order, and unknown letters are skipped. For example, "cfp"
        // gives "Company#@CustomerName#@Facility#@Product", and an empty code gives just
        // "Company".
        StringBuilder combinationtype = new StringBuilder();
        combinationtype.append("Company");
        for (int currentIndex = 0; currentIndex < typearray.length; currentIndex++) {
            if (typearray[currentIndex] == 'o') {
                combinationtype.append("#@CustomerMode");
            } else if (typearray[currentIndex] == 'c') {
                combinationtype.append("#@CustomerName");
            } else if (typearray[currentIndex] == 'f') {
                combinationtype.append("#@Facility");
            } else if (typearray[currentIndex] == 'b') {
                combinationtype.append("#@Brand");
            } else if (typearray[currentIndex] == 'p') {
                combinationtype.append("#@Product");
            } else if (typearray[currentIndex] == 'm') {
                combinationtype.append("#@Module");
            } else if (typearray[currentIndex] == 'n') {
                combinationtype.append("#@SerialNumber");
            } else if (typearray[currentIndex] == 'r') {
                combinationtype.append("#@Designation");
            } else if (typearray[currentIndex] == 'g') {
                combinationtype.append("#@Group");
            } else if (typearray[currentIndex] == 's') {
                combinationtype.append("#@SubGroup");
            } else if (typearray[currentIndex] == 't') {
                combinationtype.append("#@Team");
            } else if (typearray[currentIndex] == 'z') {
                combinationtype.append("#@Custom");
            }
        }
        holder.ctype.setText(combinationtype.toString());


        //Next button click
        final TextView combinationname = (TextView) convertView.findViewById(R.id.c_name);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.listlayout);

        // The listener is replaced on every bind, so it always pairs the current position with
        // this row's name view. It reads the name text when the click happens.
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shown name is split on the same '#@' separator. The parts, the row's type
                // code and the letter 'c' go to CombinationDetails.namePart, and its result
                // becomes the customer name used in the lookups and extras.
                String[] items = combinationname.getText().toString().split("#@");

                registeredcustomername = CombinationDetails.namePart(items, type.get(position), 'c');//customer name

                // check for saved inspections local database
                final Object localData = mDbHelper.get_dynamicquestions_combination(combinationname.getText().toString(),
                        type.get(position).toString(), customer, question, registeredcustomername, "no data available");

                // Only a null result counts as having no saved inspection; any non-null object
                // means local data exists.
                if (localData == null) {
                    Intent intent = new Intent(getContext(), CategoryList.class);
                    intent.putExtra("combinationname", combinationname.getText().toString());
                    intent.putExtra("combinationtype", type.get(position).toString());
                    intent.putExtra("questionmode", question);
                    intent.putExtra("customertype", customer);
                    mycontext.startActivity(intent);
                }
                //if local database has saved inspections list those records only
                else {
                    // The pattern gives a year-month-day string with zero-padded month and day,
                    // formatted in the device's default time zone. This matches the format handed
                    // to the dated lookup.
                    final String dateFormat = "yyyy-MM-dd";

                    //current date
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                    String todaysDate = simpleDateFormat.format(new Date());

                    // check data with given date
                    final Object localDataDate = mDbHelper.get_dynamicquestions_combination_date(
                            combinationname.getText().toString(),
                            type.get(position).toString(),
                            customer,
                            question,
                            registeredcustomername,
                            "no data available",
                            todaysDate
                    );

                    //if local table have old set of data(other than today's date)
                    if (localDataDate == null) {
                        // Reached when local data exists but the lookup for today's date returns
                        // null, so the stored records carry some other date.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
                        builder.setTitle("Backup");
                        builder.setIcon(R.drawable.ic_action_backup);
                        builder.setMessage("You Have Old Downloads Do You Want to Continue?");
                        // Continue keeps the old data and opens the offline list. Its extras
                        // include the customer name and the same "no data available" facility
                        // string used in both lookups.
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), CategoryList_Offline.class);
                                intent.putExtra("combinationname", combinationname.getText().toString());
                                intent.putExtra("combinationtype", type.get(position).toString());
                                intent.putExtra("questionmode", question);
                                intent.putExtra("customertype", customer);
                                intent.putExtra("customername", registeredcustomername);
                                intent.putExtra("facility", "no data available");
                                mycontext.startActivity(intent);
                            }
                        });
                        // Discard only opens a second confirmation; nothing is deleted until Yes
                        // is chosen there.
                        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
                                builder.setTitle("Are you sure?");
                                builder.setIcon(R.drawable.ic_action_delete);
                                builder.setMessage("Erase all data from local inspections");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    // Both delete calls take no combination argument, so they
                                    // clear local questions and answers wholesale. The online
                                    // category list is opened afterwards.
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        //delete questions from sql local
                                        mDbHelper.delete_dynamicquestions_local_all();

                                        //delete answers from sql local
                                        mDbHelper.delete_answers_local_all();

                                        Intent intent = new Intent(getContext(), CategoryList.class);
                                        intent.putExtra("combinationname", combinationname.getText().toString());
                                        intent.putExtra("combinationtype", type.get(position).toString());
                                        intent.putExtra("questionmode", question);
                                        intent.putExtra("customertype", customer);
                                        mycontext.startActivity(intent);
                                    }
                                });
                                // No closes the confirmation without deleting anything or opening
                                // a screen.
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).create();
                                builder.show();
                            }
                        }).create();
                        builder.show();
                    }

                    //if the local table have todays date data
                    else {

                        // Today's data is opened offline directly, without any prompt.
                        Intent intent = new Intent(getContext(), CategoryList_Offline.class);
                        intent.putExtra("combinationname", combinationname.getText().toString());
                        intent.putExtra("combinationtype", type.get(position).toString());
                        intent.putExtra("questionmode", question);
                        intent.putExtra("customertype", customer);
                        intent.putExtra("customername", registeredcustomername);
                        intent.putExtra("facility", "no data available");
                        mycontext.startActivity(intent);

                    }
                }
            }
        });

        // Details always sends questionmode "customer", whatever module the constructor received,
        // and sends no customer name or facility.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CombinationDetails.class);
                intent.putExtra("combinationname", combinationname.getText().toString());
                intent.putExtra("combinationtype", type.get(position).toString());
                intent.putExtra("customertype", customer);
                intent.putExtra("questionmode", "customer");
                mycontext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's views in that row's tag, so rebinding a recycled row needs no view lookups.
     */
    private static class holder {
        public TextView cname, ctype;
        public ImageView next;
        public TextView details;
    }


}
