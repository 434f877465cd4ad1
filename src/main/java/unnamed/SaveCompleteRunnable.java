package unnamed;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;

/**
 * Runs a second after a save: closes the wait dialog and shows the interstitial if one loaded.
 */
public class SaveCompleteRunnable implements Runnable {
    public final Edit_Activity activity;

    public SaveCompleteRunnable(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd.show(activity);
        }
    }
}
