package unnamed;

import android.content.Context;

/** Ad SDK stand-in: initialises nothing and reports that at once. */
public class AdsSdk {

    public static void init(Context context, AdsInitListener listener) {
        listener.onInitialized(new AdsInitStatus());
    }
}
