package app.verify;

/**
 * Pairs a face verification type with a text string.
 */
public final class TypedText {

    public final FaceVerificationType kind;
    public final String text;

    public TypedText(FaceVerificationType kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
