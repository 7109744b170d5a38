// Stand-in for MPAndroidChart 2.x's HorizontalBarChart: a View that holds its BarData and draws it
// plainly on a Canvas: one row per x label (label on the left), one horizontal bar per data set in
// each row, its length proportional to the value, and a legend of the set colours underneath.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class HorizontalBarChart extends View {

    private BarData data;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * density);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1f * density);
    }

    /** Sets the data to show and redraws. */
    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** The data last set, or null. */
    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8f * density;
        float left = getPaddingLeft() + pad;
        float top = getPaddingTop() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float bottom = getHeight() - getPaddingBottom() - pad;

        int rows = 0;
        float min = 0f;
        float max = 0f;
        boolean any = false;
        if (data != null) {
            rows = data.getXVals().size();
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    any = true;
                    rows = Math.max(rows, e.getXIndex() + 1);
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (!any || rows == 0 || right <= left || bottom <= top) {
            String text = "No chart data available.";
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2f,
                    getHeight() / 2f, textPaint);
            return;
        }
        if (max == min) {
            max = min + 1f;
        }

        // Legend: a colour square and the label of each set, along the bottom.
        float lineHeight = Math.max(textPaint.getFontSpacing(), textPaint.getTextSize() * 1.2f);
        float legendBaseline = bottom - textPaint.descent();
        float x = left;
        for (IBarDataSet set : data.getDataSets()) {
            barPaint.setColor(set.getColor());
            canvas.drawRect(x, legendBaseline - lineHeight * 0.6f, x + lineHeight * 0.6f,
                    legendBaseline, barPaint);
            x += lineHeight * 0.6f + pad / 2f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, legendBaseline, textPaint);
            x += textPaint.measureText(label) + pad;
        }
        bottom -= lineHeight + pad;

        // Label column on the left.
        List<String> xVals = data.getXVals();
        float labelWidth = 0f;
        for (String label : xVals) {
            if (label != null) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(label));
            }
        }
        float plotLeft = left + labelWidth + (labelWidth > 0 ? pad : 0f);
        float plotWidth = right - plotLeft;
        if (plotWidth <= 0 || bottom <= top) {
            return;
        }
        float rowHeight = (bottom - top) / rows;
        for (int row = 0; row < xVals.size(); row++) {
            String label = xVals.get(row);
            if (label != null) {
                float baseline = top + row * rowHeight + rowHeight / 2f
                        - (textPaint.ascent() + textPaint.descent()) / 2f;
                canvas.drawText(label, left, baseline, textPaint);
            }
        }

        // Bars, grouped per row, measured from the zero line.
        float zeroX = plotLeft + (0f - min) / (max - min) * plotWidth;
        int setCount = data.getDataSets().size();
        float barHeight = rowHeight * 0.8f / setCount;
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = data.getDataSets().get(s);
            barPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() < 0) {
                    continue;
                }
                float y0 = top + e.getXIndex() * rowHeight + rowHeight * 0.1f + s * barHeight;
                float end = plotLeft + (e.getVal() - min) / (max - min) * plotWidth;
                canvas.drawRect(Math.min(zeroX, end), y0, Math.max(zeroX, end), y0 + barHeight,
                        barPaint);
            }
        }
        canvas.drawLine(zeroX, top, zeroX, bottom, axisPaint);
    }
}
