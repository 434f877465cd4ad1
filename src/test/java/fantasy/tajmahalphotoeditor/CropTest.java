/*
 * Robolectric tests of the picture's path from the launcher, through MainActivity's picker, to
 * CropActivity, FreeCropActivity and the editor. A picture enters CropActivity as a file URI
 * string in the "image_Uri" extra and leaves it in ImageHolder.bitmap. FreeCropActivity takes the
 * picture from there and leaves its result in EditorData.sourceBitmap. Each test checks the class
 * of the next started activity and the bitmap handed on, and one also covers back navigation and a
 * picture that cannot be opened.
 */
package fantasy.tajmahalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;

import fantasy.tajmahalphotoeditor.Activity.Back_Activity;
import fantasy.tajmahalphotoeditor.Activity.CropActivity;
import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;
import fantasy.tajmahalphotoeditor.Activity.FreeCropActivity;
import fantasy.tajmahalphotoeditor.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditorData;
import unnamed.ImageHolder;

/** The start screen, the crop and the free crop, each from the picture the screen before hands on. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * Takes the intent the activity started most recently and returns its target class name; if
     * nothing was started, the call chain throws.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensMainActivityWhichPicksAPhotoForTheCropAndWhoseBackOpensTheExitScreen() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("fantasy.tajmahalphotoeditor");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The cancelled pick is checked before the OK result, so the next started activity read
        // afterwards can only be the crop.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/7", crop.getStringExtra("image_Uri"));
        main.onBackPressed();
        assertEquals(Back_Activity.class.getName(), started(main));
    }

    /**
     * Builds a crop screen on a 600 x 400 all-red PNG passed as a file URI string, so results can
     * be checked by size and colour.
     */
    CropActivity crop() throws Exception {
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /**
     * Chooses a crop option, snapshots the crop view, presses Done, and returns the bitmap handed
     * to the free crop through ImageHolder.bitmap.
     */
    Bitmap done(CropActivity crop, int option) {
        crop.findViewById(option).performClick();
        Bitmap shown = EditorTest.draw(crop.cropView);
        crop.findViewById(R.id.buttonDone).performClick();
        // Done stops at Done: the crop view is left as it was, not turned.
        assertTrue(shown.sameAs(EditorTest.draw(crop.cropView)));
        assertEquals(FreeCropActivity.class.getName(), started(crop));
        return ImageHolder.bitmap;
    }

    @Test
    public void cropOptionsAndRotationsGiveTheFrameScaledToTheDisplay() throws Exception {
        // The display is 320 x 470 pixels.
        Bitmap square = done(crop(), R.id.button1_1);
        // Each frame is fitted to the display, so 1:1 gives 320 x 320 and 16:9 at full width gives
        // 320 x 320 * 9 / 16 = 180.
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        Bitmap wide = done(crop(), R.id.button16_9);
        assertEquals(320, wide.getWidth());
        assertEquals(180, wide.getHeight());
        Bitmap circle = done(crop(), R.id.buttonCircle);
        // The circle option leaves the corners transparent and keeps the picture's red in the
        // middle.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertEquals(Color.RED, circle.getPixel(160, 160));
        CropActivity turned = crop();
        turned.findViewById(R.id.buttonRotateRight).performClick();
        // Turned right, the 600 x 400 picture is 400 x 600. Fitted into 320 x 470, the height
        // limits the scale to 470 / 600 ≈ 0.783, so the width is 400 * 0.783 ≈ 313.
        Bitmap tall = done(turned, R.id.buttonFitImage);
        assertEquals(313, tall.getWidth());
        assertEquals(470, tall.getHeight());
    }

    @Test
    public void backArrowBackAndAPictureThatCannotBeOpenedReturnToMainActivity() throws Exception {
        // The back arrow and system back both start MainActivity, and the arrow is also checked to
        // finish the crop.
        CropActivity crop = crop();
        crop.findViewById(R.id.Iv_back_crop).performClick();
        assertEquals(MainActivity.class.getName(), started(crop));
        assertTrue(crop.isFinishing());
        crop = crop();
        crop.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(crop));
        // A file URI that names no file makes the crop show a toast, start MainActivity and
        // finish, all during setup.
        Intent gone = new Intent().putExtra("image_Uri", Uri.fromFile(new File("/no/such/picture.png")).toString());
        crop = Robolectric.buildActivity(CropActivity.class, gone).setup().get();
        assertEquals("The picture could not be opened", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(crop));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void freeOutlineKeepsWhatLiesInsideAndOpensTheEditor() {
        // FreeCropActivity reads its picture from this static field, so the field is set before
        // the screen is built.
        ImageHolder.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ImageHolder.bitmap.eraseColor(Color.BLUE);
        FreeCropActivity free = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        // The outline is given in picture coordinates and mapped through the image matrix into
        // view coordinates, where touches arrive.
        Matrix toView = free.freeCropImage.getImageMatrix();
        float[] outline = {20, 20, 80, 20, 80, 80, 20, 80};
        toView.mapPoints(outline);
        for (int i = 0; i < outline.length; i += 2) {
            // The first point is a press and the rest are moves, tracing a square from (20, 20) to
            // (80, 80) of the picture.
            MotionEvent event = MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, outline[i], outline[i + 1], 0);
            free.freeCropImage.dispatchTouchEvent(event);
        }
        free.findViewById(R.id.free_crop_done).performClick();
        assertEquals(Edit_Activity.class.getName(), started(free));
        // (50, 50) lies inside the square and stays blue, while (10, 50) and (90, 90) lie outside
        // and become transparent.
        assertEquals(Color.BLUE, EditorData.sourceBitmap.getPixel(50, 50));
        assertEquals(0, Color.alpha(EditorData.sourceBitmap.getPixel(10, 50)));
        assertEquals(0, Color.alpha(EditorData.sourceBitmap.getPixel(90, 90)));

        // With no outline traced, Done hands on the very same bitmap it was given.
        free = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        free.findViewById(R.id.free_crop_done).performClick();
        assertSame(ImageHolder.bitmap, EditorData.sourceBitmap);
    }
}
