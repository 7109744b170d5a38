// Stand-in for MPAndroidChart 2.x's BarData: the x labels and the bar sets shown by a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final List<IBarDataSet> dataSets;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        this.xVals = Collections.unmodifiableList(
                xVals == null ? new ArrayList<String>() : new ArrayList<String>(xVals));
        this.dataSets = Collections.unmodifiableList(
                dataSets == null ? new ArrayList<IBarDataSet>() : new ArrayList<IBarDataSet>(dataSets));
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }
}
