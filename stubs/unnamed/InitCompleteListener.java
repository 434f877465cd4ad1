package unnamed;

/** Ad SDK stand-in: told when AdsInitializer.initialize is done. */
public interface InitCompleteListener {
    void onInitComplete(InitStatus initializationStatus);
}
