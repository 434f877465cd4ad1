package fantasy.tajmahalphotoeditor.Activity;

import android.view.View;

/**
 * Shows the handles of the activity's current sticker, whichever view was clicked.
 */
public class Edit_Activity$3 implements View.OnClickListener {
    public final Edit_Activity activity;

    public Edit_Activity$3(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentSticker.setControlItemsHidden(false);
    }
}
