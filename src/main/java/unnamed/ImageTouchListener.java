package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Moves the photo in its view with one finger and zooms it with two, about the fingers' middle.
 * A tap, with no drag or pinch, goes on to the click of the frame that holds the photo.
 */
public class ImageTouchListener implements View.OnTouchListener {
    public final Matrix matrix = new Matrix();
    public float lastX, lastY, lastSpan, downX, downY;
    public int lastCount;
    public boolean dragged;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
            // The first touch keeps the photo where its scale type put it and moves on from there.
            matrix.set(image.getImageMatrix());
            image.setScaleType(ImageView.ScaleType.MATRIX);
        }
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            dragged = false;
        }
        dragged |= count > 1 || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {
            ((View) view.getParent()).performClick();
        }
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        // A finger going down or up moves the middle, so a move is applied only while the same
        // fingers stay down; the next one starts from here.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (count > 1 && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            image.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastCount = count;
        return true;
    }
}
