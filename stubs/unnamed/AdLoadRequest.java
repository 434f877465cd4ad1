package unnamed;

/** Ad SDK stand-in: an ad request, made as new AdLoadRequest(new AdLoadRequest.Builder()). */
public class AdLoadRequest {

    public AdLoadRequest(Builder builder) {
    }

    public static class Builder {
    }
}
