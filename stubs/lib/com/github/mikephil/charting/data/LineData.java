// Stand-in for MPAndroidChart 2.x's LineData: the x labels and the lines shown by a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = Collections.unmodifiableList(
                xVals == null ? new ArrayList<String>() : new ArrayList<String>(xVals));
        this.dataSets = Collections.unmodifiableList(
                dataSets == null ? new ArrayList<ILineDataSet>() : new ArrayList<ILineDataSet>(dataSets));
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
