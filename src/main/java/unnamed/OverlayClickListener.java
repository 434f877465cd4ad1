/*
 * Maps a tap on a list position to that index in activity.overlayItems, the same list
 * OverlayAdapter takes its thumbnails from, so row n shows item n's background.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;

/**
 * Shows the tapped overlay's background in the editor's overlay image.
 */
public class OverlayClickListener implements AdapterView.OnItemClickListener {
    public final Edit_Activity activity;

    public OverlayClickListener(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ArrayList.get throws for a position past the end, so the adapter and overlayItems must
        // keep the same length.
        activity.overlayImage.setImageResource(activity.overlayItems.get(position).backgroundRes);
    }
}
