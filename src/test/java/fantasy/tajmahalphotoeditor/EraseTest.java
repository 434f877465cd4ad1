/*
 * Drives EraseActivity's DrawingView under Robolectric on banded 100x50 pictures: the picture
 * reaches the screen through the static Edit_Activity.sourceBitmap, and touches are given in
 * bitmap coordinates and mapped through the view's image matrix. Results are read back from
 * getFinalBitmap. Undo and redo do not move currentIndex at once, so step polls the main looper
 * until they have. The first test also follows the result back into Edit_Activity through save and
 * through back.
 */
package fantasy.tajmahalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;
import fantasy.tajmahalphotoeditor.Activity.EraseActivity;
import fantasy.tajmahalphotoeditor.subfile.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EditorData;

/** Erases a two-colour picture on EraseActivity through its tools, undo, redo, save and back. */
@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    /**
     * NEAR_RED differs from RED only in its red channel (0xE0 against 0xFF). The threshold test
     * expects progress 10 to stop the fill at this band and progress 40 to take it in while still
     * stopping at blue.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, NEAR_RED = 0xFFE00000;
    private EraseActivity activity;
    private DrawingView view;

    /** Starts the screen on a 100x50 picture whose columns from each x in xs on take colours[i]. */
    private Bitmap picture(int[] xs, int[] colours) {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // Every column checks every entry and later entries overwrite earlier ones, so xs must
        // ascend and colour i covers xs[i] up to the next start; {0, 50} gives red columns 0–49
        // and blue 50–99.
        for (int x = 0; x < 100; x++) {
            for (int i = 0; i < xs.length; i++) {
                if (x >= xs[i]) {
                    for (int y = 0; y < 50; y++) {
                        picture.setPixel(x, y, colours[i]);
                    }
                }
            }
        }
        return picture;
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // that posted to the main looper before drawingView is read.
        activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.drawingView;
    }

    private void start(int[] xs, int[] colours) {
        // Must be set before start, since the screen takes its picture from this static field.
        Edit_Activity.sourceBitmap = picture(xs, colours);
        start(new Intent());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Touches the drawing view at bitmap points (x, y) pairs: down on the first, up on the last. */
    private void touch(float... points) {
        // mapPoints rewrites the array in place, turning bitmap points into the view coordinates
        // the touch events need. The array needs an even length of at least 2; a single pair gives
        // a DOWN and an UP at the same point, and every later pair is a MOVE.
        view.getImageMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                points[points.length - 2], points[points.length - 1], 0));
    }

    /** Clicks undo or redo and waits until its worker thread's UI step has moved currentIndex. */
    private void step(int id, int expectedIndex) throws InterruptedException {
        click(id);
        // Polls for up to 3 s, idling the main looper every 10 ms so the step that moves the index
        // can run; the assert then fails if it never got there.
        long end = SystemClock.uptimeMillis() + 3000;
        while (view.currentIndex != expectedIndex && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedIndex, view.currentIndex);
    }

    private int pixel(int x, int y) {
        return view.getFinalBitmap().getPixel(x, y);
    }

    @Test
    public void erasesRestoresUndoesAndSavesToTheEditor() throws Exception {
        // Red left half, blue right half; the test keeps this bitmap to check at the end that
        // saving left it unchanged.
        Bitmap source = picture(new int[]{0, 50}, new int[]{RED, BLUE});
        EditorData.sourceBitmap = source;
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        editor.findViewById(R.id.erase).performClick();
        Intent erase = shadowOf(editor).getNextStartedActivityForResult().intent;
        start(erase);
        click(R.id.iv_Auto);
        // An auto tap inside the red half clears the red region but stops at the blue edge.
        touch(25, 25);
        assertEquals(Color.TRANSPARENT, pixel(10, 40));
        assertEquals(BLUE, pixel(60, 40));

        click(R.id.iv_Manual);
        // From here strokes are drawn 10 bitmap pixels below the finger.
        activity.manualOffsetSeekBar.setProgress(300 + (int) view.getImageMatrix().mapRadius(10));
        // The finger runs along y = 0 from x 55 to 95, so with the offset the erase lands on y =
        // 10: (75, 10) clears while (75, 45) keeps its blue.
        touch(55, 0, 75, 0, 95, 0);
        assertEquals(Color.TRANSPARENT, pixel(75, 10));
        assertEquals(BLUE, pixel(75, 45));

        click(R.id.iv_Restore);
        // The restore stroke uses the same offset, so red comes back at (25, 10), while (25, 45),
        // cleared by the auto tap, stays transparent.
        touch(20, 0, 30, 0);
        assertEquals(RED, pixel(25, 10));
        assertEquals(Color.TRANSPARENT, pixel(25, 45));
        // Three steps (auto, manual, restore) are now recorded; redo stays off because the newest
        // step is current.
        assertTrue(activity.undoImage.isEnabled());
        assertFalse(activity.redoImage.isEnabled());

        // Index 1 keeps auto and manual but drops restore, so (25, 10) is clear again; index 0
        // keeps only the auto step, so the manual erase at (75, 10) is blue again.
        step(R.id.iv_Undo, 1);
        assertEquals(Color.TRANSPARENT, pixel(25, 10));
        step(R.id.iv_Undo, 0);
        assertEquals(BLUE, pixel(75, 10));
        assertTrue(activity.redoImage.isEnabled());
        step(R.id.iv_Redo, 1);
        assertEquals(Color.TRANSPARENT, pixel(75, 10));

        click(R.id.iv_save);
        Bitmap saved = Edit_Activity.sourceBitmap;
        assertEquals(100, saved.getWidth());
        assertEquals(50, saved.getHeight());
        assertEquals(Color.TRANSPARENT, saved.getPixel(10, 40));
        assertEquals(Color.TRANSPARENT, saved.getPixel(75, 10));
        assertEquals(BLUE, saved.getPixel(75, 45));
        assertTrue(activity.isFinishing());
        assertEquals(RED, source.getPixel(10, 40));

        // The editor's canvas holds the picture drawn at 90%, so (75, 10) lands on (67, 9).
        shadowOf(editor).receiveResult(erase, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) editor.editedImage.getDrawable()).getBitmap();
        assertEquals(Color.TRANSPARENT, shown.getPixel(67, 9));
        // (54, 27) is (60, 30) at 90%, a point in the blue half that was never erased.
        assertEquals(BLUE, shown.getPixel(54, 27));
        // Back from the erase screen leaves the picture as it was.
        start(erase);
        click(R.id.iv_Auto);
        touch(75, 40);
        click(R.id.iv_Back);
        shadowOf(editor).receiveResult(erase, Activity.RESULT_CANCELED, null);
        shown = ((BitmapDrawable) editor.editedImage.getDrawable()).getBitmap();
        assertEquals(BLUE, shown.getPixel(54, 27));
    }

    @Test
    public void newStepAfterUndoDropsTheUndoneSteps() throws Exception {
        start(new int[]{0, 50}, new int[]{RED, BLUE});
        click(R.id.iv_Auto);
        // The first tap clears the red half and the second the blue half, so after undo to 0 only
        // the red clearing is applied.
        touch(25, 25);
        touch(75, 25);
        step(R.id.iv_Undo, 0);
        click(R.id.iv_Manual);
        // A new stroke at index 0 cuts off the undone blue step: history keeps two entries, the
        // index is 1, and redo turns off.
        touch(10, 10, 40, 10);
        assertEquals(2, view.history.size());
        assertEquals(1, view.currentIndex);
        assertFalse(activity.redoImage.isEnabled());
        // Rebuilding from the kept history shows the dropped step is not replayed: the blue half
        // stays blue.
        view.redrawHistory();
        assertEquals(BLUE, pixel(75, 25));
        assertEquals(Color.TRANSPARENT, pixel(25, 25));
    }

    @Test
    public void thresholdBoundsTheAutoFill() {
        // Three bands: red for columns 0–32, near red for 33–65 and blue for 66–99.
        start(new int[]{0, 33, 66}, new int[]{RED, NEAR_RED, BLUE});
        click(R.id.iv_Auto);
        activity.thresholdSeekBar.setProgress(10);
        touch(10, 25);
        assertEquals(Color.TRANSPARENT, pixel(20, 25));
        assertEquals(NEAR_RED, pixel(50, 25));

        // Moving the index back by hand and redrawing removes the first fill without going through
        // undo, so the second tap starts again from the full picture.
        view.currentIndex--;
        view.redrawHistory();
        activity.thresholdSeekBar.setProgress(40);
        touch(10, 25);
        assertEquals(Color.TRANSPARENT, pixel(50, 25));
        assertEquals(BLUE, pixel(80, 25));
    }
}
