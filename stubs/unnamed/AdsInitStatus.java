package unnamed;

/** Ad SDK stand-in: the outcome of AdsSdk.init, which holds nothing. */
public class AdsInitStatus extends InitStatus {
}
