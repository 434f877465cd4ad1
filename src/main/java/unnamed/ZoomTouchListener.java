package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the view it is set on with one finger and zooms it with a two-finger pinch, through its
 * translation and scale. Raw (screen) coordinates are used, so moving the view does not change
 * the positions it is moved by.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private float startX, startY;
    private float startDistance;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchor(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pan on with the finger that stays down, without a jump.
                anchor(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(event.getRawX(0) - startX);
                    view.setTranslationY(event.getRawY(0) - startY);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Remembers where pointer index sits relative to the view's current translation. */
    private void anchor(View view, MotionEvent event, int index) {
        startX = event.getRawX(index) - view.getTranslationX();
        startY = event.getRawY(index) - view.getTranslationY();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
