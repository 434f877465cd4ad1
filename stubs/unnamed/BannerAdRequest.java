package unnamed;

/** Ad SDK stand-in: a banner's request, the same as AdLoadRequest. */
public class BannerAdRequest extends AdLoadRequest {

    public BannerAdRequest(Builder builder) {
        super(builder);
    }
}
