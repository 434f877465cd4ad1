/*
 * Runs the photo editing screen: it shows a 90%-scaled copy of the shared source bitmap, and a
 * bottom toolbar opens one panel at a time (colour effects, brightness seek bar, overlays,
 * stickers) or launches the erase and text screens. Stickers are StickerImageView children added
 * to mainFrame and tracked by their random ids in stickerViewIds, so the shared stickerListener
 * and hideStickerControls can find them and hide their handles. hideAllPanels runs before every
 * tool switch and before saving, so sticker handles are hidden before mainFrame is drawn. Saving
 * draws mainFrame into a bitmap, crops it to its non-transparent bounds, writes a JPEG under DCIM
 * and records the result in EditorData. EditorData.sourceBitmap must be set before this screen is
 * created.
 */
package fantasy.tajmahalphotoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import fantasy.tajmahalphotoeditor.R;
import fantasy.tajmahalphotoeditor.subfile.DemoStickerView;
import fantasy.tajmahalphotoeditor.subfile.HorizontalListView;
import fantasy.tajmahalphotoeditor.subfile.StickerImageView;
import fantasy.tajmahalphotoeditor.subfile.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.BrightnessChangeListener;
import unnamed.ColorEffects;
import unnamed.EditorData;
import unnamed.Helpers;
import unnamed.ImageTouchListener;
import unnamed.InterstitialLoadCallback;
import unnamed.OverlayAdapter;
import unnamed.OverlayClickListener;
import unnamed.OverlayItem;
import unnamed.SaveCompleteRunnable;
import unnamed.StickerAdapter;

