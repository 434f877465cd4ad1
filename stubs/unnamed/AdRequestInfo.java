package unnamed;

/** Ad SDK stand-in: the interstitial's request, the same as AdLoadRequest. */
public class AdRequestInfo extends AdLoadRequest {

    public AdRequestInfo(Builder builder) {
        super(builder);
    }
}
