/*
 * Robolectric test that opens each screen with a banner and checks that its ad container holds
 * exactly one AdView. The screens are the crop screen, the erase screen and the exit screen. The
 * crop screen gets a PNG written to a temp file through the "image_Uri" extra. The editor and
 * erase screens take their picture from static fields set beforehand. The test also checks that
 * the editor ends setup with no interstitial and that the exit dialog's ad view is visible.
 */
package fantasy.tajmahalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import fantasy.tajmahalphotoeditor.Activity.Back_Activity;
import fantasy.tajmahalphotoeditor.Activity.CropActivity;
import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;
import fantasy.tajmahalphotoeditor.Activity.EraseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EditorData;

/** Every screen with an ad runs its ad calls against the stand-in, which never shows one. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs pending main-thread tasks first, so a banner added by a posted task is already counted.
     */
    static void assertBanner(Activity activity) {
        ShadowLooper.idleMainLooper();
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannersAndInterstitialRunWithoutShowingAnAd() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertBanner(Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image_Uri", Uri.fromFile(file).toString())).setup().get());

        // The editor screens take their picture from these static fields rather than from an
        // intent, so both are set before the screens are built.
        EditorData.sourceBitmap = picture;
        Edit_Activity.sourceBitmap = picture;
        // No interstitial loads here, so the field is still null after setup.
        assertNull(Robolectric.buildActivity(Edit_Activity.class).setup().get().mInterstitialAd);
        assertBanner(Robolectric.buildActivity(EraseActivity.class).setup().get());

        // Nothing listens on this port, so the exit screen's fetch fails at once.
        System.setProperty("exit.apps.server", "http://127.0.0.1:1/");
        Back_Activity exit = Robolectric.buildActivity(Back_Activity.class).setup().get();
        assertBanner(exit);
        // Back on the exit screen opens a dialog, and the dialog's own ad view must be visible.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.adView).getVisibility());
    }
}
