package app.verify;

/**
 * Pairs a text with its kind. Both fields are fixed at construction.
 */
public final class TypedText {

    public final TextKind kind;
    public final String text;

    public TypedText(TextKind kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
