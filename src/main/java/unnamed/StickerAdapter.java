/*
 * Backs a list widget with a list of drawable ids. The count and items come from that list, each
 * item's id is its position, and every row is a new ImageView showing the drawable at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a list of pictures by their drawable ids: the stickers, and the overlay thumbnails.
 */
public class StickerAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Holds the caller's list itself, so entries the caller adds show after the next refresh.
     */
    public final ArrayList<Integer> stickerResIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        this.context = context;
        this.stickerResIds = stickerResIds;
    }

    @Override
    public int getCount() {
        return stickerResIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on every call and convertView is not reused.
        ImageView sticker = new ImageView(context);
        sticker.setImageResource(stickerResIds.get(position));
        return sticker;
    }
}
