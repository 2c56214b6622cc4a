package app.verify;

/**
 * Immutable result, with every field set once in the constructor.
 */
public final class CaptureResult {

    public final FieldDefinition kind;
    public final int code;
    public final String message;

    public CaptureResult(FieldDefinition kind, int code, String message) {
        this.kind = kind;
        this.code = code;
        this.message = message;
    }
}
