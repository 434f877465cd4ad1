package unnamed;

/**
 * One background of the overlay list: its thumbnail and the full picture it shows.
 */
public class OverlayItem {
    public final int thumbRes;
    public final int backgroundRes;

    public OverlayItem(int thumbRes, int backgroundRes) {
        this.thumbRes = thumbRes;
        this.backgroundRes = backgroundRes;
    }
}
