/*
 * Lets the user crop a picture with a CropImageView, choosing among ratio and shape modes and
 * rotating it. The picture arrives as a content URI string in the "image_Uri" extra. onCreate
 * decodes the picture, sets SQUARE as the starting mode, wires every option button to the shared
 * clickListener, and sets up a banner ad. Each option handler first calls resetCropButtons to
 * paint every icon and label white, then tints its own pair with the selected color, so only one
 * option looks chosen at a time. Done stores the cropped bitmap, scaled down to fit the screen, in
 * the static ImageHolder.bitmap and opens FreeCropActivity; back and the back icon return to
 * MainActivity.
 */
package fantasy.tajmahalphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.isseiaoki.simplecropview.CropImageView;

import fantasy.tajmahalphotoeditor.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ImageHolder;
import unnamed.TintHelper;

public class CropActivity extends AppCompatActivity {

    /**
     * Holds the current mode, rotation and crop frame until Done reads the result from it.
     */
    public CropImageView cropView;
    public static final int dummyIndex = 0;

    // Buttons
    public TextView freeText, oneOneText, fitImageText, text34, text43, text916, text169, customText, circleText, squareCircleText;
    /**
     * Each icon matches a label on the line above. The option handlers tint the pairs together,
     * and resetCropButtons resets them together.
     */
    public ImageView freeIcon, oneOneIcon, fitImageIcon, icon34, icon43, icon916, icon169, customIcon, circleIcon, squareCircleIcon;
    /**
     * The full decoded picture from imageUri, handed to cropView once at startup.
     */
    public Bitmap sourceBitmap;

    public Uri imageUri;

    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Back always opens MainActivity and finishes this screen instead of returning to whatever
     * opened it. The back icon and the decode failure path in onCreate both go through here.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(CropActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropView = (CropImageView) findViewById(R.id.cropImageView);
        // All option, rotate, back and Done buttons share clickListener, which tells them apart by
        // view id.
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(clickListener);
        findViewById(R.id.button1_1).setOnClickListener(clickListener);
        findViewById(R.id.button3_4).setOnClickListener(clickListener);
        findViewById(R.id.button4_3).setOnClickListener(clickListener);
        findViewById(R.id.button9_16).setOnClickListener(clickListener);
        findViewById(R.id.button16_9).setOnClickListener(clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonCustom).setOnClickListener(clickListener);
        findViewById(R.id.buttonCircle).setOnClickListener(clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener);

        // Crop option labels and icons
        freeText = findViewById(R.id.tv_free);
        // The labels and icons found here are read only later, when a button press reaches
        // clickListener or resetCropButtons.
        freeIcon = findViewById(R.id.iv_free);
        oneOneText = findViewById(R.id.tv_one11);
        oneOneIcon = findViewById(R.id.iv_one11);
        fitImageText = findViewById(R.id.tv_fitImage);
        fitImageIcon = findViewById(R.id.iv_fitImage);

        text34 = findViewById(R.id.tv_34);
        icon34 = findViewById(R.id.iv_34);
        text43 = findViewById(R.id.tv_43);
        icon43 = findViewById(R.id.iv_43);

        text916 = findViewById(R.id.tv_916);
        icon916 = findViewById(R.id.iv_916);
        text169 = findViewById(R.id.tv_169);
        icon169 = findViewById(R.id.iv_169);

        customText = findViewById(R.id.tv_custom);
        customIcon = findViewById(R.id.iv_custom);
        circleText = findViewById(R.id.tv_circle);
        circleIcon = findViewById(R.id.iv_circle);
        squareCircleText = findViewById(R.id.tv_squrecircle);
        squareCircleIcon = findViewById(R.id.iv_squrecircle);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting to the container defers the ad setup to the UI message queue, so it runs after
        // onCreate returns.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Create an ad.
                adView = new AdView(CropActivity.this);
                adView.setAdUnitId(getString(R.string.AdMob_Banner));
                adContainer.removeAllViews();
                adContainer.addView(adView);

                // Determine the screen width to use for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Adaptive banner width in dp: for example, 1440 pixels at density 3.5 gives
                // 411.4, which truncates to 411.
                int adWidth = (int) (widthPixels / density);

                // Get Ad size.
                AdSize adSize =
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CropActivity.this, adWidth);

                // Set the adaptive ad size to the ad view.
                adView.setAdSize(adSize);

