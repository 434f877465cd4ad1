package unnamed;

import android.content.Context;

/** Ad SDK stand-in: initialises nothing and reports that at once. */
public class AdsInitializer {

    public static void initialize(Context context, InitCompleteListener listener) {
        listener.onInitComplete(new InitStatus());
    }
}
