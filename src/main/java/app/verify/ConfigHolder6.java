/*
 * Implements the EmptyMarker2 marker and only stores the ChipVerificationFragment it is given.
 */
package app.verify;

public final class ConfigHolder6 implements EmptyMarker2 {
    public final ChipVerificationFragment source;

    public ConfigHolder6(ChipVerificationFragment chipVerificationFragment) {
        source = chipVerificationFragment;
    }
}
