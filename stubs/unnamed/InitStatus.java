package unnamed;

/** Ad SDK stand-in: the outcome of an initialisation, which holds nothing. */
public class InitStatus {
}
