package fantasy.tajmahalphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.tajmahalphotoeditor.R;

import unnamed.EditorData;
import unnamed.ImageHolder;

/**
 * Shows the crop from ImageHolder.bitmap. A finger draws a free outline over it; Done keeps what
 * lies inside the outline, the rest clear, or the whole picture when no outline was drawn, hands
 * it to the editor in EditorData.sourceBitmap and opens Edit_Activity.
 */
public class FreeCropActivity extends AppCompatActivity {

    public ImageView freeCropImage;
    /** The outline in the picture's own pixels. */
    public Path outline = new Path();
    /** A copy of the picture with the outline drawn on it, which is what the screen shows. */
    public Bitmap shownBitmap;
    public Canvas shownCanvas;
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        freeCropImage = (ImageView) findViewById(R.id.free_crop_image);
        showPicture();
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);

        freeCropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are mapped from the view into the picture through the inverse of the
                // matrix that fits the picture into the view.
                Matrix inverse = new Matrix();
                freeCropImage.getImageMatrix().invert(inverse);
                float[] point = {event.getX(), event.getY()};
                inverse.mapPoints(point);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    outline.reset();
                    outline.moveTo(point[0], point[1]);
                    showPicture();
                } else {
                    outline.lineTo(point[0], point[1]);
                    shownCanvas.drawLine(lastX, lastY, point[0], point[1], outlinePaint);
                }
                lastX = point[0];
                lastY = point[1];
                freeCropImage.invalidate();
                return true;
            }
        });

        findViewById(R.id.free_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorData.sourceBitmap = cutOutline();
                startActivity(new Intent(FreeCropActivity.this, Edit_Activity.class));
                finish();
            }
        });
    }

    /** Shows the picture without an outline, on a copy that the outline is drawn on. */
    public void showPicture() {
        shownBitmap = ImageHolder.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        shownCanvas = new Canvas(shownBitmap);
        freeCropImage.setImageBitmap(shownBitmap);
    }

    /**
     * The picture inside the closed outline on a clear ground, or the whole picture when no
     * outline was drawn.
     */
    public Bitmap cutOutline() {
        if (outline.isEmpty()) {
            return ImageHolder.bitmap;
        }
        outline.close();
        Bitmap result = Bitmap.createBitmap(ImageHolder.bitmap.getWidth(), ImageHolder.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.clipPath(outline);
        canvas.drawBitmap(ImageHolder.bitmap, 0, 0, null);
        return result;
    }
}
