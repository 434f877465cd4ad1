/*
 * Turns touch events into moves, taps and handle gestures for one sticker inflated from
 * sticker_view. The body's onTouchEvent keeps the last raw screen point in lastX and lastY, so
 * each move shifts the view by the change since the previous event, and moved tells the up event
 * whether the touch was a drag or a tap. The bottom-right handle records the centre and the
 * finger's starting distance and angle on its down event, and each later move scales and turns the
 * sticker relative to those values.
 */
package fantasy.tajmahalphotoeditor.subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fantasy.tajmahalphotoeditor.R;

/**
 * A sticker: its picture in a border, with three handles. Dragging the sticker moves it; the
 * top-left handle deletes it, the top-right one mirrors the picture and dragging the bottom-right
 * one resizes and turns it about its middle. The listener hears each touch, tap and delete.
 */
public class StickerImageView extends FrameLayout {
    public final DemoStickerView.OnStickerActionListener listener;
    public final View border;
    public final ImageView image;
    public final View topLeft, topRight, bottomRight;
    /** When set, a tap on another sticker leaves this one's handles showing. */
    public boolean keepControls;
    /**
     * The start values and the centre are written only on the handle's down event and read by its
     * later moves.
     */
    public float lastX, lastY, startDistance, startAngle, startRotation, centreX, centreY;
    public int startSize;
    public boolean moved;

    public StickerImageView(Context context, DemoStickerView.OnStickerActionListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.sticker_view, this);
        border = findViewById(R.id.sticker_border);
        image = findViewById(R.id.sticker_image);
        topLeft = findViewById(R.id.topLeftImage);
        topRight = findViewById(R.id.topRightImage);
        bottomRight = findViewById(R.id.bottomRightImage);
        int side = (int) (150 * getResources().getDisplayMetrics().density);
        // Starts as a 150dp square; the resize handle keeps width and height equal after that.
        setLayoutParams(new FrameLayout.LayoutParams(side, side));

        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerImageView.this.listener.onDeleted(StickerImageView.this);
            }
        });
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Negating the scale mirrors only the inner picture, so the border and handles
                // stay put; a second tap undoes it.
                image.setScaleX(-image.getScaleX());
            }
        });
        bottomRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The sticker's middle, in its parent, is what the handle turns and scales about.
                int[] parent = new int[2];
                ((View) getParent()).getLocationOnScreen(parent);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    centreX = getX() + getWidth() / 2f;
                    centreY = getY() + getHeight() / 2f;
                }
                // The finger's screen point less the parent's screen origin is in the parent's
                // space, the same space getX and getY use, so dx and dy run from the sticker's
                // centre to the finger.
                float dx = event.getRawX() - parent[0] - centreX;
                float dy = event.getRawY() - parent[1] - centreY;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startDistance = (float) Math.hypot(dx, dy);
                    startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    startRotation = getRotation();
                    startSize = getLayoutParams().width;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Size follows the ratio of distances: with startSize 300 and the finger going
                    // from 100 to 150 px from the centre, the sticker becomes 450 px square.
                    int size = (int) (startSize * Math.hypot(dx, dy) / startDistance);
                    getLayoutParams().width = size;
                    getLayoutParams().height = size;
                    setX(centreX - size / 2f);
                    setY(centreY - size / 2f);
                    // The finger's change in angle about the centre is added to the rotation held
                    // at down: a finger moving from 0° to 90° turns a sticker at 10° to 100°.
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle);
                    // Changed layout params show only after a new layout pass.
                    requestLayout();
                }
                return true;
            }
        });
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the handles in the layout while hidden.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setBackgroundResource(hidden ? 0 : R.drawable.sticker_border);
        topLeft.setVisibility(visibility);
        topRight.setVisibility(visibility);
        bottomRight.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Sent on every down, before it is known whether the touch is a tap or a drag.
                listener.onTouched(this);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // A drag starts past the touch slop; until then the touch may still be a tap.
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Returning here skips the lastX and lastY update below, so the slop is
                    // measured from the down point.
                    return true;
                }
                moved = true;
                setX(getX() + dx);
                setY(getY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                // An up with no drag past the slop counts as a tap, sent to the listener and to
                // any click listener through performClick.
                if (!moved) {
                    listener.onClicked(this);
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
