/*
 * Robolectric tests of Edit_Activity, each on a fresh editor built over a 200 x 160 picture of one
 * colour with magenta and yellow edge marks. Helpers render a view to a bitmap, read its middle
 * pixel, and send one- or two-finger touches. The tests drive the canvas gestures, panels,
 * effects, brightness, overlays, stickers, text, saving and back. State passes between screens
 * through static fields such as EditorData.sourceBitmap, EditorData.savedPath and
 * TextActivity.textBitmap, which the tests set or read directly.
 */
package fantasy.tajmahalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;
import fantasy.tajmahalphotoeditor.Activity.MainActivity;
import fantasy.tajmahalphotoeditor.subfile.StickerImageView;
import fantasy.tajmahalphotoeditor.subfile.TextActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditorData;

/** The editor's jobs, from a picture handed over in EditorData.sourceBitmap. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    Edit_Activity editor;

    @Before
    public void open() {
        // Set before the editor is built, since the editor takes its picture from this static
        // field during setup.
        EditorData.sourceBitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        EditorData.sourceBitmap.eraseColor(Color.rgb(100, 150, 200));
        // Marks along the right and bottom edges, to see that the whole picture is on the canvas.
        Canvas marks = new Canvas(EditorData.sourceBitmap);
        Paint mark = new Paint();
        mark.setColor(Color.MAGENTA);
        // Magenta fills columns 190 to 199 and yellow fills rows 150 to 159 to the left of it, so
        // the top-right and bottom-left corners can be told apart.
        marks.drawRect(190, 0, 200, 160, mark);
        mark.setColor(Color.YELLOW);
        marks.drawRect(0, 150, 190, 160, mark);
        editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
    }

    /**
     * Renders a laid-out view into a bitmap of its own size; a view with zero width or height
     * would make createBitmap throw.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int middle(View view) {
        Bitmap drawn = draw(view);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /**
     * Sends one single-finger event at (x, y) in the view's own coordinates and recycles it after
     * dispatch.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers on the view, gap apart about (100, 100). */
    static void pinch(View view, int action, float gap) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            // Finger 0 sits at 100 - gap/2 and finger 1 at 100 + gap/2, so a gap of 20 puts them
            // at x 90 and 110.
            at[i].x = 100 + (i == 0 ? -gap : gap) / 2;
            at[i].y = 100;
        }
        // Both fingers go in one event with pointer ids 0 and 1, and any pointer index the caller
        // encodes in the action is kept.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void click(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void canvasShowsThePictureMovesAndZoomsItAndOpensAndClosesPanels() {
        // The middle of the photo view shows the fill colour unchanged.
        assertEquals(Color.rgb(100, 150, 200), middle(editor.editedImage));
        Bitmap canvas = editor.processedBitmap;
        // Checks width / height = 200 / 160 by cross-multiplying, which avoids integer division.
        assertEquals(200 * canvas.getHeight(), 160 * canvas.getWidth());
        // The corner pixels land on the marks only if no edge of the picture was cut off.
        assertEquals(Color.MAGENTA, canvas.getPixel(canvas.getWidth() - 1, 0));
        assertEquals(Color.YELLOW, canvas.getPixel(0, canvas.getHeight() - 1));
        float[] before = new float[9];
        editor.editedImage.getImageMatrix().getValues(before);
        // Matrix values 2 and 5 are the x and y translation, so a drag from (50, 50) to (80, 70)
        // must add 30 and 20.
        touch(editor.editedImage, MotionEvent.ACTION_DOWN, 50, 50);
        touch(editor.editedImage, MotionEvent.ACTION_MOVE, 80, 70);
        float[] after = new float[9];
        editor.editedImage.getImageMatrix().getValues(after);
        assertEquals(before[2] + 30, after[2], 0.01);
        assertEquals(before[5] + 20, after[5], 0.01);
        // The action encodes a second finger going down at index 1 with a span of 20. Moving to a
        // gap of 40 doubles the span, so value 0, the x scale, must double.
        pinch(editor.editedImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
        pinch(editor.editedImage, MotionEvent.ACTION_MOVE, 40);
        editor.editedImage.getImageMatrix().getValues(after);
        assertEquals(before[0] * 2, after[0], 0.01);

        // A tool shows the shared list panel and hides the preview row; another tool swaps the
        // inner list, and close restores the previews.
        click(R.id.effect);
        assertEquals(View.VISIBLE, editor.allList.getVisibility());
        assertEquals(View.VISIBLE, editor.effectScroll.getVisibility());
        assertEquals(View.GONE, editor.previewLayout.getVisibility());
        click(R.id.overlay);
        assertEquals(View.GONE, editor.effectScroll.getVisibility());
        assertEquals(View.VISIBLE, editor.overlayList.getVisibility());
        click(R.id.close_all_list);
        assertEquals(View.GONE, editor.allList.getVisibility());
        assertEquals(View.VISIBLE, editor.previewLayout.getVisibility());
        click(R.id.showaframe);
        assertEquals(View.GONE, editor.previewLayout.getVisibility());
        click(R.id.showalltool);
        assertEquals(View.VISIBLE, editor.previewLayout.getVisibility());
    }

    @Test
    public void eachEffectPutsItsPreviewsFilterOnThePhoto() {
        // The effect previews are the children of effect1's parent row.
        LinearLayout previews = (LinearLayout) editor.effect1.getParent();
        assertEquals(23, previews.getChildCount());
        for (int i = 0; i < previews.getChildCount(); i++) {
            ImageView preview = (ImageView) previews.getChildAt(i);
            preview.performClick();
            ColorMatrix shown = new ColorMatrix();
            ColorMatrix applied = new ColorMatrix();
            ((ColorMatrixColorFilter) preview.getColorFilter()).getColorMatrix(shown);
            ((ColorMatrixColorFilter) editor.editedImage.getColorFilter()).getColorMatrix(applied);
            assertEquals("effect " + i, shown, applied);
            // Only the first effect leaves the middle pixel at the original colour, and every
            // other effect must change it.
            assertEquals("effect " + i, i == 0, middle(editor.editedImage) == Color.rgb(100, 150, 200));
        }
    }

    @Test
    public void brightnessBarDarkensAndBrightensAndItsMiddleKeepsThePhoto() {
        // The bar's middle is 100, and each step away shifts every channel by one, clamped to
        // 0..255. So 200 gives (200, 250, 255) and 0 gives (0, 50, 100).
        click(R.id.bright_btn);
        assertEquals(View.VISIBLE, editor.lightSeekBar.getVisibility());
        editor.lightSeekBar.setProgress(200);
        assertEquals(Color.rgb(200, 250, 255), middle(editor.editedImage));
        editor.lightSeekBar.setProgress(0);
        assertEquals(Color.rgb(0, 50, 100), middle(editor.editedImage));
        editor.lightSeekBar.setProgress(100);
        assertEquals(Color.rgb(100, 150, 200), middle(editor.editedImage));
    }

    @Test
    public void overlaysAreListedAndATapShowsOne() {
        click(R.id.overlay);
        LinearLayout row = editor.overlayList.row;
        assertEquals(22, row.getChildCount());
        row.getChildAt(2).performClick();
        Bitmap third = draw(editor.overlayImage);
        row.getChildAt(20).performClick();
        Bitmap other = draw(editor.overlayImage);
        // The third overlay is transparent at the top middle but not in the centre, and another
        // overlay gives a different centre pixel.
        assertTrue(third.getPixel(third.getWidth() / 2, 0) == 0 && third.getPixel(third.getWidth() / 2, third.getHeight() / 2) != 0);
        assertNotEquals(third.getPixel(third.getWidth() / 2, third.getHeight() / 2), other.getPixel(other.getWidth() / 2, other.getHeight() / 2));
    }

    @Test
    public void stickersAreAddedMovedResizedDeletedAndTheirHandlesHidden() {
        // Each tap on a sticker thumbnail adds a sticker to the main frame and records its view
        // id.
        click(R.id.stickers);
        assertEquals(21, editor.stickersList.row.getChildCount());
        editor.stickersList.row.getChildAt(0).performClick();
        StickerImageView first = editor.currentSticker;
        editor.stickersList.row.getChildAt(5).performClick();
        StickerImageView second = editor.currentSticker;
        // Runs posted main-thread work before the frame's children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(4, editor.mainFrame.getChildCount());
        assertEquals(2, editor.stickerViewIds.size());
        // A tap on the older sticker shows its own handles and hides the newer one's.
        touch(first, MotionEvent.ACTION_DOWN, 70, 70);
        touch(first, MotionEvent.ACTION_UP, 70, 70);
        assertEquals(View.VISIBLE, first.topLeft.getVisibility());
        assertEquals(View.INVISIBLE, second.topLeft.getVisibility());

        touch(first, MotionEvent.ACTION_DOWN, 70, 70);
        // A drag of (50, 30) moves the sticker from the frame's origin to x 50, y 30.
        touch(first, MotionEvent.ACTION_MOVE, 120, 100);
        touch(first, MotionEvent.ACTION_UP, 120, 100);
        assertEquals(50, first.getX(), 0.01);
        assertEquals(30, first.getY(), 0.01);

        int[] frame = new int[2];
        editor.mainFrame.getLocationOnScreen(frame);
        // The resize handle works in screen coordinates about the sticker's centre: moving it from
        // (40, 40) away to (80, 80) away doubles the distance, so the width doubles.
        float centreX = frame[0] + first.getX() + first.getWidth() / 2f;
        float centreY = frame[1] + first.getY() + first.getHeight() / 2f;
        int size = first.getWidth();
        touch(first.bottomRight, MotionEvent.ACTION_DOWN, centreX + 40, centreY + 40);
        touch(first.bottomRight, MotionEvent.ACTION_MOVE, centreX + 80, centreY + 80);
        ShadowLooper.idleMainLooper();
        assertEquals(size * 2, first.getWidth(), 1);
        // Moving the handle from (+40, +40) to (-40, +40) about the centre turns its angle from 45
        // to 135 degrees, a rotation of 90.
        touch(first.bottomRight, MotionEvent.ACTION_MOVE, centreX - 40, centreY + 40);
        assertEquals(90, first.getRotation(), 0.5);

        // The top-right handle mirrors the image (scale x of -1), and the top-left handle removes
        // the sticker and its id.
        first.topRight.performClick();
        assertEquals(-1, first.image.getScaleX(), 0);
        first.topLeft.performClick();
        assertNull(first.getParent());
        assertEquals(1, editor.stickerViewIds.size());

        // Touching the first sticker hid the second's handles; a tap on it shows them again.
        assertEquals(View.INVISIBLE, second.topLeft.getVisibility());
        touch(second, MotionEvent.ACTION_DOWN, 70, 70);
        touch(second, MotionEvent.ACTION_UP, 70, 70);
        assertEquals(View.VISIBLE, second.topLeft.getVisibility());
        // A tap on the photo reaches the frame's click, which hides them.
        touch(editor.editedImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.editedImage, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.INVISIBLE, second.topLeft.getVisibility());
    }

    @Test
    public void typedTextComesBackAsAStickerAndEmptyTextIsRefused() {
        click(R.id.text);
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        // Done with an empty field shows a toast and keeps the text screen open.
        text.findViewById(R.id.text_done).performClick();
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertTrue(!text.isFinishing());
        // A cancelled result adds nothing, so the frame keeps its 2 children.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, editor.mainFrame.getChildCount());
        ((EditText) text.findViewById(R.id.text_input)).setText("Taj");
        text.findViewById(R.id.text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
        assertTrue(TextActivity.textBitmap.getWidth() > TextActivity.textBitmap.getHeight());

        // An OK result, even with null data, adds a sticker whose image is the shared
        // TextActivity.textBitmap.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(3, editor.mainFrame.getChildCount());
        assertEquals(TextActivity.textBitmap, ((BitmapDrawable) editor.currentSticker.image.getDrawable()).getBitmap());
    }

    @Test
    public void savesWriteTheFramesContentAsJpegsAndCloseTheWaitDialog() throws Exception {
        // An effect, an overlay and a sticker are added first, so the saved frame has all three
        // layers.
        click(R.id.effect);
        click(R.id.ef1);
        click(R.id.overlay);
        editor.overlayList.row.getChildAt(0).performClick();
        click(R.id.stickers);
        editor.stickersList.row.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // A file where the folder should be: nothing is written, the save says so and stops.
        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Taj Mahal Photo Editor");
        blocked.getParentFile().mkdirs();
        blocked.createNewFile();
        click(R.id.save);
        // The failed save leaves savedPath null and never creates the wait dialog.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(EditorData.savedPath);
        assertNull(editor.loadingDialog);
        blocked.delete();
        click(R.id.save);
        File saved = new File(EditorData.savedPath);
        assertTrue(saved.getParent().endsWith("DCIM/Taj Mahal Photo Editor"));
        // The file is decoded back and compared with EditorData.savedBitmap: the sizes must match,
        // and each of the middle pixel's colour channels must be within 8, since JPEG is lossy.
        Bitmap read = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(EditorData.savedBitmap.getWidth(), read.getWidth());
        assertEquals(EditorData.savedBitmap.getHeight(), read.getHeight());
        int drawn = EditorData.savedBitmap.getPixel(read.getWidth() / 2, read.getHeight() / 2);
        int written = read.getPixel(read.getWidth() / 2, read.getHeight() / 2);
        // Shifts of 0, 8 and 16 pick blue, green and red out of the packed ARGB int.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(drawn >> shift & 255, written >> shift & 255, 8);
        }
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The wait dialog stays up until the one-second delayed task closes it, and no
        // interstitial loaded, so none is shown.
        assertTrue(editor.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!editor.loadingDialog.isShowing());
        assertNull(editor.mInterstitialAd);
        assertEquals(View.INVISIBLE, editor.currentSticker.topLeft.getVisibility());
        // A second later the next save gets a file of its own.
        Thread.sleep(1000);
        click(R.id.save);
        // Two files in the folder show that the second save did not overwrite the first.
        assertEquals(2, saved.getParentFile().list().length);
    }

    @Test
    public void backReturnsToMainActivity() {
        // Back starts MainActivity and finishes the editor.
        editor.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
