// Stand-in for com.hsalf.smilerating's SmileRating, which the registries here don't serve.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five plain faces, circles from red (0, worst) to green (4, best). A tap picks one,
 * which is drawn full and ringed, and tells the listener.
 */
public class SmileRating extends View {

    public static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};

    public int selected = -1;
    public OnSmileySelectionListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The library's SmileRating draws faces with expressions, while this stub draws only plain
     * coloured circles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLORS.length;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < COLORS.length; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLORS[i]);
            // Faces not picked are faded.
            paint.setAlpha(i == selected ? 255 : 110);
            canvas.drawCircle(cx, cy, radius, paint);
            if (i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.15f);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * COLORS.length / getWidth());
            index = Math.max(0, Math.min(COLORS.length - 1, index));
            boolean reselected = index == selected;
            selected = index;
            invalidate();
            performClick();
            if (listener != null) {
                listener.onSmileySelected(index, reselected);
            }
        }
        return true;
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int index, boolean reselected);
    }
}
