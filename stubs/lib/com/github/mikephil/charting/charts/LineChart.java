// Stand-in for MPAndroidChart 2.x's LineChart: a View that holds its LineData and draws it plainly
// on a Canvas: one line per data set (straight segments, or smooth cubic curves when the set asks
// for them) over the x labels, a value scale on the left, a legend and the description text.
// animateY grows the values from zero over the given time.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private LineData data;
    private String description = "";
    private float phaseY = 1f;
    private ValueAnimator animator;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * density);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1f * density);
    }

    /** Sets the data to show and redraws. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The data last set, or null. */
    public LineData getData() {
        return data;
    }

    /** The text drawn in the lower right corner of the chart. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** Animates the values up from zero over the given number of milliseconds. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8f * density;
        float left = getPaddingLeft() + pad;
        float top = getPaddingTop() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float bottom = getHeight() - getPaddingBottom() - pad;

        int count = 0;
        float min = 0f;
        float max = 0f;
        boolean any = false;
        if (data != null) {
            count = data.getXVals().size();
            for (ILineDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    any = true;
                    count = Math.max(count, e.getXIndex() + 1);
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (!any || count == 0 || right <= left || bottom <= top) {
            String text = "No chart data available.";
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2f,
                    getHeight() / 2f, textPaint);
            return;
        }
        if (max == min) {
            max = min + 1f;
        }
        float lineHeight = Math.max(textPaint.getFontSpacing(), textPaint.getTextSize() * 1.2f);

        // Legend along the bottom, description at the right end of the same row.
        float legendBaseline = bottom - textPaint.descent();
        float x = left;
        for (ILineDataSet set : data.getDataSets()) {
            dotPaint.setColor(set.getColor());
            canvas.drawRect(x, legendBaseline - lineHeight * 0.6f, x + lineHeight * 0.6f,
                    legendBaseline, dotPaint);
            x += lineHeight * 0.6f + pad / 2f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, legendBaseline, textPaint);
            x += textPaint.measureText(label) + pad;
        }
        bottom -= lineHeight + pad;
        if (description.length() > 0) {
            canvas.drawText(description, right - textPaint.measureText(description),
                    bottom - textPaint.descent(), textPaint);
            bottom -= lineHeight + pad / 2f;
        }

        // Value scale on the left, x labels under the plot.
        String maxText = format(max);
        String minText = format(min);
        float scaleWidth = Math.max(textPaint.measureText(maxText), textPaint.measureText(minText));
        float plotLeft = left + scaleWidth + pad;
        float plotBottom = bottom - lineHeight - pad / 2f;
        float plotTop = top + lineHeight / 2f;
        float plotWidth = right - plotLeft;
        float plotHeight = plotBottom - plotTop;
        if (plotWidth <= 0 || plotHeight <= 0) {
            return;
        }
        canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, axisPaint);
        float zeroY = yFor(0f, min, max, plotBottom, plotHeight);
        canvas.drawLine(plotLeft, zeroY, right, zeroY, axisPaint);
        float half = (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(maxText, left, plotTop - half, textPaint);
        canvas.drawText(minText, left, plotBottom - half, textPaint);

        List<String> xVals = data.getXVals();
        float widest = 0f;
        for (String label : xVals) {
            if (label != null) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
        }
        float step = count > 1 ? plotWidth / (count - 1) : 0f;
        int every = step > 0 ? Math.max(1, (int) Math.ceil((widest + pad) / step)) : 1;
        for (int i = 0; i < xVals.size(); i += every) {
            String label = xVals.get(i);
            if (label == null) {
                continue;
            }
            float w = textPaint.measureText(label);
            float cx = xFor(i, count, plotLeft, plotWidth, step);
            float tx = Math.max(left, Math.min(right - w, cx - w / 2f));
            canvas.drawText(label, tx, bottom - textPaint.descent(), textPaint);
        }

        // One line per set.
        float radius = 3f * density;
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = new ArrayList<Entry>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                entries.add(set.getEntryForIndex(i));
            }
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return a.getXIndex() < b.getXIndex() ? -1 : (a.getXIndex() == b.getXIndex() ? 0 : 1);
                }
            });
            linePaint.setColor(set.getColor());
            dotPaint.setColor(set.getColor());
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = xFor(e.getXIndex(), count, plotLeft, plotWidth, step);
                float py = yFor(e.getVal() * phaseY, min, max, plotBottom, plotHeight);
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.isDrawCubicEnabled()) {
                    float dx = (px - prevX) / 2f;
                    path.cubicTo(prevX + dx, prevY, px - dx, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                canvas.drawCircle(px, py, radius, dotPaint);
                prevX = px;
                prevY = py;
            }
            canvas.drawPath(path, linePaint);
        }
    }

    private static float xFor(int index, int count, float plotLeft, float plotWidth, float step) {
        return count > 1 ? plotLeft + index * step : plotLeft + plotWidth / 2f;
    }

    private static float yFor(float value, float min, float max, float plotBottom, float plotHeight) {
        return plotBottom - (value - min) / (max - min) * plotHeight;
    }

    private static String format(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
