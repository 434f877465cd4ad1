// Stand-in for the CropImageView of the SimpleCropView library (com.isseiaoki.simplecropview),
// with only the members CropActivity calls. The frame is fixed (no dragging).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's CropImageView extends ImageView, while this stub extends View and draws the bitmap
 * itself, so ImageView members are not available on it.
 */
public class CropImageView extends View {

    public enum CropMode { FREE, SQUARE, FIT_IMAGE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    // Frame ratio width:height; 0:0 means the whole picture.
    private int ratioX, ratioY;
    private boolean showCircle, cutCircle;
    // The frame in picture pixels.
    private final Rect frame = new Rect();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        int x = 0, y = 0;
        switch (mode) {
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: x = 1; y = 1; break;
            case RATIO_3_4: x = 3; y = 4; break;
            case RATIO_4_3: x = 4; y = 3; break;
            case RATIO_9_16: x = 9; y = 16; break;
            case RATIO_16_9: x = 16; y = 9; break;
            default: break; // FREE, FIT_IMAGE: whole picture
        }
        setRatio(x, y, mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE, mode == CropMode.CIRCLE);
    }

    public void setCustomRatio(int x, int y) {
        setRatio(x, y, false, false);
    }

    private void setRatio(int x, int y, boolean showCircle, boolean cutCircle) {
        ratioX = x;
        ratioY = y;
        this.showCircle = showCircle;
        this.cutCircle = cutCircle;
        updateFrame();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        updateFrame();
    }

    /** The frame's pixels at the picture's resolution; outside the circle is transparent in CIRCLE mode. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frame.isEmpty()) return null;
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-frame.left, -frame.top);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(out);
        if (cutCircle) {
            canvas.drawOval(0, 0, out.getWidth(), out.getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, out.getWidth(), out.getHeight(), paint);
        }
        return out;
    }

    // Largest centred rectangle of the ratio inside the picture.
    private void updateFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int fw = w, fh = h;
            if (ratioX > 0 && ratioY > 0) {
                fh = Math.round((float) w * ratioY / ratioX);
                if (fh > h) {
                    fh = h;
                    fw = Math.round((float) h * ratioX / ratioY);
                }
            }
            fw = Math.max(1, Math.min(fw, w));
            fh = Math.max(1, Math.min(fh, h));
            int left = (w - fw) / 2, top = (h - fh) / 2;
            frame.set(left, top, left + fw, top + fh);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        // Fit the picture into the padded view, centred.
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (vw <= 0 || vh <= 0) return;
        float s = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        float dx = getPaddingLeft() + (vw - bitmap.getWidth() * s) / 2;
        float dy = getPaddingTop() + (vh - bitmap.getHeight() * s) / 2;
        RectF image = new RectF(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);

        // Frame in view coordinates; dim outside it, then outline it.
        RectF f = new RectF(dx + frame.left * s, dy + frame.top * s, dx + frame.right * s, dy + frame.bottom * s);
        Path outline = new Path();
        if (showCircle) {
            outline.addOval(f, Path.Direction.CW);
        } else {
            outline.addRect(f, Path.Direction.CW);
        }
        // Only the dimmed area outside the frame and the frame's outline are drawn here, while the
        // library's view also draws handles and, depending on its settings, guide lines.
        canvas.save();
        canvas.clipOutPath(outline);
        canvas.drawRect(image, dimPaint);
        canvas.restore();
        canvas.drawPath(outline, framePaint);
    }
}
