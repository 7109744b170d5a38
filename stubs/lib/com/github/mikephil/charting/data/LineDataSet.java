// Stand-in for MPAndroidChart 2.x's LineDataSet: a labelled, coloured list of entries drawn as a
// line, straight or smoothed (cubic).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawCubic;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : new ArrayList<Entry>(entries);
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawCubic(boolean enabled) {
        this.drawCubic = enabled;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }
}
