/*
 * Shows an exit screen with a grid of other apps. The app list is fetched from a web API, cached
 * as JSON in preferences along with its fetch time, and refreshed once the cache is six or more
 * hours old. onCreate calls checkFetchTime, which either loads the cached JSON through
 * loadExitApps or starts fetchExitApps. A successful fetch stores the new JSON and time and calls
 * checkFetchTime again, which then sees zero elapsed hours and loads. The parsed names, URLs and
 * images sit in three static lists whose indexes must stay aligned, because the grid adapter and
 * the click handler both read them by position. Pressing back opens a dialog that either returns
 * to MainActivity or ends the process, and a banner ad follows the activity lifecycle.
 */
package fantasy.tajmahalphotoeditor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hsalf.smilerating.SmileRating;

import fantasy.tajmahalphotoeditor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ExitAppAdapter;
import unnamed.PrefsManager;

public class Back_Activity extends AppCompatActivity {

    public FrameLayout adContainer;
    public AdView adView;

    /**
     * The three static lists are parallel: index i in each describes the same app. Being static,
     * they outlive this activity instance, so a later instance still sees the last parsed list
     * until a new non-empty one replaces it.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();
    public static ArrayList<String> appImages = new ArrayList<>();
    public PrefsManager preferences;
    /**
     * Set after any successful fetch. loadExitApps checks it so that a fetched but empty array
     * does not start another fetch, which would otherwise repeat fetch, check, load, fetch.
     */
    public boolean exitFetched = false;
    /**
     * Whole hours between now and the stored fetch time, written by checkFetchTime; set to 0 when
     * either time cannot be parsed.
     */
    public int hoursSinceExit;
    public GridView exitGrid;
    public String placeholder = "sdswd";
    public Dialog exitDialog;

    /**
     * Runs the request on a new thread so the network call stays off the UI thread. On success it
     * caches the raw response and the current time, in the same "dd-MM-yyyy HH:mm:ss" pattern that
     * checkFetchTime parses, then re-enters checkFetchTime. A failure leaves the cache as it was
     * and reloads nothing.
     */
    public final void fetchExitApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiClient.request("", "app_id=YOUR_APP_ID&category=exit", false, new ApiClient.ResponseListener() {
                    @Override
                    public void onSuccess(int responseCode, String response) {
                        exitFetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);
                        preferences.putString("exit_json", response);
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String formattedTime = df.format(c.getTime());
                        // The new time must be stored before checkFetchTime runs; otherwise it
                        // would measure against the old time and could fetch again.
                        preferences.putString("time_of_get_app_EXIT", formattedTime);
                        checkFetchTime();
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMessage) {
                    }
                });

            }
        }).start();
    }

    /**
     * True only when an active network exists and is connected or connecting. It decides both
     * whether to refetch and whether the exit dialog loads its ad.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Chooses between refreshing and loading the cache. The current time is formatted and parsed
     * back, so both sides lose milliseconds alike. For example, a gap of 25,200,000 ms divided by
     * 3,600,000 gives 7 hours, which refetches when online; 5 hours 59 minutes truncates to 5 and
     * loads the cache.
     */
    public final void checkFetchTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDateAfter = df.format(c.getTime());
        String formattedDateBefore = preferences.getString("time_of_get_app_EXIT");
        try {
            Date d1 = df.parse(formattedDateAfter);
            Date d2 = df.parse(formattedDateBefore);
            long diff = d1.getTime() - d2.getTime();
            long diffHours = diff / (60 * 60 * 1000);
            hoursSinceExit = (int) diffHours;
        } catch (Exception e) {
            hoursSinceExit = 0;
            e.printStackTrace();
        }

        // A negative count, for instance after the device clock is set back past the stored time,
        // is treated like an old cache and refetched.
        if (hoursSinceExit < 0 || hoursSinceExit >= 6) {
            if (isNetworkAvailable()) {
                fetchExitApps(); // Refresh the cached list
            } else {
                // Offline with an old cache, the stored list is still shown rather than nothing.
                loadExitApps();
            }
        } else {
            loadExitApps(); // Time elapsed is lesser than 6 hours
        }
    }

    /**
     * Parses the cached JSON array into the static lists, where each element needs string fields
     * app_name, url and app_img, then binds the lists to the grid. An empty cache string starts a
     * fetch instead, and a JSONException from bad data is only logged.
     */
    public final void loadExitApps() {
        String stringToParse = preferences.getString("exit_json");
        if (TextUtils.isEmpty(stringToParse)) {
            fetchExitApps();
        } else {
            try {
                final JSONArray jsonArray = new JSONArray(stringToParse);
                // The lists are cleared only when the new array has entries, so an empty array
                // keeps the previous list in memory.
                if (jsonArray.length() > 0) {
                    appNames.clear();
                    appUrls.clear();
                    appImages.clear();

                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(a);
                        String name = jsonObjectData.getString("app_name");
                        String uri = jsonObjectData.getString("url");
                        String imgUrl = jsonObjectData.getString("app_img");
                        appImages.add(imgUrl);
                        appNames.add(name);
                        appUrls.add(uri);

                    }

                    // setAdapter is posted with runOnUiThread because this method can also run
                    // from the fetch callback, which fetchExitApps starts from a worker thread.
                    final ExitAppAdapter adapter = new ExitAppAdapter(Back_Activity.this, appUrls, appImages, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            exitGrid.setAdapter(adapter);
                        }
                    });

                } else {
                    // Fetches only if no fetch has succeeded yet in this instance, which stops the
                    // loop described at exitFetched.
                    if (!exitFetched) {

                        fetchExitApps();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set on every call, including the branches that only start a fetch. It reads appUrls by
        // grid position at click time, so it depends on the lists matching the adapter being
        // shown.
        exitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(appUrls.get(position));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {


        // A new dialog is built on each back press.
        exitDialog = new Dialog(Back_Activity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        // Not cancelable, so neither back nor an outside touch closes it; only the two buttons
        // leave it.
        exitDialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SmileRating smileRating = (SmileRating) exitDialog.findViewById(R.id.smile_rating);
        AdView mAdView = exitDialog.findViewById(R.id.adView);
        // The dialog banner is requested only when online; offline it is set to GONE so it takes
        // no space.
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            mAdView.loadAd(request);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        Button btn_no = exitDialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "No" returns to MainActivity and closes this screen.
                startActivity(new Intent(Back_Activity.this, MainActivity.class));
                finish();
                exitDialog.dismiss();
            }
        });

        Button btn_yes = exitDialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Yes" finishes the activity and ends the process.
                finish();
                System.exit(0);
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        preferences = PrefsManager.getInstance(this);

        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exitGrid = findViewById(R.id.exit_app);

        // Runs only after exitGrid is found, because loadExitApps uses exitGrid.
        checkFetchTime();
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
                adView = new AdView(Back_Activity.this);
                adView.setAdUnitId(getString(R.string.AdMob_Banner));
                adContainer.removeAllViews();
                adContainer.addView(adView);

                // Determine the screen width to use for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Adaptive banner width in dp: for example, 1080 pixels at density 2.75 gives
                // 392.7, which truncates to 392.
                int adWidth = (int) (widthPixels / density);

                // Get Ad size.
                AdSize adSize =
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Back_Activity.this, adWidth);

                // Set the adaptive ad size to the ad view.
                adView.setAdSize(adSize);

                // Start loading the ad in the background.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                adView.loadAd(request);
            }
        });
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
