package unnamed;

/** Ad SDK stand-in: told when AdsSdk.init is done. */
public interface AdsInitListener {
    void onInitialized(AdsInitStatus initializationStatus);
}
