// Stand-in for the circleprogress library's DonutProgress: the version that is served has no
// setText, which UsesAccountInfoFragment calls. A ring that fills progress/max, with its text,
// one line per "\n", in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private String text = "";

    /**
     * The library's DonutProgress reads its donut_ XML attributes, such as colours, max and
     * progress, but this stub reads none of them: its colours, stroke width and text size are
     * fixed, and max starts at 100.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth() / 2;
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#1E5AA8"));
        canvas.drawArc(box, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, ring);
        String[] lines = text.split("\n");
        float lineHeight = textPaint.getTextSize() * 1.2f;
        float y = getHeight() / 2f - lineHeight * (lines.length - 1) / 2 + textPaint.getTextSize() / 3;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
    }
}
