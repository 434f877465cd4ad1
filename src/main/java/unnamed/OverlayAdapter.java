package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each overlay, as StickerAdapter shows a list of pictures.
 */
public class OverlayAdapter extends StickerAdapter {

    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        super(context, thumbnails(items));
    }

    public static ArrayList<Integer> thumbnails(ArrayList<OverlayItem> items) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (OverlayItem item : items) {
            thumbs.add(item.thumbRes);
        }
        return thumbs;
    }
}
