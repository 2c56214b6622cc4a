package app.mynumber.nfc;

/**
 * Residence card verification settings: endpoints[0] names the residence card document in the
 * verification request.
 */
public abstract class ResidenceCardConfig {
    public static final String[] endpoints = {"21"};
}
