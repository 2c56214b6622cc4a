package app.verify;

/**
 * Immutable label tied to an owner field and an integer position.
 */
public final class PositionedLabel {
    public final FieldDefinition owner;
    public final int position;
    public final String label;

    public PositionedLabel(FieldDefinition owner, int position, String label) {
        this.owner = owner;
        this.position = position;
        this.label = label;
    }
}
