/*
 * Binds one row per inspection question to the custom_inspection layout, showing a heading, a
 * numbered question and either a text answer or a decoded picture. The caller passes parallel
 * lists read at the same row position, and subcategory, questionnumbers, answers, typeofquestion
 * and image must each be at least as long as questions. getView reuses recycled rows through the
 * holder stored in each view's tag, so every visibility and content it sets is set in both
 * branches of each choice. Headings are grouped by comparing each row's subcategory with the row
 * before it.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class inspectionadapter extends ArrayAdapter<String> {
   private Context mycontext;
   private String todaydate;
   private SimpleDateFormat dateFormatter;
   private ArrayList<String> answers,questionnumbers;
   private ArrayList<String> questions,subcategory,image,typeofquestion;
   private String category,emailid,customername,atmid,companyname;
 private String typeofselection="";
    public inspectionadapter(Context context,String companyname,String customername,String atmid,String emailid,String category,ArrayList<String> subcategory,ArrayList<String> questionnumbers,ArrayList<String> questions,
                             ArrayList<String> answers,ArrayList<String> typeofquestion,ArrayList<String> image){
        // questions goes to the base adapter, so its size sets the row count; the other lists are
        // indexed with the same position and have no bounds checks of their own.
        super(context, R.layout.custom_inspection,questions);
        this.mycontext=context;
        this.companyname=companyname;
        this.customername=customername;
        this.atmid=atmid;
        this.emailid=emailid;
        this.category=category;
        this.subcategory=subcategory;
        this.questionnumbers=questionnumbers;
        this.questions=questions;
        this.answers=answers;
        this.typeofquestion=typeofquestion;
        this.image=image;
        // The pattern gives year-month-day with 24-hour time, and the timestamp is taken once,
        // when the adapter is built, not per row.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        todaydate=dateFormatter.format(new Date());
    }
    @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but for a recycled row it is replaced by the one
        // kept in the view's tag.
        holder holder = new holder();
            LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null)
            {

                // Passing the parent with attachToRoot false lets the layout's own parameters
                // apply while the list keeps control of attaching the row.
                convertView = inflater.inflate(R.layout.custom_inspection, parent, false);
                holder.heading=(TextView)convertView.findViewById(R.id.heading);
                holder.question=(TextView)convertView.findViewById(R.id.question);
                holder.answer=(TextView)convertView.findViewById(R.id.answer);
                holder.signatureimage=(ImageView) convertView.findViewById(R.id.signatureimage);
                holder.questionnumber=(TextView) convertView.findViewById(R.id.questionnumber);
                // Storing the holder in the tag is what lets the else branch skip the findViewById
                // lookups when this view comes back for another position.
                convertView.setTag(holder);
            }
            else
            {
                holder = (holder) convertView.getTag();
            }
        // An empty subcategory falls back to the category passed to the constructor, so questions
        // without a subcategory are grouped under the category name.
        if(subcategory.get(position).equalsIgnoreCase("")){
            holder.heading.setText(category);
        }
        else{
            holder.heading.setText(subcategory.get(position));
        }

        // Show the heading only where the subcategory changes from the previous row
        if(position!=0)
        {
            // Example: with subcategories "", "" and "Doors", row 0 shows the category, row 1
            // hides its heading because "" equals "", and row 2 shows "Doors"; the match ignores
            // case.
            if(subcategory.get(position).equalsIgnoreCase(subcategory.get(position-1))){
                holder.heading.setVisibility(View.GONE);
            }
            else{
                holder.heading.setVisibility(View.VISIBLE);
            }
        }
        else{
            holder.heading.setVisibility(View.VISIBLE);
        }
        // Only the exact lowercase values "signature" and "image" take the picture branch; any
        // other type shows the text answer.
        if (typeofquestion.get(position).equals("signature") || typeofquestion.get(position).equals("image")) {
            holder.signatureimage.setVisibility(View.VISIBLE);
            holder.answer.setVisibility(View.GONE);
            // The answer text is cleared as well as hidden, so a recycled row keeps nothing from
            // an earlier text question.
            holder.answer.setText("");
            holder.question.setText(questions.get(position));
            holder.questionnumber.setText(questionnumbers.get(position) + ")");
            // image holds Base64 text for this row; Base64.decode throws IllegalArgumentException
            // on malformed input, and decodeByteArray returns null for bytes that are not a
            // picture, which leaves the view empty.
            byte[] decodedString = Base64.decode(image.get(position), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.signatureimage.setImageBitmap(decodedByte);

        } else {
            holder.signatureimage.setVisibility(View.GONE);
            holder.answer.setVisibility(View.VISIBLE);
            holder.question.setText(questions.get(position));
            holder.questionnumber.setText(questionnumbers.get(position) + ")");
            holder.answer.setText(answers.get(position));
            // Clearing the bitmap drops any picture left from the row's earlier use as a signature
            // or image question.
            holder.signatureimage.setImageBitmap(null);

        }


        return convertView;
        }

    /**
     * Caches each row's child views so a recycled row is filled without searching its view tree
     * again.
     */
    static class holder {
        TextView question,heading,answer,questionnumber;
        ImageView signatureimage;
    }
    }
