/*
 * Drives an image-editing screen built around a DrawingView and a second DrawingView used as a
 * mask. onCreate binds the toolbar and seek bars, posts an EraseSetupRunnable onto the main
 * layout, and starts a banner ad. onClick then switches the drawing view between auto, manual,
 * restore and zoom tools, steps undo and redo through its history index, and on save hands the
 * final bitmap back through a static field on Edit_Activity. Every tool switch first resets all
 * four tool icons to white and hides both seek panels, then highlights the chosen tool and shows
 * its own panel.
 */
package fantasy.tajmahalphotoeditor.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import fantasy.tajmahalphotoeditor.R;
import fantasy.tajmahalphotoeditor.subfile.DrawingView;

import unnamed.EraseSetupRunnable;
import unnamed.OffsetSeekBarListener;
import unnamed.RadiusSeekBarListener;
import unnamed.ThresholdSeekBarListener;
import unnamed.ZoomTouchListener;

/**
 * Acts as its own click listener, so one onClick dispatches by view id for all eight toolbar
 * buttons.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int requestCode = 0;
    public ImageView backImage;
    public ImageView saveImage;
    public LinearLayout zoomLayout;
    public LinearLayout restoreLayout;
    public LinearLayout autoLayout;
    public LinearLayout manualLayout;
    public ImageView undoImage;
    public ImageView redoImage;
    /**
     * There are two offset bars, one in the manual and restore panel and one in the auto panel;
     * both show the drawing view's offset shifted by 300 when a tool is picked.
     */
    public SeekBar manualOffsetSeekBar, autoOffsetSeekBar, radiusSeekBar, thresholdSeekBar;
    public LinearLayout offsetSeekLayout, thresholdSeekLayout;
    /**
     * Neither view is assigned in this class, yet onClick dereferences both, so they must be set
     * before any toolbar button is clicked.
     */
    public DrawingView drawingView;
    public DrawingView maskView;
    public RelativeLayout mainLayout;
    public ImageView restoreImage;
    public TextView restoreLabel;
    public ImageView zoomImage;
    public TextView zoomLabel;
    public ImageView autoImage;
    public TextView autoLabel;
    public ImageView manualImage;
    public TextView manualLabel;
    public FrameLayout bottomLayer;
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // The fullscreen flag is applied after the content view is set, so the layout is drawn
        // without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backImage = findViewById(R.id.iv_Back);
        backImage.setOnClickListener(this);

        saveImage = findViewById(R.id.iv_save);
        saveImage.setOnClickListener(this);

        zoomLayout = findViewById(R.id.iv_Zoom);
        zoomLayout.setOnClickListener(this);

        restoreLayout = findViewById(R.id.iv_Restore);
        restoreLayout.setOnClickListener(this);

        autoLayout = findViewById(R.id.iv_Auto);
        autoLayout.setOnClickListener(this);

        manualLayout = findViewById(R.id.iv_Manual);
        manualLayout.setOnClickListener(this);

        redoImage = findViewById(R.id.iv_Redo);
        redoImage.setOnClickListener(this);

        undoImage = findViewById(R.id.iv_Undo);
        undoImage.setOnClickListener(this);
        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        manualOffsetSeekBar = findViewById(R.id.offset_seekbar);

        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);

        // Both offset seek bars share one listener
        SeekBar.OnSeekBarChangeListener seekbarChangeListener = new OffsetSeekBarListener(this);
        autoOffsetSeekBar.setOnSeekBarChangeListener(seekbarChangeListener);
        manualOffsetSeekBar.setOnSeekBarChangeListener(seekbarChangeListener);
        mainLayout = findViewById(R.id.main_rel);


        // Posting defers EraseSetupRunnable to a later main-thread pass, once mainLayout has been
        // attached and measured; it gets the activity itself, so it can reach the public fields.
        mainLayout.post(new EraseSetupRunnable(
                this));
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekBarListener(this));
        restoreImage = findViewById(R.id.image_restore);
        restoreLabel = findViewById(R.id.ttrestore);

        zoomImage = findViewById(R.id.image_zoom);
        zoomLabel = findViewById(R.id.ttzoom);

        autoImage = findViewById(R.id.image_auto);
        autoLabel = findViewById(R.id.ttauto);

        manualImage = findViewById(R.id.image_manual);
        manualLabel = findViewById(R.id.tt_manual);
        bottomLayer = findViewById(R.id.bootmlayer);

        // Start with every tool shown unselected; no panel is visible until a tool is picked.
        tintToolsWhite();
        // The completion callback is empty, so loading the banner does not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Loading the banner is also posted, so the AdView is created only after the container is
        // in the window; until then adView stays null.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }


    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.AdMob_Banner));
        // Clearing the container first keeps exactly one AdView in it if loadBanner ever runs
        // again.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp for the adaptive size, for example 1080 px
        // at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // The null checks cover the window before the posted loadBanner has run; the ad is
        // destroyed before super.onDestroy tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming happens after super.onResume, the mirror of onPause, which pauses the ad before
        // calling super.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Returns every tool icon and label to white; each tool case calls this first and then
     * recolours only its own pair with toolSelected.
     */
    private void tintToolsWhite() {
        manualImage.setColorFilter(getResources().getColor(R.color.white));
        manualLabel.setTextColor(getResources().getColor(R.color.white));

        autoImage.setColorFilter(getResources().getColor(R.color.white));
        autoLabel.setTextColor(getResources().getColor(R.color.white));

        restoreImage.setColorFilter(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));

        zoomImage.setColorFilter(getResources().getColor(R.color.white));
        zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides both seek panels so that only the panel of the newly chosen tool ends up visible.
     */
    private void hidePanels() {
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Animation slideUpIn = new TranslateAnimation(0, 0, 0, 200);
        // slideUpOut starts 200 px below its resting place and moves up to it; the auto, manual
        // and restore cases play it on bottomLayer for 500 ms with fill-after, so it stays at the
        // end position.
        Animation slideUpOut = new TranslateAnimation(0, 0, 200, 0);
        switch (v.getId()) {
            case R.id.iv_Auto:
                tintToolsWhite();
                hidePanels();
                autoImage.setColorFilter(getResources().getColor(R.color.toolSelected));
                autoLabel.setTextColor(getResources().getColor(R.color.toolSelected));
                maskView.setVisibility(View.GONE);
                // The bar's progress is the offset plus 300, so an offset of -50 shows as 250 and
                // an offset of 0 as 300.
                autoOffsetSeekBar.setProgress(drawingView.getOffset() + 300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                slideUpOut.setDuration(500);
                slideUpOut.setFillAfter(true);
                bottomLayer.startAnimation(slideUpOut);
                this.drawingView.setDrawingEnabled(true);
                // Removing any zoom touch listener lets touches reach the drawing view again; zoom
                // is the only case that sets one.
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(DrawingView.AUTO);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Back:
                tintToolsWhite();
                hidePanels();
                // Back leaves without writing Edit_Activity.sourceBitmap, so the edits are
                // dropped.
                this.maskView.setVisibility(View.GONE);
                // Finish the activity
                finish();
                return;
            case R.id.iv_Manual:
                tintToolsWhite();
                hidePanels();
                manualImage.setColorFilter(getResources().getColor(R.color.toolSelected));
                manualLabel.setTextColor(getResources().getColor(R.color.toolSelected));
                maskView.setVisibility(View.GONE);
                // Manual mode reuses the same offset mapping as auto, but on the manual panel's
                // bar.
                manualOffsetSeekBar.setProgress(drawingView.getOffset() + 300);
                this.drawingView.setDrawingEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(DrawingView.MANUAL);
                this.drawingView.invalidate();
                offsetSeekLayout.setVisibility(View.VISIBLE);
                slideUpOut.setDuration(500);
                slideUpOut.setFillAfter(true);
                bottomLayer.startAnimation(slideUpOut);
                return;

            case R.id.iv_Zoom:
                tintToolsWhite();
                hidePanels();
                zoomImage.setColorFilter(getResources().getColor(R.color.toolSelected));
                zoomLabel.setTextColor(getResources().getColor(R.color.toolSelected));
                this.maskView.setVisibility(View.GONE);
                // Zoom turns drawing off and routes main layout touches to a ZoomTouchListener; no
                // seek panel is shown and bottomLayer is not animated.
                this.drawingView.setDrawingEnabled(false);
                this.mainLayout.setOnTouchListener(new ZoomTouchListener());
                this.drawingView.setMODE(0);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Restore:
                tintToolsWhite();
                hidePanels();
                restoreImage.setColorFilter(getResources().getColor(R.color.toolSelected));
                restoreLabel.setTextColor(getResources().getColor(R.color.toolSelected));
                // Restore is the only tool that makes maskView visible; every other case hides it
                // again.
                maskView.setVisibility(View.VISIBLE);
                // Restore shares the manual offset bar and its panel rather than having its own.
                manualOffsetSeekBar.setProgress(drawingView.getOffset() + 300);
                offsetSeekLayout.setVisibility(View.VISIBLE);
                slideUpOut.setDuration(500);
                slideUpOut.setFillAfter(true);
                bottomLayer.startAnimation(slideUpOut);
                this.drawingView.setDrawingEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(DrawingView.RESTORE);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Undo:
                // A non-cancellable dialog blocks further taps while the step runs; the worker
                // thread exists only to hold it open.
                final ProgressDialog progressDialog = ProgressDialog.show(EraseActivity.this, "", getString(R.string.undoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The history change touches views, so it runs on the UI thread; the
                            // worker thread only waits and then dismisses the dialog.
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The image is reset to baseBitmap before the index check, so
                                    // an undo with currentIndex already at -1 still leaves the
                                    // view showing baseBitmap.
                                    drawingView.setImageBitmap(drawingView.baseBitmap);
                                    Log.i("testings", "Performing UNDO Curindx " + drawingView.currentIndex + "  " + drawingView.history.size());

                                    // Trace: with currentIndex 2 and three history entries, undo
                                    // moves to 1 and enables redo; undo from 0 moves to -1, which
                                    // also disables undo.
                                    if (drawingView.currentIndex >= 0) {
                                        drawingView.currentIndex--;
                                        drawingView.redrawHistory();
                                        Log.i("testings", " Curindx " + drawingView.currentIndex + "  " + drawingView.history.size());

                                        if (drawingView.currentIndex < 0) {
                                            if (drawingView.undoRedoListener != null) {
                                                drawingView.undoRedoListener.setUndoEnabled(false);
                                            }
                                        }
                                        if (drawingView.undoRedoListener != null) {
                                            drawingView.undoRedoListener.setRedoEnabled(true);
                                        }
                                    }
                                }
                            });
                            // The half-second pause keeps the dialog visible briefly; an interrupt
                            // is printed and the dialog is still dismissed.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_save:
                tintToolsWhite();
                hidePanels();
                // The result is handed back through Edit_Activity's static sourceBitmap before the
                // activity finishes; Edit_Activity rebuilds its canvas from it.
                Edit_Activity.sourceBitmap = this.drawingView.getFinalBitmap();
                // The mask is hidden before finishing, after the final bitmap has been taken from
                // the drawing view.
                this.maskView.setVisibility(View.GONE);
                finish();
                return;
            case R.id.iv_Redo:
                // Redo mirrors undo, with its own dialog and the same 500 ms pause on a worker
                // thread.
                final ProgressDialog redoDialog = ProgressDialog.show(EraseActivity.this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.i("testings", (drawingView.currentIndex + 1 >= drawingView.history.size()) + " Curindx " + drawingView.currentIndex + " " + drawingView.history.size());
                                    // Redo moves forward only while an entry lies beyond
                                    // currentIndex; at the last entry nothing changes and the
                                    // image is not reset.
                                    if (drawingView.currentIndex + 1 < drawingView.history.size()) {
                                        drawingView.setImageBitmap(drawingView.baseBitmap);
                                        drawingView.currentIndex++;
                                        drawingView.redrawHistory();

                                        // Trace: with currentIndex 1 and three entries, redo moves
                                        // to 2, and since 2 + 1 >= 3 redo is disabled while undo
                                        // is enabled.
                                        if (drawingView.currentIndex + 1 >= drawingView.history.size()) {
                                            if (drawingView.undoRedoListener != null) {
                                                drawingView.undoRedoListener.setRedoEnabled(false);
                                            }
                                        }
                                        if (drawingView.undoRedoListener != null) {
                                            drawingView.undoRedoListener.setUndoEnabled(true);
                                        }
                                    }
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed after the pause, whether or not the index moved.
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            default:
                return;
        }
    }
}
