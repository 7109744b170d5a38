/*
 * Binds help entries to rows, each showing a heading, an explanation, a picture title and a
 * picture. Four parallel lists describe the same entry at each position, and headings sets the row
 * count. Rows are recycled through a holder kept in the view's tag, and a null picture shows the
 * fieldclouddesk drawable instead.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.util.ArrayList;

public class helpcenteradapter extends ArrayAdapter<String> {

    private Context mycontext;
    private ArrayList<String> headings;
    private ArrayList<String> explanations;
    private ArrayList<String> picturetitles;

    private ArrayList<Bitmap> pictures;

    /**
     * The other three lists must be at least as long as headings, since getView reads each of them
     * at the same position.
     */
    public helpcenteradapter(Context context, ArrayList<String> headings, ArrayList<String> explanations, ArrayList<String> picturetitles,ArrayList<Bitmap> pictures) {
        super(context, R.layout.custom_helpcenter,headings);
        mycontext = context;
        this.headings = headings;
        this.explanations = explanations;
        this.picturetitles = picturetitles;
        this.pictures = pictures;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder Holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Views are looked up only when a row is first inflated. Later binds take them from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_helpcenter, parent, false);
            Holder.picture=(ImageView)convertView.findViewById(R.id.picture);
            Holder.picturetitle=(TextView)convertView.findViewById(R.id.picturetitle);
            Holder.heading=(TextView) convertView.findViewById(R.id.title);
            Holder.explanation=(TextView)convertView.findViewById(R.id.explanation);
            Holder.icon=(ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(Holder);
        } else {

            Holder = (holder) convertView.getTag();
        }


        // All three texts are set on every bind, so a recycled row never shows an earlier entry's
        // text.
        Holder.picturetitle.setText(picturetitles.get(position));
        Holder.heading.setText(headings.get(position));
        Holder.explanation.setText(explanations.get(position));

        // The else branch resets the image, so a recycled row does not keep the previous entry's
        // bitmap.
        if(pictures.get(position)!=null) {
            Holder.picture.setImageBitmap(pictures.get(position));
        } else {
            Holder.picture.setImageResource(R.drawable.fieldclouddesk);
        }

        return convertView;

    }


    static class holder {

        ImageView picture;
        TextView picturetitle;
        TextView heading;
        TextView explanation;
        ImageView icon;

    }
}
