/*
 * Immutable holder for a single int code, set once at construction.
 */
package app.verify;

public final class CodeHolder {
    public final int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
