/*
 * Implements the EmptyMarker3 marker and only stores the ChipVerificationFragment it is given.
 */
package app.verify;

public final class ConfigWrapper implements EmptyMarker3 {
    public final ChipVerificationFragment source;

    public ConfigWrapper(ChipVerificationFragment chipVerificationFragment) {
        source = chipVerificationFragment;
    }
}
