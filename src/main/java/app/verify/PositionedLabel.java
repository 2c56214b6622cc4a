/*
 * Immutable triple of an owning TokenHolder, an integer position and a label string.
 */
package app.verify;

public final class PositionedLabel {
    public final TokenHolder owner;
    public final int position;
    public final String label;

    public PositionedLabel(TokenHolder owner, int position, String label) {
        this.owner = owner;
        this.position = position;
        this.label = label;
    }
}
