// Stand-in for MPAndroidChart 2.x's IBarDataSet: what a bar chart reads from one set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getColor();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);
}