public class Edit_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rebuilt from scratch each time the overlay button is pressed, then handed to a new
     * OverlayAdapter.
     */
    public ArrayList<OverlayItem> overlayItems;
    public ImageView editedImage;

    public LinearLayout saveButton;
    public LinearLayout overlayButton;
    public LinearLayout effectButton;
    public LinearLayout stickersButton;
    public LinearLayout brightButton;
    public LinearLayout textButton;
    public LinearLayout eraseButton;
    public FrameLayout mainFrame;

    public SeekBar lightSeekBar;

    /**
     * The 90%-scaled copy of sourceBitmap that editedImage shows; rebuilt in onCreate and again
     * after the erase screen returns.
     */
    public Bitmap processedBitmap;

    public ImageView overlayImage;
    public LinearLayout allList;
    public ImageView closeAllList;
    public HorizontalListView overlayList;
    public HorizontalListView stickersList;

    public Button showAFrameButton;
    public LinearLayout previewLayout;
    public Button showAllToolButton;
    public HorizontalScrollView effectScroll;

    /**
     * Static copy of EditorData.sourceBitmap taken in onCreate; buildScaledBitmap draws from it,
     * so anything that replaces it must do so before a rebuild.
     */
    public static Bitmap sourceBitmap;

    public ImageView effectOriginal;
    public ImageView effect1;
    public ImageView effect2;
    public ImageView effect3;
    public ImageView effect4;
    public ImageView effect5;
    public ImageView effect6;
    public ImageView effect7;
    public ImageView effect8;
    public ImageView effect9;
    public ImageView effect10;
    public ImageView effect11;
    public ImageView effect12;
    public ImageView effect13;
    public ImageView effect14;
    public ImageView effect15;
    public ImageView effect16;
    public ImageView effect17;
    public ImageView effect18;
    public ImageView effect19;
    public ImageView effect20;
    public ImageView effect21;
    public ImageView effect22;

    public int sourceWidth, sourceHeight;
    public Integer selectedStickerRes;
    public StickerAdapter stickerAdapter;
    public StickerImageView currentSticker;
    public int stickerId;
    public ArrayList<Integer> stickerResIds;

    /**
     * Ids of the stickers currently inside mainFrame. Every sticker-adding path appends here and
     * onDeleted removes the id, so lookups through findViewById only see live stickers.
     */
    public ArrayList<Integer> stickerViewIds = new ArrayList<>();


    /**
     * Kept in a field because it is shown here but the delayed SaveCompleteRunnable runs later
     * with a reference to this activity.
     */
    public ProgressDialog loadingDialog;

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this one, so back never returns to an edit screen left
        // on the stack.
        Intent intent = new Intent(Edit_Activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public InterstitialAd mInterstitialAd;
    /**
     * Shared by every sticker, list-picked or text, so selection and deletion behave the same for
     * both kinds.
     */
    public DemoStickerView.OnStickerActionListener stickerListener = new DemoStickerView.OnStickerActionListener() {
        @Override
        public void onDeleted(StickerImageView stickerImageView) {
            // Removes the view first, then drops its id so later loops over stickerViewIds do not
            // look up a view that is gone.
            mainFrame.removeView(stickerImageView);
            if (stickerViewIds.contains(Integer.valueOf(stickerImageView.getId()))) {
                stickerViewIds.remove(Integer.valueOf(stickerImageView.getId()));
            }
        }

        @Override
        public void onTouched(StickerImageView stickerImageView) {
            // Hides the handles of every other sticker, whatever their keepControls flag, so only
            // the touched one stays selected.
            for (int i = 0; i < stickerViewIds.size(); i++) {
                StickerImageView view = (StickerImageView) mainFrame.findViewById(stickerViewIds.get(i));
                if (view != stickerImageView) {
                    view.setControlItemsHidden(true);
                }
            }
            // The three handle views sit inside the sticker; bringing each to the front makes them
            // draw above the sticker image, and the invalidate repaints mainFrame with the new
            // order.
            View bottomRight = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.bottomRightImage);
            final View topLeft = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.topLeftImage);
            final View topRight = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.topRightImage);
            bottomRight.bringToFront();
            topLeft.bringToFront();
            topRight.bringToFront();
            Edit_Activity.this.mainFrame.invalidate();
        }

        @Override
        public void onClicked(StickerImageView stickerImageView) {
            // Unlike onTouched, a sticker other than the clicked one keeps its handles when its
            // keepControls is true; the id check skips the clicked sticker itself.
            for (int i = 0; i < stickerViewIds.size(); i++) {
                if (stickerViewIds.get(i) != stickerImageView.getId()) {
                    StickerImageView view = (StickerImageView) mainFrame.findViewById(stickerViewIds.get(i));
                    if (view == stickerImageView) {
                        view.setControlItemsHidden(true);
                    } else if (!view.keepControls) {
                        view.setControlItemsHidden(true);
                    }
                }
            }
            View bottomRight = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.bottomRightImage);
            final View topLeft = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.topLeftImage);
            final View topRight = stickerImageView.findViewById(com.xiaopo.flying.sticker.R.id.topRightImage);
            bottomRight.bringToFront();
            topLeft.bringToFront();
            topRight.bringToFront();
            Edit_Activity.this.mainFrame.invalidate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_);
        // Full-screen flag is set after setContentView; the window applies it to the already
        // inflated layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // The result of the load goes to InterstitialLoadCallback, which gets this activity so it
        // can hold the ad once loaded.
        InterstitialAd.load(this, getString(R.string.AdMob_InterstitialAd), adRequest, new InterstitialLoadCallback(this));


        saveButton = (LinearLayout) findViewById(R.id.save);
        overlayButton = (LinearLayout) findViewById(R.id.overlay);
        effectButton = (LinearLayout) findViewById(R.id.effect);
        textButton = (LinearLayout) findViewById(R.id.text);
        stickersButton = (LinearLayout) findViewById(R.id.stickers);
        eraseButton = (LinearLayout) findViewById(R.id.erase);
        mainFrame = (FrameLayout) findViewById(R.id.main_frm);
        brightButton = (LinearLayout) findViewById(R.id.bright_btn);
        lightSeekBar = (SeekBar) findViewById(R.id.light_btn);

        editedImage = (ImageView) findViewById(R.id.edited_image);
        // Clears any image the layout gave editedImage; the real picture is set at the end of
        // onCreate.
        editedImage.setImageURI(null);
        editedImage.setOnTouchListener(new ImageTouchListener());

        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        allList = (LinearLayout) findViewById(R.id.all_list);
        closeAllList = (ImageView) findViewById(R.id.close_all_list);

        overlayList = (HorizontalListView) findViewById(R.id.overlay_list);
        stickersList = (HorizontalListView) findViewById(R.id.stickers_list);

        showAFrameButton = (Button) findViewById(R.id.showaframe);
        previewLayout = (LinearLayout) findViewById(R.id.previewgone);
        showAllToolButton = (Button) findViewById(R.id.showalltool);

        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        saveButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        mainFrame.setOnClickListener(this);
        brightButton.setOnClickListener(this);

        showAFrameButton.setOnClickListener(this);
        showAllToolButton.setOnClickListener(this);
        closeAllList.setOnClickListener(this);

        // Brightness changes go through BrightnessChangeListener, which receives this activity so
        // it can reach the image views.
        lightSeekBar.setOnSeekBarChangeListener(new BrightnessChangeListener(this));

        // Must be non-null here: the width and height read below would throw otherwise.
        sourceBitmap = EditorData.sourceBitmap;
        effectOriginal = (ImageView) findViewById(R.id.ef_original);
        effect1 = (ImageView) findViewById(R.id.ef1);
        effect2 = (ImageView) findViewById(R.id.ef2);
        effect3 = (ImageView) findViewById(R.id.ef3);
        effect4 = (ImageView) findViewById(R.id.ef4);
        effect5 = (ImageView) findViewById(R.id.ef5);
        effect6 = (ImageView) findViewById(R.id.ef6);
        effect7 = (ImageView) findViewById(R.id.ef7);
        effect8 = (ImageView) findViewById(R.id.ef8);
        effect9 = (ImageView) findViewById(R.id.ef9);
        effect10 = (ImageView) findViewById(R.id.ef10);
        effect11 = (ImageView) findViewById(R.id.ef11);
        effect12 = (ImageView) findViewById(R.id.ef12);
        effect13 = (ImageView) findViewById(R.id.ef13);
        effect14 = (ImageView) findViewById(R.id.ef14);
        effect15 = (ImageView) findViewById(R.id.ef15);
        effect16 = (ImageView) findViewById(R.id.ef16);
        effect17 = (ImageView) findViewById(R.id.ef17);
        effect18 = (ImageView) findViewById(R.id.ef18);
        effect19 = (ImageView) findViewById(R.id.ef19);
        effect20 = (ImageView) findViewById(R.id.ef20);
        effect21 = (ImageView) findViewById(R.id.ef21);
        effect22 = (ImageView) findViewById(R.id.ef22);
        // This activity handles clicks for every thumbnail; onClick tells them apart by view id.
        effectOriginal.setOnClickListener(this);
        effect1.setOnClickListener(this);
        effect2.setOnClickListener(this);
        effect3.setOnClickListener(this);
        effect4.setOnClickListener(this);
        effect5.setOnClickListener(this);
        effect6.setOnClickListener(this);
        effect7.setOnClickListener(this);
        effect8.setOnClickListener(this);
        effect9.setOnClickListener(this);
        effect10.setOnClickListener(this);
        effect11.setOnClickListener(this);
        effect12.setOnClickListener(this);
        effect13.setOnClickListener(this);
        effect14.setOnClickListener(this);
        effect15.setOnClickListener(this);
        effect16.setOnClickListener(this);
        effect17.setOnClickListener(this);
        effect18.setOnClickListener(this);
        effect19.setOnClickListener(this);
        effect20.setOnClickListener(this);
        effect21.setOnClickListener(this);
        effect22.setOnClickListener(this);


        // Each thumbnail gets the same array or ColorEffects call that its onClick case later
        // applies to editedImage, so the thumbnail previews that effect.
        Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}, effectOriginal);


        // Under the 4x5 colour matrix layout each output channel is 0.213R + 0.715G + 0.072B, so
        // all three become equal; for example (200, 100, 50) gives about 42.6 + 71.5 + 3.6 = 117.7
        // on every channel.
        Helpers.applyColorMatrix(new float[]{0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0}, effect1);


        ColorEffects.applyEffect2(effect2);
        Helpers.applyColorMatrix(new float[]{0.5f, 0, 0, 0, 0, 0, 0.2f, 0, 0, 0, 0, 0, -1.8f, 0, 0, -1, 0, 0, 1, 0}, effect3);

        ColorEffects.applyEffect4(effect4);
        ColorEffects.applyEffect5(effect5);

        Helpers.applyColorMatrix(new float[]{2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0.5f, 0}, effect6);

        Helpers.applyColorMatrix(new float[]{2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, -0.1f, -0.1f, -0.1f, 0, 1}, effect7);
        Helpers.applyColorMatrix(new float[]{0.0f, 0, 0, 0, 60, 0, 0, 0, 0, 60, 0, 0, 0, 0, 90, -0.213f, -0.715f, -0.072f, 0, 255}, effect8);

        Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0, 0, 0, 1, 0}, effect9);
        Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0.213f, 0.715f, 0.072f, 0, 255}, effect10);

        Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, -0.213f, -0.715f, -0.072f, 0, 255}, effect11);

        Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 90, 0.213f, 0.715f, 0.072f, 0, 255}, effect12);

        Helpers.applyColorMatrix(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}, effect13);

        Helpers.applyColorMatrix(new float[]{1.375f, 0, 0, 0, 0, 0, 1.390625f, 0, 0, 0, 0, 0, 1.1640625f, 0, 0, 0, 0, 0, 1.6796875f, 0}, effect14);

        Helpers.applyColorMatrix(new float[]{1.5234375f, 0, 0, 0, 0, 0, 1.203125f, 0, 0, 0, 0, 0, 1.015625f, 0, 0, 0, 0, 0, 1.28125f, 0}, effect15);

        Helpers.applyColorMatrix(new float[]{1.0390625f, 0, 0, 0, 0, 0, 1.3671875f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1.4921875f, 0}, effect16);

        Helpers.applyColorMatrix(new float[]{1.5625f, 0, 0, 0, 0, 0, 1.565625f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.5234375f, 0}, effect17);

        Helpers.applyColorMatrix(new float[]{0.9609375f, 0, 0, 0, 0, 0, 1.6171875f, 0, 0, 0, 0, 0, 1.40625f, 0, 0, 0, 0, 0, 0.8046875f, 0}, effect18);

        Helpers.applyColorMatrix(new float[]{0.7109375f, 0, 0, 0, 0, 0, 1.34375f, 0, 0, 0, 0, 0, 1.35625f, 0, 0, 0, 0, 0, 1.9921875f, 0}, effect19);

        Helpers.applyColorMatrix(new float[]{1.0703125f, 0, 0, 0, 0, 0, 1.25f, 0, 0, 0, 0, 0, 1.140625f, 0, 0, 0, 0, 0, 1.4140625f, 0}, effect20);

        Helpers.applyColorMatrix(new float[]{1.1953125f, 0, 0, 0, 0, 0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 0.7265625f, 0}, effect21);
        // Same RGB scales as effect21; only the alpha scale differs (1.8671875 here against
        // 0.7265625). A pixel (100, 100, 100, 255) becomes about (119.5, 67.2, 39.8) with alpha
        // clamped to 255, while effect21 brings that alpha down to about 185.
        effect22.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0, 0, 0, 0, 0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1.8671875f, 0}));
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // buildScaledBitmap sizes its output from these.
        sourceWidth = sourceBitmap.getWidth();
        sourceHeight = sourceBitmap.getHeight();
        int width = displaymetrics.widthPixels;

        // Builds the scaled copy and shows it; editedImage then displays processedBitmap rather
        // than the full-size source.
        processedBitmap = buildScaledBitmap();
        Bitmap mirroredEdit = mirrorBitmap(processedBitmap);
        editedImage.setImageBitmap(processedBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Flips horizontally: preScale(-1, 1) negates x, so in a 300x200 bitmap the pixel at x = 0
     * ends at x = 299 and size stays 300x200.
     */
    public final Bitmap mirrorBitmap(Bitmap source) {
        Matrix flip = new Matrix();
        flip.preScale(-1.0f, 1.0f);


        Bitmap srcBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
        // Density 160 (DENSITY_DEFAULT) is stamped on the result, so drawing code that scales by
        // density treats it as a baseline-density bitmap.
        srcBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return srcBitmap;
    }


    /**
     * Makes an ARGB canvas 90% as wide and 90% as tall as the source and draws the whole source
     * on it at that size, so its proportions are kept. For example, a 1000x800 source gives a
     * 900x720 bitmap.
     */
    public final Bitmap buildScaledBitmap() {
        System.out.println();
        // The int cast truncates, so a 1001 px side gives 900; a side of 1 px gives 0, which
        // Bitmap.createBitmap rejects with an exception.
        Bitmap temp = Bitmap.createBitmap((int) (sourceWidth * 0.9), (int) (sourceHeight * 0.9), Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(temp);

        // A null source rect means the whole source, stretched into the destination rect of the
        // same reduced size.
        canvas1.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (sourceWidth * 0.9), (int) (sourceHeight * 0.9)), new Paint());
        return temp;
    }


    public final void hideStickerControls() {

        // The instanceof check skips ids whose view is not found (findViewById returns null) or is
        // not a sticker.
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View stickerView = mainFrame.findViewById(stickerViewIds.get(i));
            if (stickerView instanceof StickerImageView) {
                ((StickerImageView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Collapses every panel and sticker handle; callers then make just one panel visible, keeping
     * at most one open at a time.
     */
    public final void hideAllPanels() {
        allList.setVisibility(View.GONE);
        overlayList.setVisibility(View.GONE);
        effectScroll.setVisibility(View.GONE);
        lightSeekBar.setVisibility(View.GONE);
        stickersList.setVisibility(View.GONE);
        hideStickerControls();
    }


    @Override
    public void onClick(View v) {
        // Ids map to three groups: ef* cases recolour editedImage, toolbar cases switch panels or
        // start other screens, and main_frm clears sticker selection.
        switch (v.getId()) {

            case R.id.ef_original:
                // Each effect case replaces the previous filter rather than stacking on it;
                // ef_original passes the identity matrix, which leaves colours as they are.
                Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}, editedImage);
                break;
            case R.id.ef1:
                Helpers.applyColorMatrix(new float[]{0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0}, editedImage);
                break;
            case R.id.ef2:
                ColorEffects.applyEffect2(editedImage);
                break;
            case R.id.ef3:
                Helpers.applyColorMatrix(new float[]{0.5f, 0, 0, 0, 0, 0, 0.2f, 0, 0, 0, 0, 0, -1.8f, 0, 0, -1, 0, 0, 1, 0}, editedImage);
                break;
            case R.id.ef4:
                ColorEffects.applyEffect4(editedImage);
                break;
            case R.id.ef5:
                ColorEffects.applyEffect5(editedImage);
                break;
            case R.id.ef6:
                Helpers.applyColorMatrix(new float[]{2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0.5f, 0}, editedImage);
                break;
            case R.id.ef7:
                Helpers.applyColorMatrix(new float[]{2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, -0.1f, -0.1f, -0.1f, 0, 1}, editedImage);
                break;
            case R.id.ef8:
                Helpers.applyColorMatrix(new float[]{0, 0, 0, 0, 60, 0, 0, 0, 0, 60, 0, 0, 0, 0, 90, -0.213f, -0.715f, -0.072f, 0, 255}, editedImage);
                break;
            case R.id.ef9:
                Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0, 0, 0, 1, 0}, editedImage);
                break;
            case R.id.ef10:
                Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0.213f, 0.715f, 0.072f, 0, 255}, editedImage);
                break;
            case R.id.ef11:
                Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -90, -0.213f, -0.715f, -0.072f, 0, 255}, editedImage);
                break;
            case R.id.ef12:
                Helpers.applyColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 90, 0.213f, 0.715f, 0.072f, 0, 255}, editedImage);
                break;
            case R.id.ef13:
                Helpers.applyColorMatrix(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}, editedImage);
                break;
            case R.id.ef14:
                Helpers.applyColorMatrix(new float[]{1.375f, 0, 0, 0, 0, 0, 1.390625f, 0, 0, 0, 0, 0, 1.1640625f, 0, 0, 0, 0, 0, 1.6796875f, 0}, editedImage);
                break;
            case R.id.ef15:
                Helpers.applyColorMatrix(new float[]{1.5234375f, 0, 0, 0, 0, 0, 1.203125f, 0, 0, 0, 0, 0, 1.015625f, 0, 0, 0, 0, 0, 1.28125f, 0}, editedImage);
                break;
            case R.id.ef16:
                Helpers.applyColorMatrix(new float[]{1.0390625f, 0, 0, 0, 0, 0, 1.3671875f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1.4921875f, 0}, editedImage);
                break;
            case R.id.ef17:
                Helpers.applyColorMatrix(new float[]{1.5625f, 0, 0, 0, 0, 0, 1.565625f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.5234375f, 0}, editedImage);
                break;
            case R.id.ef18:
                Helpers.applyColorMatrix(new float[]{0.9609375f, 0, 0, 0, 0, 0, 1.6171875f, 0, 0, 0, 0, 0, 1.40625f, 0, 0, 0, 0, 0, 0.8046875f, 0}, editedImage);
                break;
            case R.id.ef19:
                Helpers.applyColorMatrix(new float[]{0.7109375f, 0, 0, 0, 0, 0, 1.34375f, 0, 0, 0, 0, 0, 1.35625f, 0, 0, 0, 0, 0, 1.9921875f, 0}, editedImage);
                break;
            case R.id.ef20:
                Helpers.applyColorMatrix(new float[]{1.0703125f, 0, 0, 0, 0, 0, 1.25f, 0, 0, 0, 0, 0, 1.140625f, 0, 0, 0, 0, 0, 1.4140625f, 0}, editedImage);
                break;
            case R.id.ef21:
                Helpers.applyColorMatrix(new float[]{1.1953125f, 0, 0, 0, 0, 0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 0.7265625f, 0}, editedImage);
                break;
            case R.id.ef22:
                Helpers.applyColorMatrix(new float[]{1.1953125f, 0, 0, 0, 0, 0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1.8671875f, 0}, editedImage);

                break;
            case R.id.erase:
                // Request code 1 makes onActivityResult rebuild the canvas from sourceBitmap when
                // the erase screen returns.
                hideAllPanels();

                Intent intent = new Intent(this, EraseActivity.class);

                startActivityForResult(intent, 1);
                break;
            case R.id.save:

                // Runs before the frame is drawn so no panel or sticker handle is in the capture.
                hideAllPanels();

                FrameLayout view = this.mainFrame;
                // The capture is the whole of mainFrame at its laid-out size, with the photo,
                // overlay and stickers drawn in their child order.
                Bitmap fullBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(fullBitmap);
                view.draw(canvas);

                int width = fullBitmap.getWidth();
                int height = fullBitmap.getHeight();
                // Starting min at the far edge and max at -1 means any opaque pixel moves both; if
                // none is found max stays below min.
                int minY = height;
                int maxY = -1;
                int maxX = -1;
                int minX = width;
                // Find the bounding box of all non-transparent pixels to crop the result
                for (int y = 0; y < fullBitmap.getHeight(); y++) {
                    for (int x = 0; x < fullBitmap.getWidth(); x++) {
                        // Keeps pixels whose alpha byte is above zero. For opaque pixels spanning
                        // x 10..209 and y 5..104, the crop below is 200x100 starting at (10, 5).
                        if ((fullBitmap.getPixel(x, y) >> 24 & 255) > 0) {
                            if (x < minX) {
                                minX = x;
                            }
                            if (x > maxX) {
                                maxX = x;
                            }
                            if (y < minY) {
                                minY = y;
                            }
                            if (y > maxY) {
                                maxY = y;
                            }
                        }
                    }
                }
                // The +1 makes the bounds inclusive. A fully transparent capture gives null, and
                // the compress call on it then fails into the catch below.
                Bitmap croppedBitmap = (maxX < minX || maxY < minY) ? null : Bitmap.createBitmap(fullBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
                // Stored before the file write, so EditorData holds the cropped bitmap even when
                // the write fails.
                EditorData.savedBitmap = croppedBitmap;


                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                // Saves into a fixed folder under the public DCIM directory; mkdirs does nothing
                // when it already exists.
                File saveDir = new File(file + "/Taj Mahal Photo Editor");
                saveDir.mkdirs();
                // Second-resolution timestamp names the file, so two saves within one second write
                // to the same path and the later one overwrites.
                String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String fileName = format + ".jpeg";
                final File saveFile = new File(saveDir, fileName);
                saveFile.renameTo(saveFile);

                EditorData.savedPath = file + "/" + "Taj Mahal Photo Editor" + "/" + fileName;

                // JPEG quality 100; JPEG has no alpha, so transparent areas inside the crop are
                // not kept as transparency.
                try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The media scanner broadcast makes the new file show up in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing was saved: say so, keep no path to it and show no wait dialog.
                    EditorData.savedPath = null;
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                    break;
                }

                // Reached only after a successful write, since the catch breaks out of the switch
                // first.
                loadingDialog = ProgressDialog.show(this, "Please Wait", "AD is Loding");
                final Handler handler = new Handler();
                // SaveCompleteRunnable gets this activity and runs one second later on the main
                // thread, after the dialog is already showing.
                handler.postDelayed(new SaveCompleteRunnable(this), 1000);

                break;
            case R.id.bright_btn:
                hideAllPanels();
                previewLayout.setVisibility(View.GONE);
                // allList is the shared container; each tool case makes it visible together with
                // its own panel inside it.
                allList.setVisibility(View.VISIBLE);
                lightSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.overlay:
                hideAllPanels();
                previewLayout.setVisibility(View.GONE);
                allList.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.VISIBLE);
                // A fresh list each press, so repeated presses do not pile up duplicate entries.
                overlayItems = new ArrayList<>();

                Helpers.addOverlay(R.drawable.thumbg1, R.drawable.background1, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg2, R.drawable.background2, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg3, R.drawable.background3, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg4, R.drawable.background4, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg5, R.drawable.background5, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg6, R.drawable.background6, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg7, R.drawable.background7, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg8, R.drawable.background8, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg9, R.drawable.background9, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg10, R.drawable.background10, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg11, R.drawable.background11, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg12, R.drawable.background12, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg13, R.drawable.background13, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg14, R.drawable.background14, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg15, R.drawable.background15, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg16, R.drawable.background16, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg17, R.drawable.background17, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg18, R.drawable.background18, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg19, R.drawable.background19, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg20, R.drawable.background20, overlayItems);
                Helpers.addOverlay(R.drawable.thumbg21, R.drawable.background21, overlayItems);
                // The last pair is added with the OverlayItem constructor directly instead of
                // through Helpers.addOverlay.
                overlayItems.add(new OverlayItem(R.drawable.thumbg22, R.drawable.background22));

                overlayList.setAdapter(new OverlayAdapter(this, overlayItems));
                // OverlayClickListener gets this activity so a pick can reach overlayImage and
                // overlayItems.
                overlayList.setOnItemClickListener(new OverlayClickListener(this));
                break;
            case R.id.stickers:
                hideAllPanels();

                previewLayout.setVisibility(View.GONE);
                allList.setVisibility(View.VISIBLE);
                stickersList.setVisibility(View.VISIBLE);
                // Rebuilt each press with the 21 sticker drawables; list positions index straight
                // into this list.
                stickerResIds = new ArrayList<>();
                stickerResIds.add(R.drawable.sti1);
                stickerResIds.add(R.drawable.sti2);
                stickerResIds.add(R.drawable.sti3);
                stickerResIds.add(R.drawable.sti4);
                stickerResIds.add(R.drawable.sti5);
                stickerResIds.add(R.drawable.sti6);
                stickerResIds.add(R.drawable.sti7);
                stickerResIds.add(R.drawable.sti8);
                stickerResIds.add(R.drawable.sti9);
                stickerResIds.add(R.drawable.sti10);
                stickerResIds.add(R.drawable.sti11);
                stickerResIds.add(R.drawable.sti12);
                stickerResIds.add(R.drawable.sti13);
                stickerResIds.add(R.drawable.sti14);
                stickerResIds.add(R.drawable.sti15);
                stickerResIds.add(R.drawable.sti16);
                stickerResIds.add(R.drawable.sti17);
                stickerResIds.add(R.drawable.sti18);
                stickerResIds.add(R.drawable.sti19);
                stickerResIds.add(R.drawable.sti20);
                stickerResIds.add(R.drawable.sti21);
                stickerAdapter = new StickerAdapter(this, stickerResIds);
                stickersList.setAdapter(stickerAdapter);
                stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Each pick adds a new sticker; earlier ones stay in mainFrame.
                        currentSticker = new StickerImageView(Edit_Activity.this, stickerListener);
                        selectedStickerRes = stickerResIds.get(position);
                        currentSticker.setImageResource(selectedStickerRes);
                        stickerId = new Random().nextInt();
                        // Turns a negative random int into its positive: -42 - (-84) = 42. View
                        // ids found this way are what stickerViewIds stores.
                        stickerId = stickerId < 0 ? stickerId - (stickerId * 2) : stickerId;
                        currentSticker.setId(stickerId);
                        stickerViewIds.add(Integer.valueOf(stickerId));
                        currentSticker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The clicked sticker shows its own handles.
                                ((StickerImageView) view).setControlItemsHidden(false);
                            }
                        });
                        // Added last so the sticker sits above the photo and overlay in
                        // mainFrame's drawing order.
                        mainFrame.addView(currentSticker);
                    }
                });
                break;
            case R.id.text:
                hideAllPanels();
                // Request code 12 is what onActivityResult checks before turning the returned text
                // into a sticker.
                startActivityForResult(new Intent(this, TextActivity.class), 12);
                break;
            case R.id.showaframe:
                hideAllPanels();
                previewLayout.setVisibility(View.GONE);
                break;
            case R.id.showalltool:
                hideAllPanels();
                previewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.close_all_list:
                hideAllPanels();
                previewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.effect:
                hideAllPanels();
                previewLayout.setVisibility(View.GONE);
                allList.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.main_frm:
                // Tapping the frame itself clears the sticker selection without changing any
                // panel.
                hideStickerControls();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 12 adds a text sticker when the text screen returns RESULT_OK. Code 1, returning
        // from EraseActivity, rebuilds the canvas whatever its result. Other codes are ignored.
        if (requestCode != 1) {
            if (requestCode == 12 && resultCode == RESULT_OK) {
                // Wired the same way as a sticker picked from the list, but its image is the
                // bitmap read from the static TextActivity.textBitmap.
                this.currentSticker = new StickerImageView(this, this.stickerListener);
                this.currentSticker.setImageBitmap(TextActivity.textBitmap);
                int nextInt = new Random().nextInt();
                this.stickerId = nextInt;
                this.stickerId = nextInt < 0 ? nextInt - (nextInt * 2) : nextInt;
                this.currentSticker.setId(this.stickerId);
                this.stickerViewIds.add(Integer.valueOf(this.stickerId));
                this.currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((StickerImageView) view).setControlItemsHidden(false);
                    }
                });
                this.mainFrame.addView(this.currentSticker);
                // Returns early so the canvas rebuild below runs only for the erase request.
                return;
            }
            return;
        }

        // Rebuilds from sourceBitmap, which EraseActivity's save replaced with the erased picture
        // and its back left as it was.
        processedBitmap = buildScaledBitmap();
        Bitmap mirroredEdit = mirrorBitmap(processedBitmap);
        // Shows the rebuilt bitmap; stickers already in mainFrame are separate views and stay
        // where they were.
        editedImage.setImageBitmap(processedBitmap);
    }

    /**
     * Shows handles on whatever activity.currentSticker is at click time, which is the most
     * recently created sticker, not necessarily the clicked view.
     */
    public static class CurrentStickerClickListener implements View.OnClickListener {
        public final Edit_Activity activity;

        public CurrentStickerClickListener(Edit_Activity edit_Activity) {
            this.activity = edit_Activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.currentSticker.setControlItemsHidden(false);
        }
    }

    /**
     * Does the same as the anonymous listener set in the stickers case: builds a sticker from the
     * picked drawable, gives it a positive random id, records the id and adds it to mainFrame.
     */
    public static class StickerPickListener implements AdapterView.OnItemClickListener {
        public final Edit_Activity activity;

        public StickerPickListener(Edit_Activity edit_Activity) {
            this.activity = edit_Activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            this.activity.currentSticker = new StickerImageView(this.activity, this.activity.stickerListener);
            this.activity.selectedStickerRes = this.activity.stickerResIds.get(i);
            this.activity.currentSticker.setImageResource(this.activity.selectedStickerRes);

            Random random = new Random();
            this.activity.stickerId = random.nextInt();
            this.activity.stickerId = this.activity.stickerId < 0 ? this.activity.stickerId - (this.activity.stickerId * 2) : this.activity.stickerId;

            this.activity.currentSticker.setId(this.activity.stickerId);
            this.activity.stickerViewIds.add(Integer.valueOf(this.activity.stickerId));
            this.activity.currentSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads currentSticker when the click happens, so after another sticker is
                    // added this shows that newer sticker's handles.
                    StickerPickListener.this.activity.currentSticker.setControlItemsHidden(false);
                }
            });


            this.activity.mainFrame.addView(this.activity.currentSticker);
        }
    }
}
