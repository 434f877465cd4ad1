package fantasy.tajmahalphotoeditor.subfile;

/**
 * Holds the callbacks of the sticker views.
 */
public class DemoStickerView {

    /** Told when a sticker is deleted by its handle, touched, or tapped. */
    public interface OnStickerActionListener {
        void onDeleted(StickerImageView stickerImageView);

        void onTouched(StickerImageView stickerImageView);

        void onClicked(StickerImageView stickerImageView);
    }
}
