// Stand-in for MPAndroidChart 2.x's ILineDataSet: what a line chart reads from one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getColor();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean isDrawCubicEnabled();
}
