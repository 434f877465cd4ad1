package fantasy.tajmahalphotoeditor.Activity;

import android.view.View;
import android.widget.AdapterView;

import fantasy.tajmahalphotoeditor.subfile.StickerImageView;

import java.util.Random;

/**
 * Sticker picker handler. It adds a new sticker view for the chosen drawable and records its id in
 * stickerViewIds.
 */
public class Edit_Activity$6 implements AdapterView.OnItemClickListener {
    public final Edit_Activity activity;

    public Edit_Activity$6(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.currentSticker = new StickerImageView(this.activity, this.activity.stickerListener);
        this.activity.selectedStickerRes = this.activity.stickerResIds.get(i);
        this.activity.currentSticker.setImageResource(this.activity.selectedStickerRes);

        Random random = new Random();
        this.activity.stickerId = random.nextInt();
        // Makes the id non-negative: x - 2x = -x, so -9 becomes 9. Integer.MIN_VALUE stays
        // negative.
        this.activity.stickerId = this.activity.stickerId < 0 ? this.activity.stickerId - (this.activity.stickerId * 2) : this.activity.stickerId;

        this.activity.currentSticker.setId(this.activity.stickerId);
        // Record the id before addView, so the touch and click callbacks can find this view among
        // the others.
        this.activity.stickerViewIds.add(Integer.valueOf(this.activity.stickerId));
        this.activity.currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Edit_Activity$6.this.activity.currentSticker.setControlItemsHidden(false);
            }
        });


        this.activity.mainFrame.addView(this.activity.currentSticker);
    }
}
