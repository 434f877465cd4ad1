package fantasy.tajmahalphotoeditor.subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a working copy of baseBitmap and erases it by touch. Mode 1 (manual) clears a circle of
 * the radius along a stroke, 2 (auto) clears the connected pixels within the threshold of the
 * tapped colour, 4 (restore) paints baseBitmap back along a stroke and 0 (zoom) draws nothing.
 * Each stroke or tap is one history step; the shown picture is baseBitmap with steps
 * 0..currentIndex applied.
 */
public class DrawingView extends ImageView {
    public static final int MANUAL = 1;
    public static final int AUTO = 2;
    public static final int RESTORE = 4;

    /** Told when a new step makes undo possible and redo impossible. */
    public interface UndoRedoListener {
        void setUndoEnabled(boolean enabled);

        void setRedoEnabled(boolean enabled);
    }

    /** One stroke or tap, in bitmap coordinates so it can be replayed. */
    private static class Step {
        int mode;
        float radius;
        int threshold;
        int x, y;
        Path path = new Path();
    }

    public Bitmap baseBitmap;
    public int currentIndex = -1;
    public ArrayList<Step> history = new ArrayList<>();
    public UndoRedoListener undoRedoListener;

    private Bitmap bitmap;
    private Canvas canvas;
    private final Matrix inverse = new Matrix();
    private int mode;
    private int offset;
    // Defaults match the seek bars' starting progress in activity_erase.
    private int radius = 30;
    private int threshold = 30;
    private boolean drawingEnabled = true;
    private Step stroke;
    private Paint strokePaint;
    private float lastX, lastY;

    /** Shows picture, which is only read: all drawing goes to a mutable copy. */
    public DrawingView(Context context, Bitmap picture) {
        super(context);
        baseBitmap = picture;
        redrawHistory();
    }

    /** Replays steps 0..currentIndex onto a fresh copy of baseBitmap and shows it. */
    public void redrawHistory() {
        bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Without a density the copy is shown at its pixel size, so the image matrix maps pixels.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        canvas = new Canvas(bitmap);
        for (int i = 0; i <= currentIndex; i++) {
            Step step = history.get(i);
            if (step.mode == AUTO) {
                fill(step.x, step.y, step.threshold);
            } else {
                canvas.drawPath(step.path, paint(step));
            }
        }
        setImageBitmap(bitmap);
    }

    public int getOffset() {
        return offset;
    }

    /** Vertical distance in view pixels from the finger to the point drawn; negative is above. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Brush radius in view pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Largest difference in any ARGB channel that the auto fill still clears. */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    /** The picture as erased, the same size as baseBitmap. */
    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unhandled touches fall through to the parent, which holds the zoom listener.
        if (!drawingEnabled || mode == 0) {
            return false;
        }
        float[] point = {event.getX(), event.getY() + offset};
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = null;
                // A tap beside the picture has no colour to fill.
                if (mode == AUTO && (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight())) {
                    return true;
                }
                Step step = new Step();
                step.mode = mode;
                step.radius = inverse.mapRadius(radius);
                step.threshold = threshold;
                step.x = (int) x;
                step.y = (int) y;
                addStep(step);
                if (mode == AUTO) {
                    fill(step.x, step.y, threshold);
                } else {
                    // lineTo the same point makes a lone tap draw a dot.
                    step.path.moveTo(x, y);
                    step.path.lineTo(x, y);
                    stroke = step;
                    strokePaint = paint(step);
                    canvas.drawPath(step.path, strokePaint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.path.lineTo(x, y);
                    canvas.drawLine(lastX, lastY, x, y, strokePaint);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Adds a step after currentIndex, dropping any undone steps past it. */
    private void addStep(Step step) {
        history.subList(currentIndex + 1, history.size()).clear();
        history.add(step);
        currentIndex++;
        undoRedoListener.setUndoEnabled(true);
        undoRedoListener.setRedoEnabled(false);
    }

    /** A round brush of the step's radius that clears (manual) or paints baseBitmap (restore). */
    private Paint paint(Step step) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step.radius * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (step.mode == RESTORE) {
            paint.setShader(new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    /** Clears the 4-connected pixels whose channels all lie within threshold of pixel (x, y). */
    private void fill(int x, int y, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        boolean[] seen = new boolean[pixels.length];
        // Each pixel is pushed at most once, when it is first seen.
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = y * width + x;
        seen[y * width + x] = true;
        while (top > 0) {
            int i = stack[--top];
            pixels[i] = Color.TRANSPARENT;
            int px = i % width;
            int py = i / width;
            int[] neighbours = {
                    px > 0 ? i - 1 : -1, px < width - 1 ? i + 1 : -1,
                    py > 0 ? i - width : -1, py < height - 1 ? i + width : -1};
            for (int n : neighbours) {
                if (n >= 0 && !seen[n] && close(pixels[n], seed, threshold)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static boolean close(int color, int seed, int threshold) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xFF) - (seed >>> shift & 0xFF)) > threshold) {
                return false;
            }
        }
        return true;
    }
}