                // Start loading the ad in the background.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                adView.loadAd(request);
            }
        });


        // The starting mode is SQUARE, the same mode the 1:1 button selects.
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        // The URI arrives as a string extra and is parsed back into a Uri here.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream inputStream = null;
        try {
            // If the resolver cannot open the URI, the exception is logged and inputStream stays
            // null.
            inputStream = getContentResolver().openInputStream(imageUri);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // BitmapFactory.decodeStream returns null for a null or undecodable stream, and the check
        // below handles that case.
        sourceBitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                // The stream is closed as soon as decoding ends, because the bitmap no longer
                // needs it.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A picture that cannot be opened or read leaves nothing to crop: say so and go back.
        if (sourceBitmap == null) {
            Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }
        cropView.setImageBitmap(sourceBitmap);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch that changes the mode, rotates or finishes first clears all highlights.
            // The mode branches then tint only their own icon and label with toolSelected before
            // switching the crop mode.
            switch (view.getId()) {
                case R.id.Iv_back_crop:
                    onBackPressed();
                    break;
                case R.id.buttonFree:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, freeIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, freeText);
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.button1_1:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, oneOneIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, oneOneText);
                    cropView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;
                case R.id.buttonFitImage:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, fitImageIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, fitImageText);
                    cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                    break;
                case R.id.button3_4:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, icon34);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, text34);

                    cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, icon43);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, text43);

                    cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, icon916);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, text916);

                    cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, icon169);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, text169);

                    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonCustom:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, customIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, customText);
                    // Custom uses a fixed 7 to 5 width-to-height ratio instead of a named
                    // CropMode.
                    cropView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonCircle:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, circleIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, circleText);
                    cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    resetCropButtons(CropActivity.this);
                    TintHelper.tintIcon(CropActivity.this, R.color.toolSelected, squareCircleIcon);
                    TintHelper.tintText(CropActivity.this, R.color.toolSelected, squareCircleText);
                    cropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;
                case R.id.buttonDone:
                    resetCropButtons(CropActivity.this);
                    // The crop result goes into the static ImageHolder.bitmap instead of the
                    // Intent, and each scaling step below replaces it.
                    ImageHolder.bitmap =
                            cropView.getCroppedBitmap();

                    // Display width and height in pixels, the largest size the result may keep.
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();

                    int height = display.getHeight();
                    // Portrait results are fitted to height first, all others to width first, and
                    // the second check in each branch catches a side that is still too large. Each
                    // step multiplies before the integer division to keep the ratio. On a 1080 by
                    // 1920 screen, a 1500 by 3000 crop becomes 1500*1920/3000 = 960 by 1920; 960
                    // fits, so it stops there. A 4000 by 2000 crop takes the else branch and
                    // becomes 1080 by 2000*1080/4000 = 540.
                    if (ImageHolder.bitmap.getHeight() > ImageHolder.bitmap.getWidth()) {


                        if (ImageHolder.bitmap.getHeight() > height) {


                            // The false argument scales without bilinear filtering.
                            ImageHolder.bitmap = Bitmap.createScaledBitmap(ImageHolder.bitmap, (ImageHolder.bitmap.getWidth() * height) / ImageHolder.bitmap.getHeight(), height, false);
                        }

                        if (ImageHolder.bitmap.getWidth() > width) {


                            ImageHolder.bitmap = Bitmap.createScaledBitmap(ImageHolder.bitmap, width, (ImageHolder.bitmap.getHeight() * width) / ImageHolder.bitmap.getWidth(), false);
                        }
                    } else {


                        if (ImageHolder.bitmap.getWidth() > width) {


                            ImageHolder.bitmap = Bitmap.createScaledBitmap(ImageHolder.bitmap, width, (ImageHolder.bitmap.getHeight() * width) / ImageHolder.bitmap.getWidth(), false);
                        }

                        if (ImageHolder.bitmap.getHeight() > height) {


                            ImageHolder.bitmap = Bitmap.createScaledBitmap(ImageHolder.bitmap, (ImageHolder.bitmap.getWidth() * height) / ImageHolder.bitmap.getHeight(), height, false);
                        }
                    }

                    startActivity(new Intent(CropActivity.this, FreeCropActivity.class));
                    // Finishing removes the crop screen from the back stack once the next screen
                    // is started.
                    finish();
                    break;
                case R.id.buttonRotateLeft:
                    resetCropButtons(CropActivity.this);
                    // Rotates by minus 90 degrees, while the opposite button rotates by plus 90.
                    // Both rotate buttons clear the option highlights but keep the current crop
                    // mode.
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    resetCropButtons(CropActivity.this);
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    //reset Buttons icon tint and text colors

    public static void resetCropButtons(CropActivity cropActivity) {
        // Static and given the activity explicitly. It sets all ten icons and all ten labels to
        // colorWhite, the unselected look, before a handler highlights one pair. Any new crop
        // option needs its pair added here too, or its highlight would stay after another option
        // is chosen.
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.freeIcon);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.oneOneIcon);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.fitImageIcon);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.icon34);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.icon43);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.icon916);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.icon169);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.customIcon);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.circleIcon);
        TintHelper.tintIcon(cropActivity, R.color.colorWhite, cropActivity.squareCircleIcon);

        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.freeText);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.oneOneText);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.fitImageText);

        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.text43);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.text34);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.customText);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.circleText);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.squareCircleText);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.text916);
        TintHelper.tintText(cropActivity, R.color.colorWhite, cropActivity.text169);
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // adView is created only in the posted runnable, so it may still be null here; the same
        // check guards resume and destroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
