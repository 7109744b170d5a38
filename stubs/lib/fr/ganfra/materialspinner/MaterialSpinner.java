// Stand-in for the MaterialSpinner widget (fr.ganfra.materialspinner): a plain android.widget.Spinner
// that can show an error message in red under the selection, or clear it again.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    private CharSequence error;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int basePaddingBottom;
    private boolean adjustingPadding;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorPaint.setTextSize(12f * context.getResources().getDisplayMetrics().scaledDensity);
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    /**
     * Shows the message under the spinner, or removes the message when it is null or empty. Room
     * for the message is made by raising the bottom padding while it shows.
     */
    public void setError(CharSequence error) {
        this.error = (error == null || error.length() == 0) ? null : error;
        int extra = this.error == null ? 0 : errorHeight();
        adjustingPadding = true;
        try {
            super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                    basePaddingBottom + extra);
        } finally {
            adjustingPadding = false;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (!adjustingPadding) {
            basePaddingBottom = bottom;
            if (error != null) {
                bottom += errorHeight();
            }
        }
        super.setPadding(left, top, right, bottom);
    }

    private int errorHeight() {
        float lineHeight = Math.max(errorPaint.getFontSpacing(), errorPaint.getTextSize() * 1.2f);
        return (int) Math.ceil(lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            String text = error.toString();
            float baseline = getHeight() - basePaddingBottom - errorPaint.descent();
            canvas.drawText(text, getPaddingLeft(), baseline, errorPaint);
        }
    }
}
